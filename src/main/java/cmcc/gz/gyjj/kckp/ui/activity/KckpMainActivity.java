/*
 * Entry screen of the feature: a back button, a button that opens WysbActivity after a reminder
 * dialog, a button that opens KckpHistoryActivity, and a list of example drawables. The drawable
 * resource ids are collected in a fixed order and handed with this activity to DataAdapter, which
 * renders the list. Each forward navigation plays the shared open animation and each exit plays
 * the finish animation.
 */
package cmcc.gz.gyjj.kckp.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.umeng.GyjjBaseVerificationActivity;
import cmcc.gz.gyjj.common.utils.AnimUtils;
import cmcc.gz.gyjj.kckp.adapter.DataAdapter;

import java.util.ArrayList;
import java.util.List;

public class KckpMainActivity extends GyjjBaseVerificationActivity{
	private ListView lv_data;
	public static List<Activity> list = new ArrayList<Activity>();
	/**
	 * Drawable resource ids for the example images, in the order they are added below.
	 */
	private List<Integer> datas = new ArrayList<Integer>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.kckp_main);
       	findViewById(R.id.b_back).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
					AnimUtils.animActionFinish(KckpMainActivity.this);
				}
			});
		findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// WysbActivity starts only from the dialog's positive button; cancelling the
				// dialog stays on this screen.
				AlertDialog.Builder builder = new AlertDialog.Builder(KckpMainActivity.this);
				builder.setMessage("请先拨打110报案！然后再通过本软件上报对应资料！");
				builder.setTitle("提示");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The dialog is dismissed before the next activity starts, so it does not
						// remain attached to this one.
						dialog.dismiss();
						startActivity(new Intent(KckpMainActivity.this, WysbActivity.class));
						AnimUtils.animAction(KckpMainActivity.this);
					}
				});
				builder.create().show();
			}
		});
		findViewById(R.id.btn_history).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(KckpMainActivity.this, KckpHistoryActivity.class));
				AnimUtils.animAction(KckpMainActivity.this);
			}
		});

		datas.add(R.drawable.kckp_example1);
		datas.add(R.drawable.kckp_example2);
		datas.add(R.drawable.kckp_example3);
		datas.add(R.drawable.kckp_example4);
		datas.add(R.drawable.kckp_example5);
		datas.add(R.drawable.kckp_example6);

		datas.add(R.drawable.kckp_example7);
		datas.add(R.drawable.kckp_example8);

		datas.add(R.drawable.kckp_example13);
		datas.add(R.drawable.kckp_example16);
		datas.add(R.drawable.kckp_example17);
		datas.add(R.drawable.kckp_example19);
		datas.add(R.drawable.kckp_example20);
		datas.add(R.drawable.kckp_example21);
		datas.add(R.drawable.kckp_example22);
		datas.add(R.drawable.kckp_example23);
		datas.add(R.drawable.kckp_example24);
		datas.add(R.drawable.kckp_example25);
		datas.add(R.drawable.kckp_example26);
		datas.add(R.drawable.kckp_example27);
		datas.add(R.drawable.kckp_example29);
		datas.add(R.drawable.kckp_example29_1);
		datas.add(R.drawable.kckp_example30);
		datas.add(R.drawable.kckp_example31);
		datas.add(R.drawable.kckp_example32);
		datas.add(R.drawable.kckp_example33);

		lv_data  = (ListView) findViewById(R.id.lv_data);

		// The adapter gets the ids only after all of them have been added.
		lv_data.setAdapter(new DataAdapter(datas,this));
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}
 	@Override
    public void onBackPressed(){
        super.onBackPressed();
        AnimUtils.animActionFinish(KckpMainActivity.this);
    }
}

/*
 * Shows two checkboxes that turn new-message sound and vibration on or off, each tied to a boolean
 * in the shared settings store. onCreate sets up the layout and header, then bind loads each box's
 * saved state and writes every later change back.
 */
package com.do1.minaim.activity.me.setting;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.do1.minaim.R;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.parent.BaseActivity;

/**
 * 新消息提醒：声音、振动（保存在配置里）
 */
public class NotifySettingActivity extends BaseActivity {
	public static final String NOTIFY_SOUND = "notify_sound";
	public static final String NOTIFY_VIBRATE = "notify_vibrate";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notify_setting);
		setHeadView(findViewById(R.id.headLayout), R.drawable.btn_back, "", getString(R.string.notify_setting), 0, "", null, null);
		bind(R.id.notify_sound, NOTIFY_SOUND);
		bind(R.id.notify_vibrate, NOTIFY_VIBRATE);
	}

	/**
	 * An absent key reads as true, so both options start enabled on first use. Each toggle is put
	 * and committed at once, so the choice is saved even if the screen closes right after.
	 */
	private void bind(int id, final String key) {
		CheckBox box = (CheckBox) findViewById(id);
		box.setChecked(Constants.sharedProxy.getBoolean(key, true));
		box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Constants.sharedProxy.putBoolean(key, isChecked);
				Constants.sharedProxy.commit();
			}
		});
	}
}

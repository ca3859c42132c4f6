/*
 * Turns a click on a home-screen button into navigation. onClick reads the current user id, then
 * switches on the btnType fixed at construction to start an activity, record an event through
 * commonUitl.umengEvent and run the AnimUtils transition. Routes 3, 5 and 11 first show a notice
 * dialog unless a SharedPreferences flag says it was turned off. That dialog's confirm button
 * proceeds only when the agree box is ticked; otherwise it shows a prompt whose OK reopens the
 * notice. Routes 8 and 11 send a user without an id to the login activity, and openwfcx picks
 * among three query screens by login and binding state.
 */
package cmcc.gz.gyjj.main.ui.listener;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cmcc.gz.app.common.base.bean.AppUserBean;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.app.common.util.button.ButtonUtil;
import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.application.GyjjApplication;
import cmcc.gz.gyjj.common.utils.AnimUtils;
import cmcc.gz.gyjj.common.utils.commonUitl;
import cmcc.gz.gyjj.kckp.ui.activity.KckpMainActivity;
import cmcc.gz.gyjj.kstw.ui.activity.CalenderAcitvity;
import cmcc.gz.gyjj.main.account.ui.activity.AccountLoginMainActivity;
import cmcc.gz.gyjj.main.ui.activity.MainUiActivity;
import cmcc.gz.gyjj.passcheck.RegisterPassCheckUI;
import cmcc.gz.gyjj.sslk.TrafficImageActivity;
import cmcc.gz.gyjj.wfcx.ui.activity.WfcxActivity;
import cmcc.gz.gyjj.wfcx.ui.activity.WfcxLSSRCXActivity;
import cmcc.gz.gyjj.wfcx.ui.activity.WfcxWBDActivity;
import cmcc.gz.gyjj.wfcx.ui.activity.WzclPayMoneyActivity;
import cmcc.gz.gyjj.xkcgl.ui.activity.CarManagerActivity;
import cmcc.gz.gyjj.yhcx.ui.activity.YhcxActivity;

import com.do1.minaim.activity.MainActivity;

/**
 * Routes a home-screen button by btnType. Types without a case go to ButtonUtil with the class
 * given as targetClass.
 */
public class OnClickImpl implements View.OnClickListener {

	private int btnType;

	private Activity activity;

	private Class targetClass;

	/**
	 * Shared by every route and reassigned on each launch, including from inside the dialog
	 * listeners.
	 */
	private Intent intent;

	/**
	 * Holds the notice dialog built most recently so the reminder's OK button can show it again;
	 * each route that builds a dialog overwrites it.
	 */
	private AlertDialog alertDialog;

	public OnClickImpl(Activity activity, Class targetClass, int btnType) {
		this.activity = activity;
		this.targetClass = targetClass;
		this.btnType = btnType;
	}

	@Override
	public void onClick(View v) {

		AppUserBean appUserbean = (AppUserBean) GyjjApplication.getInstance().getAppUserBean();
		// A null user id is what routes 8 and 11 treat as not logged in.
		String userid = appUserbean.getUserId();
		switch (btnType) {
			// 摇号查询
			case 1:
				intent = new Intent(activity, YhcxActivity.class);
				activity.startActivity(intent);
				commonUitl.umengEvent(activity, "摇号查询");
				break;
			// 违法查询
			case 3:
				wfcxshowdialog();
				break;
			// 快处快赔
			case 5: {
				// The flag defaults to true, so the notice keeps appearing until the user confirms
				// with the don't-show box ticked.
				boolean isshow = SharedPreferencesUtils.getBooleanValue("kckpisshowdialog", true);
				((ClosePopListener) activity).closePop();
				if (!isshow) {
					intent = new Intent(activity, KckpMainActivity.class);
					activity.startActivity(intent);
					AnimUtils.animAction(activity);
					commonUitl.umengEvent(activity, "快处快赔");
				} else {
					View mAgreeView = LayoutInflater.from(activity).inflate(R.layout.kckp_agree, null);
					final CheckBox cb_agree = (CheckBox) mAgreeView.findViewById(R.id.cb_agree);
					final CheckBox dontShowAgain = (CheckBox) mAgreeView.findViewById(R.id.cb_isshow);
					alertDialog = new AlertDialog.Builder(activity).setTitle("《快处快赔须知》").setView(mAgreeView).setNegativeButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Cancel only dismisses; nothing is saved, so the next click shows the
							// notice again.
							dialog.dismiss();
						}
					}).setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (cb_agree.isChecked()) {
								// The don't-show flag is saved only together with agreement;
								// ticking it alone changes nothing.
								if (dontShowAgain.isChecked()) {
									SharedPreferencesUtils.setValue("kckpisshowdialog", false);
								}
								dialog.dismiss();
								intent = new Intent(activity, KckpMainActivity.class);
								activity.startActivity(intent);
								AnimUtils.animAction(activity);
								commonUitl.umengEvent(activity, "快处快赔");
							} else {
								AlertDialog.Builder builder = new AlertDialog.Builder(activity);
								builder.setMessage("请认真阅读完《快处快赔须知》，并在下方勾选【已阅读】选项后再点击确定!");
								builder.setTitle("提示");
								builder.setPositiveButton(R.string.UI_OK, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialogInterface, int i) {
										// A dialog button dismisses its dialog by default, so the
										// notice is already gone here and must be shown again for
										// the user to tick the box.
										alertDialog.show();
									}
								});
								builder.create().show();
							}
						}
					}).show();
				}
				break;
			}
			// 违章处罚
			case 6:
				intent = new Intent(activity, WzclPayMoneyActivity.class);
				activity.startActivity(intent);
				commonUitl.umengEvent(activity, "违法处理");
				break;
			// 车辆管理
			case 7:
				intent = new Intent(activity, CarManagerActivity.class);
				activity.startActivity(intent);
				AnimUtils.animAction(activity);
				commonUitl.umengEvent(activity, "小客车管理");
				break;
			// 车友圈子
			case 8: {
				// A user with no id is sent to login instead, and no event is recorded on that
				// branch.
				if (userid != null) {
					intent = new Intent(activity, MainActivity.class);
					activity.startActivity(intent);
					AnimUtils.animAction(activity);
					commonUitl.umengEvent(activity, "车友圈子");
				} else {
					// This local intent shadows the field, so the field keeps its previous value.
					Intent intent = new Intent(activity, AccountLoginMainActivity.class);
					activity.startActivity(intent);
					AnimUtils.animAction(activity);
				}
				break;
			}
			// 开四停四的跳转
			case 9: {

				intent = new Intent(activity, CalenderAcitvity.class);
				activity.startActivity(intent);
				AnimUtils.animAction(activity);
				commonUitl.umengEvent(activity, "开四停四");

				break;
			}
			// 视频路况的跳转
			case 10: {

				intent = new Intent(activity, TrafficImageActivity.class);
				activity.startActivity(intent);
				AnimUtils.animAction(activity);
				commonUitl.umengEvent(activity, "实时路况");

				break;
			}
			case 11: {
				//电子通行证
				if (userid == null) {
					Intent intent = new Intent(activity, AccountLoginMainActivity.class);
					activity.startActivity(intent);
					AnimUtils.animAction(activity);
				} else {
					// Uses its own key, so each notice is turned off independently of the others.
					boolean isShowDiag = SharedPreferencesUtils.getBooleanValue("passcheckIsShowDiag", true);
					if (!isShowDiag) {
						intent = new Intent(activity, RegisterPassCheckUI.class);
						activity.startActivity(intent);
						AnimUtils.animAction(activity);
						commonUitl.umengEvent(activity, "电子通行证");
					} else {
						//初始化dialog
						View diagPassCheck = LayoutInflater.from(activity).inflate(R.layout.diag_passcheck_agree, null);
						final CheckBox diagAgree = (CheckBox) diagPassCheck.findViewById(R.id.cb_agree);
						final CheckBox dontShowAgain = (CheckBox) diagPassCheck.findViewById(R.id.cb_isshow);
						alertDialog = new AlertDialog.Builder(activity).setTitle("《电子通行证须知》")
								.setView(diagPassCheck).setNegativeButton("取消", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										if (diagAgree.isChecked()) {
											if (dontShowAgain.isChecked()) {
												SharedPreferencesUtils.setValue("passcheckIsShowDiag", false);
											}
											dialog.dismiss();
											intent = new Intent(activity, RegisterPassCheckUI.class);
											activity.startActivity(intent);
											AnimUtils.animAction(activity);
											commonUitl.umengEvent(activity, "电子通行证");
										} else {
											AlertDialog.Builder builder = new AlertDialog.Builder(activity);
											builder.setMessage("请认真阅读完《电子通行证须知》，并在下方勾选【已阅读】选项后再点击确定!");
											builder.setTitle("提示");
											builder.setPositiveButton(R.string.UI_OK, new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialogInterface, int i) {
													alertDialog.show();
												}
											});
											builder.create().show();
										}
									}
								}).show();
					}
				}
				break;
			}

			default:
				// targetClass is only used here.
				new ButtonUtil(activity).buttonsForIntent(targetClass);
				AnimUtils.animAction(activity);
				break;
		}
	}

	private void wfcxshowdialog() {
		// Same pattern as route 5, with the key "wfcxisshowdialog" defaulting to true.
		boolean ishow = SharedPreferencesUtils.getBooleanValue("wfcxisshowdialog", true);
		if (!ishow) {
			openwfcx();
		} else {
			View mAgreeView = LayoutInflater.from(activity).inflate(R.layout.wfcx_agree, null);
			final CheckBox cb_agree = (CheckBox) mAgreeView.findViewById(R.id.cb_agree);
			final CheckBox dontShowAgain = (CheckBox) mAgreeView.findViewById(R.id.cb_isshow);
			alertDialog = new AlertDialog.Builder(activity).setTitle("《违法查询与处理用户须知》").setView(mAgreeView).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

					if (cb_agree.isChecked()) {
						dialog.dismiss();
						// As in the other notices, the flag is saved only when the agree box is
						// also ticked.
						if (dontShowAgain.isChecked()) {
							SharedPreferencesUtils.setValue("wfcxisshowdialog", false);
						}
						openwfcx();
					} else {
						AlertDialog.Builder builder = new AlertDialog.Builder(activity);
						builder.setMessage("请认真阅读完《违法查询与处理用户须知》，并在下方勾选【已阅读】选项后再点击确定!");
						builder.setTitle("提示");
						builder.setPositiveButton(R.string.UI_OK, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								alertDialog.show();
							}
						});
						builder.create().show();
					}

				}
			}).show();
		}
	}

	/**
	 * Reads the user id afresh when called, which after the notice means at confirm time rather
	 * than at click time.
	 */
	private void openwfcx() {
		AppUserBean appUserbean = (AppUserBean) GyjjApplication.getInstance().getAppUserBean();
		String userid = appUserbean.getUserId();
		if (userid != null) {
			// The cast requires the activity to be a MainUiActivity. Binding state is read from
			// the text shown in its violation view: text that trims to 未绑定 opens WfcxWBDActivity,
			// and any other text opens WfcxActivity.
			MainUiActivity main = (MainUiActivity) activity;
			TextView weifa_txt = main.getWeifaTextView();
			if (weifa_txt.getText().toString().trim().equals("未绑定")) {
				intent = new Intent(activity, WfcxWBDActivity.class);
				activity.startActivity(intent);
				commonUitl.umengEvent(activity, "违法查询");
				AnimUtils.animAction(activity);
			} else {
				intent = new Intent(activity, WfcxActivity.class);
				// The car number and engine number come from the SharedPreferences keys carno and
				// engineno and are passed on as wfcx_cph and wfcx_fdj.
				intent.putExtra("wfcx_cph", SharedPreferencesUtils.getStringValue("carno"));
				intent.putExtra("wfcx_fdj", SharedPreferencesUtils.getStringValue("engineno"));
				activity.startActivity(intent);
				commonUitl.umengEvent(activity, "违法查询");
				AnimUtils.animAction(activity);
			}
		} else {
			// A logged-out user gets WfcxLSSRCXActivity, and no event is recorded on this branch.
			intent = new Intent(activity, WfcxLSSRCXActivity.class);
			activity.startActivity(intent);
			AnimUtils.animAction(activity);
		}
	}

}

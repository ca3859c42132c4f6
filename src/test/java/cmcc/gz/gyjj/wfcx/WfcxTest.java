/*
 * Covers the violation screens against the test backend: the bound-vehicle list, the manual lookup
 * form and its result screen, the unbound screen, binding a vehicle, resubmitting a violation, and
 * paying a fine through the UnionPay plugin. Helpers build the list intent from plate and engine
 * extras and read list rows from the adapter past its headers. They also read TextViews by id,
 * type into EditTexts and compare the latest toast. Most flows act on one screen, take the next
 * started intent from its shadow and build the following screen from that intent, so each step
 * runs on what the previous one sent. Server answers arrive asynchronously, so assertions follow
 * TestSupport.waitFor on a visible summary, a toast or the screen finishing.
 */
package cmcc.gz.gyjj.wfcx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.unionpay.UPPayAssistEx;

import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.TestSupport;
import cmcc.gz.gyjj.wfcx.ui.activity.WfclsubmitActivity;
import cmcc.gz.gyjj.wfcx.ui.activity.WfcxActivity;
import cmcc.gz.gyjj.wfcx.ui.activity.WfcxActivity_TMP;
import cmcc.gz.gyjj.wfcx.ui.activity.WfcxBDCLXXActivity;
import cmcc.gz.gyjj.wfcx.ui.activity.WfcxLSSRCXActivity;
import cmcc.gz.gyjj.wfcx.ui.activity.WfcxWBDActivity;
import cmcc.gz.gyjj.wfcx.ui.activity.WzclPayMoneyActivity;

@RunWith(RobolectricTestRunner.class)
public class WfcxTest {

	/** The main screen's extras: the bound plate (without 贵) and engine number from the prefs. */
	private static Intent violations(String plate, String engine) {
		// The plate goes in without the province character; the list rows show it with 贵 in front.
		return new Intent(RuntimeEnvironment.getApplication(), WfcxActivity.class).putExtra("wfcx_cph", plate)
				.putExtra("wfcx_fdj", engine);
	}

	private static ListView list(Activity activity) {
		return ((PullToRefreshListView) activity.findViewById(R.id.lv_wfcxxq_list)).getRefreshableView();
	}

	private static View row(Activity activity, int index) {
		ListView list = list(activity);
		// Builds a fresh row view from the adapter, so rows outside the visible area, such as
		// index 4, can be checked.
		return list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		// Searches from the window's decor view, so any view in the screen can be found by id.
		return text(activity.getWindow().getDecorView(), id);
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static boolean toasted(String text) {
		// The expected text is the receiver, so a missing toast (null) gives false instead of an
		// exception.
		return text.equals(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void listsTheViolationsWithStatusStepsAndRowButtons() throws Exception {
		TestSupport.backend();
		final WfcxActivity activity = Robolectric.buildActivity(WfcxActivity.class, violations("A12345", "123456")).setup().get();
		// tv_msg turns visible only once the summary is filled, so it marks the end of the load.
		TestSupport.waitFor(() -> activity.findViewById(R.id.tv_msg).getVisibility() == View.VISIBLE);

		// The summary totals all rows: 5 violations, 12 points and a 500 yuan fine.
		assertEquals("共5次 累计12分 罚款500元", text(activity, R.id.tv_msg));
		View unprocessed = row(activity, 0);
		assertEquals("贵A12345", text(unprocessed, R.id.iv_wfcxxq_cph));
		assertEquals("处理状态：未处理，未交款", text(unprocessed, R.id.tv_wfcxxq_clzt));
		assertEquals("立即处理", text(unprocessed, R.id.btn_wfcxxq_ljcl));
		// An unprocessed violation has no progress steps, so its first step line is hidden.
		assertEquals(View.GONE, unprocessed.findViewById(R.id.tv_stup1).getVisibility());
		unprocessed.findViewById(R.id.btn_wfcxxq_ljcl).performClick();
		Intent process = shadowOf(activity).getNextStartedActivity();
		assertEquals(WfclsubmitActivity.class.getName(), process.getComponent().getClassName());
		// The process screen receives the row's violation number as wfxh.
		assertEquals("520100000001", process.getStringExtra("wfxh"));

		View unpaid = row(activity, 1);
		assertEquals("处理状态：已处理，未交款", text(unpaid, R.id.tv_wfcxxq_clzt));
		// Step 2 names the decision number, which the pay button below passes on as cjsh.
		assertTrue(text(unpaid, R.id.tv_stup2).startsWith("2、已于2015-11-05生成处决书号：5201001500012345"));
		unpaid.findViewById(R.id.btn_wfcxxq_ljcl).performClick();
		Intent pay = shadowOf(activity).getNextStartedActivity();
		assertEquals(WzclPayMoneyActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("5201001500012345", pay.getStringExtra("cjsh"));

		// paid through the app, being written off: the button is gone and step 3 gives the payment date
		View paying = row(activity, 4);
		// A fine paid through the app and still being written off has no action button.
		assertEquals(View.GONE, paying.findViewById(R.id.btn_wfcxxq_ljcl).getVisibility());
		assertEquals("3、已于2015-12-01完成支付，正在核销中...", text(paying, R.id.tv_stup3));
	}

	@Test
	public void manualLookupShowsThatVehiclesViolations() throws Exception {
		TestSupport.backend();
		Activity form = Robolectric.buildActivity(WfcxLSSRCXActivity.class).setup().get();
		type(form, R.id.et_wfcxlssrcx_cph, "贵A12345");
		type(form, R.id.et_wfcxlssrcx_fdj, "123456");
		form.findViewById(R.id.btn_wfcxlssrcx_ok).performClick();

		Intent next = shadowOf(form).getNextStartedActivity();
		// The lookup form opens WfcxActivity_TMP, not the bound-vehicle list, with the typed plate
		// and engine.
		assertEquals(WfcxActivity_TMP.class.getName(), next.getComponent().getClassName());
		final Activity result = Robolectric.buildActivity(WfcxActivity_TMP.class, next).setup().get();
		TestSupport.waitFor(() -> result.findViewById(R.id.tv_msg).getVisibility() == View.VISIBLE);
		assertEquals("共5次 累计12分 罚款500元", text(result, R.id.tv_msg));
		assertEquals("处理状态：未处理，未交款", text(row(result, 0), R.id.tv_wfcxxq_clzt));
	}

	@Test
	public void manualLookupRefusesEmptyOrMalformedInput() {
		Activity form = Robolectric.buildActivity(WfcxLSSRCXActivity.class).setup().get();
		// Each case gives plate, engine and expected toast. They are an empty plate, a plate one
		// character short, a plate outside 贵A, and a five-digit engine number.
		String[][] cases = { { "", "654321", "车牌号不能为空！" }, { "贵A8888", "654321", "请填写正确车牌号！" },
				{ "贵B88888", "654321", "暂时仅支持贵阳市地区车辆（贵A牌照）查询！" }, { "贵A88888", "65432", "发动机号输入有误！" } };
		for (String[] c : cases) {
			type(form, R.id.et_wfcxlssrcx_cph, c[0]);
			type(form, R.id.et_wfcxlssrcx_fdj, c[1]);
			form.findViewById(R.id.btn_wfcxlssrcx_ok).performClick();
			// The same form is reused, and each case overwrites both fields before the click.
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		// None of the refused inputs started a screen.
		assertEquals(null, shadowOf(form).getNextStartedActivity());
	}

	@Test
	public void unboundScreenOffersLookupAndBinding() {
		Activity activity = Robolectric.buildActivity(WfcxWBDActivity.class).setup().get();
		activity.findViewById(R.id.bt_wfcxwbd_search).performClick();
		assertEquals(WfcxLSSRCXActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// A fresh screen, so isFinishing below reflects only the binding button's click.
		activity = Robolectric.buildActivity(WfcxWBDActivity.class).setup().get();
		activity.findViewById(R.id.btn_wfcxwbd_ljbd).performClick();
		assertEquals(WfcxBDCLXXActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void bindingAVehicleListsItsViolations() throws Exception {
		// This user has no bound vehicle, so the list screen shows its no-binding layout.
		TestSupport.login("13900000021", "123456");
		final Activity unbound = Robolectric.buildActivity(WfcxActivity.class).setup().get();
		TestSupport.waitFor(() -> unbound.findViewById(R.id.layout_wfcxxq_nobdclxx).getVisibility() == View.VISIBLE);

		final Activity bind = Robolectric.buildActivity(WfcxBDCLXXActivity.class).setup().get();
		type(bind, R.id.et_wfcxbdclxx_cph, "贵A12345");
		type(bind, R.id.et_wfcxbdclxx_fdj, "123456");
		type(bind, R.id.et_wfcxbdclxx_sfz, "520102198001010099");
		bind.findViewById(R.id.btn_wfcxlssrcx_ok).performClick();
		// The server rejects the first identity number with this toast, and the form stays open
		// for a second try.
		TestSupport.waitFor(() -> toasted("车辆信息与车管所登记信息不符。 请拨打122修改相关信息。"));
		type(bind, R.id.et_wfcxbdclxx_sfz, "520102198001010011");
		bind.findViewById(R.id.btn_wfcxlssrcx_ok).performClick();
		// The form closes only once the binding is accepted.
		TestSupport.waitFor(() -> bind.isFinishing());

		// Without extras, the list screen now loads the newly bound vehicle's violations.
		final Activity bound = Robolectric.buildActivity(WfcxActivity.class).setup().get();
		TestSupport.waitFor(() -> bound.findViewById(R.id.tv_msg).getVisibility() == View.VISIBLE);
		assertEquals("共5次 累计12分 罚款500元", text(bound, R.id.tv_msg));
		// the form now opens prefilled with the bound vehicle
		final Activity change = Robolectric.buildActivity(WfcxBDCLXXActivity.class).setup().get();
		// The form fills its fields from the binding asynchronously, so the test waits for the
		// engine number.
		TestSupport.waitFor(() -> text(change, R.id.et_wfcxbdclxx_fdj).equals("123456"));
		assertEquals("贵A12345", text(change, R.id.et_wfcxbdclxx_cph));
	}

	/** A plate typed without its province character is bound with all its characters. */
	@Test
	public void plateTypedWithoutProvinceIsBound() throws Exception {
		TestSupport.backend();
		TestSupport.login("13900000007", "123456");
		final Activity bind = Robolectric.buildActivity(WfcxBDCLXXActivity.class).setup().get();
		type(bind, R.id.et_wfcxbdclxx_cph, "A12345");
		type(bind, R.id.et_wfcxbdclxx_fdj, "123456");
		type(bind, R.id.et_wfcxbdclxx_sfz, "520102198001010011");
		bind.findViewById(R.id.btn_wfcxlssrcx_ok).performClick();
		TestSupport.waitFor(() -> bind.isFinishing());
		// The stored plate keeps exactly the characters typed; no province character is added.
		assertEquals("A12345", TestSupport.backend().find("wfcx_bindings", "phone", "13900000007").get(0).getString("carNumber"));
	}

	@Test
	public void processingAViolationChangesItsCard() throws Exception {
		TestSupport.backend();
		// The controller is kept so the list screen can be paused and resumed later.
		ActivityController<WfcxActivity> list = Robolectric.buildActivity(WfcxActivity.class, violations("A12345", "123456")).setup();
		final WfcxActivity activity = list.get();
		TestSupport.waitFor(() -> activity.findViewById(R.id.tv_msg).getVisibility() == View.VISIBLE);
		View failed = row(activity, 3);
		// A row whose earlier processing failed offers 重新处理 instead of 立即处理.
		assertEquals("重新处理", text(failed, R.id.btn_wfcxxq_ljcl));
		failed.findViewById(R.id.btn_wfcxxq_ljcl).performClick();

		final Activity submit = Robolectric.buildActivity(WfclsubmitActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		type(submit, R.id.et_wfcl_jszh, "520102198001010011");
		type(submit, R.id.et_wfcl_sjh, "13900000022");
		submit.findViewById(R.id.btn_wfcxlssrcx_ok).performClick();
		TestSupport.waitFor(() -> submit.isFinishing());

		// Pausing and resuming makes the list reload from the server, where the violation is now
		// submitted.
		list.pause().resume();
		// A count above the headers plus 3 means row index 3 exists again after the reload.
		TestSupport.waitFor(() -> list(activity).getAdapter().getCount() > list(activity).getHeaderViewsCount() + 3);
		View card = row(activity, 3);
		assertEquals("处理状态：已提交,处理中（24小时内请查看处理结果）", text(card, R.id.tv_wfcxxq_clzt));
		assertEquals(View.GONE, card.findViewById(R.id.btn_wfcxxq_ljcl).getVisibility());
		assertTrue(text(card, R.id.tv_stup1).endsWith("提交违法处理，正在生成处决书号..."));
	}

	@Test
	public void payingAFineNeedsThePaymentPlugin() throws Exception {
		TestSupport.backend();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WzclPayMoneyActivity.class).putExtra("cjsh", "5201001500012345");
		final WzclPayMoneyActivity activity = Robolectric.buildActivity(WzclPayMoneyActivity.class, intent).setup().get();
		// The decision number arrives as the cjsh extra, and its field cannot be edited.
		assertFalse(activity.findViewById(R.id.et_wfcl_pjsh).isEnabled());
		// the payment platform returns the amount only after a while: the screen asks again
		activity.findViewById(R.id.btn_wfcl_ok).performClick();
		// The dialog appears only after the screen has asked the platform again, so the test waits
		// for it.
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("您当前未安装银联支付控件，是否安装？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertFalse(activity.isFinishing());
		// 确定: the plugin package is copied out of the assets into the app's own folder and handed to the installer
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Idling runs the posted copy of the package and the start of the installer.
		shadowOf(Looper.getMainLooper()).idle();
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(new File(install.getData().getPath()).isFile());
		// The package file lies under the app's own files folder.
		assertTrue(install.getData().getPath().startsWith(activity.getFilesDir().getPath()));

		UPPayAssistEx.setPluginInstalled(true);
		try {
			activity.findViewById(R.id.btn_wfcl_ok).performClick();
			// peek leaves the intent queued, so the get below still returns it.
			TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
			Intent plugin = shadowOf(activity).getNextStartedActivityForResult().intent;
			// Feeds the screen the plugin's answer, pay_result success, as if the plugin had
			// finished.
			shadowOf(activity).receiveResult(plugin, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
		} finally {
			// Reset even on failure, so other tests run with the plugin reported as not installed.
			UPPayAssistEx.setPluginInstalled(false);
		}
		AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("支付结果通知", shadowOf(result).getTitle());
		assertEquals("支付成功！", shadowOf(result).getMessage());
		// A successful payment shows its result dialog and closes the screen.
		assertTrue(activity.isFinishing());
	}
}

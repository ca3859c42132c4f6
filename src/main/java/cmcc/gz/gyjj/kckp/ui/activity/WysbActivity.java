/*
 * Collects the details of each vehicle in a traffic accident through a form. The saved vehicles
 * are kept in listData, shown through DataAdapter, and sent as JSON to KckpCarinfoActivity once
 * the set passes responsibility checks. onCreate prefills the form from shared preferences, starts
 * an asynchronous insurer lookup that later fills the insurer spinner, and wires the save, next
 * and back buttons. A vehicle is saved by validating the form and copying it into a
 * PoliceAccidentCar. Tapping a list row loads that car back into the form and sets mCar and
 * modify, so the next save edits that object in place instead of appending.
 */
package cmcc.gz.gyjj.kckp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.task.BaseTask;
import cmcc.gz.app.common.base.util.JsonUtil;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.app.common.util.toast.ToastUtil;
import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.umeng.GyjjBaseVerificationActivity;
import cmcc.gz.gyjj.common.utils.AnimUtils;
import cmcc.gz.gyjj.common.utils.commonUitl;
import cmcc.gz.gyjj.kckp.bean.PoliceAccidentCar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen for entering the vehicles in an accident. Every form-to-car copy in this class stores
 * spinner positions rather than labels, except the damaged part, which is stored as its label
 * text.
 */
public class WysbActivity extends GyjjBaseVerificationActivity {
    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it from
     * the insurer request callback touch the spinner on that thread.
     */
    Handler h = new Handler();
    private Spinner accidentType, carNumberType, responsibilityType,
            collision, insuranceName;
    private EditText carNo, insuranceNo, drivingNo, phoneNo;
    private RelativeLayout rl_accidentType;
    private ListView lv_data;
    private LinearLayout layoutListView;
    /**
     * Reference to this activity used as the toast context inside the anonymous BaseTask, where
     * this would refer to the task.
     */
    private Activity thisActivity = this;
    /**
     * Labels of the responsibility spinner. The selected index is stored directly as dutyType, so
     * 1 is full (全责), 2 is equal (同责) and 3 is none (无责), and the next-button checks rely on this
     * order.
     */
    List<String> responsibilitys;
    private List<Map<String, String>> list = new ArrayList<Map<String, String>>();
    /**
     * Cars saved so far. DataAdapter holds this same list instance, so any change here followed by
     * notifyDataSetChanged refreshes the list view. Only the first three entries are examined by
     * the next-button responsibility checks.
     */
    private List<PoliceAccidentCar> listData = new ArrayList<PoliceAccidentCar>();
    private DataAdapter adapter;

    /**
     * Index 0 is a prompt. A saved car stores the selected index as accidentType, and 0 is also
     * stored when the accident type row is hidden, so 0 means no accident type in either case.
     */
    private static final String[] accidentTypeList = {"请选择事故类型", "追尾", "逆行",
            "倒车", "停车时未挂抵挡，未控驻车制动，导致车辆滑行", "开关车门的",
            "违法交通信号", "未按规定让行", "依法应付全责的其他情形", "不符合前八款规定或者双方那同时具有上诉情形",};

    /**
     * Index 0 is a prompt that validation rejects. The selected index becomes carNumberType and is
     * restored with setSelection when a row is tapped.
     */
    private static final String[] carnumberTypeList = {"请选择车辆类型", "大型汽车",
            "小型汽车", "普通摩托车", "临时行驶", "原农机号牌", "牵引车", "挂车", "警用汽车",
            "警用摩托车", "武警号牌", "军队号牌", "教练汽车", "教练摩托车"};

    /**
     * Unlike the other lists, the selected label itself is stored in transmitterNumber, and the
     * row-tap handler finds its index again by comparing strings, so entries must stay distinct.
     */
    private static final String[] collisionList = {"请选择车辆受损部位", "前方", "后方",
            "左方", "右方", "左前角方", "左后角方", "右前角方", "右后角方"};

    /**
     * Insurer names from the server, or two fallback names when the reply yields none. The spinner
     * position maps to insuranceCompanyId as position + 1.
     */
    List<String> listBxgs = new ArrayList<String>();
    /**
     * 修改
     */
    PoliceAccidentCar mCar;

    /**
     * 0 when no constraint applies, 1 after a full-responsibility car has been saved, 2 after an
     * equal-responsibility car has been saved. It is set by the save paths and only cleared back
     * to 0 when a list row is tapped, so it stays set while further new cars are entered.
     */
    private int responsibilityDutyType = 0;
    /**
     * True while the form holds a car loaded from the list. Saves then write into mCar instead of
     * appending, and every successful save sets it back to false.
     */
    boolean modify = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this instance in KckpMainActivity.list before the layout is set.
        KckpMainActivity.list.add(this);
        setContentView(R.layout.kckp_wysb);

        carNo = (EditText) findViewById(R.id.carNo);// 车牌号
        insuranceNo = (EditText) findViewById(R.id.insuranceNo);// 保单号

        drivingNo = (EditText) findViewById(R.id.drivingNo);// 驾驶证档案号
        phoneNo = (EditText) findViewById(R.id.phoneNo);// 手机号
        collision = (Spinner) findViewById(R.id.collision);// 车辆受损部位

        insuranceName = (Spinner) findViewById(R.id.insuranceName);// 保险公司名称

        responsibilityType = (Spinner) findViewById(R.id.responsibilityType);// 责任类型
        rl_accidentType = (RelativeLayout) findViewById(R.id.rl_sglx);
        accidentType = (Spinner) findViewById(R.id.accidentType);// 事故类型
        ArrayAdapter<String> accidentAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, accidentTypeList);
        accidentAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        accidentType.setAdapter(accidentAdapter);

        carNumberType = (Spinner) findViewById(R.id.carNumberType);// 车辆类型
        ArrayAdapter<String> carNumberTypeAdapter = new ArrayAdapter<String>(
                this, android.R.layout.simple_spinner_item, carnumberTypeList);
        carNumberTypeAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        carNumberType.setAdapter(carNumberTypeAdapter);

        // 车辆受损部位
        ArrayAdapter<String> collisionListAdapter = new ArrayAdapter<String>(
                this, android.R.layout.simple_spinner_item, collisionList);
        collisionListAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        collision.setAdapter(collisionListAdapter);

        // The plate field is prefilled with the 贵 prefix followed by the stored plate; for
        // example, a stored B12345 gives 贵B12345. With nothing stored it falls back to 贵A, the
        // same text the form is reset to after each save.
        String carno = SharedPreferencesUtils.getStringValue("carno", "");
        // 车牌号
        if (carno == null || "".equals(carno)) {
            carNo.setText("贵A");
        } else {
            carNo.setText("贵" + carno);
        }

        // The driver licence and phone fields are prefilled from the same preferences, defaulting
        // to empty text.
        String driverno = SharedPreferencesUtils.getStringValue("driverno", "");
        // 驾驶证号
        drivingNo.setText(driverno);

        String phone = SharedPreferencesUtils.getStringValue("phone", "");
        phoneNo.setText(phone);

        // 保险公司
        intiInsuranceName();
        // The insurer request started just above completes later, so the insurer spinner is filled
        // after this setup finishes. The responsibility list is built here with the prompt at
        // index 0.
        responsibilitys = new ArrayList<String>();
        responsibilitys.clear();
        responsibilitys.add("请选择责任类型");
        responsibilitys.add("全责");
        responsibilitys.add("同责");
        responsibilitys.add("无责");
        // 责任类型
        ArrayAdapter<String> carNumberResponse = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, responsibilitys);
        carNumberResponse
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        responsibilityType.setAdapter(carNumberResponse);
        // Hides the accident type row when no responsibility (无责) is chosen and shows it
        // otherwise. Because validation and saving test accidentType.isShown(), hiding the row
        // both skips the accident type check and stores accidentType 0. When a full or equal car
        // has already been saved, choices that conflict with it are reset to the prompt.
        responsibilityType
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> arg0,
                                               View arg1, int position, long arg3) {
                        // With a full-responsibility car saved, only 无责 is accepted. For example,
                        // choosing 同责 (position 2) shows the toast, and setSelection(0) fires this
                        // listener again with position 0. That call falls to the last branch and
                        // shows the accident type row.
                        if (responsibilityDutyType == 1
                                && position != 0) {// 判断是否有车主已经保存成功为全责的车，若有其他的不能再有全责
                            if (!responsibilitys.get(position).toString()
                                    .equals("无责")) {
                                Toast.makeText(
                                        getBaseContext(),
                                        "已经有一辆车为全责，其他车辆必须为无责，请重新选择",
                                        Toast.LENGTH_SHORT).show();
                                // 重加载
                                responsibilityType.setSelection(0);
                            } else if (responsibilitys.get(position).toString()
                                    .equals("无责")) {
                                rl_accidentType.setVisibility(View.GONE);
                            } else {
                                rl_accidentType.setVisibility(View.VISIBLE);
                            }
                        } else if (responsibilityDutyType == 2 && position != 0) {
                            // With an equal-responsibility car saved, 全责 is refused, while 同责 and
                            // 无责 remain allowed.
                            if (responsibilitys.get(position).toString().equals("全责")) {
                                Toast.makeText(getBaseContext(),
                                        "已经有一辆车为同责，其他车辆不能为全责，请重新选择",
                                        Toast.LENGTH_SHORT).show();
                                responsibilityType.setSelection(0);
                            } else if (responsibilitys.get(position).toString()
                                    .equals("无责")) {
                                rl_accidentType.setVisibility(View.GONE);
                            } else {
                                rl_accidentType.setVisibility(View.VISIBLE);
                            }
                        } else if (responsibilitys.get(position).toString()
                                .equals("无责")) {
                            // Reached with no saved constraint, or for the prompt at position 0;
                            // only the row's visibility changes.
                            rl_accidentType.setVisibility(View.GONE);
                        } else {
                            rl_accidentType.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });
        layoutListView = (LinearLayout) findViewById(R.id.layout_list);
        lv_data = (ListView) findViewById(R.id.lv_data);
        // The adapter shares listData, so the save handlers below only need to mutate listData and
        // call notifyDataSetChanged.
        adapter = new DataAdapter(listData);
        lv_data.setAdapter(adapter);
        // Save button. It validates the form in a fixed order, shows the toast for the first
        // failing field and stops there. Otherwise it stores the form as a new car or into the car
        // being edited, then resets the form.
        findViewById(R.id.btn_submit).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {

                        // Plate and licence formats are checked by commonUitl after the empty
                        // checks, and the phone must be exactly 11 characters after trimming.
                        if (carNo.getText().toString().equals("")) {
                            ToastUtil.showShortToast(WysbActivity.this,
                                    "请填写车牌号！");
                        } else if (!commonUitl.isCarNo(carNo
                                .getText().toString())) {
                            ToastUtil.showShortToast(WysbActivity.this,
                                    "请正确填写车牌号！");
                        } else if (drivingNo.getText().toString().equals("")) {
                            ToastUtil.showShortToast(WysbActivity.this,
                                    "请填写驾驶证！");
                        } else if (!commonUitl.isCarDrNo(drivingNo
                                .getText().toString())) {
                            ToastUtil.showShortToast(WysbActivity.this,
                                    "请正确填写驾驶证！");
                        } else if (insuranceNo.getText().toString()
                                .equals("")) {
                            ToastUtil.showShortToast(WysbActivity.this,
                                    "请填写保险单号！");
                        } else if (phoneNo.getText().toString().trim().equals("")) {
                            ToastUtil.showShortToast(WysbActivity.this,
                                    "请填写手机号！");
                        } else if (phoneNo.getText().toString().trim().length() != 11) {
                            ToastUtil.showShortToast(WysbActivity.this,
                                    "请填写正确的手机号！");
                        } else if (carNumberType.getSelectedItemPosition() == 0) {
                            ToastUtil.showShortToast(WysbActivity.this,
                                    "请选择车辆类型！");
                        } else if (responsibilityType.getSelectedItemPosition() == 0) {
                            ToastUtil.showShortToast(WysbActivity.this,
                                    "请选择初步责任类型！");
                        } else if (accidentType.isShown() && accidentType.getSelectedItemPosition() == 0) {
                            // The accident type is only required while its row is visible, that
                            // is, when the chosen responsibility is not 无责.
                            ToastUtil.showShortToast(WysbActivity.this,
                                    "请选择事故类型！");
                        } else if (collision.getSelectedItemPosition() == 0) {
                            ToastUtil.showShortToast(WysbActivity.this,
                                    "请选择车辆受损部位！");
                        } else {
                            // Makes the saved-car list visible once a car passes validation.
                            layoutListView.setVisibility(View.VISIBLE);

                            // In edit mode the fields are written into mCar, the object already
                            // held by listData, so its row updates without being re-added.
                            PoliceAccidentCar car = new PoliceAccidentCar();
                            if (mCar != null && modify) {
                                car = mCar;
                            }

                            car.carNumber = carNo.getText()
                                    .toString();
                            // Insurer spinner position 0 becomes id 1, and the row-tap handler
                            // subtracts 1 to restore the selection.
                            car.insuranceCompanyId = insuranceName.getSelectedItemPosition() + 1;
                            car.insuranceNumber = insuranceNo.getText().toString();
                            car.driveNumber = drivingNo.getText().toString();
                            car.dutyType = (responsibilityType.getSelectedItemPosition());
                            // The trimmed phone number is kept in frameNumber.
                            car.frameNumber = phoneNo.getText().toString()
                                    .trim();
                            // Stores the label text of the damaged part rather than its index.
                            car.transmitterNumber = collisionList[collision.getSelectedItemPosition()];

                            // Latches the constraint for the responsibility listener. Saving a 无责
                            // car (dutyType 3) leaves the earlier value unchanged.
                            if (car.dutyType == 1) {
                                responsibilityDutyType = 1;
                            } else if (car.dutyType == 2) {
                                responsibilityDutyType = 2;
                            }

                            // isShown() is false while rl_accidentType is GONE, so a no-fault car
                            // gets accidentType 0.
                            if (!accidentType.isShown()) {
                                car.accidentType = 0;

                            } else {
                                car.accidentType = accidentType.getSelectedItemPosition();

                            }

                            car.carNumberType = carNumberType.getSelectedItemPosition();

                            // At most three cars are added from this button. A fourth only shows a
                            // hint, and the form is still cleared below. The cap applies whenever
                            // the form is not in edit mode, since only then is a car appended.
                            if (listData.size() == 3 && !modify) {
                                Toast.makeText(WysbActivity.this,
                                        "事故中共有4个及以上车辆的建议分两次上报",
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                if (!modify) {
                                    listData.add(car);
                                }
                                adapter.notifyDataSetChanged();
                            }

                            // Resets the form after every valid save, including when the cap
                            // blocked the add; the insurer spinner keeps its selection. When the
                            // responsibility selection changes back to 0, its listener runs and
                            // shows the accident type row again.
                            carNo.setText("贵A");
                            drivingNo.setText("");
                            insuranceNo.setText("");
                            phoneNo.setText("");
                            carNumberType.setSelection(0);
                            responsibilityType.setSelection(0);
                            collision.setSelection(0);
                            accidentType.setSelection(0);
                            // Leaves edit mode, so the next save appends a new car.
                            modify = false;
                        }
                    }
                });
        findViewById(R.id.b_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen and applies the exit animation.
                finish();
                AnimUtils.animActionFinish(WysbActivity.this);
            }
        });
        // Next button. It requires at least one saved car and commits any pending edit the same
        // way as the save button. It then checks the responsibility mix of the first three cars
        // before opening KckpCarinfoActivity.
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listData == null
                        || listData.size() == 0) {
                    ToastUtil.showShortToast(WysbActivity.this,
                            "请填写事故相关车辆信息！");
                    return;
                }
                // While a row is being edited, the form must pass the same validation as on save,
                // and any failure stops the next step entirely.
                if (mCar != null && modify) {
                    if (carNo.getText().toString().equals("")) {
                        ToastUtil.showShortToast(WysbActivity.this,
                                "请填写车牌号！");
                        return;
                    }
                    if (!commonUitl.isCarNo(carNo.getText().toString())) {
                        ToastUtil.showShortToast(WysbActivity.this,
                                "请正确填写车牌号！");
                        return;
                    }
                    if (drivingNo.getText().toString().equals("")) {
                        ToastUtil.showShortToast(WysbActivity.this,
                                "请填写驾驶证！");
                        return;
                    }
                    if (!commonUitl.isCarDrNo(drivingNo.getText().toString())) {
                        ToastUtil.showShortToast(WysbActivity.this,
                                "请正确填写驾驶证！");
                        return;
                    }
                    if (insuranceNo.getText().toString().equals(
                            "")) {
                        ToastUtil.showShortToast(WysbActivity.this,
                                "请填写保险单号！");
                        return;
                    }
                    if (phoneNo.getText().toString().trim().equals("")) {
                        ToastUtil.showShortToast(WysbActivity.this,
                                "请填写手机号！");
                        return;
                    }
                    if (phoneNo.getText().toString().trim().length() != 11) {
                        ToastUtil.showShortToast(WysbActivity.this,
                                "请填写正确的手机号！");
                        return;
                    }
                    if (carNumberType.getSelectedItemPosition() == 0) {
                        ToastUtil.showShortToast(WysbActivity.this,
                                "请选择车辆类型！");
                        return;
                    }
                    if (responsibilityType.getSelectedItemPosition() == 0) {
                        ToastUtil.showShortToast(WysbActivity.this,
                                "请选择初步责任类型！");
                        return;
                    } else if (accidentType.isShown() && accidentType.getSelectedItemPosition() == 0) {
                        ToastUtil.showShortToast(WysbActivity.this,
                                "请选择事故类型！");
                        return;
                    } else if (collision.getSelectedItemPosition() == 0) {
                        ToastUtil.showShortToast(WysbActivity.this,
                                "请选择车辆受损部位！");
                        return;
                    }

                    layoutListView.setVisibility(View.VISIBLE);

                    // Inside this block modify is true and mCar is non-null, so car is always mCar
                    // and is updated in place. The list never grows here, which is why no
                    // car-count cap is applied.
                    PoliceAccidentCar car = new PoliceAccidentCar();

                    if (mCar != null && modify) {
                        car = mCar;
                    }

                    car.carNumber = carNo.getText()
                            .toString();
                    car.insuranceCompanyId = insuranceName.getSelectedItemPosition() + 1;
                    car.insuranceNumber = insuranceNo.getText().toString();
                    car.driveNumber = drivingNo.getText().toString();
                    car.dutyType = (responsibilityType.getSelectedItemPosition());
                    car.frameNumber = phoneNo.getText().toString()
                            .trim();
                    car.transmitterNumber = collisionList[collision.getSelectedItemPosition()];

                    if (car.dutyType == 1) {
                        responsibilityDutyType = 1;
                    } else if (car.dutyType == 2) {
                        responsibilityDutyType = 2;
                    }

                    if (!accidentType.isShown()) {
                        car.accidentType = 0;

                    } else {
                        car.accidentType = accidentType.getSelectedItemPosition();

                    }

                    car.carNumberType = carNumberType.getSelectedItemPosition();

                    if (!modify) {
                        listData.add(car);
                    }
                    adapter.notifyDataSetChanged();

                    carNo.setText("贵A");
                    drivingNo.setText("");
                    insuranceNo.setText("");
                    phoneNo.setText("");
                    carNumberType.setSelection(0);
                    responsibilityType.setSelection(0);
                    collision.setSelection(0);
                    accidentType.setSelection(0);
                    modify = false;


                }
                // A single saved car is not enough to continue; an empty list has already returned
                // above.
                if (listData.size() == 1) {
                    ToastUtil.showShortToast(
                            WysbActivity.this, "必须添加至少两个车才能进行下一步操作！");
                } else {
                    // Duties of list positions 0, 1 and 2, where -1 marks a position with no car;
                    // for example, two saved cars leave thirdDuty at -1.
                    int thirdDuty = -1;
                    int firstDuty = -1;
                    int secondDuty = -1;
                    // Only indexes 0 to 2 are recorded, and later entries have no case and are
                    // ignored.
                    for (int i = 0; i < listData.size(); i++) {
                        PoliceAccidentCar car = listData.get(i);

                        switch (i) {
                            case 0:
                                firstDuty = car.dutyType;
                                break;
                            case 1:
                                secondDuty = car.dutyType;
                                break;
                            case 2:
                                thirdDuty = car.dutyType;
                                break;
                        }
                    }
                    // Checks run in order and the first match wins: two full cars, all cars with
                    // no responsibility, a lone equal car, then a full car beside any full or
                    // equal car. For [1, 3], no branch matches and the list is sent on. For [1,
                    // 2], the lone-equal branch for secondDuty matches first, since firstDuty 1
                    // and thirdDuty -1 are both outside equal.
                    if (firstDuty == 1 && secondDuty == 1 || firstDuty == 1 && thirdDuty == 1 || secondDuty == 1 && thirdDuty == 1) {// 两个车都选择全责
                        ToastUtil.showShortToast(
                                WysbActivity.this, "两个及两个车以上不能同时选择全责！");
                    } else if (firstDuty == 3 && secondDuty == 3 && (thirdDuty == 3 || thirdDuty == -1)) {
                        // [3, 3] with thirdDuty -1, or [3, 3, 3], lands here. [3, 3, 1] does not,
                        // because thirdDuty 1 fails this test.
                        ToastUtil.showShortToast(
                                WysbActivity.this, "添加的车辆不能同时为无责！");
                    } else if (firstDuty == 2 && (secondDuty == 3 || secondDuty == -1 || secondDuty == 1) && (thirdDuty == 3 || thirdDuty == -1 || thirdDuty == 1)) {// 添加的车辆同责必须是两个或两个车辆以上
                        // An equal car needs at least one other equal car, and these three
                        // branches test positions 0, 1 and 2 in turn. For [2, 2], all three fail
                        // because each equal car has an equal partner.
                        ToastUtil.showShortToast(
                                WysbActivity.this, "添加的车辆同责必须是两个或两个车辆以上！");

                    } else if (secondDuty == 2 && (firstDuty == 3 || firstDuty == -1 || firstDuty == 1) && (thirdDuty == 3 || thirdDuty == -1 || thirdDuty == 1)) {// 添加的车辆同责必须是两个或两个车辆以上
                        ToastUtil.showShortToast(
                                WysbActivity.this, "添加的车辆同责必须是两个或两个车辆以上！");
                    } else if (thirdDuty == 2 && (secondDuty == 3 || secondDuty == -1 || secondDuty == 1) && (firstDuty == 3 || firstDuty == -1 || firstDuty == 1)) {// 添加的车辆同责必须是两个或两个车辆以上
                        ToastUtil.showShortToast(
                                WysbActivity.this, "添加的车辆同责必须是两个或两个车辆以上！");
                    } else if (firstDuty == 1 && (secondDuty == 2 || secondDuty == 1 || thirdDuty == 2 || thirdDuty == 1) || secondDuty == 1 && (firstDuty == 2 || firstDuty == 1 || thirdDuty == 2 || thirdDuty == 1) || thirdDuty == 1 && (firstDuty == 2 || firstDuty == 1 || secondDuty == 2 || secondDuty == 1)) {
                        // Reached only after the earlier branches, so with two full cars already
                        // reported this catches a full car alongside an equal one; for example,
                        // [1, 2, 2] passes every earlier test and matches here.
                        ToastUtil.showShortToast(
                                WysbActivity.this, "添加的车辆其中一个为全责，其他车辆必须为无责！");
                    } else {
                        // The whole listData, including any cars beyond the third, is serialized
                        // with JsonUtil and passed as the carListStr extra.
                        Intent intent = new Intent(WysbActivity.this,
                                KckpCarinfoActivity.class);
                        intent.putExtra("carListStr",
                                JsonUtil.toJson(listData));
                        Log.v("wzy", "-----" + JsonUtil.toJson(listData));
                        startActivity(intent);
                        AnimUtils.animAction(WysbActivity.this);
                    }
                }
            }
        });
    }

    /**
     * 获得保险公司
     */
    private void intiInsuranceName() {
        // Requests the insurer list from the app endpoint with an empty parameter map, and the
        // reply arrives later in onPostExecute.
        RequestBean requestBean = new RequestBean();
        requestBean.setReqUrl("/app/getInsuranceList.app");
        Map<String, Object> l_params = new HashMap<String, Object>();
        requestBean.setReqParamMap(l_params);

        BaseTask baseTask = new BaseTask() {
            @Override
            protected void onPostExecute(Map result) {
                super.onPostExecute(result);
                Log.v("wzy", "保险公司:" + result);

                try {
                    // The reply is nested: an outer success flag, then responseData holding an
                    // inner success flag and its own responseData list. A null flag or a missing
                    // map throws during unboxing or casting, which the catch below reports as a
                    // toast.
                    Boolean success = (Boolean) result.get("success");
                    if (success) {
                        Map map = (Map) result.get("responseData");
                        Boolean success2 = (Boolean) map.get("success");
                        if (success2) {
                            // Each entry is a map whose text value is appended, and a null text
                            // becomes the string null through concatenation.
                            ArrayList data = (ArrayList) map
                                    .get("responseData");
                            for (int i = 0; i < data.size(); i++) {
                                Map m = (Map) data.get(i);
                                listBxgs.add(m.get("text") + "");
                            }

                        } else {
                            String msg = (String) map.get("msg");
                            ToastUtil
                                    .showShortToast(thisActivity, msg);
                        }
                    } else {
                        String msg = (String) result.get("msg");
                        ToastUtil.showShortToast(
                                thisActivity, msg);
                    }

                    // The adapter is bound through h, so it is set from a runnable on the
                    // activity's looper. When the reply gave no names, whether because the request
                    // failed or the list was empty, two fallback insurer names are used.
                    h.post(new Runnable() {
                        @Override
                        public void run() {
                            // 更新保险公司队列
                            if (listBxgs.size() > 0) {

                                downTypeManage(listBxgs);
                                Log.v("wzy",
                                        "==========保险公司================="
                                                + listBxgs.size());
                            } else {
                                listBxgs.add("平安保险");
                                listBxgs.add("太平洋保险");

                                downTypeManage(listBxgs);
                            }
                        }
                    });
                } catch (Exception e) {
                    // Any exception while reading the reply shows its message and skips the post
                    // above, so the insurer spinner is not given an adapter in that case.
                    ToastUtil
                            .showShortToast(thisActivity, "发生错误:" + e.getMessage());
                    e.printStackTrace();
                }
            }

            protected void onPreExecute() {
                super.onPreExecute();
            }
        };
        baseTask.execute(requestBean);
    }

    /**
     * Replaces the insurer spinner's adapter with one over myList, so the spinner positions follow
     * the order of the names in that list.
     */
    private void downTypeManage(List<String> myList) {
        Log.i("pmp", list.size() + "");
        ArrayAdapter<String> districtAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, myList);
        districtAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        insuranceName.setAdapter(districtAdapter);
    }

    /**
     * Lets the default handling finish the activity, then plays the same exit animation as the
     * back button.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnimUtils.animActionFinish(WysbActivity.this);
    }

    /**
     * List adapter over the saved cars. Each row shows the plate, and tapping it loads that car
     * into the form for editing.
     */
    public class DataAdapter extends BaseAdapter {
        private List<PoliceAccidentCar> datas;

        public DataAdapter(List<PoliceAccidentCar> datas) {
            super();
            this.datas = datas;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses row views through the Item holder stored as the view tag, inflating a new row
         * only when convertView is null.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            Item item = null;
            if (null == v) {
                v = newConvertView();
                item = newAndSetViewHolder(v);
                v.setTag(item);
            } else {
                item = (Item) v.getTag();
            }
            PoliceAccidentCar data = datas.get(position);
            setItemData(v, item, data);
            return v;
        }

        /**
         * Sets the plate text and attaches a fresh click listener on each bind, so the listener
         * refers to the car currently shown in that row.
         */
        private void setItemData(final View view, Item item,
                                 final PoliceAccidentCar car) {
            item.titleText.setText(car.carNumber);

            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Log.i("dddd", "onItemClickonItemClickonItemClick");
                    synchronized (v) {
                        // If another car is already being edited, its form contents are validated
                        // and written back into mCar before switching. A validation failure keeps
                        // the current edit, and the tapped car is not loaded.
                        if (mCar != null && modify) {
                            if (carNo.getText().toString().equals("")) {
                                ToastUtil.showShortToast(WysbActivity.this,
                                        "请填写车牌号！");
                                return;
                            }
                            if (!commonUitl.isCarNo(carNo.getText().toString())) {
                                ToastUtil.showShortToast(WysbActivity.this,
                                        "请正确填写车牌号！");
                                return;
                            }
                            if (drivingNo.getText().toString().equals("")) {
                                ToastUtil.showShortToast(WysbActivity.this,
                                        "请填写驾驶证！");
                                return;
                            }
                            if (!commonUitl.isCarDrNo(drivingNo.getText()
                                    .toString())) {
                                ToastUtil.showShortToast(WysbActivity.this,
                                        "请正确填写驾驶证！");
                                return;
                            }
                            if (insuranceNo.getText().toString().equals("")) {
                                ToastUtil.showShortToast(WysbActivity.this,
                                        "请填写保险单号！");
                                return;
                            }
                            if (phoneNo.getText().toString().trim().equals("")) {
                                ToastUtil.showShortToast(WysbActivity.this,
                                        "请填写手机号！");
                                return;
                            }
                            if (phoneNo.getText().toString().trim().length() != 11) {
                                ToastUtil.showShortToast(WysbActivity.this,
                                        "请填写正确的手机号！");
                                return;
                            }
                            if (carNumberType.getSelectedItemPosition() == 0) {
                                ToastUtil.showShortToast(WysbActivity.this,
                                        "请选择车辆类型！");
                                return;
                            }
                            if (responsibilityType.getSelectedItemPosition() == 0) {
                                ToastUtil.showShortToast(WysbActivity.this,
                                        "请选择初步责任类型！");
                                return;
                            } else if (accidentType.isShown() && accidentType.getSelectedItemPosition() == 0) {
                                ToastUtil.showShortToast(WysbActivity.this,
                                        "请选择事故类型！");
                                return;
                            } else if (collision.getSelectedItemPosition() == 0) {
                                ToastUtil.showShortToast(WysbActivity.this,
                                        "请选择车辆受损部位！");
                                return;
                            }

                            layoutListView.setVisibility(View.VISIBLE);

                            // The enclosing check guarantees that mCar is non-null and modify is
                            // true, so car1 is the edited car, written in place without being
                            // appended.
                            PoliceAccidentCar car1;

                            if (mCar != null && modify) {
                                car1 = mCar;
                            } else {
                                car1 = new PoliceAccidentCar();
                            }
                            car1.carNumber = carNo.getText()
                                    .toString();
                            car1.insuranceCompanyId = insuranceName.getSelectedItemPosition() + 1;
                            car1.insuranceNumber = insuranceNo.getText().toString();
                            car1.driveNumber = drivingNo.getText().toString();
                            car1.dutyType = (responsibilityType.getSelectedItemPosition());
                            car1.frameNumber = phoneNo.getText().toString()
                                    .trim();
                            car1.transmitterNumber = collisionList[collision.getSelectedItemPosition()];

                            if (car1.dutyType == 1) {
                                responsibilityDutyType = 1;
                            } else if (car1.dutyType == 2) {
                                responsibilityDutyType = 2;
                            }

                            if (!accidentType.isShown()) {
                                car1.accidentType = 0;

                            } else {
                                car1.accidentType = accidentType.getSelectedItemPosition();

                            }

                            car1.carNumberType = carNumberType.getSelectedItemPosition();

                            if (listData.size() == 3 && mCar == null) {
                                Toast.makeText(WysbActivity.this,
                                        "事故中共有4个及以上车辆的建议分两次上报",
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                for (PoliceAccidentCar car2 : listData) {
                                    if (car2.equals(car1)) {
                                        break;
                                    }
                                }
                                if (!modify) {
                                    listData.add(car1);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }
                        // Loads the tapped car into the form, restoring the spinners from the
                        // stored indexes.
                        carNo.setText(car.carNumber);

                        insuranceNo.setText(car.insuranceNumber);
                        drivingNo.setText(car.driveNumber);
                        carNumberType.setSelection(car.carNumberType);
                        // Inverts the position + 1 mapping used when saving; for example, id 3
                        // selects position 2.
                        insuranceName.setSelection(car.insuranceCompanyId - 1);
                        // Cleared before restoring the duty so the responsibility listener does
                        // not reject the tapped car's own duty, for example when a 全责 car is
                        // reopened after the value 1 was latched.
                        responsibilityDutyType = 0;
                        responsibilityType.setSelection(car.dutyType);

                        // An accidentType of 0 restores the prompt, and the visibility of the
                        // accident type row follows the responsibility listener.
                        accidentType.setSelection(car.accidentType);
                        phoneNo.setText(car.frameNumber);
                        // The damaged part was stored as text, so its spinner index is found by
                        // matching against collisionList.
                        for (int i = 0; i < collisionList.length; i++) {
                            String string = collisionList[i];
                            if (string.equals(car.transmitterNumber)) {
                                collision.setSelection(i);
                                break;
                            }
                        }
                        // Enters edit mode on the tapped car, so the next save, next step or row
                        // tap writes the form back into this object.
                        mCar = car;
                        modify = true;
                    }
                }
            });
        }

        /**
         * Looks up the title view once per inflated row.
         */
        private Item newAndSetViewHolder(View v) {
            Item item = new Item();
            item.titleText = (TextView) v.findViewById(R.id.title);
            return item;
        }

        /**
         * Inflates the row layout without a parent view.
         */
        private View newConvertView() {
            return View.inflate(WysbActivity.this, R.layout.wysb_car_item, null);
        }

        /**
         * View holder cached in each row's tag so getView can skip findViewById on reused rows.
         */
        class Item {
            private TextView titleText;

        }

    }
}

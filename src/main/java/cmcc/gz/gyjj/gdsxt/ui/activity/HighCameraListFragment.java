/*
 * Loads every camera point from the server once when the view is created, and stores each
 * converted bean in CacheTool. It then shows the cached points through setData in one of three
 * views. An empty search box groups points into one row per area. Typed text filters points whose
 * name contains it. Tapping an area row filters points in exactly that area. The search box drives
 * the views: each text change re-filters by name. The area tap sets the box text and then switches
 * to area filtering. isquyi remembers which filter was used last, so onResume can restore it.
 */
package cmcc.gz.gyjj.gdsxt.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cmcc.gz.app.common.base.bean.AppUserBean;
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.task.BaseTask;
import cmcc.gz.app.common.util.MyProgressBarUtil;
import cmcc.gz.app.common.util.toast.ToastUtil;
import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.application.GyjjApplication;
import cmcc.gz.gyjj.common.utils.AnimUtils;
import cmcc.gz.gyjj.gdsxt.Util.CacheTool;
import cmcc.gz.gyjj.gdsxt.Util.JsonToBean;
import cmcc.gz.gyjj.gdsxt.adapter.LkxcAdapter;
import cmcc.gz.gyjj.gdsxt.bean.LkxcBean;
import cmcc.gz.gyjj.jtbb.ui.view.ClearEditText;
import cmcc.gz.gyjj.main.account.ui.activity.AccountLoginMainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HighCameraListFragment extends Fragment {
    private View mainView;
    /**
     * One list is reused: setData clears and refills it, then hands the same instance to the
     * adapter.
     */
    private List<LkxcBean> list_item = new ArrayList<LkxcBean>();
    private ListView mlistView;
    private LkxcAdapter listItemAdapter;
    private ClearEditText edit_find;
    private MyProgressBarUtil progressDialog;
    /**
     * True after the last filter was by area; onResume passes its inverse, so an area filter comes
     * back as an area filter and anything else as a name filter.
     */
    private boolean isquyi;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_highcamera_list, container, false);
        initView();
        initData();
        initEvent();
        return mainView;
    }

    @Override
    public void onResume() {
        super.onResume();

        setData(!isquyi);// 设置listView数据
    }

    public void initView() {
        edit_find = (ClearEditText) mainView.findViewById(R.id.et_lkxc_find);
        mlistView = (ListView) mainView.findViewById(R.id.lv_lkxc_list);

        progressDialog = new MyProgressBarUtil(getActivity());
        // The adapter starts empty; setData fills it once CacheTool holds data.
        listItemAdapter = new LkxcAdapter( getActivity() , null);
        mlistView.setAdapter(listItemAdapter);

    }

    public void initData() {
        String phone;
        // Failure to read the user returns quietly, leaving the list empty.
        try {
            AppUserBean appUserbean = (AppUserBean) GyjjApplication.getInstance().getAppUserBean();
            phone = appUserbean.getUserLoginName();
        } catch (Exception e1) {
            return;
        }
        if (phone != null && phone.length() > 0) {
            RequestBean requestBean = new RequestBean();
            requestBean.setReqUrl("/app/getCameraRoadInfo.app");

            Map<String, Object> reqParamMap = new HashMap<String, Object>();

            // The request carries no parameters; all camera points are asked for.
            requestBean.setReqParamMap(reqParamMap);

            // 获取高点数据，进度框挂在BaseTask的生命周期方法中。
            BaseTask baseTask = new BaseTask() {

                @Override
                protected void onPreExecute()
                {
                    super.onPreExecute();
                    progressDialog.showCustomProgessDialog("", "", true);
                }

                @SuppressWarnings("unchecked")
                @Override
                protected void onPostExecute(Map result) {

                    super.onPostExecute(result);
                    progressDialog.dismissCustomProgessBarDialog();
                    Log.v("result",result.toString());
                    try {
                        Boolean success = (Boolean) result.get("success");
                        if (success) {// 请求成功
                            Map map = (Map) result.get("responseData");
                            Boolean success1 = (Boolean) map.get("success");
                            if (success1) {// 获取数据成功！
                                // The point list is two levels deep:
                                // result.responseData.responseData.datas, a list of maps.
                                Map responseData = (Map) map.get("responseData");
                                List<Map> data = (List<Map>) responseData.get("datas");

                                // A null or empty list adds nothing and refreshes nothing, with no
                                // message to the user.
                                if (data != null&&data.size()!=0) {
                                    Map map1;

                                    for (int i = 0; i < data.size(); i++) {
                                        map1 = data.get(i);

                                        // Rows the converter cannot turn into a bean are skipped,
                                        // and the rest still load.
                                        LkxcBean bean = JsonToBean.MapToLkxcBean(map1);
                                        if (bean == null) {
                                            continue;

                                        } else {
                                            CacheTool.getInstance().addLkxcBean(bean);
                                        }
                                    }

                                    // Clearing the box fires afterTextChanged, which calls
                                    // setData(true) with empty text and so shows the area groups.
                                    // The host is then told to refresh, which assumes the fragment
                                    // sits in HighCameraActivity.
                                    edit_find.setText("");
                                    ((HighCameraActivity) getActivity()).onreflash();
                                }
                            } else {
                                String msg = (String) map.get("msg");
                                ToastUtil.showShortToast(getActivity(), msg);
                            }
                        } else {// 请求失败！
                            String msg = (String) result.get("msg");
                            ToastUtil.showShortToast(getActivity(), msg);
                        }
                    } catch (Exception e) {
                        ToastUtil.showShortToast(getActivity(), "发生错误:" + e.getMessage());
                        e.printStackTrace();
                    }
                }

            };
            baseTask.execute(requestBean);
        } else {
            ToastUtil.showShortToast(getActivity(), "请登录~！");
            Intent intent = new Intent(getActivity(), AccountLoginMainActivity.class);

            getActivity().startActivity(intent);
            AnimUtils.animAction(getActivity());
            // Without a login name, the host screen closes behind the login screen it just opened.
            getActivity().finish();
        }
    }

    public void initEvent() {

        edit_find.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Every text change, clearing included, rebuilds the list; with no cached data a
                // toast appears instead.
                List<LkxcBean> data = CacheTool.getInstance().getGdDatas();

                if (data.size() == 0) {
                    ToastUtil.showShortToast(getActivity(), "数据为空...");
                } else {
                    setData(true);
                }

            }

        });

        mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {

                LkxcBean bean = listItemAdapter.getItem(position);

                // Setting the text fires afterTextChanged first, which filters by name.
                // setData(false) then replaces that result with the exact-area match.
                if (bean.type == 1) {// 区域
                    edit_find.setText(bean.parent);
                    setData(false);
                } else {
                    if (bean != null) {
                        Intent intent = new Intent(getActivity(), HighCameraDetailActivity.class);
                        intent.putExtra("Lkxc_name", bean.child);
                        intent.putExtra("Lkxc_id", bean.id);
                        intent.putExtra("Lkxc_tag", bean.isAttention);
                        startActivity(intent);
                    }
                }

            }
        });
    }

    public void setData(boolean isFind) {
        // With an empty cache the adapter keeps whatever it showed before.
        List<LkxcBean> data = CacheTool.getInstance().getGdDatas();
        if (data.size() == 0) {
            return;
        }
        String tag = edit_find.getText().toString();
        list_item.clear();
        LkxcBean bean1;

        // Builds one type 1 summary row per distinct parent, in the order areas first appear.
        // Points A (area X, followed), B (X) and C (Y, followed) give X with total 2 and followed
        // 1, then Y with total 1 and followed 1. This path leaves isquyi unchanged.
        if (tag.equals("")) {
            Map<String, LkxcBean> map = new HashMap<String, LkxcBean>();
            for (LkxcBean bean : data) {
                bean1 = map.get(bean.parent);
                if (bean1 == null) {
                    bean1 = new LkxcBean();
                    bean1.type = 1;
                    bean1.parent = bean.parent;
                    bean1.totolNum = 1;
                    if (bean.isAttention) {
                        bean1.attentionNum = 1;
                    }
                    list_item.add(bean1);
                    map.put(bean.parent, bean1);
                } else {
                    bean1.totolNum = bean1.totolNum + 1;
                    if (bean.isAttention) {
                        bean1.attentionNum = bean1.attentionNum + 1;
                    }
                }
            }
        } else {
            if (isFind) {// 名称
                isquyi = false;
                for (LkxcBean bean : data) {
                    // A substring match on the point name, so "路" matches every name containing
                    // it.
                    if (bean.child.contains(tag)) {
                        list_item.add(bean);
                    }
                }
            } else {// 区域
                isquyi = true;
                for (LkxcBean bean : data) {
                    // An exact match on the area name, as set from a tapped area row.
                    if (bean.parent.equals(tag)) {
                        list_item.add(bean);
                    }
                }

            }

        }
        listItemAdapter.setData(list_item);
    }

    /**
     * Back with an empty box returns true, so the window may close. Back with text clears the box,
     * which regroups the list through afterTextChanged, and returns false. Any other key returns
     * true.
     */
    public boolean onKeydown( int keyCode , KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 如果EditText没有内容则返回true表式关闭窗体，否则返回false表式关闭操作状态。
            String Str_edit_find = edit_find.getText().toString().trim();
            if ("".equals(Str_edit_find)) {
                return true;
            } else {
                edit_find.setText("");
                return false;// 关闭操作状态。
            }
        }
        return true;
    }
}

/*
 * Lists the camera points the user follows, taken from CacheTool's followed data. The list reloads
 * on every resume, so follow changes made in the detail screen appear on return. Tapping a row
 * opens the detail activity with the same three extras the full list uses. The refresh control is
 * shown only while the list has entries.
 */
package cmcc.gz.gyjj.gdsxt.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cmcc.gz.app.common.util.MyProgressBarUtil;
import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.gdsxt.Util.CacheTool;
import cmcc.gz.gyjj.gdsxt.adapter.LkxcscAdapter;
import cmcc.gz.gyjj.gdsxt.bean.LkxcBean;

import java.util.List;

public class HighCameraGZListFragment extends Fragment implements View.OnClickListener {
    private View mainView;
    private ListView listView;
    private LkxcscAdapter adapter;
    private View btn_reflash;
    private MyProgressBarUtil progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_highcamera_gzlist, container, false);
        initView();
        initData();
        initEvent();
        return mainView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fragments resume after onCreateView, so this fills the adapter that initData created
        // with no data.
        onreflash();
    }

    /** 刷新列表 **/
    public void onreflash() {
        List<LkxcBean> data = CacheTool.getInstance().getGzDatas();
        // With no followed points the refresh control is hidden, since there is nothing to
        // refresh.
        if (data.size() == 0) {
            btn_reflash.setVisibility(View.GONE);

        } else {
            btn_reflash.setVisibility(View.VISIBLE);
        }
        adapter.setData(data);
    }

    private void initView() {

        listView = (ListView) mainView.findViewById(R.id.lv_lkxc_sc);
        btn_reflash = mainView.findViewById(R.id.tv_reflash);

        progressDialog = new MyProgressBarUtil(getActivity());

    }

    private void initData() {
        adapter = new LkxcscAdapter(null);
        listView.setAdapter(adapter);

    }

    private void initEvent() {
        btn_reflash.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // A row with no bean opens nothing.
                LkxcBean bean = (LkxcBean) adapter.getItem(position);
                if (bean != null) {
                    Intent intent = new Intent(getActivity(), HighCameraDetailActivity.class);
                    intent.putExtra("Lkxc_name", bean.child);
                    intent.putExtra("Lkxc_id", bean.id);
                    intent.putExtra("Lkxc_tag", bean.isAttention);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_reflash:
                // The refresh work is left to the adapter; the cached list is not reloaded here.
                adapter.reflash();
                break;
            default:
                break;
        }
    }



}

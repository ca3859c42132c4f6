/*
 * Adds a cloud group search to the inherited contact group screen. isShowSearch is switched on
 * before creation. Each non-empty keyword sends a GROUP_SEARCH request with fixedGroup set to 0.
 * Matching groups from the reply are passed to searchLocal. Replies to join requests are shown as
 * a short toast.
 */
package cmcc.gz.gyjj.traffic.ui.activity.contact;

import android.os.Bundle;

import cmcc.gz.gyjj.common.umeng.GyjjContactGroupActivity;

import com.do1.minaim.apptool.Constants;
import com.do1.minaim.apptool.ValidUtil;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.callback.ResultObject;
import com.do1.minaim.parent.util.JsonUtil;
import com.do1.minaim.parent.util.ToastUtil;
import com.do1.minaim.session.BroadcastType;
import com.do1.minaim.session.ReceiviType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactGroupImActivity extends GyjjContactGroupActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This is set before super.onCreate so that the superclass sees the search option while it
        // builds the screen.
        isShowSearch = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Constants.getAppManager().addActivity("com.do1.minaim.activity.contact.ContactGroupActivity", this);
    }

    // 搜索数据
    @Override
    public void textChanged() {
        // The superclass runs first, and keyword is read only after that call.
        super.textChanged();
        // An empty or null keyword sends nothing, so clearing the field does not trigger a cloud
        // search.
        if (!ValidUtil.isNullOrEmpty(keyword)) {  //给云端发数据
            Map<String, Object> dataMap = new HashMap<String, Object>();
            dataMap.put("groupName", keyword);
            dataMap.put("fixedGroup", 0);
            Constants.sessionManager.send(ReceiviType.GROUP_SEARCH, BaseActivity.getCmdId(), BroadcastType.Contact, dataMap);
        }
    }

    @Override
    public void response(int reqId, ResultObject result) {
        super.response(reqId, result);
        String cmdType = result.getCmdType();
        if (ReceiviType.GROUP_SEARCH.equals(cmdType)) {
            // Only a successful reply with a "groups" entry is used. Its string form is parsed as
            // a JSON array of group maps and then passed to searchLocal.
            Object groups = result.isSuccess() && result.getDataMap() != null ? result.getDataMap().get("groups") : null;
            if (groups != null) {
                List<Map<String, Object>> yunList = JsonUtil.jsonArray2List(groups.toString());
                searchLocal(yunList);
            }
        } else if (ReceiviType.GROUP_JOIN_APPLY.equals(cmdType)) {
            // Both outcomes show the server's description text, so success and failure differ only
            // in the message the server sends.
            if (result.isSuccess()) {
                ToastUtil.showShortMsg(this, result.getDesc());
            } else {
                ToastUtil.showShortMsg(this, result.getDesc());
            }
        }
    }
}

/*
 * Adjusts the inherited contact screen so that the back button and back key finish the activity.
 * On resume, it either schedules a reconnect message or refreshes the contact list through
 * onRightItemClick.
 */
package cmcc.gz.gyjj.traffic.ui.activity.contact;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import cmcc.gz.gyjj.common.umeng.GyjjContactActivity;

import com.do1.minaim.R;
import com.do1.minaim.apptool.Constants;

public class NewContactActivity extends GyjjContactActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Constants.getAppManager().addActivity("com.do1.minaim.activity.contact.ContactActivity", this);
        aq.id(R.id.back).visible();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Constants.getAppManager().addActivity("com.do1.minaim.activity.contact.ContactActivity", this);
        // When the session is down, a message with what 1 and the reconnect button's id is posted
        // to safeHandler after 1000 * 6 = 6000 ms. When it is connected, the list is refreshed at
        // once.
        if (!Constants.sessionManager.isConnect()) {
            Message message = new Message();
            message.what = 1;
            message.arg1 = R.id.btn_reconnent;
            safeHandler.sendMessageDelayed(message, 1000 * 6);
        } else {
            // The view argument is null here, and super.onRightItemClick receives it unchanged.
            onRightItemClick(null);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            this.finish();
        } else {
            super.onClick(v);
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                this.finish();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onRightItemClick(View v) {
        super.onRightItemClick(v);
        // An empty rightList triggers fillContacts. Otherwise the list is rebuilt from rightList
        // with true as the second argument.
        if (rightList.size() == 0) {
            fillContacts();
        } else {
            initList(rightList, true);
        }
    }

}

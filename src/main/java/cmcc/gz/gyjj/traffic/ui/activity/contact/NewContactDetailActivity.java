/*
 * Creates the inherited contact detail screen with CTL_ONLYFILL set to false, set before creation
 * so the superclass reads it. The activity registers under a fixed name in both onCreate and
 * onResume.
 */
package cmcc.gz.gyjj.traffic.ui.activity.contact;

import android.os.Bundle;

import cmcc.gz.gyjj.common.umeng.GyjjContactDetailActivity;

import com.do1.minaim.apptool.Constants;

public class NewContactDetailActivity extends GyjjContactDetailActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        CTL_ONLYFILL = false;
        super.onCreate(savedInstanceState);
        Constants.getAppManager().addActivity("com.do1.minaim.activity.contact.ContactDetailActivity", this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Constants.getAppManager().addActivity("com.do1.minaim.activity.contact.ContactDetailActivity", this);
    }
}

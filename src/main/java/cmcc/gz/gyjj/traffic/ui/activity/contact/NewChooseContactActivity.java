/*
 * Adjusts the inherited contact chooser. It shows the back button and hides the more button,
 * shrinking its width to 1. It registers under a fixed name in both onCreate and onResume. On a
 * right-tab click, it fills contacts when rightList is empty and otherwise rebuilds the list from
 * rightList.
 */
package cmcc.gz.gyjj.traffic.ui.activity.contact;

import android.os.Bundle;
import android.view.View;

import cmcc.gz.gyjj.common.umeng.GyjjChooseContactActivity;

import com.do1.minaim.R;
import com.do1.minaim.apptool.Constants;

public class NewChooseContactActivity extends GyjjChooseContactActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        aq.id(R.id.back).visible();
        aq.id(R.id.back).clicked(this);
        aq.id(R.id.more).invisible();
        aq.id(R.id.more).width(1);
        Constants.getAppManager().addActivity("com.do1.minaim.activity.contact.ChooseContactActivity", this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Constants.getAppManager().addActivity("com.do1.minaim.activity.contact.ChooseContactActivity", this);
    }

    @Override
    public void onRightItemClick(View v) {
        super.onRightItemClick(v);
        // This runs after the superclass handler, so rightList is checked in whatever state that
        // call leaves it.
        if (rightList.size() == 0) {
            fillContacts();
        } else {
            initList(rightList, true);
        }
    }
}

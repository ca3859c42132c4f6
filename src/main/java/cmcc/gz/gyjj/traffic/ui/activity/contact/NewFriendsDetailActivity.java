/*
 * Builds the inherited friend detail screen with the superclass's item data loading turned off. It
 * then hides the two type-4 rows and the sex field, and registers under a fixed name in both
 * onCreate and onResume.
 */
package cmcc.gz.gyjj.traffic.ui.activity.contact;

import android.os.Bundle;

import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.umeng.GyjjFriendsDetailActivity;

import com.do1.minaim.apptool.Constants;

public class NewFriendsDetailActivity extends GyjjFriendsDetailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CTL_INITITEM_FILLDATA = false;//子类加载处理数据，父类不加载处理数据了
        super.onCreate(savedInstanceState);
        // These views are hidden after super.onCreate so that they already exist in the inflated
        // layout.
        aq.id(R.id.type4Row1Layout).gone();
        aq.id(R.id.type4Row2Layout).gone();

        aq.id(R.id.tv_sex).gone();
        Constants.getAppManager().addActivity("com.do1.minaim.activity.contact.addfriends.FriendsDetailActivity", this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Constants.getAppManager().addActivity("com.do1.minaim.activity.contact.addfriends.FriendsDetailActivity", this);
    }
}

/*
 * Runs the base verification activity's creation first, then calls startService and startPing in
 * that order, each given this activity as its Context.
 */
package cmcc.gz.gyjj.traffic.ui.activity;

import android.content.Context;
import android.os.Bundle;

import cmcc.gz.app.common.base.activity.BaseVerificationActivity;

public class TrafficActivity extends BaseVerificationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initIm();
    }

    private void initIm() {
        startService(this);
        startPing(this);
    }

    public void startService(Context context) {
    }

    private void startPing(Context context) {
    }

}

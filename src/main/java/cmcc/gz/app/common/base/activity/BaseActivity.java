package cmcc.gz.app.common.base.activity;

import android.app.Activity;

/**
 * 界面基类
 */
public class BaseActivity extends Activity {
}

/*
 * A settings screen that binds each row of the setting layout to an action: opening sub-screens,
 * clearing caches, logging out, checking for an app update, and starting a contact or node
 * re-import. onCreate loads the layout, registers every click handler through initBtn, fills in
 * the version label, and hides rows according to Constants.appType. DATAPARSER turns the
 * update-check response into a ResultObject that carries a VersionInfo, and update() passes it to
 * VersionUpdateCusService. The static updateDate flag is shared with UpdateServer, which sets it
 * to false while starting an import and sets it back to true through delayed handler messages.
 */
package com.do1.minaim.activity.me.setting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.do1.minaim.R;
import com.do1.minaim.activity.guide.SwitchViewDemoActivity;
import com.do1.minaim.activity.me.personal.EditActivity;
import com.do1.minaim.activity.me.personal.PersonalItemActivity;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.apptool.ShareType;
import com.do1.minaim.autoUpdate.VersionUpdateCusService;
import com.do1.minaim.db.NodeSyn;
import com.do1.minaim.db.PersonSyn;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.callback.DataParser;
import com.do1.minaim.parent.callback.ResultObject;
import com.do1.minaim.parent.util.Log;
import com.do1.minaim.parent.util.LoginForwardUtil;
import com.do1.minaim.parent.util.SDCardUtil;
import com.do1.minaim.parent.util.ToastUtil;
import com.do1.minaim.session.BroadcastProcesser;
import com.do1.minaim.session.ReceiviType;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import org.json.JSONObject;

public class SettingMainActivity extends BaseActivity implements BroadcastProcesser {
    /**
     * Gate read by UpdateServer.update: a fresh import starts only while this is true.
     * UpdateServer sets it to false and its delayed what-0 messages set it back to true, the first
     * about one second after update() is called.
     */
    public static boolean updateDate = true;

    /**
     * Expects a JSON object with top-level keys code, desc and data. For example,
     * {"code":"0","desc":"ok","data":{"version":"2.1.0","must":"0"}} gives success true, desc
     * "ok", and a VersionInfo with version "2.1.0" and must "0". A code other than "0" gives
     * success false. If no code key is present, success is never set.
     */
    public static DataParser<String> DATAPARSER = new DataParser<String>() {

        @Override
        public ResultObject parseData(String data) {
            ResultObject result = new ResultObject();
            try {
                Log.e("检测版本更新：" + data);
                VersionUpdateCusService.VersionInfo versionInfo = new VersionUpdateCusService.VersionInfo();
                // The VersionInfo is attached before any parsing, so even a body that is not JSON
                // still returns a result that carries an empty VersionInfo.
                result.setOther(versionInfo);
                JSONObject jsonObject = new JSONObject(data);
                Map<String, Object> map = json2Map(jsonObject);

                for (String key : map.keySet()) {

                    if ("code".equals(key)) {
                        String code = getValueFromMap(map, key, "");
                        if ("0".equals(code)) {
                            result.setSuccess(true);
                        } else {
                            result.setSuccess(false);
                        }

                    } else if ("desc".equals(key)) {
                        String desc = getValueFromMap(map, key, "");
                        result.setDesc(desc);

                    } else if ("data".equals(key)) {
                        try {
                            // The nested value is turned back into text and parsed again. Any
                            // error inside the data block is swallowed, so a malformed data block
                            // only leaves VersionInfo fields unset and does not stop the reading
                            // of code or desc.
                            jsonObject = new JSONObject("" + map.get(key));
                            Map<String, Object> mapValues = json2Map(jsonObject);
                            for (String keyValues : mapValues.keySet()) {
                                if ("content".equals(keyValues)) {
                                    String desc = getValueFromMap(mapValues, keyValues, "");
                                    versionInfo.setDesc(desc);
                                } else if ("download_url".equals(keyValues)) {
                                    String url = getValueFromMap(mapValues, keyValues, "");
                                    versionInfo.setUrl(url);
                                } else if ("version".equals(keyValues)) {
                                    String version = getValueFromMap(mapValues, keyValues, "1.0.0");
                                    versionInfo.setVersion(version);
                                } else if ("must".equals(keyValues)) {
                                    String must = getValueFromMap(mapValues, keyValues, "1");
                                    versionInfo.setMust(must);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    };

    private Context context;

    Timer timer;
    /**
     * Created with the no-argument constructor on the thread that builds the activity. Runnables
     * posted here, such as the cache clearing, run on that same thread after the click handler
     * returns.
     */
    Handler handler = new Handler();
    /**
     * Uses the same message codes as UpdateServer.settingHandler: 0 re-enables updates, 1 checks
     * whether the import has finished, and 3 warns the user not to leave while an update task
     * runs.
     */
    Handler settingHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                updateDate = true;
            } else if (msg.what == 1) {
                // The import counts as finished only when all three import status flags, which
                // default to "0", read "1".
                if ("1".endsWith(Constants.sharedProxy.getString(ShareType.IMPORT_PERSON_STATUS, "0"))
                        && "1".endsWith(Constants.sharedProxy.getString(ShareType.IMPORT_PERSON_NODE_STATUS, "0"))
                        && "1".endsWith(Constants.sharedProxy.getString(ShareType.IMPORT_TB_IM_NODE_STATUS, "0"))) {
                    timer.cancel();
                    // 服务器数据导入完成之后,将版本号还原
                    String topv = Constants.sharedProxy.getString(ShareType.CONTACT_VERSON_TOP, "0");
                    Constants.sharedProxy.putString(ShareType.CONTACT_VERSON, topv).commit();
                    ToastUtil.showLongMsg(getApplication(), getString(R.string.update_server_data_complete));
                }
            } else if (msg.what == 3) {
                ToastUtil.showLongMsg(getApplication(), getString(R.string.tip_update_task_running_dont_quit));
            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        aq = new AQuery(this);

        // Kept so the anonymous listeners below can build intents and delete databases without
        // referring to SettingMainActivity.this.
        this.context = this;
        this.initBtn();

        this.setHeadView(findViewById(R.id.headLayout), R.drawable.btn_back, "", getString(R.string.activity_settingmain_title), 0, "", null, null);

        /* 显示版本号 */
        TextView tvVersion = (TextView) this.findViewById(R.id.textView5);
        tvVersion.setText(getVersion());

        // For any appType other than "3" or "4", every row stays visible.
        if ("3".equals(Constants.appType)) { /* 不需要屏蔽列表 */
            aq.id(R.id.rv_black).gone();
            aq.id(R.id.rv_black_line).gone();
        } else if ("4".equals(Constants.appType)) { /* 不需要屏蔽列表、修改密码、通讯录更新 */
            aq.id(R.id.rv_black).gone();
            aq.id(R.id.rv_black_line).gone();
            aq.id(R.id.id_layout_modify_pwd).gone();
            aq.id(R.id.passline).gone();
            aq.id(R.id.updateServerData).gone();
            aq.id(R.id.updateline).gone();
            aq.id(R.id.type4Layout).gone();
        }

        // 该类型不显示退出登录按钮
        if ("4".equals(Constants.appType)) {
            aq.id(R.id.id_btn_logout).gone();
        }

    }

    /**
     * app更新
     */
    public void update() {
        // Both branches force the update and turn on automatic install. appType "5" uses the
        // update_version string alone as the URL with an empty parameter map. Every other type
        // prefixes SERVER_URL and sends type "0" together with the appId.
        VersionUpdateCusService versionUpdateService;
        if ("5".equals(Constants.appType)) {
            versionUpdateService = VersionUpdateCusService.getInstance(this);
            versionUpdateService.autoInstall(true);
            versionUpdateService.force(true);
            String url = getString(R.string.update_version);
            versionUpdateService.checkVersion(DATAPARSER, new HashMap(), url);

        } else {
            String url;
            Map<String, String> dataMap = new HashMap<String, String>();
            dataMap.put("type", "0");
            dataMap.put("appId", Constants.appId);

            versionUpdateService = VersionUpdateCusService.getInstance(this);
            versionUpdateService.autoInstall(true);
            versionUpdateService.force(true);
            url = SERVER_URL + getString(R.string.update_version);
            versionUpdateService.checkVersion(DATAPARSER, dataMap, url);
        }
    }

    private void initBtn() {
        // The password row reuses EditActivity, selecting its mode with the integer extra type 5.
        aq.id(R.id.id_layout_modify_pwd).clicked(new OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, EditActivity.class);
                intent.putExtra("type", 5);
                intent.putExtra("title", getString(R.string.edit_safe_code_title));
                SettingMainActivity.this.startActivity(intent);

            }
        });

        aq.id(R.id.rv_black).clicked(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PrivacyActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.settingLayout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SettingMainActivity.this, NotifySettingActivity.class);
                startActivity(intent);

            }
        });

        findViewById(R.id.clearImageCache).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "cleaning" toast is shown at once. The deletion itself is posted, so it runs
                // on the UI thread only after this click returns.
                ToastUtil.showShortMsg(SettingMainActivity.this, getString(R.string.cache_cleaning));
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        /* 清除图片缓存 */
                        Constants.dbManager.delLogo();
                        Constants.dbManager.delPublicCache();
                        SDCardUtil.delFolderImageCache(SDCardUtil.imageCache);

                        /* 清除缓存目录中的文件 */
                        File file = getCacheDir();
                        if (file != null && file.exists() && file.isDirectory()) {
                            // Only the direct children of the app cache directory are deleted
                            // here, followed by the directory itself.
                            for (File item : file.listFiles()) {
                                item.delete();
                            }
                            file.delete();
                        }

                        /* 清除Webview软Cache */
                        context.deleteDatabase("webview.db");
                        context.deleteDatabase("webviewCache.db");

                        /* 清除服务器列表缓存 */
                        Constants.ServerList.clear();
                        // Clears both the in-memory server list and its persisted copy under the
                        // eimServerList key, so a stale list is not restored from preferences.
                        Constants.sharedProxy.remove("eimServerList");

                        try {
                            /* 清除Webview硬Cache */
                            WebView webView = new WebView(view.getContext());
                            webView.clearCache(true);
                        } catch (Exception e) {
                        }

                        ToastUtil.showShortMsg(SettingMainActivity.this, getString(R.string.cache_clean_success));
                    }
                });

            }
        });

        /* 通讯录更新 */
        findViewById(R.id.updateServerData).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The red indicator is hidden as soon as the request is made, whether or not
                // UpdateServer accepts it or rejects it as already running.
                UpdateServer.update(SettingMainActivity.this);

                aq.id(R.id.redimg).gone();
            }
        });

        findViewById(R.id.layout_language).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SettingMainActivity.this, LanguageSettingActivity.class);
                startActivity(intent);
            }
        });

        /* 退出 */
        this.findViewById(R.id.id_btn_logout).setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // The session is logged out before navigating. If the forward target is a Class,
                // an explicit intent is built; otherwise its string form is used as an intent
                // action. FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing instance of
                // the target.
                Constants.sessionManager.logout(SettingMainActivity.this);
                Intent in = null;
                if (LoginForwardUtil.getLoginForwardClass(true) instanceof Class) {
                    in = new Intent(SettingMainActivity.this, (Class<?>) LoginForwardUtil.getLoginForwardClass(true));
                } else {
                    in = new Intent(LoginForwardUtil.getLoginForwardClass(true).toString());
                }
                in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in);
            }
        });

        /* 版本更新 */
        this.findViewById(R.id.id_checkversion).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                update();

            }
        });

        /* 手动更新数据 */
        findViewById(R.id.reimportLayout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The progress overlay shown here stays visible until closeDialog hides it. Nodes
                // are requested before persons.
                aq.id(R.id.tv_text).text(getString(R.string.importing));
                aq.id(R.id.progressLayout).visible();
                NodeSyn nodeSyn = new NodeSyn(SettingMainActivity.this);
                nodeSyn.synNodeFromServer();
                PersonSyn personSyn = new PersonSyn(SettingMainActivity.this);
                personSyn.synPersonFromServer();

            }
        });

        /* 引导说明 */
        findViewById(R.id.guideLayout).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(SettingMainActivity.this, SwitchViewDemoActivity.class);
                switType = 2;
                startActivity(intent);
            }
        });

        /* 帮助与反馈 */
        findViewById(R.id.help_response).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // appType "3" opens the help page in an external viewer using the URL from
                // Constants.getXyhUrl. Every other type opens the in-app HelpAndResponseActivity.
                if ("3".equals(Constants.appType)) {
                    String url = Constants.getXyhUrl(getString(R.string.user_help), context);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(SettingMainActivity.this, HelpAndResponseActivity.class);
                    startActivity(intent);
                }
            }
        });

        /* 关于我们 */
        findViewById(R.id.about_us_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent in = new Intent(SettingMainActivity.this, AboutUsActivity.class);
                startActivity(in);
            }
        });

    }

    /**
     * Hides the import progress overlay that the reimport row shows.
     */
    public void closeDialog() {
        aq.id(R.id.progressLayout).gone();
    }

    @Override
    public void process(String msg) {
        super.process(msg);

    }

    @Override
    public void response(int requestId, ResultObject result) {
    }

    @Override
    public String getCmdType() {
        // Declares LOGIN_OUT as the command type this BroadcastProcesser handles.
        return ReceiviType.LOGIN_OUT;
    }

    @Override
    public void processBackground(String msg) {
    }

    /**
     * 启动编辑
     */
    public void startEditor(View view, String key, String title, int value, int resultCode) {
        // This overload takes key before title but forwards them as title then key, and always
        // sets directSave to true.
        startEditor(view, title, key, value, resultCode, true);
    }

    public void startEditor(View view, String title, String key, int value, int resultCode, boolean directSave) {
        Intent intent = new Intent(this, PersonalItemActivity.class);
        intent.putExtra("key", key);
        intent.putExtra("title", title);
        intent.putExtra("value", "edit_pwd");
        intent.putExtra("directSave", directSave);
        // resultCode is used as the request code, so onActivityResult sees the same number.
        startActivityForResult(intent, resultCode);
    }
}

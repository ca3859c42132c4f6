/*
 * Service that asks a configured URL for the current welcome image and its validity window. It
 * stores the image URL and the begin and end values in shared preferences, and downloads the image
 * on a separate thread. When the download reports a size equal to the full file size,
 * welcomeimagepath is overwritten with the local file path. Until that happens, the entry holds
 * the remote URL. The service never stops itself.
 */
package cmcc.gz.gyjj.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.task.BaseTask;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.FileUtil;
import cmcc.gz.app.common.base.util.PropertyUtil;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class WelcomeDownImageService extends Service {

    private downloadtask m_dl_task;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {

        RequestBean requestBean = new RequestBean();

        // If the property is missing, the empty default leaves the request URL empty.
        requestBean.setReqUrl(PropertyUtil.getPropertyValue("app.properties",
                "http_url_welcome_imgdown",""));

        Map<String, Object> params = new HashMap<String, Object>();

        requestBean.setReqParamMap(params);

        BaseTask baseTask = new BaseTask(){

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(Map result) {
                super.onPostExecute(result);

                try{

                    Log.v("wzy", "---" + result);
                    Boolean m_pd = (Boolean)result.get("success");
                    // The nested responseData is read before success is tested, so a missing inner
                    // map throws here and lands in the catch, which only logs.
                    Map responseData = (Map)((Map)result.get("responseData")).get("responseData");
                    if(m_pd){

                        String m_imgUrl = (String)responseData.get("imageurl");
                        Long date1 = (Long)responseData.get("validitydatebegin");
                        Long date2 = (Long)responseData.get("validitydateend");

                        // download starts its thread and returns at once. The next call therefore
                        // stores the remote URL first, and the worker later replaces it with the
                        // local path. download's boolean result is not checked here.
                        download(m_imgUrl, date1, date2);
                        callWritePreferences(m_imgUrl, date1, date2);

                    }else{

                        String msg = (String)responseData.get("status");
                        Log.v("wzy", "---" + msg);

                    }

                }catch (Exception e){

                    Log.v("wzy", "---" + e.getMessage());

                }
            }


        };
        baseTask.execute(requestBean);


    }


    private void callWritePreferences(String filepath,Long date1,Long date2) {

        SharedPreferencesUtils.setValue("welcomeimagepath", filepath);
        SharedPreferencesUtils.setValue("welcomevaliditydatebegin", date1);
        SharedPreferencesUtils.setValue("welcomevaliditydateend", date2);

    }

    private boolean download(String a_appUrl, Long date1, Long date2) {
        // Each slash in the root path is doubled before the directory is built.
        String l_sdcard = AndroidUtils.getRootDirPath().replace("/", "//");
        File l_dir = new File(l_sdcard);
        if (!l_dir.exists()) {
            // If the directory can't be created, no download starts, and the remote URL written
            // afterwards stays in preferences.
            if (!l_dir.mkdirs())
                return false;
        }
        // m_dl_task holds only the latest task; an earlier one keeps running on its own thread.
        m_dl_task = new downloadtask(a_appUrl, l_dir, date1, date2);
        new Thread(m_dl_task).start();
        return true;
    }


    private final class downloadtask implements Runnable {
        String l_path;
        File l_savedir;
        Long date1;
        Long date2;
        FileUtil fileutil;

        public downloadtask(String a_path, File a_savedir, Long date1, Long date2) {
            l_path = a_path;
            l_savedir = a_savedir;
            this.date1 = date1;
            this.date2 = date2;
        }

        @Override
        public void run() {
            try {

                // This map is passed to FileUtil.downloadFile unchanged.
                Map<String, String> map = new HashMap<String, String>();
                map.put("1", "1");
                map.put("2", "1");
                map.put("3", "2");

                // FileUtil is created on the worker thread and kept in a field so the callback can
                // read its total size and saved file.
                fileutil = new FileUtil(WelcomeDownImageService.this);
                fileutil.downloadFile(new FileUtil.DownloadCallBack() {
                    @Override
                    public void onDownloadSize(int a_size) {
                        // once the whole file has arrived, remember its local path
                        if (a_size == fileutil.getFileSize()) {
                            File file = fileutil.getSaveFile();
                            callWritePreferences(file.getPath(), date1, date2);

                        }
                    }
                }, l_path, l_savedir, map);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}

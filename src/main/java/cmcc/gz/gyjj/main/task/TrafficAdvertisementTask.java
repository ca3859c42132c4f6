/*
 * Builds the banner list from the advertisement response and mirrors it in the "JjbbBean"
 * SharedPreferences. On success the list starts with a placeholder whose picture is the
 * constructor's url, followed by at most four rows that have a picture; the list is then
 * serialized to preferences. On failure or exception the cached list is loaded back, or a lone
 * placeholder when nothing was cached. The finally block hands any non-empty list to the
 * application and always notifies the handler with code 1048577.
 */
package cmcc.gz.gyjj.main.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cmcc.gz.app.common.base.task.BaseTask;
import cmcc.gz.app.common.base.util.PropertyUtil;
import cmcc.gz.gyjj.common.application.GyjjApplication;
import cmcc.gz.gyjj.jtbb.bean.TrafficNotice;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.mina.util.Base64;

public class TrafficAdvertisementTask extends BaseTask {
    private GyjjApplication application;
    private Context thisActivity;
    private Handler handlerMessage;
    private TrafficNotice trafficNoticeBean;
    /**
     * Shared by onPostExecute, saveArray's caller and loadArray; loadArray clears it before
     * refilling, so rows added before an exception do not mix with the cached copy.
     */
    private List<TrafficNotice> listData = new ArrayList<>();
    private String url;
    /**
     * Prefix for every row's picture, read from the appRemote property with the constructor's
     * default when unset.
     */
    String appRemote;

    public TrafficAdvertisementTask(Context context, String url, Handler handler) {
        this.thisActivity = context;
        this.url = url;
        application = GyjjApplication.getInstance();
        this.handlerMessage = handler;
        appRemote = PropertyUtil
                .getPropertyValue(PropertyUtil.getPropertiesFile("app.properties"), "appRemote", "http://127.0.0.1:8080");
    }


    @Override
    protected void onPostExecute(Map map) {
        super.onPostExecute(map);
        // Unboxed before the try, so a missing success value throws out of this method before the
        // handler is notified.
        boolean success = (boolean) map.get("success");
        try {
            if (success) {
                //数据渲染接口调用成功
                Map responseDataMap = (Map) map.get("responseData");
                // 接口返回结果
                Map responseData = (Map) responseDataMap.get("responseData");
                List<Map> rows = (List<Map>) responseData.get("rows");
                new ArrayList<TrafficNotice>();
                // The placeholder is always first, so a successful response with no usable rows
                // still yields a one-item list.
                trafficNoticeBean = new TrafficNotice();
                trafficNoticeBean.picture = url;
                listData.add(trafficNoticeBean);
                for (Map mapData : rows) {
                    TrafficNotice trafficNoticeBean2 = new TrafficNotice();
                    // The size check caps the list at five items, the placeholder plus four rows;
                    // rows with an empty picture are skipped, and a missing picture key throws
                    // into the catch, which reloads the cache.
                    if (mapData.get("picture").toString().length() > 0 && listData.size() < 5) {
                        // These casts require id and isshow to be Integer and published and
                        // operate_dt to be Long; any other type throws and also leads to the cache
                        // reload.
                        trafficNoticeBean2.id = (int) mapData.get("id");
                        trafficNoticeBean2.title = (String) mapData.get("title");
                        trafficNoticeBean2.type = (String) mapData.get("type");
                        trafficNoticeBean2.summary = (String) mapData.get("summary");
                        // The stored picture is appRemote followed by the row's picture string.
                        trafficNoticeBean2.picture = appRemote + (String) mapData.get("picture");
                        trafficNoticeBean2.content = (String) mapData.get("content");
                        trafficNoticeBean2.published = (long) mapData.get("published");
                        trafficNoticeBean2.isshow = (int) mapData.get("isshow");
                        trafficNoticeBean2.releasemechanism = (String) mapData.get("releasemechanism");
                        trafficNoticeBean2.state = (String) mapData.get("state");
                        trafficNoticeBean2.operate_user_id = (String) mapData.get("operate_user_id");
                        trafficNoticeBean2.operate_dt = (long) mapData.get("operate_dt");
                        listData.add(trafficNoticeBean2);
                    }
                }
                // Replaces the cached copy with the fresh list.
                saveArray(listData, thisActivity);
            } else {
                loadArray(thisActivity);
                if (listData == null || listData.size() < 1) {
                    NoteDebug(thisActivity, "获取公共信息失败");
                }
            }
        } catch (Exception e) {
            loadArray(thisActivity);
            if (listData == null || listData.size() < 1) {
                e.printStackTrace();
            }
        } finally {
            // Only a non-empty list is passed to the application; otherwise the application is not
            // updated.
            if (listData != null && listData.size() > 0)
                application.setJjbbBeans(listData);
            Message message = new Message();
            message.what = 1048577;
            handlerMessage.sendMessage(message);

        }
    }

    /**
     * Writes the count under "JjbbBean_size" and each item as Base64 text under "JjbbBean_0",
     * "JjbbBean_1" and so on, returning commit's result.
     */
    public boolean saveArray(List<TrafficNotice> listdata, Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences("JjbbBean",
                Context.MODE_APPEND);
        SharedPreferences.Editor mEdit1 = sp.edit();

        // clear() first drops keys from a longer earlier list, e.g. saving three items after five
        // removes JjbbBean_3 and JjbbBean_4.
        mEdit1.clear();
        mEdit1.putInt("JjbbBean_size", listdata.size());

        String object;
        for (int i = 0; i < listdata.size(); i++) {
            mEdit1.remove("JjbbBean_" + i);
            object = this.save(listdata.get(i));
            mEdit1.putString("JjbbBean_" + i, object);
        }
        return mEdit1.commit();
    }

    /**
     * Java-serializes one notice into bytes and Base64-encodes them, so TrafficNotice must be
     * Serializable; after a write error the buffer's bytes so far are still encoded.
     */
    private String save(TrafficNotice bean) {
        ByteArrayOutputStream baos = null;
        ObjectOutputStream oos = null;
        try {
            baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(bean);// 把对象序列化到底层流中

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (oos != null) {
                    oos.close();
                }
                if (baos != null) {
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        String productBase64 = new String(Base64.encodeBase64(baos
                .toByteArray()));
        return productBase64;
    }

    /**
     * Rebuilds listData from the count and indexed keys written by saveArray; with no saved count
     * it falls back to the single placeholder from url.
     */
    public void loadArray(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences("JjbbBean",
                Context.MODE_APPEND);
        SharedPreferences.Editor mEdit1 = sp.edit();
        listData.clear();
        String productBase64;
        TrafficNotice trafficNoticeBean;
        int _size = sp.getInt("JjbbBean_size", 0);
        if (_size > 0) {
            for (int i = 0; i < _size; i++) {
                productBase64 = sp.getString("JjbbBean_" + i, "");
                // An entry that fails to decode or deserialize comes back null and is still added,
                // so the list keeps the saved size.
                trafficNoticeBean = load(sp, productBase64);
                listData.add(trafficNoticeBean);
            }
        } else {
            trafficNoticeBean = new TrafficNotice();
            trafficNoticeBean.picture = url;
            listData.add(trafficNoticeBean);
        }
    }

    /**
     * Reverses save by Base64-decoding and reading one object; IO or class errors return null.
     */
    private TrafficNotice load(SharedPreferences sp, String productBase64) {
        // 读取字节
        byte[] base64 = Base64.decodeBase64(productBase64.getBytes());

        // 封装到字节流
        ByteArrayInputStream bais = new ByteArrayInputStream(base64);
        ObjectInputStream ois = null;
        TrafficNotice bean = null;
        try {
            // 再次封装
            ois = new ObjectInputStream(bais);
            // 读取对象
            bean = (TrafficNotice) ois.readObject();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bais != null) {
                    bais.close();
                }
                if (ois != null) {
                    ois.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bean;
    }

    /**
     * Shows a long toast with the context from the constructor, so that context must be able to
     * display UI.
     */
    public void NoteDebug(Context context, String showString) {
        Toast.makeText(context, showString, Toast.LENGTH_LONG).show();
    }


}

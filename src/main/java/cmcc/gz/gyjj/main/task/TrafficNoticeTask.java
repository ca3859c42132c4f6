/*
 * Turns the traffic-notice response into text for the home screen and its saved copy. Each row
 * adds its title, or its content when the title is null or empty, to a running buffer. The buffer
 * so far is sent to the handler under code 1048576 after every row, so three rows produce three
 * messages, the last holding all three texts. All titles and all contents are also joined
 * separately and saved to preferences after the loop.
 */
package cmcc.gz.gyjj.main.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cmcc.gz.app.common.base.task.BaseTask;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.gyjj.jtbb.bean.TrafficNotice;

import java.util.List;
import java.util.Map;

public class TrafficNoticeTask extends BaseTask {
	private Handler handlerMessage;
	private TrafficNotice trafficNoticeBean;//路况公告实体类
	
	public TrafficNoticeTask(Handler handler) {
		this.handlerMessage = handler;
	}

	@Override
	protected void onPostExecute(Map map) {
        super.onPostExecute(map);
        StringBuffer jjgg = new StringBuffer();
        // Unboxed outside the try, so a missing flag throws out of the method, and a false flag
        // sends nothing.
        boolean success = (boolean) map.get("success");
        if (success) {
            try{
                //数据渲染接口调用成功
                Map responseDataMap = (Map) map.get("responseData");
                // 接口返回结果
                Map responseData = (Map) responseDataMap.get("responseData");
                List<Map> rows = (List<Map>) responseData.get("rows");
                String sjtgg = "";//首界面公告
                String sjtnr = "";//首界面公告内容
                for (Map mapData:rows) {
                    trafficNoticeBean = new TrafficNotice();
                    trafficNoticeBean.content  = (String) mapData.get("content");
                    trafficNoticeBean.title    = (String) mapData.get("title");
                    String mtitle    =  trafficNoticeBean.title;
                    String mcontent  =  trafficNoticeBean.content;
                    Log.v("wzy","title"+mtitle);
                    // Java string concatenation turns a null title or content into the text "null"
                    // in these saved strings.
                    sjtgg+=mtitle;
                    sjtnr+=mcontent;
                    if(mtitle==null|| "".equals(mtitle)){
                        jjgg.append(mcontent);
                    }else {
                        jjgg.append(mtitle);
                    }

                    //使用Handler更新UI
                    Message msg = new Message();
                    msg.what = 1048576;
                    Bundle date=new Bundle();
                    date.putString("traffic_notice",jjgg.toString());
                    msg.setData(date);
                    handlerMessage.sendMessage(msg);
                }
                // Saved only after every row is processed; an exception mid-loop skips both
                // writes, though messages for earlier rows were already sent.
                SharedPreferencesUtils.setValue("jjbb1_title",sjtgg);
                SharedPreferencesUtils.setValue("jjbb1_content",sjtnr);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}

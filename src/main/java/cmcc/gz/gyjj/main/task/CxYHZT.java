/*
 * Queries the lottery-application status for a mobile number and reduces the reply to one status
 * string for the handler. Constructing the object starts the AsyncTask at once, passing the number
 * and a DES-encoded key built from the number and the current time. doInBackground posts these as
 * JSON to a URL read from app.properties and returns a map with "success" and "result".
 * onPostExecute parses that reply on the main thread and sends the string as msg.obj under code
 * 1048585. Any failure along the way leaves the default "维护中".
 */
package cmcc.gz.gyjj.main.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import cmcc.gz.app.common.base.util.PropertyUtil;
import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.xkcgl.ui.activity.CarManagerActivity;
import cmcc.gz.gyjj.xkcgl.util.DesEcbUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class CxYHZT extends AsyncTask<String,Void,Map<String,Object>> {

    /**
     * Read only in the background step, to resolve the fallback URL resource.
     */
    private Context context;
    private Handler handler;
    public CxYHZT(Handler handler,String mobileTel,Context context){
        this.handler=handler;
        this.context=context;
        // execute runs from the constructor, so each instance runs exactly once, and both fields
        // must be set before this line because doInBackground and onPostExecute use them.
        this.execute(mobileTel,getSecurityKey(mobileTel));
    }

    /**
     * Builds the text as the number, "$", and the time formatted yyyy-MM-dd HH:mm:ss, then
     * DES-encodes it; if encoding throws, the plain text is returned and sent as the key.
     */
    private String getSecurityKey(String mobileTel) {

        String curDateTime = CarManagerActivity.getTimeMsg(new Date().getTime(), "yyyy-MM-dd HH:mm:ss");
        String key = mobileTel + "$" + curDateTime;
        try {
            key = DesEcbUtil.encode("WebAPP!@#-1", key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return key;
    }

    @Override
    protected Map<String, Object> doInBackground(String... params) {
        // The endpoint is the XKCGL_YHCX property, with the string resource of the same name
        // passed as the default value.
        HttpPost httpPost = new HttpPost(PropertyUtil.getPropertyValue("app.properties", "XKCGL_YHCX", context.getResources().getString(R.string.XKCGL_YHCX)));
        Map<String,Object> param =new HashMap<>();
        HttpClient client =new DefaultHttpClient();
        try {
            JSONObject object = new JSONObject();
            // params[0] is the mobile number and params[1] the key, in the order the constructor
            // passed them.
            object.put("MobileTel", params[0]);
            object.put("SecurityKey", params[1]);
            StringEntity postEntity   = new StringEntity(object.toString());
            httpPost.setEntity(postEntity );

            HttpResponse httpResponse = client.execute(httpPost);

            // Only HTTP 200 counts as success; any other status keeps the status line text as the
            // result with success false.
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                String resultString = EntityUtils.toString(httpResponse.getEntity());
                param.put("result", resultString);
                param.put("success", true);

            } else {
                String resultString =(httpResponse.getStatusLine()).toString();
                param.put("result", resultString);
                param.put("success", false);
            }


        } catch (Exception e) {
            // Network or JSON errors give success false with a null result.
            e.printStackTrace();
            param.put("result", null);
            param.put("success", false);
        } finally {
            // A new client is created per call, so shutting down its connection manager in finally
            // releases its connections on every path.
            client.getConnectionManager().shutdown();
        }

        return param;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected void onPostExecute(Map<String, Object> result) {
        String strReturn="维护中";
        try {
            // A null result map or missing flag throws here and is swallowed, leaving the default
            // string.
            boolean success = (boolean) result.get("success");
            String resultBack = (String) result.get("result");
            if(success){
                JSONObject jsonObject = new JSONObject(resultBack);
                // If the reply's "Success" is false, the default stays. Status "0" maps to "未申请"
                // and "9" to "維护中". Any other status scans the ProposalNos array.
                boolean resultSuc=jsonObject.getBoolean("Success");
                String Message=jsonObject.getString("Message");
                if(resultSuc){
                    String Status=jsonObject.getString("Status");
                    if(Status.equals("0"))
                        strReturn="未申请";
                    else if(Status.equals("9"))
                        strReturn="维护中";
                    else{
                        // ProposalNos is read as a string and parsed again as a JSON array; one
                        // entry whose IsGagnerUnLot is "已中签" ends the loop with that result,
                        // otherwise the result is "未中签".
                        String ProposalNos=jsonObject.getString("ProposalNos");
                        JSONArray jsonArray = new JSONArray(ProposalNos);
                        int length=jsonArray.length();
                        boolean bZq=false;
                        for(int i=0;i<length;i++){
                            // A malformed entry is skipped by this inner catch, so one broken
                            // element does not abort the scan.
                            try {
                                JSONObject picMessage=jsonArray.getJSONObject(i);
                                String IsGagnerUnLot=picMessage.getString("IsGagnerUnLot");
                                if(IsGagnerUnLot!=null&&IsGagnerUnLot.equals("已中签")){
                                    bZq=true;
                                    break;
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        if(bZq)
                            strReturn="已中签";
                        else
                            strReturn="未中签";
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Sent after the try, so the handler receives a string on every path, even when parsing
        // failed.
        Message msg = new Message();
        msg.obj = strReturn;
        msg.what = 1048585;
        handler.sendMessage(msg);
    }

}

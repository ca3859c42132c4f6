/*
 * Shows one saved favorite, passed in the launching Intent as a serialized MyCollectModel, and
 * picks a layout from its target type: text or sticker, image, voice clip, or a web card loaded in
 * a WebView. The header's right button opens a bottom ButtonDialog whose buttons depend on that
 * same type. Each button hands its view back to this activity's onClick, which compares the view
 * id with the action constants to delete, copy, forward, edit or open in a browser. A delete goes
 * out as a request and completes in response(), which sets RETURN_OK so the caller can reload. An
 * edit comes back through onActivityResult with a new model and rebuilds the view.
 */
package com.do1.minaim.activity.me.setting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.do1.minaim.R;
import com.do1.minaim.activity.auth.Dialog2Horbtn;
import com.do1.minaim.activity.chat.SendOtherActivity;
import com.do1.minaim.activity.chat.voice.InquirerVoiceForCollectLayout;
import com.do1.minaim.activity.chat.widght.ChatUtil;
import com.do1.minaim.activity.chat.widght.MessageType;
import com.do1.minaim.activity.common.ButtonDialog;
import com.do1.minaim.activity.wapview.WebChromeClientSelf;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.apptool.StaticValueUtil;
import com.do1.minaim.db.model.Person;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.callback.ResultObject;
import com.do1.minaim.parent.util.EmojiUtil;
import com.do1.minaim.parent.util.ImageViewTool;
import com.do1.minaim.parent.util.Log;
import com.do1.minaim.parent.util.ToastUtil;
import com.do1.minaim.session.BroadcastType;
import com.do1.minaim.session.ReceiviType;
import com.ywqc.show.core.StickerInfo;
import com.ywqc.show.sdk.StickerConfig;
import com.ywqc.show.sdk.StickerImageView;
import com.ywqc.show.sdk.StickerTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCollectDetailActivity extends BaseActivity{
    /**
     * Intent extra key for the serialized model, used both for the incoming favorite and for the
     * model the edit screen returns.
     */
    public static final String COLLECT_MODEL="collect_model";
    /**
     * Released and recreated on every initView call and released in onDestroy; no other code in
     * this class uses it.
     */
    MediaPlayer player;
    
    
    
    /**
     * RETURN_CODE is the request code for the edit screen; RETURN_OK is both the result expected
     * back from it and the result this activity reports to its caller.
     */
    public static final int RETURN_CODE = 99;
    public static final int RETURN_OK = 1;
    /**
     * Action ids that onClick compares with v.getId(), so they must not equal any R.id value
     * checked there, such as R.id.rightImage. CANCEL only goes to cancel buttons whose listeners
     * just dismiss the dialog, so onClick never receives it.
     */
    final int SEND_FRIEDND =999001,COPY_URL=999002,OPEN_IN_BROAST=999003
            ,DELETE=999004,EDIT_CONTENT=999005,COPY_CONTENT=999006
            ,CHANGE_SEND=999007,CANCEL=999008;
    /**
     * Replaced each time a menu opens; the button listeners dismiss the dialog through this field.
     */
    private ButtonDialog logoDialog;
    
    /**
     * Set from the extra only when it is present; every loader and menu action reads it.
     */
    MyCollectModel myCollectModel;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StickerConfig.registerApp(this,"YOUR_APP_ID","YOUR_APP_KEY");
        
        setContentView(R.layout.my_collect_detail);
        setHeadView(findViewById(R.id.headLayout), R.drawable.back, "", getString(R.string.activity_collectdetail_title), R.drawable.message_btn_more, "",
                null, this);
        if(getIntent().getExtras()!=null && getIntent().getExtras().containsKey(COLLECT_MODEL))
        myCollectModel=(MyCollectModel)getIntent().getSerializableExtra(COLLECT_MODEL);
        initView();
    }
    
    /**
     * Compares the target type with the MessageType constants and runs the matching loader; an
     * unmatched type runs none, so the layout keeps its inflated defaults. Called from onCreate
     * and again after a successful edit.
     */
    void initView(){
        // Releases the previous player before replacing it, so a rerun after an edit does not keep
        // the old native player alive.
        if(player!=null){
            player.release();
        }
        player=new MediaPlayer();
        if(MessageType.TYPE_TEXT.equals(myCollectModel.getTargetType())){
            loadTxt();
        }else if(MessageType.TYPE_IMAGE.equals(myCollectModel.getTargetType())){
            loadImageView();
        }else if(MessageType.TYPE_VOICE.equals(myCollectModel.getTargetType())){
            loadVoice();
        }else if(MessageType.TYPE_CARD.equals(myCollectModel.getTargetType())){
            loadCard();
        }
    }
    /**
     * Looks up the author in the local database by targetId. With no row, it falls back to the
     * model's author text and clears the department; otherwise it uses the first row's name and
     * department.
     */
    void loadBasicInfo(){
        List<Person> personList=Constants.dbManager.queryPerson(	"where userId = ?",myCollectModel.getTargetId());
        if(0 == personList.size()){
			aq.id(R.id.name).text(myCollectModel.getAuthor());
			aq.id(R.id.destName).text("");
		}else{
			aq.id(R.id.name).text(personList.get(0).personName);
			aq.id(R.id.destName).text(personList.get(0).departName);
		}
        // collectTime shows the localized label, a colon and favTime; editTime shows favTime
        // alone.
        aq.id(R.id.collectTime).text(getString(R.string.favorite_when)+":"+myCollectModel.getFavTime());
        aq.id(R.id.editTime).text(myCollectModel.getFavTime());
        // The avatar URL is derived from targetId and loaded asynchronously, with logo_default as
        // the fallback image.
        ImageViewTool.getAsyncImageBg(this.getUserLogoUrl(myCollectModel.getTargetId()),aq.id(R.id.headImage).getImageView(), R.drawable.logo_default,true);
    }
    
    
    
    //加载文字
    void loadTxt(){
        // The progress overlay is shown and then hidden at the end of this same synchronous
        // method.
        aq.id(R.id.progressLayout).visible();
        aq.id(R.id.collectImage).gone();
        aq.id(R.id.basic_layout).visible();
        aq.id(R.id.conLayout).gone();
        aq.id(R.id.editTime).visible();
        aq.id(R.id.collectWebView).gone();
        loadBasicInfo();

        StickerTextView message =(StickerTextView) aq.id(R.id.message).getView();
        StickerImageView  message_gif = (StickerImageView) aq.id(R.id.message_gif).getView();

        // A sticker name goes to the GIF view as a StickerInfo; any other text goes to the text
        // view with its emoji names replaced by images.
        if (EmojiUtil.isGifName(myCollectModel.getTargetTitle())) {
            message.setVisibility(View.GONE);
            message_gif.setVisibility(View.VISIBLE);
            StickerInfo info = EmojiUtil.idExchangeGifImage(this, myCollectModel.getTargetTitle());
            message_gif.setSticker(info);
        } else {
            message.setVisibility(View.VISIBLE);
            message_gif.setVisibility(View.GONE);
            message.setText(EmojiUtil.nameExchangeImage(myCollectModel.getTargetTitle()));
        }
        aq.id(R.id.progressLayout).gone();
    }
    
    /**
     * 加载语音
     */
    void loadVoice(){
        aq.id(R.id.progressLayout).visible();
        aq.id(R.id.collectImage).gone();
        aq.id(R.id.basic_layout).visible();
        aq.id(R.id.message).gone();
        aq.id(R.id.message_gif).gone();
        aq.id(R.id.conLayout).visible();
        aq.id(R.id.editTime).visible();
        aq.id(R.id.collectWebView).gone();
        loadBasicInfo();
        // A relative path starting with "upload/" is prefixed with the file server, e.g.
        // "upload/a.amr" becomes FILE_SERVER_URL + "upload/a.amr"; any other value is used as is.
        String url=myCollectModel.getTargetTitle();
         if(url.startsWith("upload/")){
            url=Constants.FILE_SERVER_URL+url;
        }
         LinearLayout conLayout=(LinearLayout)aq.id(R.id.conLayout).getView();
         // Clearing first keeps a rebuild after an edit from stacking a second voice item.
         conLayout.removeAllViews();
         View v=new InquirerVoiceForCollectLayout(this).getItem(url);
         conLayout.addView(v);
        aq.id(R.id.progressLayout).gone();
    }
    /**
     * Hides the author block and shows only the WebView. The progress overlay stays visible until
     * onPageFinished hides it.
     */
    void loadCard(){
        aq.id(R.id.progressLayout).visible();
        aq.id(R.id.collectImage).gone();
        aq.id(R.id.basic_layout).gone();
        aq.id(R.id.message).gone();
        aq.id(R.id.message_gif).gone();
        aq.id(R.id.conLayout).gone();
        aq.id(R.id.editTime).gone();
        aq.id(R.id.collectWebView).visible();
        WebView webView=aq.id(R.id.collectWebView).getWebView();
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled (true);
		webSettings.setAllowFileAccess(true);
		webSettings.setSupportZoom(false);//是否允许缩放
		webSettings.setUseWideViewPort(true);
		/**扩展浏览器的UA*/
        webSettings.setUserAgentString(webSettings.getUserAgentString()+"/xyhapp");
        webSettings.setDomStorageEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        
        webView.setWebViewClient(new MyWebViewClient(){
        	
            @Override
            public void onPageFinished(WebView view, String url) {
           		// Network images are blocked in onPageStarted and unblocked here, so page text
           		// appears before the images load.
           		view.getSettings().setBlockNetworkImage(false);
                aq.id(R.id.progressLayout).gone();
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            	view.getSettings().setBlockNetworkImage(true);
                aq.id(R.id.progressLayout).visible();
                if (!url.contains("userId")) {
                    view.stopLoading();
                    view.clearView();
                    
					String str = (url.contains("?")) ? (url + "&userId=" + uservo.userId)
							: (url + "?userId=" + uservo.userId);
					webView.loadUrl(str);
				} else {
					Log.e("startedUrl:>>>>>>>" + url);
					super.onPageStarted(view, url, favicon);
				}
            }
            @Override
            public void onReceivedError(WebView view, int errorCode,
                    String description, String failingUrl) { 
                // Any load error replaces the page with the bundled asset error page.
                view.stopLoading();
                view.clearView();
                view.loadUrl("file:///android_asset/www/error.html"); 
            };
        });
		// Applies the same userId append to the first URL before loading it; a null actionUrl
		// skips the append and goes straight to loadUrl.
		String url = myCollectModel.getActionUrl();
        if(myCollectModel.getActionUrl()!=null && !myCollectModel.getActionUrl().contains("userId")){
        	if(myCollectModel.getActionUrl().contains("?")){
                url=url+"&userId="+uservo.userId;
            }else{
                url=url+"?userId="+uservo.userId;
            }
        }
        webView.setWebChromeClient(new WebChromeClientSelf(this));
        aq.id(R.id.collectWebView).getWebView().loadUrl(url);
    }
    
    void loadImageView(){
        aq.id(R.id.progressLayout).visible();
        aq.id(R.id.collectImage).visible();
        aq.id(R.id.basic_layout).gone();
        aq.id(R.id.message).gone();
        aq.id(R.id.message_gif).gone();
        aq.id(R.id.conLayout).gone();
        aq.id(R.id.editTime).gone();
        aq.id(R.id.collectWebView).gone();
        
        String url=myCollectModel.getTargetTitle();
        // Any value not starting with "http" is treated as a server-relative path. "https" URLs
        // also pass unchanged, since they start with "http" too.
        if(url.indexOf("http")!=0){
            url=Constants.FILE_SERVER_URL+url;
        }
        ImageViewTool.asynForShowImage2(url,aq.id(R.id.collectImage).getImageView(), R.drawable.logo_default);
        aq.id(R.id.progressLayout).gone();
    }
    /**
     * Menu for images and voice: only delete and cancel. The dialog is shown before its buttons
     * are added.
     */
    void showPicAndVoiceTip(){
    	logoDialog=new ButtonDialog(MyCollectDetailActivity.this, R.style.dialog);
		logoDialog.show();
		// Each action listener tints top_layout with the red border, dismisses the menu and passes
		// the clicked view to the activity's onClick for dispatch by id.
		logoDialog.addSubmitButton(DELETE, getString(R.string.delete), new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				aq.id(R.id.top_layout).background(
						R.drawable.task_person_status_red_border);
				logoDialog.dismiss();
				MyCollectDetailActivity.this.onClick(arg0);
			}
		});
		logoDialog.addCancelButton(CANCEL, getString(R.string.cancel),
				new OnClickListener() {

					@Override
					public void onClick(View view) {
						logoDialog.dismiss();
					}
				});
		logoDialog.setCanceledOnTouchOutside(true);
		logoDialog.setPosition(Gravity.BOTTOM);
		logoDialog.setFullWidth();
    }
    //显示文字菜单
    void showTxtTip(){
    	logoDialog=new ButtonDialog(MyCollectDetailActivity.this, R.style.dialog);
		logoDialog.show();
		logoDialog.addSubmitButton(EDIT_CONTENT, getString(R.string.edit_content), new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				aq.id(R.id.top_layout).background(
						R.drawable.task_person_status_red_border);
				logoDialog.dismiss();
				MyCollectDetailActivity.this.onClick(arg0);
			}
		});
		logoDialog.addSubmitButton(COPY_CONTENT, getString(R.string.copy_content), new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				aq.id(R.id.top_layout).background(
						R.drawable.task_person_status_red_border);
				logoDialog.dismiss();
				MyCollectDetailActivity.this.onClick(arg0);
			}
		});
		logoDialog.addSubmitButton(CHANGE_SEND, getString(R.string.forward), new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				aq.id(R.id.top_layout).background(
						R.drawable.task_person_status_red_border);
				logoDialog.dismiss();
				MyCollectDetailActivity.this.onClick(arg0);
			}
		});
		
		logoDialog.addSubmitButton(DELETE, getString(R.string.delete), new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				aq.id(R.id.top_layout).background(
						R.drawable.task_person_status_red_border);
				logoDialog.dismiss();
				MyCollectDetailActivity.this.onClick(arg0);
			}
		});
		
		logoDialog.addCancelButton(CANCEL, getString(R.string.cancel),
				new OnClickListener() {

					@Override
					public void onClick(View view) {
						logoDialog.dismiss();
					}
				});
		logoDialog.setCanceledOnTouchOutside(true);
		logoDialog.setPosition(Gravity.BOTTOM);
		logoDialog.setFullWidth();
    }
    
    /**
     * Menu for web cards: send to a friend, copy the link, open in a browser, delete and cancel.
     */
    void showCardTip(){
    	logoDialog=new ButtonDialog(MyCollectDetailActivity.this, R.style.dialog);
		logoDialog.show();
		logoDialog.addSubmitButton(SEND_FRIEDND, getString(R.string.send_to_friend), new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				aq.id(R.id.top_layout).background(
						R.drawable.task_person_status_red_border);
				logoDialog.dismiss();
				MyCollectDetailActivity.this.onClick(arg0);
			}
		});
		logoDialog.addSubmitButton(COPY_URL, getString(R.string.copy_link), new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				aq.id(R.id.top_layout).background(
						R.drawable.task_person_status_red_border);
				logoDialog.dismiss();
				MyCollectDetailActivity.this.onClick(arg0);
			}
		});
		logoDialog.addSubmitButton(OPEN_IN_BROAST, getString(R.string.open_in_explore), new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				aq.id(R.id.top_layout).background(
						R.drawable.task_person_status_red_border);
				logoDialog.dismiss();
				MyCollectDetailActivity.this.onClick(arg0);
			}
		});
		logoDialog.addSubmitButton(DELETE, getString(R.string.delete), new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				aq.id(R.id.top_layout).background(
						R.drawable.task_person_status_red_border);
				logoDialog.dismiss();
				MyCollectDetailActivity.this.onClick(arg0);
			}
		});
		logoDialog.addCancelButton(CANCEL, getString(R.string.cancel),
				new OnClickListener() {

					@Override
					public void onClick(View view) {
						logoDialog.dismiss();
					}
				});
		logoDialog.setCanceledOnTouchOutside(true);
		logoDialog.setPosition(Gravity.BOTTOM);
		logoDialog.setFullWidth();
    }
    @Override
    public void onClick(final View v) {
        super.onClick(v);
        int id=v.getId();
        // The header's right image opens the menu for the current type; image and voice share one
        // menu.
        if(id==R.id.rightImage){
        	if(MessageType.TYPE_TEXT.equals(myCollectModel.getTargetType())){
                showTxtTip();
            }else if(MessageType.TYPE_IMAGE.equals(myCollectModel.getTargetType())){
                showPicAndVoiceTip();
            }else if(MessageType.TYPE_VOICE.equals(myCollectModel.getTargetType())){
            	showPicAndVoiceTip();
            } else if(MessageType.TYPE_CARD.equals(myCollectModel.getTargetType())){
                showCardTip();
            }
        }else if(id == DELETE){
        	final Dialog2Horbtn hor =  new Dialog2Horbtn(v.getContext(), R.style.dialog, getString(R.string.confirm_favorite)); 
        	hor.show();
        	hor.findViewById(R.id.sure).setOnClickListener(new OnClickListener() {
         		@Override
         		public void onClick(View diaview) {
         			Map<String, Object> dataMap = new HashMap<String, Object>();
         			dataMap.put("favId", myCollectModel.getFavId());
         			hor.dismiss();
         			aq.id(R.id.progressLayout).visible();
         			send(ReceiviType.DEL_CONTENT_FAVORITE, getCmdId(), BroadcastType.DeleteCollect, dataMap);
         		}
         	});
        	hor.findViewById(R.id.close).setOnClickListener(new OnClickListener() {
         		@Override
         		public void onClick(View v) {
         			hor.dismiss();
         		}
         	});
        }else if(id == OPEN_IN_BROAST){
            // Opens the raw actionUrl in an external viewer, without the userId that the WebView
            // path appends.
            Intent intent = new Intent(Intent.ACTION_VIEW);   
            Uri   content_url   =   Uri.parse(myCollectModel.getActionUrl());   
            intent.setData(content_url);  
            startActivity(intent);
            
        }else if(id == COPY_URL){
        	ChatUtil.copy(myCollectModel.getActionUrl(), v.getContext());
        }else if(id == SEND_FRIEDND){
        	// Sends the card's link to another chat as a plain text message.
        	Intent intent = new Intent(v.getContext(),SendOtherActivity.class);
        	intent.putExtra("copyMsg", myCollectModel.getActionUrl());
        	intent.putExtra("msgtype", MessageType.TYPE_TEXT);
        	v.getContext().startActivity(intent);
        }else if(id == CHANGE_SEND){
        	// Forwards the title with the favorite's own type, so the receiver gets the same kind
        	// of message.
        	Intent intent = new Intent(v.getContext(),SendOtherActivity.class);
        	intent.putExtra("copyMsg", myCollectModel.getTargetTitle());
        	intent.putExtra("msgtype", myCollectModel.getTargetType());
        	v.getContext().startActivity(intent);
        }else if(id == COPY_CONTENT){
        	ChatUtil.copy(myCollectModel.getTargetTitle(), v.getContext());
        }else if(id == EDIT_CONTENT){
        	// Opens the editor with the current model; its result is handled in onActivityResult
        	// under RETURN_CODE.
        	Intent intent = new Intent(v.getContext(),MyCollectEditActivity.class);
            intent.putExtra(MyCollectDetailActivity.COLLECT_MODEL,myCollectModel);
            startActivityForResult(intent, RETURN_CODE);
        }
        
    }
    
    @Override
    public void response(int requestId, ResultObject result) {
        super.response(requestId, result);
        // Only the delete reply is handled. On success it toasts the server's description, reports
        // RETURN_OK and closes; on failure it only hides the progress overlay.
        if (result.getCmdType().equals(ReceiviType.DEL_CONTENT_FAVORITE)) {//删除收藏回调
            if (result.isSuccess()) { 
            	ToastUtil.showShortMsg(MyCollectDetailActivity.this, result.getDesc());
        		setResult(RETURN_OK);
        		MyCollectDetailActivity.this.finish();
            }
            aq.id(R.id.progressLayout).gone();
        }
        
        
    }
    protected void onActivityResult(int requestCode, int resultCode,Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Rebuilds only when the editor returns RETURN_OK and a model in its extras; otherwise
        // nothing changes and no result is set.
        if(requestCode==RETURN_CODE && resultCode==RETURN_OK){
            if(data!=null &&data.getExtras()!=null &&data.getExtras().containsKey(COLLECT_MODEL)){
                myCollectModel=(MyCollectModel)data.getSerializableExtra(COLLECT_MODEL);
                initView();
                //还有带动其他页面刷新的（收藏列表按RETURN_OK重新加载）
                setResult(RETURN_OK);
            }
        }
        
    }
    
    /**
     * Its method appends userId with the same "?" or "&" rule as onPageStarted, logs the URL,
     * loads it in the same view and returns true.
     */
    public class MyWebViewClient extends WebViewClient {
    	public boolean shouldOverviewUrlLoading(WebView view, String url) {
    		if (!url.contains("userId")) {
                if(url.contains("?")){
                    url=url+"&userId="+uservo.userId;
                }else{
                    url=url+"?userId="+uservo.userId;
                }
			}
    		Log.e("shouldUrl:>>>>>>>" + url);
    		view.loadUrl(url);
    		return true;
    	}
    }
    
    
    @Override
    protected void onResume() {
    	 super.onResume();
         // These sticker calls pair with the StickerConfig.registerApp call in onCreate.
         StickerConfig.onResume(this);
    }

    @Override
    protected void onPause() {
    	 super.onPause();
         StickerConfig.onPause(this);
    }

    @Override
    public void onDestroy() {
        // Nulling the field after release keeps a later check from touching a released player.
        if(player!=null){
            player.release();
            player=null;
        }
        super.onDestroy();
    }
    
    /**
     * For what == 99, arg1 is a voice length in seconds and obj is the LinearLayout holding the
     * voice item. Lengths 2 to 19 set the empty bar's minimum width to the per-second width times
     * the length, so 5 gives 5 × INIT_VOICE_A_SECOND_WIDTH; 20 or more uses the maximum width; 0
     * and 1 leave the width unchanged. A length of 0 is shown as 1 in the label.
     */
    Handler handler=new Handler(){

        public void dispatchMessage(Message msg) {
            
            switch (msg.what) {
            // 语音时长已知，按时长调整语音条宽度
            case 99:{
                int length=msg.arg1;
                LinearLayout view=(LinearLayout)msg.obj;
                View voiceView=view.findViewById(R.id.inquirer_voice_empty);
                if(1<length&&length<20){
                    voiceView.setMinimumWidth(StaticValueUtil.INIT_VOICE_A_SECOND_WIDTH*length);
                }else if(length>=20){
                    voiceView.setMinimumWidth(StaticValueUtil.INIT_VOICE_MAX_WIDTH);
                }
                if(length==0){length=1;}
                TextView tv =(TextView)view.findViewById(R.id.inquirer_voice_text);
                tv.setText(length+"\u301e");
                break;
            }
            default:
                break;
            }
        }
        
    };
   
}

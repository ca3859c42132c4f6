/*
 * Shows a road-conditions image from the configured image host in a zoomable DragImageView, with a
 * button that moves on to BaiduSSLKActivity. onCreate calls init, which binds the views and calls
 * dragImageView(); that method records the screen size, starts the image load through the
 * application's shared image loader, and registers a global-layout listener. The listener waits
 * for layout so the status bar height can be read from the window's visible frame, then gives the
 * view the screen height minus that bar and the full width. The back key, the back icon and the go
 * button each leave this screen with a transition animation.
 */
package cmcc.gz.gyjj.sslk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cmcc.gz.app.common.base.util.PropertyUtil;
import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.application.GyjjApplication;
import cmcc.gz.gyjj.common.umeng.GyjjBaseActivity;
import cmcc.gz.gyjj.common.utils.AnimUtils;
import cmcc.gz.gyjj.zxxx.activity.DragImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class TrafficImageActivity extends GyjjBaseActivity  implements View.OnClickListener {
    Activity context;
    private DragImageView dragImageView;

    ImageView back_step;
    // 状态栏的高度 为了让截取到正确的图片区域
    private int state_height;
    private ViewTreeObserver viewTreeObserver;
    // 屏幕的宽度和高度
    private int window_width, window_height;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_zooming_image_qt);
        init();
        // back_step is assigned inside init, so the listener can only be attached after init
        // returns.
        back_step.setOnClickListener(this);

    }

    private void init() {
        context = this;
        dragImageView = (DragImageView) findViewById(R.id.zooming_image);

        TextView center_head_text = (TextView) findViewById(R.id.center_head_text);
        center_head_text.setText("实时路况");

        back_step = (ImageView) findViewById(R.id.back_step);

        dragImageView();

        Button bt_go = (Button) findViewById(R.id.bt_go);
        bt_go.setOnClickListener(this);

    }

    private void dragImageView() {
        // 获取屏幕的宽和高
        WindowManager manager = getWindowManager();
        // These are full display sizes in pixels, status bar included, which is why the listener
        // below subtracts the bar height.
        window_width = manager.getDefaultDisplay().getWidth();
        window_height = manager.getDefaultDisplay().getHeight();

        // The host is read from app.properties under imageHost with a default passed in, and the
        // fixed image path is appended, so the result is never null or empty.
        String url = PropertyUtil.getPropertyValue("app.properties", "imageHost", "http://203.0.113.10:9000") + "/upload/RoadMsgSmallImage.jpg";

        setImage(url);

        // Gives the view a reference to this activity.
        dragImageView.setmActivity(this);

        viewTreeObserver = dragImageView.getViewTreeObserver();

        viewTreeObserver
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {

                        // Zero marks the bar height as not yet measured; the listener fires on
                        // every layout pass, and this guard sets the view's size once, e.g. a 1920
                        // px display with a 72 px bar gives a height of 1848.
                        if (state_height == 0) {
                            // 获取状况栏高度
                            Rect frame = new Rect();
                            getWindow().getDecorView()
                                    .getWindowVisibleDisplayFrame(frame);
                            state_height = frame.top;
                            dragImageView.setScreen_H(window_height
                                    - state_height);
                            dragImageView.setScreen_W(window_width);
                        }

                    }
                });

    }


    private void setImage(String url) {
        // The loading drawable shows while loading, for an empty URI and on failure; the image is
        // cached in memory and on disk, decoded as RGB_565 at 2 bytes per pixel, and fades in over
        // 300 ms.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.loading)
                .showImageForEmptyUri(R.drawable.loading)
                .showImageOnFail(R.drawable.loading).resetViewBeforeLoading()
                .cacheInMemory().cacheOnDisc()
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300)).build();

        GyjjApplication ac = (GyjjApplication) getApplication();
        // A null or empty URL skips the load, leaving the view as it was.
        if (url != null && !url.equals("")) {
            ac.getImageLoader().displayImage(url, dragImageView,
                    options);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes the activity, and the closing transition is applied after
        // it.
        AnimUtils.animActionFinish(TrafficImageActivity.this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_step:
                context.finish();
                AnimUtils.animActionFinish(context);
                break;
            // This screen is finished after the map screen starts, so going back from there does
            // not return here.
            case R.id.bt_go:
                Intent intent = new Intent(context, BaiduSSLKActivity.class);
                startActivity(intent);
                context.finish();
                AnimUtils.animAction(context);
                break;

        }
    }

}

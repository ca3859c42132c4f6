/*
 * Sets up the process-wide image loader singleton and displays remote images into views with
 * per-call options. The constructor runs initImageLoader, which sets global defaults and cache
 * limits: a disk cache of 10 * 1024 * 1024 = 10,485,760 bytes and a 2 MB memory cache. It also
 * sets RGB_565 decoding (2 bytes per pixel, so a 100x100 image takes 20,000 bytes),
 * newest-request-first processing, and thread priority NORM_PRIORITY - 2 = 3. defaultImageLoader
 * and customImageLoader then rebuild the options field and hand the URL and view to the singleton.
 * Because the loader is shared, every instance of this class drives the same caches.
 */
package cmcc.gz.app.common.util.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import cmcc.gz.app.common.base.R;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class ImageLoaderUtil {

    private Context context;

    /**
     * Rebuilt on each display call, so it only ever holds the options of the last call.
     */
    private DisplayImageOptions options;

    private ImageLoader g_imageLoader;

    /**
     * 构造函数
     * @param context
     */
    
	public ImageLoaderUtil(Context context) {
		super();
		this.context = context;
		// Runs before any display call can be made, since the display methods rely on the
		// singleton already holding a configuration.
		initImageLoader();
	}

    /**
     * 加载全局ImageLoader
     */
	public void initImageLoader() {
		// Get singleton instance of ImageLoader
		g_imageLoader = ImageLoader.getInstance();
		// Create default options which will be used for every
		// displayImage(...) call if no options will be passed to this method
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.imageloaderutil_empty)
				.showImageForEmptyUri(R.drawable.imageloaderutil_empty)
				.showImageOnFail(R.drawable.imageloaderutil_empty)
				.cacheInMemory()
				.cacheOnDisc()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(
						new RoundedBitmapDisplayer(
								20)).build();
		// Create configuration for ImageLoader
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context.getApplicationContext())
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.defaultDisplayImageOptions(defaultOptions)
				.discCacheSize(10 * 1024 * 1024)
				.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024).build();
		// Initialize ImageLoader with configuration.
		g_imageLoader.init(config);
	}


    /**
     * 默认图片加载
     * @param urlPath    URL地址
     * @param imageView  图片View
     */
	public void defaultImageLoader(String urlPath, ImageView imageView) {
		// Overrides the global defaults for this call: a loading stub instead of the empty image,
		// a reset so a recycled view does not keep showing its old image, EXACTLY scaling, and a
		// 300 ms fade-in in place of the rounded corners.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.imageloaderutil_loading)
		.showImageForEmptyUri(R.drawable.imageloaderutil_empty)
		.showImageOnFail(R.drawable.imageloaderutil_empty)
		.resetViewBeforeLoading()
		.cacheInMemory()
		.cacheOnDisc()
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer( new FadeInBitmapDisplayer(300))
		.build();
		 
		g_imageLoader.displayImage(urlPath, imageView, options);

	}

	/**
     * 自定义图片加载
     * @param urlPath    URL地址
     * @param imageView  图片View
     */
	public void customImageLoader(String urlPath, ImageView imageView, int stubImageResId, int imageForEmptyUriResId, int imageOnFailResId) {
	    
		// Same options as defaultImageLoader, except that the stub, empty-URI and failure
		// drawables are the resource ids passed by the caller.
		options = new DisplayImageOptions.Builder()
		.showStubImage(stubImageResId)
		.showImageForEmptyUri(imageForEmptyUriResId)
		.showImageOnFail(imageOnFailResId)
		.resetViewBeforeLoading()
		.cacheInMemory()
		.cacheOnDisc()
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer( new FadeInBitmapDisplayer(300))
		.build();
		 
		g_imageLoader.displayImage(urlPath, imageView, options);

	}

    /**
     * 清除缓存
     */
    public void clearCache() {
        
        // Clearing works on the shared singleton caches, so images cached for any other screen are
        // dropped as well.
        if (g_imageLoader != null) {
            g_imageLoader.clearMemoryCache();
            g_imageLoader.clearDiscCache();
        }
    }
}

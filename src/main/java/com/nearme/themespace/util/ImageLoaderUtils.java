/*
 * Builds display options and the one-time global setup for Universal Image Loader. initImageLoader
 * configures the shared ImageLoader singleton and must run before images are loaded. Each options
 * method returns a new object that caches in memory and on disk, differing only in the placeholder
 * and in how the bitmap appears.
 */
package com.nearme.themespace.util;

import android.content.Context;

import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.ThemePaths;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.oppo.common.EnvConstants;

import java.io.File;

public class ImageLoaderUtils {
    /**
     * Placeholder is the default background colour, with a 250 ms fade-in; FadeInBitmapDisplayer's
     * flags fade images from network and disk but not memory cache hits.
     */
    public static DisplayImageOptions getImageLoaderOptions(){
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.color.resource_image_default_background_color) // 设置图片在下载期间显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .resetViewBeforeLoading(false) // default
                .displayer(new FadeInBitmapDisplayer(250, true, true, false))
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .build(); // 创建配置过的DisplayImageOption对象
        return options;
    }
    /**
     * Same as the no-argument version except the placeholder is the caller's resource id o.
     */
    public static DisplayImageOptions getImageLoaderOptions(int o){
	        DisplayImageOptions options = new DisplayImageOptions.Builder()
	                .showImageOnLoading(o) // 设置图片在下载期间显示的图片
	                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
	                .resetViewBeforeLoading(false) // default
	                .displayer(new FadeInBitmapDisplayer(250, true, true, false))
	                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
	                .build(); // 创建配置过的DisplayImageOption对象
	        return options;
	    }
    /**
     * The caller picks the displayer. Universal Image Loader always looks in its memory cache
     * first, so memory does not change the options; cacheInMemory stays true.
     */
    public static DisplayImageOptions getImageLoaderOptions(BitmapDisplayer bm, boolean memory){
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.color.resource_image_default_background_color) // 设置图片在下载期间显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .resetViewBeforeLoading(false) // default
                .displayer(bm)
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .build(); // 创建配置过的DisplayImageOption对象
        return options;
    }
    
    /**
     * No displayer is set, so the library's default displayer shows bitmaps without animation.
     */
    public static DisplayImageOptions getImageLoaderWithoutAnimOptions(){
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.color.resource_image_default_background_color) // 设置图片在下载期间显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .resetViewBeforeLoading(false) // default
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .build(); // 创建配置过的DisplayImageOption对象
        return options;
    }

    /**
     * The application context is used so the global singleton holds no reference to a
     * shorter-lived context.
     */
    public static void initImageLoader(Context context){
        // 创建ImageLoaderConfiguration对象
        ImageLoaderConfiguration config = null;
        // The two branches differ only in writeDebugLogs, which is on when EnvConstants.ENV equals
        // 1.
        if (EnvConstants.ENV == 1) {
            // NORM_PRIORITY - 4 is 5 - 4 = 1, the lowest thread priority. Downloads time out after
            // 20,000 ms to connect and 30,000 ms to read, and the memory cache holds up to 4 ×
            // 1024 × 1024 = 4,194,304 bytes.
            config = new ImageLoaderConfiguration
                    .Builder(context.getApplicationContext())
                    .threadPoolSize(6)
                    .threadPriority(Thread.NORM_PRIORITY - 4)
                    .diskCache(new UnlimitedDiskCache(new File(ThemePaths.getImageDiskCacheDir())))
                    .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())//用URI的hashCode作为保存的文件名
                    .imageDownloader(new BaseImageDownloader(context.getApplicationContext(), 20 * 1000, 30 * 1000))
                    .writeDebugLogs() 
                    .memoryCache(new UsingFreqLimitedMemoryCache(4 * 1024 * 1024)) // 按使用频率限制的内存缓存
                    .build();
        }
        else {
        	
        	config = new ImageLoaderConfiguration
                    .Builder(context.getApplicationContext())
                    .threadPoolSize(6)
                    .threadPriority(Thread.NORM_PRIORITY - 4)
                    .diskCache(new UnlimitedDiskCache(new File(ThemePaths.getImageDiskCacheDir())))
                    .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())//用URI的hashCode作为保存的文件名
                    .imageDownloader(new BaseImageDownloader(context.getApplicationContext(), 20 * 1000, 30 * 1000))
                    .memoryCache(new UsingFreqLimitedMemoryCache(4 * 1024 * 1024)) // 按使用频率限制的内存缓存
                    .build();
		}

        // 获取ImageLoader单例并用上面的配置完成初始化
        ImageLoader.getInstance().init(config); // 全局初始化此配置
    }
}

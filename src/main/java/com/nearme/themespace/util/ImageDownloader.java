package com.nearme.themespace.util;

import android.content.Context;
import android.os.AsyncTask;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import com.nearme.themespace.Constants;

import java.io.File;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * This helper class loads images from the Internet or local files and binds those with the provided ImageView.
 *
 * It caches the loaded images in two levels: the first cache is a Hard cache with strong references 
 * to the bitmaps and uses LRU policy. The second cache is a Soft cache with SoftReference to 
 * host the cached images and is recycled by the java gc system as its memory budget is reached.
 */
public class ImageDownloader {
  
  private Context mContext;
  private boolean mIsStoped = false;
  private boolean mIsAnim = true;        //显示图片是否需要动画
  private boolean mIsThumb = false;      //是否是缩略图，如果是，则不要cahce到soft中    
  private Drawable mDefaultDrawable = null;
  private int mDefaultResId = -1;

  /**
   * With a capacity of 0, each put makes the size 1, which is over 0, so removeEldestEntry at once
   * moves that same entry into the soft cache and the hard cache stays empty.
   */
  private static final int HARD_CACHE_CAPACITY = 0;
  private static final int FADE_IN_TIME = 50;
  /**
   * Shared by all instances. It maps a download URL to the one task fetching it, so views asking
   * for the same URL join that task instead of starting another. Entries are removed when a task
   * finishes or is cancelled.
   */
  private static final Map<String, BitmapDownloaderTask> mUrlTastMap =
          new ConcurrentHashMap<String, ImageDownloader.BitmapDownloaderTask>();
  /**
   * Built per instance by createHardBitmapCache. Puts and lookups lock on the map object itself.
   */
  private HashMap<String, Bitmap> sHardBitmapCache;
  /**
   * Static, so bitmaps cached or demoted by any instance are visible to all. The GC may clear a
   * reference, and getBitmapFromCache then drops that entry.
   */
  private static final ConcurrentHashMap<String, SoftReference<Bitmap>> sSoftBitmapCache =
      new ConcurrentHashMap<String, SoftReference<Bitmap>>(10);

  public ImageDownloader(Context context) {
      // Only the application context is kept, so a long-lived downloader holds no Activity.
      mContext = context.getApplicationContext();
      createHardBitmapCache(HARD_CACHE_CAPACITY);
  }
  
  public ImageDownloader(Context context, int defaultResId) {
      mContext = context.getApplicationContext();
      mDefaultResId = defaultResId;
      //长时间使用的drawable,直接保存该资源，不会释放
      try{
        // An OutOfMemoryError here leaves mDefaultDrawable null. Downloads then use the white
        // placeholder, and failures leave the placeholder in place.
        mDefaultDrawable = context.getResources().getDrawable(defaultResId);
      }catch(OutOfMemoryError e){
        System.gc();
      }
      createHardBitmapCache(HARD_CACHE_CAPACITY);
  }
  
  public ImageDownloader(Context context, int defaultResId, int cacheCapacity) {
      mContext = context.getApplicationContext();
      mDefaultResId = defaultResId;
      //长时间使用的drawable,直接保存该资源，不会释放
      try{
        mDefaultDrawable = context.getResources().getDrawable(defaultResId);
      }catch(OutOfMemoryError e){
        System.gc();
      }
      createHardBitmapCache(cacheCapacity);
  }
  
  public void setDefaultDrawable(int defaultResId){
    try{
       mDefaultResId = defaultResId;
      //长时间使用的drawable,直接保存该资源，不会释放
       mDefaultDrawable = mContext.getResources().getDrawable(defaultResId);
    }catch(OutOfMemoryError e){
       System.gc();
    }
  }
  
  @SuppressWarnings("serial")
  private void createHardBitmapCache(final int capacity) {
      // Access order is false, so eviction follows insertion order. getBitmapFromCache re-inserts
      // on a hit to count as a fresh insertion.
      sHardBitmapCache = new LinkedHashMap<String, Bitmap>(capacity, 0.75f,
              false) {
          @Override
          protected boolean removeEldestEntry(
                  Map.Entry<String, Bitmap> eldest) {
              boolean flag = false;
              // Evicted bitmaps are demoted to the soft cache rather than dropped, so they stay
              // reachable until the GC reclaims them.
              if (size() > capacity) {
                  sSoftBitmapCache.put(eldest.getKey(), new SoftReference<Bitmap>(
                          eldest.getValue()));
                  flag = true;
              }
              return flag;
          }
      };
  }

  /**
   * Download the specified image from the Internet and binds it to the provided ImageView.
   * The binding 
   * is immediate if the image is found in the cache and will be done asynchronously otherwise. 
   * 
   * @param url
   * @param cacheUrl : cache key and local path of the image.
   * @param width
   * @param height
   * @param imageView
   */
  
  public void loadBitmap(final String url,
          String cacheUrl, int width, int height, ImageView imageView){
	  // Without a cacheUrl nothing can be cached or downloaded, so only the default is shown. With
	  // no default either, the else branch finds nothing, and forceDownload ignores a null
	  // cacheUrl, so the view is left unchanged.
	  if((cacheUrl == null) && (mDefaultDrawable != null)){
         imageView.setImageDrawable(mDefaultDrawable);
	  }else{
        Bitmap bitmap = getBitmapFromCache(cacheUrl);
        if(bitmap == null){
            // While stopped no download starts. The view gets the default drawable, which is null
            // if none was loaded.
            if(!mIsStoped){
                forceDownload(url, cacheUrl, width, height, imageView);
            }else{
            	//提供一个初始的默认图片
                imageView.setImageDrawable(mDefaultDrawable);
            }
        }else{
            // Uses the same key forceDownload registers tasks under: url, or cacheUrl when url is
            // null.
            final String cancelUrl = (url == null) ?  cacheUrl : url;
            cancelPotentialDownload(cancelUrl, imageView);
            final String oldUrl = getBitmapUrl(imageView);
            final BitmapDownloaderTask oldTask = (oldUrl == null) ? null : mUrlTastMap.get(oldUrl);
            if(oldTask != null){
                oldTask.removeImageView(imageView);
            }
            
            //bitmap that found in the cache is displayed directly.
            imageView.setImageBitmap(bitmap);
        }
	  }
  }
  
  public void setLoadStoped(boolean isStoped){
	  mIsStoped = isStoped;
  }
  
  public void setIsAnim(boolean isAnim){
	  mIsAnim = isAnim;
  }
  
  private void forceDownload(String url, String cacheUrl, int width, int height, ImageView imageView) {
      // state image is not found int the cache. Just download.
	  //支持网络和本地境象

	  //本地路径和网络都不存在，因此不采取动作.
      if(cacheUrl != null){
	    // Local images pass a null url. The cache path then serves as task key, source and cache
	    // key.
	    url = (url == null? cacheUrl : url);
	    //开始下载
	    BitmapDownloaderTask task = null;
	    boolean isExcuted = false;
	    final String oldUrl = getBitmapUrl(imageView);
	    // A reused view still bound to another URL is detached, so the old task won't paint over
	    // the new image.
	    if((oldUrl != null) && !oldUrl.equals(url)){
		//将imageView与原来的task脱离
	      task = mUrlTastMap.get(oldUrl);
	      if(task != null)
	         task.removeImageView(imageView);
	    }
        
	    task = mUrlTastMap.get(url);
	    // A running task for this URL is reused. A new one starts only if none exists or it was
	    // cancelled, and the view is first detached from the task its placeholder points to.
	    if (task == null || task.isCancelled()){
	      task = getTask(imageView);
	      if(task != null){
	        task.removeImageView(imageView);
	      }
	      isExcuted = true;
	      //当imageview还没有绑定一个task,或则这个task被取消
	      task = new BitmapDownloaderTask(width, height);
	      mUrlTastMap.put(url, task);
	    }
	    // Added in both cases, so a view joining a running task gets its result too. The
	    // placeholder is set only when a new task starts.
	    task.addImageView(imageView);
	    if(isExcuted){
	      if(mDefaultDrawable != null){
	        // The placeholder carries the URL and task, which getBitmapUrl and getTask read back
	        // to detect that a view was reused.
	        final DownloadedBitmapDrawable downloadedDrawable =
	                new DownloadedBitmapDrawable(mContext.getResources(), 
	        		BitmapFactory.decodeResource(mContext.getResources(), mDefaultResId),
		        url, task);
		    imageView.setImageDrawable(downloadedDrawable);
		  }else{
		    final DownloadedColorDrawable downloadedDrawable =
		        new DownloadedColorDrawable(url, task);
		    imageView.setImageDrawable(downloadedDrawable);
		  }
	      //开始下载图片
	      task.execute(url, cacheUrl);
	    }
	  }
  }
  
  /**
   * Cancels the download in progress for the given url, if any.
   * Always returns true.
   */
  private static boolean cancelPotentialDownload(String url, ImageView imageView) {
	  if(url != null){
	      BitmapDownloaderTask bitmapDownloadTask = mUrlTastMap.get(url);
	      if(bitmapDownloadTask != null){
			  bitmapDownloadTask.cancel(true);
		  }
	  }
      return true;
  }

  /**
   * @param imageView Any imageView
   * @return The url of the download bound to this imageView, or null if there is none.
   */
  private String getBitmapUrl(ImageView imageView) {
      if(imageView != null){
          final Drawable drawable = imageView.getDrawable();
          if (drawable instanceof DownloadedColorDrawable) {
              final DownloadedColorDrawable downloadedDrawable = (DownloadedColorDrawable)drawable;
              return downloadedDrawable.getBitmapUrl();
          }else if (drawable instanceof DownloadedBitmapDrawable) {
              final DownloadedBitmapDrawable downloadedDrawable = (DownloadedBitmapDrawable)drawable;
              return downloadedDrawable.getBitmapUrl();
          }
      }
      return null;
  }

  /**
   * @param imageView Any imageView
   * @return Retrieve the currently active download task (if any) associated with this imageView.
   *         null if there is no such task.
   */
  private BitmapDownloaderTask getTask(ImageView imageView) {
      if(imageView != null){
          final Drawable drawable = imageView.getDrawable();
          if (drawable instanceof DownloadedColorDrawable) {
              final DownloadedColorDrawable downloadedDrawable = (DownloadedColorDrawable)drawable;
              return downloadedDrawable.getTask();
          }else if (drawable instanceof DownloadedBitmapDrawable) {
              final DownloadedBitmapDrawable downloadedDrawable = (DownloadedBitmapDrawable)drawable;
              return downloadedDrawable.getTask();
          }
      }
      return null;
  }
          
  
  private Bitmap downloadBitmap(String url, String cacheUrl, int width, int height) {
  	Bitmap bitmap = null;

      // Only URLs starting with "http" (so also "https") go to the network. Anything else,
      // including a null url, is decoded from cacheUrl on disk.
      if((url != null) && url.startsWith("http")){
          //是网络下载
          bitmap = BitmapUtils.loadOrDownloadBitmap(mContext, 
                         url, cacheUrl, width, height);
      }else{
          //是本地创建
          bitmap = BitmapUtils.decodeBitmapSafely(cacheUrl, width, height);
      }
                  
  	//防止生成失败和下载的错误链接
  	if(bitmap == null){
  		//为了防下再次出错，将文件删除，也可以用来判断是否缓存。
  		File file = new File(cacheUrl);
  		// Deleting the file on failure stops a broken download from being decoded again, so the
  		// next load fetches it afresh.
  		if(file.exists() && (url != null) && url.startsWith("http")){
  			file.delete();
  		}
  	}else{
  		//用户头像为了节省内存,进行了一次圆化的转换
  		String infolder = Constants.getUserInfoFolder();
        // Images cached under the user info folder are replaced by a circular copy. The source is
        // recycled, so only the round bitmap is returned and cached.
        if(cacheUrl.contains(infolder)){
           Bitmap roundBitmap = 
          		 BitmapUtils.createCircleBitmap(
          				 bitmap, Constants.getUserTokenPhotoCachePath());
           bitmap.recycle();
  		   bitmap = roundBitmap;
        }
      }
      
      return bitmap;
  }
  
  private void addBitmapToCache(String url, Bitmap bitmap) {
      if (bitmap != null) {
          synchronized (sHardBitmapCache) {
              sHardBitmapCache.put(url, bitmap);
          }
          // Even for thumbnails, the hard-cache put above can still demote the bitmap into the
          // soft cache through removeEldestEntry. With capacity 0 it always does.
          if (!mIsThumb) {
              sSoftBitmapCache.put(url, new SoftReference<Bitmap>(bitmap));
          }
      }
  }
  
  /**
   * @param url The URL of the image that will be retrieved from the cache.
   * @return The cached bitmap or null if it was not found.
   */
  private Bitmap getBitmapFromCache(final String url) {
      if (url == null) {
          return null;
      }
      // First try the hard reference cache
      synchronized (sHardBitmapCache) {
          final Bitmap bitmap = sHardBitmapCache.get(url);
          if (bitmap != null) {
              // Bitmap found in hard cache
              // Move element to first position, so that it is removed last
              sHardBitmapCache.remove(url);
              sHardBitmapCache.put(url, bitmap);
              return bitmap;
          }
      }

      // Then try the soft reference cache
      final SoftReference<Bitmap> bitmapReference = sSoftBitmapCache.get(url);
      if (bitmapReference != null) {
          final Bitmap bitmap = bitmapReference.get();
          if (bitmap != null) {
              // Bitmap found in soft cache
              return bitmap;
          } else {
              // Soft reference has been Garbage Collected
              sSoftBitmapCache.remove(url);
          }
      }

      return null;
  }
  
  private void clearCache() {      
  	for(Bitmap bitmap : sHardBitmapCache.values()){
        BitmapUtils.recycleBitmap(bitmap);
  	}
  	
  	sHardBitmapCache.clear();
  }
  
  public void clearAll(){
	  clearCache();
	  mDefaultDrawable = null;
  }
  
  public static void clearSoftCache(){
	  // Also drops the task registry. Running tasks go on, but a new request for the same URL
	  // starts a fresh task.
	  mUrlTastMap.clear();
    sSoftBitmapCache.clear();
  }
  
  public void setIsThumb(boolean isThumb) {
      mIsThumb = isThumb;
  }
  
  private void setImageBitmap(Context context, ImageView imageView, Bitmap bitmap) {
      // Recycled bitmaps can't be drawn and are skipped. While stopped, views are left untouched.
      if (bitmap != null && !bitmap.isRecycled()) {
          if (!mIsStoped) {
              if (mIsAnim) {
                  // Fades from an empty first layer to the bitmap over FADE_IN_TIME, 50 ms.
                  final TransitionDrawable td =
                          new TransitionDrawable(new Drawable[] {
                                  new ColorDrawable(Color.TRANSPARENT),
                                  new BitmapDrawable(context.getResources(), bitmap) });
                  imageView.setImageDrawable(td);
                  td.startTransition(FADE_IN_TIME);
              } else {
                  imageView.setImageBitmap(bitmap);
              }
          }
      }
  }
  
  /**
   * The actual  AsyncTask that will asynchronously download the image.
   */
  class BitmapDownloaderTask extends AsyncTask<String, Void, Bitmap> {
      /**
       * Set only in doInBackground. The onCancelled handlers remove the map entry only once it is
       * set.
       */
      public String mUrl;
      private String mCachePath;
      /**
       * Weak references, so a pending download keeps no view alive. Views already collected are
       * skipped on delivery.
       */
      private final List<WeakReference<ImageView>> mImageViewList;
      private int mWidth;
      private int mHeight;
      
      public BitmapDownloaderTask(int width, int height) {
          mImageViewList = new ArrayList<WeakReference<ImageView>>();
          mWidth = width;
          mHeight = height;
      }
      
      public void addImageView(ImageView imageView){
          if(imageView != null){
              //将view放入到里面，因为task会去根据url不同去对应的view
              if(!contains(imageView, false)){
                  WeakReference<ImageView> imageViewReference = new WeakReference<ImageView>(imageView);
                  mImageViewList.add(imageViewReference);
              }
          }
      }
      
      /**
       * Matches by identity and stops at the first hit. With isDelete only that entry is removed,
       * and addImageView keeps at most one entry per view.
       */
      private boolean contains(ImageView imageView, boolean isDelete){
          boolean contains = false;
          int size = mImageViewList.size();
          for(int i = 0; i < size; i++) {
              WeakReference<ImageView> imageViewReference = mImageViewList.get(i);
              ImageView iterator = imageViewReference.get();
              if(iterator == imageView){
                  contains = true;
                  if(isDelete){
                      mImageViewList.remove(i);
                  }
                  break;
              }
          }
          return contains;
      }

      public void removeImageView(ImageView imageView){
          //要脱离旧的view绑定的url,此过程可能会重复
    	  contains(imageView, true);
      }
      
      /**
       * Actual download method.
       */
      @Override
      protected Bitmap doInBackground(String... params) {
          android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
          mUrl = params[0];
          mCachePath = params[1];
          // Stop and cancel are checked before any network or disk work. A null result makes
          // onPostExecute show the default drawable.
          return mIsStoped || isCancelled() ? null : downloadBitmap(mUrl, mCachePath, mWidth, mHeight);
      }
      
      /**
       * The task is cancel 
       */
      @Override
      protected void onCancelled() {
          super.onCancelled();
          if (mUrlTastMap != null && mUrl != null) {
              mUrlTastMap.remove(mUrl);
          }
      }
      
      /**
       * The task is cancel 
       */
      @Override
      protected void onCancelled(Bitmap bitmap) {
          super.onCancelled(bitmap);
          if (mUrlTastMap != null && mUrl != null) {
              mUrlTastMap.remove(mUrl);
          }
      }
      
      
      /**
       * Once the image is downloaded, associates it to the imageView
       */
      @Override
      protected void onPostExecute(Bitmap bitmap) {
          // Removed first, so later requests for this URL create a new task whether this one
          // succeeded or failed.
          mUrlTastMap.remove(mUrl);
          if (isCancelled()) {
              bitmap = null;
          }

          // Cached under mCachePath, the key loadBitmap looks up, not under the download URL.
          if (bitmap != null) {
              //放入缓存
              addBitmapToCache(mCachePath, bitmap);
              setAllImageBitmap(bitmap);
          } else {
              setImageDefaultDrawable();
          }
      }
      
     private void setAllImageBitmap(Bitmap bitmap) {
          final int size = mImageViewList.size();
          for(int i = 0; i < size; i++) {
              final WeakReference<ImageView> imageViewReference = mImageViewList.get(i);
              final ImageView imageView = imageViewReference.get();
              if(imageView != null){
                  setImageBitmap(mContext, imageView, bitmap);
              }
          }
          // Cleared after delivery, so the finished task holds no views.
          mImageViewList.clear();
      }
      
      /**
       * 没有下载成功，设置默认图片
       */
      private void setImageDefaultDrawable() {
          final int size = mImageViewList.size();
          for(int i = 0; i < size; i++) {
              final WeakReference<ImageView> imageViewReference = mImageViewList.get(i);
              final ImageView imageView = imageViewReference.get();
              if(imageView != null){
            	  // With no default loaded, the view keeps its placeholder.
            	  if(mDefaultDrawable != null){
            	      imageView.setImageDrawable(mDefaultDrawable);
            	  }
              }
          }
          mImageViewList.clear();
      }
  }
  
  /**
   * 提供给下载过程使用的Drawable
   */
  public static class DownloadedBitmapDrawable extends BitmapDrawable {
      /**
       * Held weakly, so the placeholder keeps neither the task nor the URL alive. Both getters may
       * return null.
       */
      private final WeakReference<String> urlReference;
      private final WeakReference<BitmapDownloaderTask> taskReference;

      public DownloadedBitmapDrawable(Resources res, Bitmap bitmap, String url, 
              BitmapDownloaderTask task) {
          super(res, bitmap);
          urlReference = new WeakReference<String>(url);
          taskReference = new WeakReference<BitmapDownloaderTask>(task);
      }

      public String getBitmapUrl() {
          return urlReference.get();
      }

      public BitmapDownloaderTask getTask() {
          return taskReference.get();
      }
  }
  
  /**
   * 提供给下载过程使用的Drawable
   */
  private static class DownloadedColorDrawable extends ColorDrawable {
      private final WeakReference<String> urlReference;
      private final WeakReference<BitmapDownloaderTask> taskReference;

      public DownloadedColorDrawable(String url, 
              BitmapDownloaderTask task) {
          // White fill serves as the placeholder when no default resource drawable is available.
          super(Color.WHITE);
          urlReference = new WeakReference<String>(url);
          taskReference = new WeakReference<BitmapDownloaderTask>(task);
      }

      public String getBitmapUrl() {
          return urlReference.get();
      }

      public BitmapDownloaderTask getTask() {
          return taskReference.get();
      }
  }
}

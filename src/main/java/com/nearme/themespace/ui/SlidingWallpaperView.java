/*
 * A wallpaper preview container that connects a scrollable WallpaperImageView to a SlidingButton
 * indicator, a first-preview image, a progress spinner and an error page, all looked up in
 * onFinishInflate. Horizontal scrolls of the image are passed on to the button's slideBy. When a
 * load finishes, the indicator and scrolling are enabled only for images more than 30 px wider
 * than the screen. picLoaded makes loadImage and setLocalPicPath run once, until detaching or
 * resetLoaded clears it. Because the children are bound in onFinishInflate, the view must come
 * from XML inflation before its methods are used.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nearme.themespace.R;
import com.nearme.themespace.util.DensityUtil;
import com.nearme.themespace.util.PhoneParamsUtils;
import com.brivozo.widget.NearCircleProgressBar;

public class SlidingWallpaperView extends RelativeLayout {
    private WallpaperImageView           imageView;
    private SlidingButton                slidingButton;
    private ImageView                    firstPreview;
    private NearCircleProgressBar        progressView;
    private BlankButtonPage              blankPage;

    private boolean picLoaded;
    private boolean slidingShown;
    private int buttonHeight;
    private GrayComputeCallback  grayComputeCallback;
    /**
     * Stays −1 until a load finishes while a callback is registered; it is set to 100 at that
     * point.
     */
    private double               imageGray = -1;
    /**
     * Last top passed to setDownloadBtnTop; it starts at 0.
     */
    private int                  downloadBtnTop;

    public SlidingWallpaperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        picLoaded = false;
        slidingShown = false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 46 dp, subtracted from the download button top to place the indicator above it.
        buttonHeight = DensityUtil.dpToPx(46.0);
        imageView = (WallpaperImageView) findViewById(R.id.wallpaper_image_view);
        slidingButton = (SlidingButton) findViewById(R.id.sliding_button);
        firstPreview = (ImageView) findViewById(R.id.wallpaper_first_preview);
        progressView = (NearCircleProgressBar) findViewById(R.id.progress_view);
        blankPage = (BlankButtonPage) findViewById(R.id.content_list_blank_page);

        imageView.setOnWallpaperFlingListener(new WallpaperImageView.OnWallpaperFlingListener() {
            @Override
            public void onScroll(float distance) {
                slidingButton.slideBy(distance);
            }
        });
        imageView.setImageLoadFinishedListener(new NetImageView.OnLoadFinishedListener() {

            @Override
            public void onLoadFinished(Bitmap bitmap, int width) {
                // Example: on a 1080 px screen, a 1200 px wide image exceeds 1110, so the
                // indicator appears and the image scrolls; a 1100 px image stays fixed.
                if (width > PhoneParamsUtils.screenWidth + 30) {
                    slidingButton.setVisibility(View.VISIBLE);
                    imageView.setScrollable(true);
                    slidingShown = true;
                } else {
                    imageView.setScrollable(false);
                }
                imageView.setVisibility(View.VISIBLE);
                firstPreview.setVisibility(View.GONE);
                progressView.setVisibility(View.GONE);
                // imageGray changes only when a callback is registered, and it is set just before
                // that callback is notified.
                if (null != grayComputeCallback) {
                    imageGray = 100;
                    grayComputeCallback.onGrayComputed();
                }
            }
        });
    }

    public void setImageGrayComputeCallback(GrayComputeCallback callback) {
        grayComputeCallback = callback;
    }

    public double getImageGray() {
        return imageGray;
    }

    public interface GrayComputeCallback {
        void onGrayComputed();
    }

    /**
     * When top changes, the indicator is taken off the parent bottom and placed buttonHeight above
     * top. Example: top 1800 px at density 3 gives 1800 − 138 = 1662. Before inflation nothing is
     * moved, but top is still recorded.
     */
    public void setDownloadBtnTop(int top) {
        if (slidingButton != null && downloadBtnTop != top) {
            LayoutParams par = (LayoutParams) slidingButton.getLayoutParams();
            par.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            par.topMargin = top - buttonHeight ;
            this.requestLayout();
        }
        downloadBtnTop = top;
    }

    public void setParentViewPager(DetailViewPager parentViewPager) {
        if (imageView != null) {
            imageView.setParentViewPager(parentViewPager);
        }
    }

    /**
     * Passes the distance to the image's limitScroll; before inflation it is returned unchanged.
     */
    public final float onFling(float distance) {
        if (imageView != null) {
            return imageView.limitScroll(distance);
        }
        return distance;
    }
    
	public static interface TouchDownListener{
		public void onTouchDown();
	}
	
	private TouchDownListener touchDownListener;
	
	public void setTouchDownListener(TouchDownListener touchDownListener) {
		this.touchDownListener = touchDownListener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Each down event is reported to the listener before normal dispatch, and super's result
		// is returned so children still get the event.
		if (touchDownListener != null && event.getAction() == MotionEvent.ACTION_DOWN) {
			touchDownListener.onTouchDown();
		}
		return super.dispatchTouchEvent(event);
	}
    
    /**
     * Clicks are attached to the image view instead of this container, so this needs
     * onFinishInflate to have run.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        imageView.setOnClickListener(listener);
    }
    /**
     * Shows the spinner and hides the error page.
     */
    public final void showContent() {
        progressView.setVisibility(View.VISIBLE);
        blankPage.setVisibility(View.GONE);
    }

    /**
     * Hides the spinner and shows the error page, wired to the given listener and image type.
     */
    public final void showError(BlankButtonPage.OnBlankPageClickListener listener, BlankButtonPage.ImageType image) {
        progressView.setVisibility(View.GONE);
        blankPage.setVisibility(View.VISIBLE);
        blankPage.setOnBlankPageClickListener(listener);
        blankPage.configure(true, R.string.page_view_error, image);
    }
    
    public final void hideLoading() {
    	progressView.setVisibility(View.GONE);
        blankPage.setVisibility(View.GONE);
    }

    /**
     * Hides the first preview and the spinner right away; the load-finished listener repeats this
     * when the bitmap arrives.
     */
    public final void loadImage(String url, String cacheKey) {
        if (!picLoaded) {
            picLoaded = true;
            firstPreview.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);
            imageView.loadImage(url, cacheKey);
        }
    }

    /**
     * Unlike loadImage, it leaves visibility changes to the load-finished listener.
     */
    public void setLocalPicPath(String path){
        if (!picLoaded){
            picLoaded = true;
            imageView.setLocalPicPath(path);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cleared so that a view attached again will load its picture again.
        picLoaded = false;
    }

    public final void resetLoaded() {
        picLoaded = false;
    }
}

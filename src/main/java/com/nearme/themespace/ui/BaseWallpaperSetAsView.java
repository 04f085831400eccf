/*
 * Base for the wallpaper set-as sheets. It owns the fill paint, the cached size, the corner radius
 * and the four option buttons, and turns button clicks into calls on an OnSetAsClickListener. Each
 * constructor calls setup, which runs the subclass initView to inflate and bind the buttons, then
 * configures the paint and tracks the measured size on every global layout.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nearme.themespace.util.DensityUtil;

public abstract class BaseWallpaperSetAsView extends LinearLayout {

  protected Paint paint = new Paint();
  protected int viewWidth;
  protected int viewHeight;
  protected Bitmap wallpaperBitmap;
  protected int cornerDegreeDp = 16;
  /**
   * Computed from the default 16 dp when the object is built. setCornerDegreeDp and
   * setCornerDegreePx replace it without invalidating, so a new radius shows on the next draw.
   */
  protected int cornerRadiusPx = DensityUtil.dpToPx(cornerDegreeDp);
  protected int btBackColor = Color.parseColor("#0D0D0D");
  protected OnSetAsClickListener clickListener;
  protected TextView screenButton;
  protected TextView desktopButton;
  protected TextView bothButton;
  protected TextView cancelButton;

  public abstract void initView(Context context);

  public interface OnSetAsClickListener {
    void onScreenClick();
    void onDesktopClick();
    void onBothClick();
    void onCancelClick();
  }

  public BaseWallpaperSetAsView(Context context) {
    super(context);
    setup(context);
  }

  public BaseWallpaperSetAsView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setup(context);
  }

  public BaseWallpaperSetAsView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setup(context);
  }

  private void setup(Context context) {
    // initView runs inside the base constructor, before the subclass constructor body and its
    // field initializers, so it can rely only on fields declared here. btBackColor is copied into
    // the paint only after initView returns.
    initView(context);
    paint.setAntiAlias(true);
    paint.setColor(btBackColor);
    paint.setStyle(Paint.Style.FILL);
    // The listener is never removed, so the width and height are refreshed on every layout pass;
    // before the first pass both are 0.
    this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public final void onGlobalLayout() {
          viewWidth = getMeasuredWidth();
          viewHeight = getMeasuredHeight();
      }
    });
  }

  public void setBtBackColor(int color) {
    btBackColor = color;
    invalidate();
  }

  public void setWallpaperBitmap(Bitmap bitmap) {
    wallpaperBitmap = bitmap;
  }

  public void setCornerDegreeDp(int degree) {
    // Negative values are ignored and leave both the dp and px radius unchanged.
    if (degree < 0) {
      return;
    }
    cornerDegreeDp = degree;
    setCornerDegreePx(DensityUtil.dpToPx(degree));
  }

  public void setCornerDegreePx(int px) {
    if (px < 0) {
      return;
    }
    cornerRadiusPx = px;
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    try {
      this.clearAnimation();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void setOnClickItemListener(OnSetAsClickListener clickListener) {
    this.clickListener = clickListener;
  }

  /**
   * Each notify method does nothing when no listener has been set.
   */
  public final void notifyCancel() {
    if (clickListener != null) clickListener.onCancelClick();
  }

  public final void notifyScreen() {
    if (clickListener != null) clickListener.onScreenClick();
  }

  public final void notifyDesktop() {
    if (clickListener != null) clickListener.onDesktopClick();
  }

  public final void notifyBoth() {
    if (clickListener != null) clickListener.onBothClick();
  }
}

/*
 * Bottom sheet for choosing where an art wallpaper is applied: lock screen, desktop, both, or
 * cancel. The base constructor calls initView, which inflates the four buttons and routes their
 * clicks through onClick to the matching notify method. dispatchDraw paints a background with
 * rounded top corners and square bottom corners.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.nearme.themespace.R;

/**
 * 艺术壁纸预览界面设置
 */
public class ArtWallpaperPreSetAsView extends BaseWallpaperSetAsView implements
    View.OnClickListener {

  public ArtWallpaperPreSetAsView(Context context) {
    this(context, null);
  }

  public ArtWallpaperPreSetAsView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ArtWallpaperPreSetAsView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public final void initView(Context context) {
    // This is set before the base setup copies btBackColor into the paint, which happens right
    // after initView returns.
    btBackColor = Color.BLACK;
    setCornerDegreeDp(16);
    View view = LayoutInflater.from(context).inflate(R.layout.art_wallpaper_pre_set_as_view, this, true);
    screenButton = view.findViewById(R.id.art_wallpaper_pre_set_as_screen);
    desktopButton = view.findViewById(R.id.art_wallpaper_pre_set_as_desktop);
    bothButton = view.findViewById(R.id.art_wallpaper_pre_set_as_both);
    cancelButton = view.findViewById(R.id.art_wallpaper_pre_set_as_cancel);
    screenButton.setOnClickListener(this);
    desktopButton.setOnClickListener(this);
    bothButton.setOnClickListener(this);
    cancelButton.setOnClickListener(this);
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    // The fill is drawn before super.dispatchDraw so the buttons sit on top of it. viewWidth and
    // viewHeight stay 0 until the first global layout, so nothing is filled before then.
    canvas.drawRoundRect(0f, 0, viewWidth, viewHeight, cornerRadiusPx, cornerRadiusPx, paint);
    // 底部直角
    canvas.drawRect(0, viewHeight - cornerRadiusPx, viewWidth, viewHeight, paint);
    super.dispatchDraw(canvas);
  }

  @Override
  public void onClick(View view) {
    int id = view.getId();
    if (id == R.id.art_wallpaper_pre_set_as_screen) {
      notifyScreen();
    } else if (id == R.id.art_wallpaper_pre_set_as_desktop) {
      notifyDesktop();
    } else if (id == R.id.art_wallpaper_pre_set_as_both) {
      notifyBoth();
    } else if (id == R.id.art_wallpaper_pre_set_as_cancel) {
      notifyCancel();
    }
  }
}

/*
 * Set-as sheet with only lock screen, desktop and both buttons. It has no cancel button, so
 * cancelButton stays null in this class. initView runs from the base constructor to inflate and
 * wire the buttons, and dispatchDraw fills a rectangle with all four corners rounded behind them.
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
 * 艺术壁纸设置界面
 */
public class ArtWallpaperSetAsView extends BaseWallpaperSetAsView implements View.OnClickListener {

  public ArtWallpaperSetAsView(Context context) {
    this(context, null);
  }

  public ArtWallpaperSetAsView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ArtWallpaperSetAsView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public final void initView(Context context) {
    View view = LayoutInflater.from(context).inflate(R.layout.art_wallpaper_set_as_view, this, true);
    paint.setColor(Color.parseColor("#191919"));
    screenButton = view.findViewById(R.id.art_wallpaper_set_as_screen);
    desktopButton = view.findViewById(R.id.art_wallpaper_set_as_desktop);
    bothButton = view.findViewById(R.id.art_wallpaper_set_as_both);
    screenButton.setOnClickListener(this);
    desktopButton.setOnClickListener(this);
    bothButton.setOnClickListener(this);
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    // The radius is the base default of 16 dp, since initView here does not change it. The fill is
    // drawn before the children, so the buttons appear above it.
    canvas.drawRoundRect(0f, 0, viewWidth, viewHeight, cornerRadiusPx, cornerRadiusPx, paint);
    super.dispatchDraw(canvas);
  }

  @Override
  public void onClick(View view) {
    int id = view.getId();
    if (id == R.id.art_wallpaper_set_as_screen) {
      notifyScreen();
    } else if (id == R.id.art_wallpaper_set_as_desktop) {
      notifyDesktop();
    } else if (id == R.id.art_wallpaper_set_as_both) {
      notifyBoth();
    }
  }
}

/*
 * Shows the detail page of one wallpaper on top of the shared detail activity. It picks preview
 * images from the network URLs or from a downloaded local file, and shows tag labels. While the
 * page is in the foreground, a receiver closes the page when its package is removed and
 * rebroadcasts wallpaper changes. onResume also drops a database record whose downloaded file has
 * vanished, then reloads. A static counter of live instances limits labels in setupLabel to the
 * case where this is the only detail page alive.
 */
package com.nearme.themespace.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.nearme.themespace.R;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.adapter.DetailPreviewAdapter;
import com.nearme.themespace.db.LocalThemeTableHelper2;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.services.BaseDataLoadService;
import com.nearme.themespace.services.DataLoadServiceLauncher;
import com.nearme.themespace.ui.LabelView;
import com.nearme.themespace.util.BitmapUtils2;
import com.nearme.themespace.util.ThemeLog;
import com.nearme.themespace.util.WallpaperUtil2;
import com.oppo.cdo.domain.api.dto.response.GiftItem;

import java.io.File;
import java.util.List;

public class WallpaperDetailActivity extends AbstractDetailActivity implements BaseDataLoadService.DataChangedListener {


	@Override
	protected final void notifyDetailListener(ProductDetailsInfo productInfo, DetailCallback callback) {
		if (callback != null) {
			callback.onDetailLoaded(productInfo);
		}
	}
	

	

	@Override
	protected final int getLayoutState() {
		// Returns 0 once data is loaded. Before that it returns 2 when the product's local path is
		// a wallpaper path, and hides the placeholder; otherwise it returns 1.
		int state = 1;
		if (dataLoaded) {
			state = 0;
		} else if (productInfo != null && WallpaperUtil2.isWallpaperPath(productInfo.localPath)) {
			state = 2;
            if (mPlaceHolder != null) {
                mPlaceHolder.setVisibility(View.GONE);
            }
		}
		return state;
	}


	@Override
	protected final void refreshAdapter() {
		// Redraws are skipped while scrolling; a later data change calls this again.
		if (imageAdapter != null && !scrolling) {
			imageAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected final void updateImages(List<String> imageUrls, boolean isLocal) {
		if (picUrls != null) {
			picUrls.clear();
			if (imageUrls == null || imageUrls.size() == 0 || imageUrls.get(0).startsWith("http")) {
				// 如果没有网络预览地址，尝试从本地获取图片
				if (useLocalPic) {
					LocalProductInfo local = LocalThemeTableHelper2.getProductByColumnAndType(
							this, "master_id",
							String.valueOf(productInfo.masterId), productInfo.productType);
					if (local != null && local.downloadStatus >= 8) {
						picUrls.add(local.localPath);
					}
				}
			}
			// Falls back to the given URLs when no local file was added.
			if (picUrls.size() <= 0 && imageUrls != null) {
				picUrls.addAll(imageUrls);
			}

			if (picUrls.size() > 0) {
				if (!isLocal) {
					// A caller's false is rechecked against the first entry, so a valid image file
					// on disk is still treated as local.
					isLocal = BitmapUtils2.isValidImageFile(picUrls.get(0));
				}
				imageAdapter = new DetailPreviewAdapter(this, 
						picUrls, mPreviewType, isLocal);
				mPreview.setAdapter(imageAdapter);
				// The share picture is always the first preview entry.
				shareHelper.setSharePicUrl(picUrls.get(0));
			}
		}
	}

	/** Sent by InstallReceiver when a resource is removed; the page of that package closes. */
	public static final String FINISH_ACTION = "com.nearme.themespace.action.FINISH_DETAIL";
	/** The removed resource's package name in a FINISH_ACTION broadcast. */
	public static final String PACKAGE_NAME = "package_name";

	/**
	 * Registered in onResume and unregistered in onPause, so broadcasts are handled only while the
	 * page is in the foreground.
	 */
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (FINISH_ACTION.equals(action)) {
                // Only the page whose package name equals the broadcast's extra closes; other
                // detail pages stay open.
                if (productInfo != null && productInfo.packageName != null
                        && productInfo.packageName.equals(intent.getStringExtra(PACKAGE_NAME))) {
                    finish();
                }
            } else if (Intent.ACTION_WALLPAPER_CHANGED.equals(action)) {
                Intent notification = new Intent(
                        "com.oppo.individuation.setWallpaper");
                if (productInfo != null) {
                    LocalProductInfo info = LocalThemeTableHelper2.getProductByColumnAndType(
                            getApplicationContext(), "master_id",
                            String.valueOf(productInfo.masterId),
                            productInfo.productType);
                    if (info != null && info.localPath != null) {
                        String wallpaperPath = info.localPath;
                        // Inside the system wallpapers directory, the extra becomes the number
                        // before the first underscore plus one. Because the addition runs before
                        // the string concatenation, "3_a.jpg" gives "4", not "31". A name with no
                        // underscore or no leading number throws and falls back to "1". Outside
                        // that directory the full path is sent.
                        if (wallpaperPath.contains(ThemePaths.getSystemWallpapersDir())) {
                            try {
                                File file = new File(wallpaperPath);
                                String name = file.getName();
                                int index = Integer.parseInt(name.substring(0, name.indexOf("_")));
                                wallpaperPath = index + 1 + "";
                            } catch (Exception e) {
                                wallpaperPath = "1";
                            }
                        }
                        notification.putExtra("wallpaper_path", wallpaperPath);
                        context.sendBroadcast(notification);
                    }
                }
            }
        }

    };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The count goes up before the superclass creates the page, so code run during creation
		// already counts this instance.
		activeInstances++;
		super.onCreate(savedInstanceState);
	}


	@Override
	protected void onPause() {
		// The flag keeps register and unregister paired; unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		if (registerToHome) {
			unregisterReceiver(mReceiver);
			registerToHome = false;
		}
		super.onPause();
	}
	
	private boolean registerToHome = false;

	@Override
	protected void onResume() {
        super.onResume();
        if (!registerToHome) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_WALLPAPER_CHANGED);
            filter.addAction(FINISH_ACTION);
            registerReceiver(mReceiver, filter);
            registerToHome = true;
        }
        
        if (productInfo != null) {
        	String packageName = productInfo.packageName;
        	LocalProductInfo local = LocalThemeTableHelper2.getProductByColumn(
        			this, "package_name", packageName);
        	// 已下载壁纸的本地文件不存在时，从数据库中删除该记录
			if (local != null && local.downloadStatus >= 8) {
				if (local.localPath == null || !new File(local.localPath).exists()) {
					LocalThemeTableHelper2.deleteProductByColumn(
							this, "package_name", productInfo.packageName);
					DataLoadServiceLauncher.sendProductMessage(
							this,
							local.productType, local, -1);
					useLocalPic = false;
					// Reloads only if a load finished or is pending, so the new preview list
					// excludes the deleted file.
					if (dataLoaded || hasPendingLoad()) {
						reloadData();
					}
					ThemeLog.logWarn("WallpaperDetailActivity", "onResume, file not exist, need delete it from datebase. productInfo = " + productInfo);
				}
			}
        }
		
	}

	@Override
	protected void onDestroy() {

		activeInstances--;
		super.onDestroy();
	}

	

	/**
	 * Shared by every instance of this activity in the process; onCreate and onDestroy keep it in
	 * step.
	 */
	private static int activeInstances = 0;

	

	@Override
	protected final void onHandleIntent(Intent intent) {
	}

	@Override
	protected final void setLayout() {
		setContentView(R.layout.wallpaper_detail_activity_layout);
	}

	private LabelView labelView;

	@Override
	protected final void setupLabel() {
		labelView = (LabelView) findViewById(R.id.label_view);
		labelView.setType(1);
		// Labels appear only when at most one detail page is alive and data has loaded; every
		// other case hides them.
		if (activeInstances <= 1 && dataLoaded) {
			if(detailInfo != null && productInfo != null) {
				List<String> list = extractPreviewUrls(detailInfo.getTagList());

				if (list != null && list.size() > 0) {
					labelView.setLabels(list, productInfo.masterId);
					labelView.setVisibility(View.VISIBLE);
					labelView.setStatParams(mStatMap, 1);
				} else {
					labelView.setVisibility(View.GONE);
				}
			}
		} else {
			labelView.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected final void onBindInfo(GiftItem extItem) {
		// A null item is ignored completely, including the superclass binding. On success this
		// path does not set the label view visible, so it keeps its earlier visibility.
		if (extItem != null) {
			super.onBindInfo(extItem);
			if (dataLoaded) {
				List<String> list = extractPreviewUrls(extItem.getTags());

				if (list != null && list.size() > 0) {
					labelView.setLabels(list, productInfo.masterId);
					labelView.setStatParams(mStatMap, 1);
				} else {
					labelView.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	protected final void updateLabel() {
		// Unlike setupLabel, this ignores the instance count and shows labels whenever tags exist;
		// in every other case the view is hidden.
		if(detailInfo != null && productInfo != null) {

			List<String> list = extractPreviewUrls(detailInfo.getTagList());

			if (list != null && list.size() > 0) {
				labelView.setLabels(list, productInfo.masterId);
				labelView.setVisibility(View.VISIBLE);
				labelView.setStatParams(mStatMap, 1);
				return;
			}
		}
		labelView.setVisibility(View.GONE);
	}

	@Override
	public final void onDataChanged() {
		// Changes arriving while the page is finishing are ignored.
		if (isFinishing()) {
			return;
		} else {
			refreshAdapter();
		}
	}
}

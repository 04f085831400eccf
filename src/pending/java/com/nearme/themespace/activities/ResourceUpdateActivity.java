/*
 * Lists the local products that need an update, grouped into five sections by app type, and lets
 * the user start all updates from one button. buildCardList rebuilds the shared cardItems list
 * from ProductCache, and the CardListAdapter built in onCreate renders that same list object.
 * Download and install callbacks, which may come from other threads, are turned into handler
 * messages, so adapter changes run one at a time through handleMessage. The canUpdate flag gates
 * the update button across the network check, the login check and login results. Exposure stats
 * are sent when scrolling stops and are paused and resumed with the activity.
 */
package com.nearme.themespace.activities;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;

import com.heytap.nearx.uikit.widget.NearAppBarLayout;
import com.heytap.nearx.uikit.widget.NearToolbar;
import com.nearme.common.util.AppUtil;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.account.AccountManager;
import com.nearme.themespace.adapter.CardAdapterCallback;
import com.nearme.themespace.adapter.CardListAdapter;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.exposure.CardStatInfo;
import com.nearme.themespace.exposure.ExposureManager;
import com.nearme.themespace.exposure.ExposureProvider;
import com.nearme.themespace.exposure.ExposureTask;
import com.nearme.themespace.download.DownloadManagerHelper;
import com.nearme.themespace.download.FileDownLoader;
import com.nearme.themespace.download.listener.DownloadListener2;
import com.nearme.themespace.download.listener.DownloadStateListener;
import com.nearme.themespace.download.manager.DownloadEventManager;
import com.nearme.themespace.download.manager.DownloadListenerManager;
import com.nearme.themespace.download.model.DownloadInfoData;
import com.nearme.themespace.model.CardItem;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.net.NetworkUtil2;
import com.nearme.themespace.stat.StatContext;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.ui.InnerScrollListView;
import com.nearme.themespace.util.DensityUtil2;
import com.nearme.themespace.util.MainHandler;
import com.nearme.themespace.util.StatUtil;
import com.nearme.themespace.util.StringUtil2;
import com.nearme.themespace.util.ToastUtil2;
import com.nearme.themespace.util.click.Click;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ResourceUpdateActivity extends BaseGoToTopActivity implements View.OnClickListener,
        AccountManager.LoginCallback, CardAdapterCallback, DownloadListener2, DownloadStateListener,
        MainHandler.HandlerCallback {

  /**
   * Message codes for handleMessage: a per-item download state change, a full list rebuild, and a
   * refresh of one started item.
   */
  private static final int MSG_DOWNLOAD = 1;
  private static final int MSG_INSTALL_DELETE = 2;
  private static final int MSG_REFRESH_ONE = 3;
  InnerScrollListView listView;
  ExposureTask exposureTask;
  private NearAppBarLayout appBarLayout;
  private RelativeLayout emptyView;
  private List<CardItem> cardItems;
  private CardListAdapter cardAdapter;
  /**
   * Section flags, checked in order by buildCardList's five sections. While a flag is true, a
   * section with more than four items shows only four plus a "more" row; onSectionClosed clears a
   * flag by section index 0 to 4.
   */
  private boolean showThemeSection = true;
  private boolean showFontSection = true;
  private boolean showVideoRingSection = true;
  private boolean showRingSection = true;
  private boolean showRingtoneSection = true;
  /**
   * Cleared when an update run starts; set back only on no network, when login is needed, or on
   * loginSuccess, so repeat clicks do nothing in between.
   */
  private boolean canUpdate = true;
  private MainHandler handler = new MainHandler(this);

  @Override
  public void onDownloadDelete(DownloadInfoData downloadInfo) {
  }

  @Override
  protected void initStateContext(StatParams statContext) {
    // Module and page names set here feed both the page stat and the ExposureTask created in
    // onCreate.
    super.initStateContext(statContext);
    mPageStatContext.pageInfo.moduleName = "1002";
    mPageStatContext.pageInfo.pageName = "5017";
  }

  @Override
  protected void doStatistic() {
    // The page stat is sent before the base class runs its own statistics.
    StatUtil.statPage(mPageStatContext.toParams());
    super.doStatistic();
  }

  @Override
  public void onPointerCaptureChanged(boolean hasCapture) {}

  /**
   * 串型处理
   */
  @Override
  public void handleMessage(Message msg) {
    // Messages that arrive before the adapter exists are dropped.
    if (msg == null || cardAdapter == null) {
      return;
    }
    if (msg.what == MSG_DOWNLOAD) {
      //下载任务更新
      if (msg.obj instanceof DownloadInfoData) {
        // Updates only the matching item's download display; the card list itself is unchanged.
        cardAdapter.updateDownloadInfo((DownloadInfoData) msg.obj);
      }
    } else if (msg.what == MSG_INSTALL_DELETE) {
      //重新拉取数据
      buildCardList();
      cardAdapter.notifyDataSetChanged();
      if (cardItems.size() == 0) {
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
      }
    } else if (msg.what == MSG_REFRESH_ONE) {
      if (msg.obj instanceof String) {
        // arg1 carries the product's appType, set when the download was started in updateAll.
        cardAdapter.refreshItem((String) msg.obj, msg.arg1);
      }
      if (cardItems.size() == 0) {
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_resource_update);
    listView = (InnerScrollListView) findViewById(R.id.list_resource_update);
    emptyView = (RelativeLayout) findViewById(R.id.rel_empty_resource);
    Button btnAction = (Button) findViewById(R.id.btn_resource_update);
    btnAction.setOnClickListener(this);

    // 设置标题栏
    appBarLayout = (NearAppBarLayout) findViewById(R.id.abl);
    NearToolbar mToolbar = (NearToolbar) findViewById(R.id.tb);
    mToolbar.setTitle(R.string.resource_update);
    setSupportActionBar(mToolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    // Top padding equals toolbar height plus its status bar margin, so the first row starts below
    // the app bar; setClipToPadding(false) lets rows scroll under it.
    int paddingTop = getResources().getDimensionPixelSize(R.dimen.toolbar_height) + getResources()
        .getDimensionPixelSize(R.dimen.toolbar_margin_status_bar);

    if (ThemeApp.useNearUi) {
      com.heytap.nearx.uikit.utils.b.a();
    }

    appBarLayout.setBackgroundColor(Color.WHITE);
    // Before Lollipop the ListView has no setNestedScrollingEnabled, so the ViewCompat helper is
    // used instead.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      listView.setNestedScrollingEnabled(true);
    } else {
      ViewCompat.setNestedScrollingEnabled(listView, true);
    }

    listView.setPadding(listView.getPaddingLeft(),
        paddingTop,
        listView.getPaddingRight(), listView.getPaddingBottom());
    listView.setClipToPadding(false);

    // The list must exist before buildCardList fills it, and the adapter must receive this same
    // instance, because later rebuilds change it in place.
    cardItems = new ArrayList<>();
    buildCardList();
    cardAdapter = new CardListAdapter(this, cardItems, this, listView, mPageStatContext);
    listView.setAdapter(cardAdapter);

    // Stats use the activity's hashCode as the task id; the same id is used to cancel and pause
    // this task.
    if (exposureTask == null) {
      exposureTask = new ExposureTask(hashCode(),
              mPageStatContext.adInfo.r_ent_id,
              mPageStatContext.pageInfo.moduleName,
              mPageStatContext.pageInfo.pageName,
              null,
              new ExposureProvider() {
        @Override
        public List<CardStatInfo> getExposureInfos() {

          List<CardStatInfo> cardStatInfos = new ArrayList<>();
          // Only children currently attached to the ListView are checked, so this reports what is
          // on screen; i is the on-screen child position, not the adapter position.
          for (int i = 0; i < listView.getChildCount(); i++) {
            View childView = listView.getChildAt(i);
            if (childView != null) {
              // Children without a CardItem tag, such as the footer view added below, are skipped.
              Object obj = childView.getTag(R.id.tag_card);
              if (obj instanceof CardItem) {
                CardItem cardItem = (CardItem) obj;
                final int cardKey = Integer.valueOf("5000");
                CardStatInfo cardStatInfo = new CardStatInfo(0,
                        cardKey, i);
                cardStatInfo.exposureItems = new ArrayList<>();
                // Only product rows (item type 2) whose local product still exists are reported.
                // Headers, "more" rows and products missing from ProductCache are skipped.
                if (cardItem.getItemType() == 2) {
                  LocalProductInfo productInfo =
                          ProductCache.getInstance().get(String.valueOf(cardItem.getMasterId()));
                  if (productInfo != null) {
                    cardStatInfo.exposureItems.add(
                            new CardStatInfo.ExposureItem2(productInfo, 0,
                                    mPageStatContext));
                  } else {
                    // continue skips cardStatInfos.add, so the empty CardStatInfo built above is
                    // dropped.
                    continue;
                  }
                } else {
                  continue;
                }
                cardStatInfos.add(cardStatInfo);
              }
            }
          }

          return cardStatInfos;
        }

        @Override
        public List<CardStatInfo> getStayExposureInfos(List<CardStatInfo> stayExposureInfo) {
          return stayExposureInfo;
        }
      });
    }

    listView.setOnScrollListener(new AbsListView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {
        if(exposureTask != null) {
          switch (scrollState) {
            // Exposure is sent once scrolling stops; a new drag or fling cancels the pending send,
            // so rows that only flash past during a scroll are not reported.
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
              //空闲状态，等待滑动结属束再统计曝光量
              ExposureManager.getInstance().sendExposure(exposureTask);
              break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
              ExposureManager.getInstance().cancelExposure(exposureTask.id);
              break;
          }
        }
      }
      @Override
      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
      }
    });

    // Sets the first view state: an empty list hides the ListView and shows the empty layout.
    if (cardItems.size() == 0) {
      listView.setVisibility(View.GONE);
      emptyView.setVisibility(View.VISIBLE);
    } else {
      listView.setVisibility(View.VISIBLE);
      emptyView.setVisibility(View.GONE);
    }

    // 添加footer view
    View bottomView = new View(this);
    bottomView.setBackgroundColor(Color.TRANSPARENT);

    // Adds 110dp of empty scroll space after the last row; passing false makes the footer not
    // selectable.
    bottomView.setLayoutParams(new AbsListView.LayoutParams(
            AbsListView.LayoutParams.MATCH_PARENT, DensityUtil2.dip2px(110.0))
    );
    listView.addFooterView(bottomView, null, false);

    // Both registrations are undone in onDestroy; without that the managers would keep calling
    // this activity after it is gone.
    DownloadEventManager.getInstance().register(this);
    DownloadListenerManager.getInstance().register(this);
  }

  /**
   * Rebuilds cardItems from ProductCache: each product with isNeedUpdate true becomes a type 2 row
   * and goes into a list by appType 0, 12, 4, 10 or 11; any other appType is left out. Each
   * non-empty list gets a type 1 header row first. Example: six items in the first list with its
   * flag true give a header, the four newest items and a type 3 "more" row, seven rows in all;
   * after that section is closed the flag is false and it gives a header and all six items.
   */
  private void buildCardList() {
    List<CardItem> themeList = new ArrayList<>();
    List<CardItem> wallpaperList = new ArrayList<>();
    List<CardItem> fontList = new ArrayList<>();
    List<CardItem> videoRingList = new ArrayList<>();
    List<CardItem> ringtoneList = new ArrayList<>();
    // Clearing first matters because this runs again after onCreate, on install and when a section
    // closes.
    cardItems.clear();
    List<LocalProductInfo> productList = ProductCache.getInstance().getAll();
    for (LocalProductInfo dto : productList) {
      if (dto.isNeedUpdate()) {
        CardItem cardItem = new CardItem();
        cardItem.setItemType(2);
        cardItem.setMasterId(String.valueOf(dto.masterId));
        cardItem.setCurrentSize(dto.mCurrentSize);
        cardItem.setFileSize(dto.fileSize);
        cardItem.setDownloadTime(dto.mDownloadTime);
        cardItem.setDownloadStatus(dto.downloadStatus);

        if (dto.appType == 0) {
          themeList.add(cardItem);
        } else if (dto.appType == 12) {
          wallpaperList.add(cardItem);
        } else if (dto.appType == 4) {
          fontList.add(cardItem);
        } else if (dto.appType == 10) {
          videoRingList.add(cardItem);
        } else if (dto.appType == 11) {
          ringtoneList.add(cardItem);
        }
      }
    }

    sortByTime(themeList);
    sortByTime(wallpaperList);
    sortByTime(fontList);
    sortByTime(videoRingList);
    sortByTime(ringtoneList);

    //增加主题模块
    if (themeList.size() > 0) {
      CardItem headerItem = new CardItem();
      headerItem.setItemType(1);
      headerItem.setGroup(0);
      headerItem.setTitle(getString(R.string.search_result_title_theme));
      cardItems.add(headerItem);

      // subList is a view of themeList, but addAll copies its elements into cardItems, so the
      // local list can be discarded after this.
      if (themeList.size() > 4 && showThemeSection) {
        cardItems.addAll(themeList.subList(0, 4));

        CardItem moreItem = new CardItem();
        moreItem.setItemType(3);
        moreItem.setGroup(0);
        moreItem.setMore(true);
        cardItems.add(moreItem);
      } else {
        cardItems.addAll(themeList);
      }
    }

    //增加动态壁纸模块
    if (wallpaperList.size() > 0) {
      CardItem headerItem = new CardItem();
      headerItem.setItemType(1);
      headerItem.setTitle(getString(R.string.dynamic_wallpaper));
      headerItem.setGroup(12);
      cardItems.add(headerItem);

      if (wallpaperList.size() > 4 && showFontSection) {
        cardItems.addAll(wallpaperList.subList(0, 4));

        CardItem moreItem = new CardItem();
        moreItem.setItemType(3);
        moreItem.setGroup(1);
        moreItem.setMore(true);
        cardItems.add(moreItem);
      } else {
        cardItems.addAll(wallpaperList);
      }
    }

    //增加字体模块
    if (fontList.size() > 0) {
      CardItem headerItem = new CardItem();
      headerItem.setItemType(1);
      headerItem.setGroup(4);
      headerItem.setTitle(getString(R.string.search_result_title_font));
      cardItems.add(headerItem);

      if (fontList.size() > 4 && showVideoRingSection) {
        cardItems.addAll(fontList.subList(0, 4));

        CardItem moreItem = new CardItem();
        moreItem.setItemType(3);
        moreItem.setGroup(2);
        moreItem.setMore(true);
        cardItems.add(moreItem);
      } else {
        cardItems.addAll(fontList);
      }
    }

    //增加视频铃声模块
    if (videoRingList.size() > 0) {
      CardItem headerItem = new CardItem();
      headerItem.setItemType(1);
      headerItem.setGroup(10);
      headerItem.setTitle(getString(R.string.search_result_title_vedioRing));
      cardItems.add(headerItem);

      if (videoRingList.size() > 4 && showRingSection) {
        cardItems.addAll(videoRingList.subList(0, 4));

        CardItem moreItem = new CardItem();
        moreItem.setItemType(3);
        moreItem.setGroup(3);
        moreItem.setMore(true);
        cardItems.add(moreItem);
      } else {
        cardItems.addAll(videoRingList);
      }
    }

    //增加铃声模块
    if (ringtoneList.size() > 0) {
      CardItem headerItem = new CardItem();
      headerItem.setItemType(1);
      headerItem.setTitle(getString(R.string.ring));
      headerItem.setGroup(11);
      cardItems.add(headerItem);

      if (ringtoneList.size() > 4 && showRingtoneSection) {
        cardItems.addAll(ringtoneList.subList(0, 4));

        CardItem moreItem = new CardItem();
        moreItem.setItemType(3);
        moreItem.setGroup(4);
        moreItem.setMore(true);
        cardItems.add(moreItem);
      } else {
        cardItems.addAll(ringtoneList);
      }
    }
  }

  /**
   * Sorts in place, newest download time first; Long.compare avoids the overflow a subtraction of
   * two long times could cause when cast to int.
   */
  private void sortByTime(List<CardItem> list) {
    Collections.sort(list, new Comparator<CardItem>() {
      @Override
      public int compare(final CardItem object1, final CardItem object2) {
        return Long.compare(object2.getDownloadTime(), object1.getDownloadTime());
      }
    });
  }

  @Override
  @Click(delay = 1000)
  public void onClick(View v) {
    int id = v.getId();
    // The canUpdate check makes a second click do nothing while an update run is in progress.
    if (id == R.id.btn_resource_update && canUpdate) {
      canUpdate = false;
      updateAll();
      StatUtil
          .statEvent("2024", "1217",
              mPageStatContext
                  .map("b_type", "0", "action", "0"));
    }
  }

  private void updateAll() {
    // 无网络提示
    if (!NetworkUtil2.isNetworkAvailable(ThemeApp.instance)) {
      ToastUtil2.show(R.string.has_no_network);
      canUpdate = true;
      return;
    }
    boolean updateFlag = false;
    final List<LocalProductInfo> productList = ProductCache.getInstance().getAll();

    // updateFlag becomes true if at least one product needs an update and has a purchaseStatus
    // other than 3; only then can login be required. Example: a single product needing update with
    // purchaseStatus 3 leaves the flag false, so downloads start without being logged in.
    for (LocalProductInfo info : productList) {
      if (info != null) {
        if (info.isNeedUpdate() && info.purchaseStatus != 3) {
          updateFlag = true;
        }
      }
    }
    final boolean updateFlag1 = updateFlag;

    AccountManager.getInstance()
        .checkLogin(this, new AccountManager.LoginCheckCallback() {
          @Override
          public void onLoginChecked(boolean ok) {
            // Downloads start when no such product exists, the user is logged in, or
            // AppUtil.isOversea() is true; otherwise login is started and canUpdate is reset. In
            // the download branch canUpdate stays false.
            if (!updateFlag1 || ok || AppUtil.isOversea()) {
              for (LocalProductInfo info : productList) {
                // Every product that needs an update is started here, including those with
                // purchaseStatus 3.
                if (info != null && info.isNeedUpdate()) {
                  FileDownLoader.startDownload(ResourceUpdateActivity.this, info, mPageStatContext
                      .map("r_from", "7"), new DownloadManagerHelper.DownloadCallback() {
                    @Override
                    public void onDownloadStarted() {
                      // Each started download posts its master id and appType so handleMessage can
                      // refresh that single row.
                      Message message = handler.obtainMessage(MSG_REFRESH_ONE);
                      message.obj = String.valueOf(info.masterId);
                      message.arg1 = info.appType;
                      handler.sendMessage(message);
                    }
                  });
                }
              }
            } else {
              AccountManager.getInstance()
                  .startLogin(ResourceUpdateActivity.this, "12",
                      ResourceUpdateActivity.this);
              canUpdate = true;
            }
          }
        });
  }

  /**
   * Marks the section as expanded and rebuilds, so every item of that section is listed without a
   * "more" row.
   */
  @Override
  public void onSectionClosed(int type) {
    if (type == 0) {
      showThemeSection = false;
    } else if (type == 1) {
      showFontSection = false;
    } else if (type == 2) {
      showVideoRingSection = false;
    } else if (type == 3) {
      showRingSection = false;
    } else if (type == 4) {
      showRingtoneSection = false;
    }
    buildCardList();
    cardAdapter.notifyDataSetChanged();
  }

  @Override
  public void onDownloadPending(DownloadInfoData downloadInfo) {
    postDownloadMessage(downloadInfo);
  }

  @Override
  public void onDownloadProgressUpdate(DownloadInfoData downloadInfo) {
    postDownloadMessage(downloadInfo);
  }

  @Override
  public void onDownloadPaused(DownloadInfoData downloadInfo) {
    postDownloadMessage(downloadInfo);
  }

  @Override
  public void onDownloadSuccess(DownloadInfoData downloadInfo) {
    postDownloadMessage(downloadInfo);
  }

  @Override
  public void onDownloadFailed(DownloadInfoData downloadInfo) {
    postDownloadMessage(downloadInfo);
  }

  @Override
  public void onDownloadStart(LocalProductInfo productInfo) {
    // A null product or an empty packageName is ignored. Otherwise a DownloadInfoData with just
    // the master id and a status code is posted for that row.
    String packageName = productInfo == null ? null : productInfo.packageName;
    if (StringUtil2.isNotEmpty(packageName)) {
      DownloadInfoData downloadInfoData = new DownloadInfoData();
      downloadInfoData.masterId = String.valueOf(productInfo.getMasterId());
      downloadInfoData.status = 32;
      postDownloadMessage(downloadInfoData);
    }
  }

  @Override
  public void onInstallStart(LocalProductInfo productInfo) {
    String packageName = productInfo == null ? null : productInfo.packageName;
    if (StringUtil2.isNotEmpty(packageName)) {
      // The rebuild message is queued before the status update below, so the handler rebuilds the
      // list first and then updates the item.
      Message msg = handler.obtainMessage(MSG_INSTALL_DELETE);
      handler.sendMessage(msg);

      DownloadInfoData downloadInfoData = new DownloadInfoData();
      downloadInfoData.masterId = String.valueOf(productInfo.getMasterId());
      downloadInfoData.status = 256;
      postDownloadMessage(downloadInfoData);

    }
  }

  @Override
  public void onInstallFailed(LocalProductInfo productInfo, String failInf) {
    String packageName = productInfo == null ? null : productInfo.packageName;
    if (StringUtil2.isNotEmpty(packageName)) {
      DownloadInfoData downloadInfoData = new DownloadInfoData();
      downloadInfoData.masterId = String.valueOf(productInfo.getMasterId());
      downloadInfoData.status = 128;
      postDownloadMessage(downloadInfoData);
    }
  }

  /**
   * Every download event goes through the handler rather than touching the adapter directly, so
   * updates run in the order they were posted.
   */
  private void postDownloadMessage(DownloadInfoData downloadInfo) {
    Message msg = handler.obtainMessage(MSG_DOWNLOAD);
    msg.obj = downloadInfo;
    handler.sendMessage(msg);
  }

  @Override
  protected void onDestroy() {
    if(null != appBarLayout){
      appBarLayout.c();
    }
    DownloadEventManager.getInstance().unregister(this);
    DownloadListenerManager.getInstance().unregister(this);

    if (handler != null) {
      // Drops queued messages so none reaches the adapter or views after the activity is
      // destroyed.
      handler.removeCallbacksAndMessages(null);
    }
    AccountManager.getInstance()
        .removeObservers2(this);

    super.onDestroy();
  }

  @Override
  protected void onResume() {
    super.onResume();

    if (exposureTask != null) {
      // Exposure follows the activity lifecycle: resumed here, paused in onPause using the same
      // task id.
      ExposureManager.getInstance().resumeExposure(exposureTask);
    }
  }

  @Override
  protected void onPause() {
    super.onPause();

    if (exposureTask != null) {
      ExposureManager.getInstance().pauseExposure(exposureTask.id);
    }
  }

  @Override
  public void loginSuccess() {
    // Enables the update button again after login so the user can retry the update.
    canUpdate = true;
  }

  @Override
  public void loginFail() {

  }
}

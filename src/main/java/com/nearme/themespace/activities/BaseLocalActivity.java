/*
 * Base for local-resource list screens that adds an edit mode for selecting and deleting
 * downloaded items. The toolbar switches between a normal menu and an edit menu. Entering edit
 * mode shows a bottom bar whose button is enabled only while something is selected; pressing it
 * may show a notice first and then opens a confirmation dialog. Confirming starts a worker thread
 * that walks the adapter's selected products and, per app type, clears caches, uninstalls
 * packages, and deletes files and media records. It then posts the exit from edit mode back
 * through mHandler. The worker and handleMessage share the volatile packageName, which lets the
 * worker wait until an uninstall is reported.
 */
package com.nearme.themespace.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.adapter.BaseProductAdapter;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.db.ProductDetailsCache;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.resourcemanager.theme.ThemeUtilities;
import com.nearme.themespace.services.BaseDataLoadService;
import com.nearme.themespace.services.DataLoadServiceHelper;
import com.nearme.themespace.support.ColorButton;
import com.nearme.themespace.ui.LoadingDialog;
import com.nearme.themespace.util.ApkUtil;
import com.nearme.themespace.util.BindResUtil;
import com.nearme.themespace.util.FileUtil2;
import com.nearme.themespace.util.StringUtil;
import com.nearme.themespace.util.ToastUtil2;
import com.nearme.themespace.util.TSpaceLog;
import com.nearme.themespace.util.WeakRefHandler;
import com.brivozo.theme.NearAlertDialog;

import java.io.File;
import java.text.NumberFormat;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * Subclasses supply the adapter, the resource type and what happens on entering edit mode, and
 * must call bindBottomBar before the delete button responds.
 */
public abstract class BaseLocalActivity extends BaseGoToTopActivity
        implements Toolbar.OnMenuItemClickListener, BaseProductAdapter.AdapterBindListener,
        BaseDataLoadService.DataChangedListener, WeakRefHandler.MessageCallback {

    protected com.heytap.nearx.theme1.color.support.v7.widget.Toolbar toolbar;
    /**
     * Default locale language captured each time edit mode is entered; it stays null until then,
     * which updateSelectionTitle treats the same as a non-English language.
     */
    private String language;
    private View bottomBar;
    private ColorButton bottomButton;
    /**
     * Time of the last accepted edit click, used to drop repeat taps that come within 500 ms.
     */
    private long lastClickTime;

    /**
     * Written on the main thread by handleMessage and read by the delete worker while it polls,
     * hence volatile; it starts empty, so the poll keeps waiting on any non-empty package name
     * until a message sets it.
     */
    protected volatile String packageName = "";
    /**
     * Delivers messages to handleMessage; onDestroy sets it to null, and each use inside the
     * delete worker copies it to a local and checks for null first.
     */
    WeakRefHandler mHandler = new WeakRefHandler(this);

    @Override
    public void handleMessage(Message msg) {
        // A message without a data bundle leaves packageName unchanged, while a bundle without the
        // key resets it to an empty string.
        if (msg == null) {
            return;
        }
        Bundle bundle = msg.getData();
        if (bundle == null) {
            return;
        }
        packageName = bundle.getString("packageName", "");
    }

    /**
     * When false, the edit menu item is reported as unhandled and edit mode is not entered.
     */
    protected boolean editEnabled = true;

    protected abstract BaseProductAdapter getResourceAdapter();

    protected abstract int getResourceType();

    protected abstract void onEditModeEnter();

    /**
     * The button starts disabled here and is enabled by updateSelectionTitle once the selection is
     * non-empty; until this method runs the delete button has no click listener.
     */
    protected final void bindBottomBar(View bottomBar, ColorButton bottomButton) {
        this.bottomBar = bottomBar;
        this.bottomButton = bottomButton;
        this.bottomButton.setEnabled(false);
        View.OnClickListener mBottomDeleteOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks BindResUtil for a count over the adapter's items; that count, compared with
                // the selection size, decides whether a notice dialog comes before the delete
                // confirmation.
                int unReadCount = BindResUtil.getUnbindResCount(BaseLocalActivity.this, getResourceAdapter());
                int allSelectCount = getResourceAdapter().getSelectedCount();

                // Example: 1 selected with a count of 1 gives the single-item notice, 3 selected
                // with a count of 2 gives the plural notice, and a count of 0 goes straight to
                // confirmDelete. Both notices receive deleteCallback, whose onConfirm leads to
                // that same confirmDelete.
                if (allSelectCount == 1 && unReadCount == 1) {
                    BindResUtil.getInstance().showDeleteNoticeDialog(BaseLocalActivity.this,
                            deleteCallback, R.string.delete_remind_content);
                } else if (allSelectCount >= unReadCount && unReadCount > 0) {
                    BindResUtil.getInstance().showDeleteNoticeDialog(BaseLocalActivity.this,
                            deleteCallback, R.string.delete_remind_content_more);
                } else {
                    confirmDelete(getResourceAdapter());
                }
            }
        };
        if (this.bottomButton != null) {
            this.bottomButton.setOnClickListener(mBottomDeleteOnClickListener);
        }
    }

    /**
     * Null-safe, so it can be called before bindBottomBar has run.
     */
    protected final void setButtonEnabled(boolean enabled) {
        if (bottomButton != null) {
            bottomButton.setEnabled(enabled);
        }
    }


    /**
     * Posted to the toolbar's message queue rather than run at once, so the normal menu is rebuilt
     * after work already queued on that view; the edit menu below is built synchronously.
     */
    protected final void showNormalMenu() {
        toolbar.post(new Runnable() {
            @Override
            public void run() {
                setToolbarState(false, true);
                toolbar.inflateMenu(R.menu.local_resource_activity_menu);
            }
        });
    }

    protected final void showEditMenu() {
        setToolbarState(true, false);
        toolbar.inflateMenu(R.menu.local_resource_activity_edit_menu);
        // Titles are set from code after inflation, and items missing from the menu are skipped.
        Menu menu = toolbar.getMenu();
        MenuItem cancel = menu.findItem(R.id.cancel);
        if (cancel != null) {
            cancel.setTitle(R.string.cancel);
        }

        MenuItem selectAll = menu.findItem(R.id.select);
        if (selectAll != null) {
            selectAll.setTitle(R.string.select_all);
        }
    }

    private void setToolbarState(boolean center, boolean enabledBack) {
        // Clearing first keeps the following inflateMenu from appending a second copy of the items
        // to whatever menu was shown before.
        toolbar.getMenu().clear();

        toolbar.setIsTitleCenterStyle(center);
        toolbar.setOnMenuItemClickListener(this);
        // The up arrow is hidden in edit mode and shown in normal mode; this needs a support
        // action bar to have been set.
        getSupportActionBar().setDisplayHomeAsUpEnabled(enabledBack);
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.edit:
                // Returning false reports the click as unhandled.
                if (!editEnabled) {
                    return false;
                }
                long currentClickTime = System.currentTimeMillis();
                // Debounce example: with lastClickTime at 1000, a click at 1300 is ignored but
                // still reported as handled, while one at 1600 proceeds; if the clock has moved
                // backwards the check is bypassed.
                if (currentClickTime >= lastClickTime && currentClickTime - lastClickTime < 500) {
                    return true;
                }
                setButtonEnabled(false);
                // Captured here so updateSelectionTitle builds titles for the language in effect
                // when editing began.
                language = Locale.getDefault().getLanguage();
                if (bottomBar != null) {
                    bottomBar.setVisibility(View.VISIBLE);
                }
                onEditModeEnter();
                // Stamped after onEditModeEnter, so the 500 ms window counts from the end of
                // entering edit mode.
                lastClickTime = System.currentTimeMillis();
                break;
            case R.id.select:
                BaseProductAdapter adapter = getResourceAdapter();
                if (adapter != null) {
                    if (adapter.hasAvailableProducts()) {
                        if (adapter.isAllSelected()) {
                            adapter.clearSelection();
                            // Index 1 relies on the select entry being the second item of the edit
                            // menu; its title flips between select_all and select_none to show
                            // what the next tap will do.
                            toolbar.getMenu().getItem(1).setTitle(R.string.select_all);
                        } else {
                            adapter.selectAll();
                            toolbar.getMenu().getItem(1).setTitle(R.string.select_none);
                        }
                        updateSelectionTitle(adapter);
                    } else {
                        // Reached when the list has nothing selectable, so the selection is left
                        // untouched.
                        ToastUtil2.showToastResource(R.string.no_selectable_resouce);
                    }
                }
                break;
            case android.R.id.home:
                if (getResourceAdapter() != null && getResourceAdapter().isEditMode()) {
                    break;
                }
                break;
            case R.id.cancel:
                // Cancel just calls exitEditMode, which subclasses may override.
                exitEditMode();
                break;
        }
        // Every click is reported as handled except an edit click while editEnabled is false.
        return true;
    }

    protected final void updateSelectionTitle(BaseProductAdapter adapter) {
        if (adapter == null) {
            return;
        }
        // Example: 3 selected in a non-English locale gives has_selected with the locale-formatted
        // 3, then a space and the type text; in English only the has_selected text is used. With 0
        // selected, the prompt title is shown and the delete button is disabled.
        int selectedCount = adapter.getSelectedCount();
        if (selectedCount > 0) {
            if (!"en".equalsIgnoreCase(language)) {
                String typeString = getTypeDeletedText(adapter.getProductType());
                String valueStr = getResources().getString(R.string.has_selected, NumberFormat.getInstance().format(selectedCount));
                toolbar.setTitle(valueStr + " " + typeString);
            } else {
                toolbar.setTitle(getResources().getString(R.string.has_selected, NumberFormat.getInstance().format(selectedCount)));
            }
            setButtonEnabled(true);
        } else {
            toolbar.setTitle(getResources().getString(R.string.select_deleted_resource));
            setButtonEnabled(false);
        }
    }

    /**
     * Maps the adapter's product type to a string resource; type 6 and any unlisted value share
     * select_deleted_resource.
     */
    private String getTypeDeletedText(int type) {
        int stringId;
        switch (type) {
            case 0:
                stringId = R.string.select_deleted_theme;
                break;
            case 1:
                stringId = R.string.select_deleted_wallpaper;
                break;
            case 2:
                stringId = R.string.select_deleted_lock;
                break;
            case 4:
                stringId = R.string.select_deleted_font;
                break;
            case 7:
                stringId = R.string.select_deleted_ring;
                break;
            case 6:
                stringId = R.string.select_deleted_resource;
                break;
            default:
                stringId = R.string.select_deleted_resource;
                break;
        }
        return getResources().getString(stringId);
    }

    protected final void confirmDelete(final BaseProductAdapter adapter) {
        if (adapter == null) {
            return;
        }
        // With nothing selected, only a toast naming the type is shown and no dialog opens.
        final int selectedCount = adapter.getSelectedCount();
        if (selectedCount <= 0) {
            String text = getTypeDeletedText(adapter.getProductType());
            String message = getString(R.string.delete_select_none_tips, text);
            ToastUtil2.showToastMessage(message);
            return;
        }

        String text;
        int productType = adapter.getProductType();
        Resources resources = getResources();
        // The neutral button's label names the type and, for more than one item, the count. For
        // example, type 1 with 4 selected uses delete_multi_wallpaper with "4", while 1 selected
        // uses delete_wallpaper.
        switch (productType) {
            case 0:
                if (selectedCount > 1) {
                    text = resources.getString(R.string.delete_multi_theme, String.valueOf(selectedCount));
                } else {
                    text = resources.getString(R.string.delete_theme);
                }
                break;
            case 1:
                if (selectedCount > 1) {
                    text = resources.getString(R.string.delete_multi_wallpaper, String.valueOf(selectedCount));
                } else {
                    text = resources.getString(R.string.delete_wallpaper);
                }
                break;
            case 2:
                if (selectedCount > 1) {
                    text = resources.getString(R.string.delete_multi_lock, String.valueOf(selectedCount));
                } else {
                    text = resources.getString(R.string.delete_lock);
                }
                break;
            case 7:
                if (selectedCount > 1) {
                    text = resources.getString(R.string.delete_multi_ring, String.valueOf(selectedCount));
                } else {
                    text = resources.getString(R.string.delete_ring);
                }
                break;
            case 4:
                if (selectedCount > 1) {
                    text = resources.getString(R.string.delete_multi_font, String.valueOf(selectedCount));
                } else {
                    text = resources.getString(R.string.delete_font);
                }
                break;
            case 6:
                if (selectedCount > 1) {
                    text = resources.getString(R.string.delete_multi_livepaper, String.valueOf(selectedCount));
                } else {
                    text = resources.getString(R.string.delete_livepaper);
                }
                break;
            default:
                text = resources.getString(R.string.delete_selected_resource);
                break;
        }
        // The neutral button carries the delete action; the negative cancel button has no listener
        // and only closes the dialog.
        NearAlertDialog builder = (NearAlertDialog) new NearAlertDialog.NearAlertDialogBuilder(this)
                .setLayoutResId(2)
                .setNeutralButton(text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (adapter != null) {
                            // The loading dialog stays up until the worker's finally block posts
                            // its dismissal.
                            final LoadingDialog progressDialog = new LoadingDialog(BaseLocalActivity.this);
                            progressDialog.show();
                            Thread thread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // The worker reads the selection the adapter holds when
                                        // the thread runs, and resolves each key again through
                                        // ProductCache, so keys no longer cached are skipped.
                                        Map<String, LocalProductInfo> productInfoMap = adapter.getSelectedProducts();
                                        Iterator<String> iterator = productInfoMap.keySet().iterator();
                                        while (iterator.hasNext()) {
                                            String key;
                                            // If next throws, the loop returns to hasNext instead
                                            // of abandoning the rest of the deletion.
                                            try {
                                                key = iterator.next();
                                            } catch (Exception e) {
                                                continue;
                                            }
                                            LocalProductInfo info = ProductCache.getInstance().getProduct(key);
                                            if (info == null) {
                                                continue;
                                            }
                                            // The details cache entry is dropped for every product
                                            // found, before the type-specific cleanup.
                                            ProductDetailsCache.removeFromCache(info.appType, key);
                                            switch (info.appType) {
                                                case 2: {
                                                    // Only items with subType other than 2 and no
                                                    // resFrom are installed as packages and need an
                                                    // uninstall. The else branch only removes the cache
                                                    // entry and the file.
                                                    if (info.subType != 2 && StringUtil.isEmpty(info.resFrom)) {
                                                        // The uninstall is requested only while the activity
                                                        // still has its handler, which is passed to the
                                                        // asynchronous uninstall call.
                                                        WeakRefHandler handler = mHandler;
                                                        if (handler != null) {
                                                            ApkUtil.uninstallPackageAsync(getApplicationContext(), info.packageName, handler);
                                                            // Polls packageName every 200 ms, at most 30 times
                                                            // (about 6 seconds), until handleMessage has stored
                                                            // this package's name. On timeout the cleanup
                                                            // continues anyway, and an interrupted sleep is only
                                                            // printed.
                                                            int count = 0;
                                                            while (!packageName.equals(info.packageName) && count < 30) {
                                                                count++;
                                                                try {
                                                                    Thread.sleep(200);
                                                                } catch (InterruptedException e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                        }

                                                        // The cache entry and local file are removed whether
                                                        // or not the uninstall was reported within the wait.
                                                        ProductCache.getInstance().remove(String.valueOf(info.masterId));

                                                        if (info.localPath != null) {
                                                            File file = new File(info.localPath);
                                                            if (file.exists() && !file.delete()) {
                                                                TSpaceLog.logToFile("BaseLocalActivity", "deleteSelectedResources, TYPE_LOCK, file.delete fails");
                                                            }
                                                        }
                                                    } else {
                                                        ProductCache.getInstance().remove(String.valueOf(info.masterId));
                                                        if (info.localPath != null) {
                                                            File file = new File(info.localPath);
                                                            if (file.exists() && !file.delete()) {
                                                                TSpaceLog.logToFile("BaseLocalActivity", "deleteSelectedResources, TYPE_LOCK, file.delete fails");
                                                            }
                                                        }
                                                    }
                                                    break;
                                                }
                                                case 4:
                                                case 6:
                                                    // Pay info is cleared for type 4 only; type 6 skips
                                                    // it.
                                                    if (info.appType == 4) {
                                                        ResourceUtil.deleteInvalidPayInfo(info.packageName, info.appType);
                                                    }
                                                    // Type 4 with subType 5 is removed through
                                                    // ResourceUtil together with its font directory,
                                                    // with no uninstall. Every other type 4 or 6 item is
                                                    // uninstalled, waited on and has its file deleted,
                                                    // like the package branch above.
                                                    if (info.appType == 4 && info.subType == 5) {
                                                        ProductCache.getInstance().remove(String.valueOf(info.masterId));
                                                        ResourceUtil.deleteResource(key, 4, info);
                                                        ResourceUtil.deleteColorFontDir(info);
                                                    } else {
                                                        WeakRefHandler handler = mHandler;
                                                        if (handler != null) {
                                                            ApkUtil.uninstallPackageAsync(getApplicationContext(), info.packageName, handler);

                                                            int count = 0;
                                                            while (!packageName.equals(info.packageName) && count < 30) {
                                                                count++;
                                                                try {
                                                                    Thread.sleep(200);
                                                                } catch (InterruptedException e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                        }

                                                        ProductCache.getInstance().remove(String.valueOf(info.masterId));
                                                        if (info.localPath != null) {
                                                            File file = new File(info.localPath);
                                                            if (file.exists() && !file.delete()) {
                                                                TSpaceLog.logToFile("BaseLocalActivity", "deleteSelectedResources, TYPE_FONT, file.delete fails");
                                                            }
                                                        }
                                                    }
                                                    break;
                                                case 0:
                                                    // The cache entry goes first, then ResourceUtil
                                                    // deletes the resource itself; the pay-info and
                                                    // cache cleanup below is skipped when
                                                    // ResourceUtil.isFontType reports true for the type.
                                                    ProductCache.getInstance().remove(String.valueOf(info.masterId));
                                                    ResourceUtil.deleteResource(key, 0, info);
                                                    if (!ResourceUtil.isFontType(info.appType)) {
                                                        ResourceUtil.deleteInvalidPayInfo(info.packageName, info.appType);
                                                        FileUtil2.deleteCache(info.localPath);
                                                        // 删除同目录下的transformed缓存
                                                        if (!ThemeApp.IS_COLOROS_VERSION_ABOVE30) {
                                                            if (StringUtil.isNotEmpty(info.localPath)) {
                                                                File localFile = new File(info.localPath);
                                                                // Example: a localPath of dir/a.theme also clears
                                                                // dir/transformeda.theme, since the prefix is joined
                                                                // to the file name with no separator.
                                                                FileUtil2.deleteCache(localFile.getParent() + File.separator + "transformed" + localFile.getName());
                                                            } else {
                                                                // Without a path the sibling cache cannot be
                                                                // located, so the product is logged instead.
                                                                TSpaceLog.logToFile("BaseLocalActivity", "info : " + info);
                                                            }
                                                        }
                                                    }
                                                    break;
                                                case 1:
                                                case 7:
                                                    ProductCache.getInstance().remove(String.valueOf(info.masterId));
                                                    // Everything below needs a known path; without one,
                                                    // only the cache entry is removed.
                                                    if (info.localPath != null) {
                                                        File file = new File(info.localPath);
                                                        if (file.exists() && !file.delete()) {
                                                            TSpaceLog.logToFile("BaseLocalActivity", "deleteSelectedResources, TYPE_WALLPAPER or TYPE_RING, file.delete fails");
                                                        }
                                                        if (info.appType == 1) {
                                                            // Type 1 also clears the media data kept for that
                                                            // path.
                                                            ThemeUtilities.deleteMediaData(getApplicationContext(), info.localPath);
                                                        }

                                                        if (info.appType == 7) {
                                                            // remove the ringtone's media store record
                                                            Context context = getApplicationContext();
                                                            String path = info.localPath;
                                                            // Blank or whitespace-only paths are skipped, so the
                                                            // delete never runs with an empty selection
                                                            // argument.
                                                            if (path != null && !path.trim().equals("")) {
                                                                Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                                                                try {
                                                                    // Removes MediaStore audio rows whose _data column
                                                                    // equals the file path; a failure is logged and does
                                                                    // not stop the loop.
                                                                    context.getContentResolver().delete(uri, "_data=?", new String[]{path});
                                                                } catch (Exception e) {
                                                                    TSpaceLog.logToFile("CancelUtil", "deleteMediaRecord exception : " + e.toString());
                                                                }
                                                            }
                                                        }
                                                    }
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }

                                    } finally {
                                        // Runs even when the loop throws, so the loading dialog is
                                        // scheduled for dismissal as long as the activity lives;
                                        // after onDestroy mHandler is null and this UI step is
                                        // skipped.
                                        final WeakRefHandler handler = mHandler;
                                        if (handler != null) {
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        // exitEditMode and dismiss run on the handler's
                                                        // thread, and any exception there is logged so it
                                                        // cannot escape the posted task.
                                                        exitEditMode();
                                                        progressDialog.dismiss();
                                                    } catch (Exception e) {
                                                        TSpaceLog.logToFile("BaseLocalActivity", "deleteSelectedResources, e=" + e);
                                                    }
                                                }
                                            });
                                        }
                                        // Asks the data load service to reload this screen's
                                        // resource type, whether or not the activity still exists.
                                        DataLoadServiceHelper.sendMessage(
                                                getApplicationContext(),
                                                getResourceType(),
                                                1);
                                    }
                                }
                            });
                            thread.start();
                        }
                    }
                }).setNegativeButton(R.string.cancel, null).create();
        builder.show();
    }

    /**
     * Clears the menu without inflating another, hides the bottom bar with INVISIBLE so its space
     * stays reserved, and redraws the list.
     */
    protected void exitEditMode() {
        setToolbarState(false, true);
        if (bottomBar != null) {
            bottomBar.setVisibility(View.INVISIBLE);
        }
        if (getResourceAdapter() != null) {
            getResourceAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Empty by default, so subclasses may react when the adapter binds.
     */
    @Override
    public void onBind(BaseProductAdapter adapter) {
    }

    @Override
    public final void onDataChanged() {
        // Skipped while finishing, so a closing screen is not redrawn; VIP status is refreshed
        // before notifying, so rows bind the new state.
        if (!isFinishing()) {
            BaseProductAdapter adapter = getResourceAdapter();
            if (adapter != null) {
                adapter.refreshVipStatus();
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In edit mode, Back only exits edit mode, and the event is not passed to super, so the
        // default Back handling is skipped for this press.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            BaseProductAdapter adapter = getResourceAdapter();
            if (adapter != null && adapter.isEditMode()) {
                exitEditMode();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // For resource type 7, the adapter is told it was updated whenever the screen pauses and
        // again when it is destroyed.
        if (getResourceType() == 7) {
            if (getResourceAdapter() != null) {
                getResourceAdapter().onAdapterUpdated();
            }
        }

    }

    @Override
    protected void onDestroy() {
        // The listener is removed and pending handler work cleared before mHandler is nulled; the
        // delete worker checks mHandler for null, so it neither posts to nor waits on behalf of a
        // destroyed activity.
        BaseDataLoadService.unregisterDataChangedListener(this, false);
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        super.onDestroy();

        if (getResourceType() == 7) {
            if (getResourceAdapter() != null) {
                getResourceAdapter().onAdapterUpdated();
            }
        }
    }

    /**
     * Callback that BindResUtil's notice dialog invokes when the user confirms.
     */
    public interface DeleteCallback {
        void onConfirm();
    }

    /**
     * Looks up the adapter at confirm time rather than when the notice was opened.
     */
    private DeleteCallback deleteCallback = new DeleteCallback() {
        @Override
        public void onConfirm() {
            confirmDelete(getResourceAdapter());
        }
    };

}

/*
 * Base cursor-backed list adapter for local products: it turns each row into a LocalProductInfo
 * through a small LRU cache keyed by master_id, and tracks which items are chosen for deletion in
 * edit mode. setEditMode loads the deletable items for mType into one map, while selectAll and
 * unselectAll fill or empty a second map of chosen items. Each of these changes calls
 * notifyDataSetChanged, which also empties the cache so rows are re-read from the cursor. clear
 * releases the image loader, both maps, the cursor and any pending handler callbacks.
 */
package com.nearme.themespace.adapter;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.widget.CursorAdapter;

import com.nearme.themespace.R;
import com.nearme.themespace.db.LocalThemeTableHelper;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.util.ImageDownloader;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 本地listview的基类
 */
public abstract class AbstractCursorAdapter extends CursorAdapter implements ILoadImageAdapter {

    /**
     * Upper bound on cached rows; when a put makes the map hold 51 entries, removeEldestEntry
     * drops one.
     */
    private static final int CACHE_SIZE = 50;

    protected ImageDownloader mAsyncLoader;

    protected Handler handler = new Handler();

    /**
     * Access-ordered map (third constructor argument true), so each get moves an entry to the end
     * and eviction removes the entry least recently read or written.
     */
    protected final LinkedHashMap<Long, LocalProductInfo> mInfoItemCache;
    /**
     * 可传递的上下文环境
     */
    protected Context mContext;
    private Cursor mCursor;
    protected int mType = 0;
    protected String mSourceCode;
    protected boolean mIsInEditMode = false;
    protected static final int UN_SELECTABLE = 0;
    protected static final int UN_SELECTED = 1;
    protected static final int SELECTED = 2;
    /**
     * Items that may be deleted in edit mode, refilled from LocalThemeTableHelper by setEditMode.
     */
    protected Map<String, LocalProductInfo> mDeletaleMap = new HashMap<String, LocalProductInfo>();
    /**
     * Subset the user has chosen for deletion; selectAll copies every entry of mDeletaleMap into
     * it.
     */
    protected Map<String, LocalProductInfo> mSelectDeleteMap = new HashMap<String, LocalProductInfo>();
    protected OnSelectChangeListener mSelectChangeListener;

    public AbstractCursorAdapter(Context context, Cursor c, int type, boolean autoRequizy) {
        super(context, c, autoRequizy);
        mType = type;
        mContext = context;
        mCursor = c;
        mAsyncLoader = new ImageDownloader(context, R.drawable.default_bg_small);
        mAsyncLoader.setIsThumb(true);
        mInfoItemCache = new LinkedHashMap<Long, LocalProductInfo>(10, 1.0f, true) {
            private static final long serialVersionUID = -8490170789411350500L;

            @Override
            protected boolean removeEldestEntry(java.util.Map.Entry eldest) {
                return size() > CACHE_SIZE;
            }
        };
    }

    /**
     * A row can be parsed only when the cursor is open and positioned on a row, neither before the
     * first nor after the last.
     */
    private boolean isCursorValid(Cursor cursor) {
        return !cursor.isClosed() && !cursor.isBeforeFirst() && !cursor.isAfterLast();
    }

    /**
     * Returns the cached info for the row's master_id, or parses the current row and caches it; if
     * parsing throws, null is returned and nothing is cached, so the next call for that row tries
     * again.
     */
    protected LocalProductInfo getCachedMessageItem(Cursor cursor) {
        long masterId = cursor.getLong(cursor.getColumnIndex("master_id"));
        LocalProductInfo info = mInfoItemCache.get(masterId);
        if (info == null && cursor != null && isCursorValid(cursor)) {
            try {
                info = LocalThemeTableHelper.getLocalProductInfo(cursor);
                mInfoItemCache.put(masterId, info);
            } catch (Exception e) {

            }
        }
        return info;
    }

    @Override
    public void notifyDataSetChanged() {
        // Cached items are dropped so that after a data change each row is rebuilt from the cursor
        // instead of showing earlier info.
        if (mInfoItemCache != null) {
            mInfoItemCache.clear();
        }
        super.notifyDataSetChanged();
    }

    public void clear() {
        mAsyncLoader.clearAll();
        mInfoItemCache.clear();
        // After clear, this adapter can no longer read rows from the closed cursor.
        mCursor.close();
        mSelectDeleteMap.clear();
        mDeletaleMap.clear();
        // A null token removes every pending callback and message posted to handler.
        handler.removeCallbacksAndMessages(null);
    }

    public void setSourceCode(String sourceCode) {
        mSourceCode = sourceCode;
    }

    @Override
    public void setLoadStoped(boolean isStoped) {
        mAsyncLoader.setLoadStoped(isStoped);
        // Resuming rebinds the rows, which also empties the item cache.
        if (!isStoped) {
            notifyDataSetChanged();
        }
    }

    public void setEditMode(boolean IsInEditMode) {
        if (mSelectDeleteMap == null) {
            mSelectDeleteMap = new HashMap<String, LocalProductInfo>();
        }
        // Whether entering or leaving edit mode, the selection is cleared and the deletable set is
        // queried again for mType; a null result becomes an empty map.
        mSelectDeleteMap.clear();
        if (mDeletaleMap != null) {
            mDeletaleMap.clear();
        }
        mDeletaleMap = LocalThemeTableHelper.getDeletableProductListByType(mContext,mType);
        if(mDeletaleMap==null){
            mDeletaleMap = new HashMap<String, LocalProductInfo>();
        }
        this.mIsInEditMode = IsInEditMode;
        if(!IsInEditMode){
            mSelectDeleteMap.clear();
        }
        notifyDataSetChanged();
    }

    public boolean isInEditMode() {
        return mIsInEditMode;
    }

    public void setOnSelectChangeListener(OnSelectChangeListener selectChangeListener) {
        mSelectChangeListener = selectChangeListener;
    }

    public int getSelectCount(){
        return mSelectDeleteMap != null ? mSelectDeleteMap.size() : 0;
    }

    public Map<String, LocalProductInfo> getAllSelectItemInfo() {
        return mSelectDeleteMap;
    }
    public void selectAll() {
        Iterator<String> is = mDeletaleMap.keySet().iterator();
        while (is.hasNext()) {
            String key = is.next();
            mSelectDeleteMap.put(key, mDeletaleMap.get(key));
        }
        notifyDataSetChanged();
    }

    public void unselectAll() {
        mSelectDeleteMap.clear();
        notifyDataSetChanged();
    }

    public boolean hasSeletableItem(){
        return mDeletaleMap.size()== 0 ? false : true;
    }

    /**
     * Only sizes are compared, so with nothing deletable and nothing selected this returns true.
     */
    public boolean hasSelectAll(){
        return mDeletaleMap.size() == mSelectDeleteMap.size() ? true : false;
    }

    public void stopMediaPlayer() {

    }
    public interface OnSelectChangeListener {
        public void onSelectChange();
    }
}

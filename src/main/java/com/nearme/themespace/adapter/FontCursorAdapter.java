/*
 * Shows local fonts from a cursor as a two-column grid, where each adapter item is one row holding
 * two font cells. The row count is derived from the cursor size, and bindView maps each row to two
 * cursor positions, filling or hiding each cell. Each bound cell shows the font name, a thumbnail,
 * an apply or cancel button and a mark for "in use" or "upgradable". In edit mode, image taps
 * toggle a font in the inherited delete-selection map, and outside it they open the detail screen;
 * button taps apply the font.
 */
package com.nearme.themespace.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nearme.themespace.Constants;
import com.nearme.themespace.R;
import com.nearme.themespace.activities.FontDetailActivity;
import com.nearme.themespace.install.InstallFont;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.services.FontDataLoadService;
import com.nearme.themespace.ui.BorderClickableImageView;
import com.nearme.themespace.ui.MarkView;
import com.nearme.themespace.util.PathUtil;
import com.nearme.themespace.util.StatisticEventUtils;

import java.io.File;

public class FontCursorAdapter extends AbstractCursorAdapter implements View.OnClickListener {
    private static final String TAG = "FontCursorAdapter";
    /**
     * Cells per row; the row count, the index mapping and the holder's array size all derive from
     * this.
     */
    public static final int COLUM_NUM_FONT = 2; 
    public FontCursorAdapter(Context context, Cursor c, int mode) {
    	super(context, c, mode, true);
    }
    
    /**
     * Maps a row and a column to a cursor index; for example, row 2, column 1 gives 2 * 2 + 1 = 5.
     */
    protected int getRealPos(int rowPos, int pos) {
        return rowPos * COLUM_NUM_FONT + pos;
    }

    @Override
    public int getCount() {
        // Rounds up so a half-filled last row is still shown; 5 fonts give 5 / 2 = 2 with
        // remainder 1, so 3 rows.
        int count = getCursor().getCount();
        int rows = count/COLUM_NUM_FONT;
        if((count % COLUM_NUM_FONT) != 0) {
            rows = rows + 1;
        }
        return rows;
    }
    
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ViewHolderFont holder = (ViewHolderFont) view.getTag();
        // The framework positions the cursor at the row index, since getCount reports rows, not
        // fonts.
        int itemPos = cursor.getPosition();
        TextView nameTv = null;
        BorderClickableImageView imageView = null;
        MarkView mark = null;
        Button button = null;
        for (int i=0;i < COLUM_NUM_FONT;i++) {
            int position = getRealPos(itemPos, i);
            // This moves the shared cursor off the row position; with 5 fonts, row 2 asks for
            // positions 4 and 5, and position 5 fails, so the second cell is hidden.
            boolean ret = cursor.moveToPosition(position);
            if (!ret) {
                holder.items[i].setVisibility(View.INVISIBLE);
                continue;
            }
            
            LocalProductInfo product = getCachedMessageItem(cursor);
            if (product == null) {
                holder.items[i].setVisibility(View.INVISIBLE);
                continue;
            }
            
            // Records the real cursor index on the product object that is later attached as the
            // click tag.
            product.position = position;
            
            holder.items[i].setVisibility(View.VISIBLE);
            
            // The two cells use distinct view ids, so the id set is picked by column.
            switch (i) {
                case 0:
                    nameTv = (TextView) holder.items[i].findViewById(R.id.name1);
                    imageView = (BorderClickableImageView) holder.items[i].findViewById(R.id.image1);
                    button = (Button) holder.items[i].findViewById(R.id.use1);
                    mark = (MarkView) holder.items[i].findViewById(R.id.mark_view1);
                    break;
                case 1:
                    nameTv = (TextView) holder.items[i].findViewById(R.id.name2);
                    imageView = (BorderClickableImageView) holder.items[i].findViewById(R.id.image2);
                    button = (Button) holder.items[i].findViewById(R.id.use2);
                    mark = (MarkView) holder.items[i].findViewById(R.id.mark_view2);
                    break;
            }
            
            imageView.setTag(product);
            imageView.setOnClickListener(this);
            isUsing(product,mark);
            
            // 256: download finished
            if (product.downloadStatus == 256) {
                button.setVisibility(View.VISIBLE);
                button.setText(R.string.use_button_state_use);
            } else {
                // Visibility is not set here; the edit-mode branch below decides it for both
                // states.
                button.setText(R.string.cancel);
            }
            button.setTag(product);
            button.setOnClickListener(this);

            nameTv.setText(product.name);
            // In edit mode the button is hidden and disabled, and the thumbnail mask shows whether
            // the font can be deleted and whether it is selected.
            if (mIsInEditMode) {
                button.setVisibility(View.INVISIBLE);
                button.setEnabled(false);
                // Fonts missing from the deletable map get an unselectable mask and cannot be
                // tapped.
                if (!mDeletaleMap.containsKey(product.packageName)) {
                    imageView.setMaskType(BorderClickableImageView.MaskType.UN_SELECTABLE);
                    imageView.setEnabled(false);
                } else {
                    if (mSelectDeleteMap.containsKey(product.packageName)) {
                        imageView.setEnabled(true);
                        imageView.setMaskType(BorderClickableImageView.MaskType.SELECTED);
                    } else {
                        imageView.setEnabled(true);
                        imageView.setMaskType(BorderClickableImageView.MaskType.UN_SELECTED);
                    }
                }
            } else {
                button.setVisibility(View.VISIBLE);
                button.setEnabled(true);
                imageView.setEnabled(true);
                imageView.setMaskType(BorderClickableImageView.MaskType.UN_SELECTED);
            }
            
            loadBitmap(product, imageView);
        }
    }
    
    /**
     * An upgradable mark takes priority over the in-use mark, but only outside edit mode. When no
     * current typeface is reported, a package whose name contains "system.default.font" counts as
     * in use.
     */
    private void isUsing(LocalProductInfo cached, MarkView markView) {
        if (cached == null || cached.packageName == null) {
            return ;
        }
        if (cached.needsUpdate() && !mIsInEditMode) {
            markView.setVisibility(View.VISIBLE);
            markView.setMarkViewStatus(MarkView.Status.UPGRADABLE);
        } else {
          String curPkgName = FontDataLoadService.getCurrentTypeface(mContext);
          if (curPkgName == null) {
              if (cached.packageName.contains("system.default.font")) {
                  markView.setVisibility(View.VISIBLE);
                  markView.setMarkViewStatus(MarkView.Status.USING);
              } else {
                  markView.setVisibility(View.GONE);
              }
          } else {
              if (cached.packageName.equals(curPkgName)) {
                  markView.setVisibility(View.VISIBLE);
                  markView.setMarkViewStatus(MarkView.Status.USING); 
              } else {
                  markView.setVisibility(View.GONE);
              }
          }
        }
        
    }
    
    private void loadBitmap(LocalProductInfo cached, ImageView imageView) {
        // Prefers the thumbnail cached under the master id. It falls back to the HTTP cache path
        // only when that file is missing and a thumbnail URL exists.
        String localPath = Constants.getThumbCachePath(cached.masterId, 4);
        File thumbFile = new File(localPath);
        if (!thumbFile.exists() && cached.thumbnailUrl != null) {
            localPath = Constants.getThumbHttpCachePath(4, cached.thumbnailUrl);
        }
        mAsyncLoader.loadBitmap(null, localPath, Constants.FONT_THUMB_WIDTH, Constants.FONT_THUMB_HEIGHT, imageView);
    }
    
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Both cells start invisible and are shown only when bindView finds a product for them.
        View retView = LayoutInflater.from(context).inflate(R.layout.grid_item_font_local, null, false);
        ViewHolderFont holder = new ViewHolderFont();
        holder.items[0] = (RelativeLayout) retView.findViewById(R.id.item1);
        holder.items[0].setVisibility(View.INVISIBLE);
        holder.items[1] = (RelativeLayout) retView.findViewById(R.id.item2);
        holder.items[1].setVisibility(View.INVISIBLE);
        retView.setTag(holder);
        return retView;
    }

    protected class ViewHolderFont {
        public RelativeLayout[] items = new RelativeLayout[COLUM_NUM_FONT];
    }

    private void startDetailActiviy(LocalProductInfo info) {
        // Copies the adapter's source code onto the product before passing it to the detail
        // screen.
        info.sourceCode = this.mSourceCode;
        Intent intent = new Intent(mContext, FontDetailActivity.class);
        intent.putExtra("product_info", info);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(intent);
        StatisticEventUtils.onEvent(mContext, "local_font_detail_click");
    }

    private void doApplyFontAction(LocalProductInfo info) {
        // Applies only finished downloads (status 256) or the entry whose download URL equals the
        // default theme path; anything else is logged and ignored.
        if(info.downloadStatus != 256
                && !PathUtil.DEFAULT_THEME_PATH.equals(info.downloadUrl)) {
            Log.w(TAG, "doApplyFontAction downloadstatus error -- info = " +  info);
            return;
        }
        StatisticEventUtils.onEvent(mContext, "local_font_item_apply_click");
        InstallFont.installFont(mContext, info.packageName);
    }

    @Override
    public void onClick(View view) {
        LocalProductInfo info = (LocalProductInfo) view.getTag();

        // Button extends TextView, so a button tap applies the font, while the thumbnail, an
        // ImageView, falls to the else branch.
        if (view instanceof TextView)  {
            doApplyFontAction(info);
        } else {
            if (mIsInEditMode == true) {
                // Toggles selection by package name, then rebinds so the masks refresh and
                // notifies the listener if one is set.
                if (mSelectDeleteMap.containsKey(info.packageName)) {
                    mSelectDeleteMap.remove(info.packageName);
                } else {
                    mSelectDeleteMap.put(info.packageName, info);
                }
                notifyDataSetChanged();
                if (mSelectChangeListener != null) {
                    mSelectChangeListener.onSelectChange();
                }
            } else {
                startDetailActiviy(info);
            }
        }
    }
}

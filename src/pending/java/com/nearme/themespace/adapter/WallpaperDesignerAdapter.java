/*
 * Lists wallpaper designers, one row per ArtistDetailItem, showing the name, a short description,
 * a coloured header and a background image from the file server. Tapping the background opens the
 * designer's detail screen when a network connection exists; otherwise it shows a toast. The list
 * given to the constructor is used directly. It must be non-null, because clear, getCount and
 * getItem dereference it without checks.
 */
package com.nearme.themespace.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nearme.themespace.R;
import com.nearme.themespace.activities.WallpaperDesignerDetailActivity;
import com.nearme.themespace.net.HttpUrlHelper;
import com.nearme.themespace.net.NetworkHelper;
import com.nearme.themespace.protocol.response.ArtistDetailResponseProtocol.ArtistDetailItem;
import com.nearme.themespace.util.ImageLoaderUtils;
import com.nearme.themespace.util.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class WallpaperDesignerAdapter extends BaseAdapter implements View.OnClickListener {

    private static final class ViewHolder {
        public ImageView backgroudView;

        public ImageView headerView;

        public TextView nameView;

        public TextView introductionView;
    }

    private Context mContext;

    private LayoutInflater mInflater;

    private List<ArtistDetailItem> mDesignerList;

    private DisplayImageOptions mOptions;

    /**
     * Header colours cycle by row: getView picks index position % 4, so rows 0, 4 and 8 share the
     * first colour and row 5 gets the second. The divisor is fixed at 4 and must match this
     * array's length.
     */
    private int[] mHeaderColorResId = new int[] { R.color.wallpaper_designer_color_1,
            R.color.wallpaper_designer_color_2, R.color.wallpaper_designer_color_3,
            R.color.wallpaper_designer_color_4 };

    public WallpaperDesignerAdapter(Context context, List<ArtistDetailItem> designerList) {
        mContext = context;
        mDesignerList = designerList;
        mInflater = LayoutInflater.from(mContext);
        mOptions = ImageLoaderUtils.getImageLoaderOptions();
    }

    /**
     * Clears the shared list in place, so the caller's list empties too.
     */
    public void clear() {
        mDesignerList.clear();
    }

    public int getCount() {
        return mDesignerList.size();
    }

    public Object getItem(int position) {
        return mDesignerList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.wallpaper_designer_item_layout, parent, false);

            holder = new ViewHolder();
            holder.backgroudView = (ImageView) convertView.findViewById(R.id.wallpaper_designer_bg);
            holder.headerView = (ImageView) convertView.findViewById(R.id.wallpaper_designer_header);
            holder.nameView = (TextView) convertView.findViewById(R.id.wallpaper_designer_name);
            holder.introductionView = (TextView) convertView
                    .findViewById(R.id.wallpaper_designer_introduction);

            // Recycled rows get the holder back from the plain tag, which avoids repeated
            // findViewById calls.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every field is rebound on each call, because a recycled row still shows its previous
        // designer.
        ArtistDetailItem designerItem = mDesignerList.get(position);

        holder.nameView.setText(designerItem.getName());
        holder.introductionView.setText(designerItem.getBriefDesc());
        holder.headerView.setBackgroundResource(mHeaderColorResId[position % 4]);

        String bgImgUrl = HttpUrlHelper.FsUrl + designerItem.getListImg();

        ImageLoader.getInstance().displayImage(bgImgUrl, holder.backgroudView, mOptions);

        // The item rides on the background view's tag so the single adapter-wide listener can tell
        // which row was tapped.
        holder.backgroudView.setTag(designerItem);
        holder.backgroudView.setOnClickListener(this);

        return convertView;
    }

    public void onClick(View v) {
        // The network check comes first; without a connection nothing is read from the view and
        // only a toast appears.
        if (NetworkHelper.hasNetworkConnection(mContext)) {
            ArtistDetailItem designerItem = (ArtistDetailItem) v.getTag();

            if (designerItem != null) {
                Intent gotoDetailIntent = new Intent(mContext,
                        WallpaperDesignerDetailActivity.class);
                gotoDetailIntent.putExtra("wallpaper_designer_detail_info", designerItem);
                // The source code sent here is a fixed constant; this adapter has no setter for
                // it.
                gotoDetailIntent.putExtra("sourcecode",
                        String.valueOf(15000));
                // mContext must be an Activity; any other Context makes this cast throw
                // ClassCastException.
                Activity activity = (Activity) mContext;
                activity.startActivity(gotoDetailIntent);
            }
        } else {
            ToastUtil.showToast(R.string.has_no_network);
        }
    }
}

/*
 * Shows a grid of gift resources, each with a selectable checkbox, and keeps two maps keyed by
 * master id. selectedItems holds the chosen entries and installedItems holds those for which
 * DataLoadServiceHelper.isStatusDisabled is true; selectedSize is the running sum of file sizes of
 * the selected ones. The constructor and resetSelection both start with every eligible item
 * selected, and checkbox clicks toggle single entries. After each toggle the listener hears
 * whether every item is selected or installed. Clicking an image opens the detail screen for the
 * item's app type; wallpapers are shown in a pager over the whole list.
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

import com.nearme.imageloader.CornerOptions;
import com.nearme.imageloader.LoadImageOptions;
import com.nearme.themespace.ImageLoaderHelper;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.activities.AbstractDetailActivity;
import com.nearme.themespace.activities.WallpaperDetailPagerActivity;
import com.nearme.themespace.cards.CardCacheManager;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.services.DataLoadServiceHelper;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.ui.MarkBorderClickableImageView;
import com.nearme.themespace.ui.NewGiftListShowView;
import com.nearme.themespace.util.DensityUtil;
import com.nearme.themespace.util.PhoneParamsUtils;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.UrlUtil;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class GiftListAdapter
  extends BaseAdapter
  implements View.OnClickListener
{
  /**
   * Keeps the list order; image clicks use this order for the pager start index.
   */
  List<PublishProductItemDto> items = new ArrayList();
  private Context context;
  /**
   * Passed back unchanged in every onItemChecked callback, so the listener can tell which adapter
   * fired.
   */
  private int index;
  private LoadImageOptions displayOptions;
  private Map<Long, PublishProductItemDto> selectedItems = new HashMap();
  private Map<Long, PublishProductItemDto> installedItems = new HashMap();
  /**
   * Must equal the sum of getFileSize over selectedItems; every add or remove in this class
   * adjusts it in the same step.
   */
  private long selectedSize = 0L;
  private NewGiftListShowView.OnItemCheckedListener listener;
  private final LayoutInflater inflater;
  private final StatParams pageStatContext;
  private int columnCount;
  /**
   * Created on the first multi-item wallpaper click and reused afterwards.
   */
  private CardCacheManager.ProductListProvider productListProvider;
  
  public GiftListAdapter(Context context, StatParams pageStatContext, List<PublishProductItemDto> list, int index, int columnCount)
  {
    this.context = context;
    this.pageStatContext = pageStatContext;
    this.inflater = LayoutInflater.from(context);
    // With a null or empty list the adapter stays empty and nothing is selected.
    if ((list != null) && (list.size() > 0))
    {
      this.items.addAll(list);
      // The constructor and resetSelection check each item with its own app type.
      int appType = list.get(0).getAppType();
      for (int i = 0; i < list.size(); i++)
      {
        // Already present items are kept apart; the rest start selected
        if (DataLoadServiceHelper.isStatusDisabled(list.get(i).getAppType(), list.get(i).getPackageName()))
        {
          // An item whose status is disabled is never put into selectedItems here, so its size
          // never counts.
          this.installedItems.put(Long.valueOf(list.get(i).getMasterId()), list.get(i));
        }
        else
        {
          this.selectedSize += list.get(i).getFileSize();
          this.selectedItems.put(Long.valueOf(list.get(i).getMasterId()), list.get(i));
        }
      }
    }
    this.index = index;
    this.columnCount = columnCount;
  }
  
  @Override
  public final int getCount()
  {
    return this.items.size();
  }
  
  @Override
  public final Object getItem(int position)
  {
    // Returns null past the end instead of throwing; getView then skips binding.
    if (position >= this.items.size()) {
      return null;
    }
    return this.items.get(position);
  }
  
  @Override
  public final long getItemId(int position)
  {
    // Ids are positions, so they do not stay with an item if the list changes.
    return position;
  }
  
  @Override
  public final View getView(int position, View view, ViewGroup parent)
  {
    GiftItemHolder holder;
    if (view == null)
    {
      // Views are inflated and sized only once; recycled views keep the holder and the height set
      // here.
      view = this.inflater.inflate(R.layout.new_gift_list_item_layout, parent, false);
      holder = new GiftItemHolder();
      holder.selectIcon = ((ImageView)view.findViewById(R.id.new_gift_item_is_select));
      holder.imageView = ((ImageView)view.findViewById(R.id.new_gift_item_image_view));
      holder.markView = ((MarkBorderClickableImageView)view.findViewById(R.id.new_gift_item_mark_view));
      holder.checkBox = ((TextView)view.findViewById(R.id.new_gift_item_real_checkbox));
      ImageView imageView = holder.imageView;
      if (parent != null)
      {
        int padding = parent.getPaddingStart() + parent.getPaddingEnd();
        // Horizontal space is 12dp plus the parent's start and end padding plus twice the grid
        // margin dimension.
        int horizontalSpace = (int)(DensityUtil.dpToPx(12.0D) + padding + parent.getContext().getResources().getDimension(R.dimen.new_user_grid_view_margin) * 2.0F);
        // Three columns with a 9:16 image ratio
        int height = Math.round(Math.round((PhoneParamsUtils.screenWidth - horizontalSpace) / 3.0F) * 16 / 9.0F);
        if (imageView != null)
        {
          ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
          layoutParams.height = height;
          imageView.setLayoutParams(layoutParams);
        }
        if (this.displayOptions == null) {
          // Built once from the height of the first view created, and shared by every item; the
          // override size fixes only the height.
          this.displayOptions = new LoadImageOptions.LoadImageOptionsBuilder().setDefaultImageResId(R.color.resource_image_default_background_color).setOverrideSize(0, height).setUrlOriginal(false).setCornerOptions(new CornerOptions.CornerOptionsBuilder(7.67F).setShape(15).build()).build();
        }
      }
      view.setTag(holder);
    }
    else
    {
      holder = (GiftItemHolder)view.getTag();
    }
    PublishProductItemDto item = (PublishProductItemDto)getItem(position);
    if (item != null)
    {
      // Only the first picture URL is used; a null or empty list passes null to the image loader.
      ImageLoaderHelper.loadAndShowImage(item.getPicUrl() != null && !item.getPicUrl().isEmpty() ? UrlUtil.getImageUrl(item.getPicUrl().get(0)) : null, holder.imageView, this.displayOptions);
      if (this.selectedItems.containsKey(item.getMasterId())) {
        holder.selectIcon.setVisibility(View.VISIBLE);
      } else {
        holder.selectIcon.setVisibility(View.INVISIBLE);
      }
      // The disabled-status check runs again on each bind and overrides the selection icon shown
      // above, hiding both the icon and the checkbox.
      if (DataLoadServiceHelper.isStatusDisabled(item.getAppType(), item.getPackageName()))
      {
        holder.markView.setMaskType(MarkBorderClickableImageView.MaskType.DOWNLOADED);
        holder.selectIcon.setVisibility(View.GONE);
        holder.checkBox.setVisibility(View.GONE);
      }
      else
      {
        holder.markView.setMaskType(MarkBorderClickableImageView.MaskType.HIDE);
        holder.checkBox.setVisibility(View.VISIBLE);
        // Both clickable views carry the item as their tag, which onClick reads back.
        holder.checkBox.setTag(item);
        holder.checkBox.setOnClickListener(this);
      }
      holder.imageView.setTag(item);
      holder.imageView.setOnClickListener(this);
    }
    return view;
  }
  
  @Override
  public final void onClick(View view)
  {
    // The tag is the item set in getView; it is read before the view id is checked.
    PublishProductItemDto item = (PublishProductItemDto)view.getTag();
    if (view.getId() == R.id.new_gift_item_image_view)
    {
      int appType = item.getAppType();
      ProductDetailsInfo info = ProductDetailsInfo.fromPublishItem(item);
      // These same two values are set in the pager provider below, so the clicked entry and the
      // pager entries match.
      info.description = "10";
      info.previewPath = "9001";
      Intent intent = new Intent();
      // The detail activity class comes from the item's app type; only the wallpaper pager gets
      // the list extras.
      Class detailClass = AbstractDetailActivity.getDetailClass(appType);
      if (detailClass == WallpaperDetailPagerActivity.class)
      {
        if (this.items.size() > 1)
        {
          intent.putExtra("WallpaperDetailPagerActivity.extra_key_init_index", this.items.indexOf(item));
          // The adapter's own toString is the key, so every click from this adapter caches under
          // the same token and overwrites the previous entry.
          String token = toString();
          if (this.productListProvider == null) {
            this.productListProvider = new CardCacheManager.ProductListProvider()
            {
              @Override
              public final ArrayList<ProductDetailsInfo> getProductList()
              {
                // The provider rebuilds the list from items on each call, skipping null entries,
                // so it reflects later changes to items.
                if (GiftListAdapter.this.items == null) {
                  return null;
                }
                ArrayList<ProductDetailsInfo> list = new ArrayList<>();
                for (int i = 0; i < GiftListAdapter.this.items.size(); i++)
                {
                  PublishProductItemDto dto = GiftListAdapter.this.items.get(i);
                  if (dto != null)
                  {
                    ProductDetailsInfo productInfo = ProductDetailsInfo.fromPublishItem(dto);
                    productInfo.description = "10";
                    productInfo.previewPath = "9001";
                    list.add(productInfo);
                  }
                }
                return list;
              }
            };
          }
          CardCacheManager.cacheWallpaper(token, this.productListProvider);
          intent.putExtra("intent_extra_data_bridge_token", token);
        }
        else
        {
          // With one item there is no cache entry; the page data goes straight into the intent as
          // a one-element list.
          intent.putExtra("WallpaperDetailPagerActivity.extra_key_init_index", 0);
          ArrayList pageData = new ArrayList(1);
          pageData.add(info);
          intent.putExtra("WallpaperDetailPagerActivity.extra_key_page_data", pageData);
        }
      }
      intent.setClass(this.context, detailClass);
      intent.putExtra("resource_type", appType);
      intent.putExtra("product_info", info);
      intent.putExtra("is_from_online", true);
      intent.putExtra("page_stat_context", this.pageStatContext);
      ((Activity)this.context).startActivity(intent);
      // Two statistics events are reported after the activity starts, both built from the page
      // stat params and the product info.
      StatisticsUtil2.reportProductDetailStat(ThemeApp.appContext, "2024", "421", this.pageStatContext.toParams(), info, 2);
      StatisticsUtil2.reportProductDetailStat(ThemeApp.appContext, "10003", "7001", this.pageStatContext.toParams(), info, 1);
      return;
    }
    if (view.getId() == R.id.new_gift_item_real_checkbox)
    {
      // The long master id is boxed for the lookup, and a remove is paired with a size change so
      // selectedSize stays in step with the map.
      if (this.selectedItems.containsKey(item.getMasterId()))
      {
        this.selectedItems.remove(Long.valueOf(item.getMasterId()));
        this.selectedSize -= item.getFileSize();
      }
      else
      {
        this.selectedItems.put(Long.valueOf(item.getMasterId()), item);
        this.selectedSize += item.getFileSize();
      }
      // For example, with 5 items, 1 installed and 4 selected, 4 + 1 = 5 reports true; unchecking
      // one gives 4 and reports false.
      if (this.selectedItems.size() + this.installedItems.size() == this.items.size())
      {
        if (this.listener != null) {
          this.listener.onItemChecked(this.index, true);
        }
      }
      else if (this.listener != null)
      {
        this.listener.onItemChecked(this.index, false);
      }
      // Rebinding refreshes every selection icon from the map.
      notifyDataSetChanged();
    }
  }
  
  public final void setSelectionListener(NewGiftListShowView.OnItemCheckedListener listener)
  {
    this.listener = listener;
  }
  
  public final void clearSelection()
  {
    // installedItems is left alone and the listener is not called; only the selection and its size
    // are reset.
    this.selectedItems.clear();
    this.selectedSize = 0L;
    notifyDataSetChanged();
  }
  
  /**
   * Moves selected items that are now installed into installedItems and takes their size out of
   * selectedSize. iterator.remove is used so the map can change during iteration. Unselected
   * items that are now installed are recorded in installedItems too.
   */
  public final void moveInstalledToSeparate()
  {
    Iterator<Map.Entry<Long, PublishProductItemDto>> iterator = this.selectedItems.entrySet().iterator();
    while (iterator.hasNext())
    {
      PublishProductItemDto item = iterator.next().getValue();
      if (DataLoadServiceHelper.isStatusDisabled(item.getAppType(), item.getPackageName()))
      {
        iterator.remove();
        this.installedItems.put(Long.valueOf(item.getMasterId()), item);
        this.selectedSize -= item.getFileSize();
      }
    }
    // This second pass covers items that were not selected, as the doc above says.
    for (PublishProductItemDto item : this.items)
    {
      if (DataLoadServiceHelper.isStatusDisabled(item.getAppType(), item.getPackageName())) {
        this.installedItems.put(Long.valueOf(item.getMasterId()), item);
      }
    }
    notifyDataSetChanged();
  }
  
  public final void resetSelection()
  {
    // With no items the current maps and size are kept as they are.
    if (this.items.isEmpty()) {
      return;
    }
    this.selectedItems.clear();
    this.installedItems.clear();
    this.selectedSize = 0L;
    for (int i = 0; i < this.items.size(); i++)
    {
      PublishProductItemDto item = this.items.get(i);
      if (item != null)
      {
        // This uses the same split as the constructor, against the current installed status, with
        // both maps and the size rebuilt from zero.
        if (DataLoadServiceHelper.isStatusDisabled(item.getAppType(), item.getPackageName()))
        {
          this.installedItems.put(Long.valueOf(item.getMasterId()), item);
        }
        else
        {
          this.selectedSize += item.getFileSize();
          this.selectedItems.put(Long.valueOf(item.getMasterId()), item);
        }
      }
    }
    notifyDataSetChanged();
  }
  
  public final List<PublishProductItemDto> getSelectedItems()
  {
    // Returns a new list, so the caller can change it without affecting the map; the order follows
    // HashMap iteration, not the grid.
    Iterator<PublishProductItemDto> iterator = this.selectedItems.values().iterator();
    List<PublishProductItemDto> result = new ArrayList<>();
    while (iterator.hasNext()) {
      result.add(iterator.next());
    }
    return result;
  }
  
  public final long getSelectedSize()
  {
    // In bytes or whatever unit getFileSize uses; it is the sum kept alongside selectedItems.
    return this.selectedSize;
  }
  
  private static final class GiftItemHolder
  {
    ImageView imageView;
    ImageView selectIcon;
    MarkBorderClickableImageView markView;
    TextView checkBox;
  }
}

/*
 * Bundles what one card exposes to statistics: up to ten kinds of exposed items, each kept as a
 * list or a single wrapper, plus the row, column and span count given at construction. Each nested
 * wrapper pairs one data object with the StatParams it is reported with, and most also carry a
 * position and sometimes a key string. All fields are public and mutable, so producers fill in
 * whichever groups apply after construction and consumers read them directly.
 */
package com.nearme.themespace.exposure;

import com.nearme.themespace.cards.types.ImageCard;
import com.nearme.themespace.cards.types.TopicCard;
import com.nearme.themespace.ring.RingItem;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ProductCategoryItem;
import com.nearme.themespace.stat.StatParams;
import com.oppo.cdo.card.theme.dto.BannerDto;
import com.oppo.cdo.card.theme.dto.v1.VideoCardDto;
import com.oppo.cdo.theme.domain.dto.response.ArtTopicDto;
import com.oppo.cdo.theme.domain.dto.response.DownloadProductItemDto;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;
import com.oppo.cdo.theme.domain.dto.response.SearchWordDto;

import java.util.List;

public final class ExposureData {
    public List<BannerItem> banners;
    public List<SearchWordItem> searchWords;
    public List<CategoryItem> categories;
    public ArtTopicItem artTopic;
    public VideoCardItem videoCard;
    public List<DownloadItem> downloadItems;
    public List<PublishItem> publishItems;
    public List<CardItem> cardItems;
    public List<ResourceItem> resourceItems;
    public List<CardGroupItem> cardGroups;
    public int row;
    public int column;
    public int spanCount;

    /**
     * Only the three layout numbers are set here; every item list and single item stays null until
     * assigned, so readers must check each group for null before iterating it.
     */
    public ExposureData(int row, int column, int spanCount) {
        this.row = row;
        this.column = column;
        this.spanCount = spanCount;
    }

    /**
     * Wraps one banner with its key, its position among the card's items and its statistics
     * parameters.
     */
    public static final class BannerItem {
        public BannerDto banner;
        public String key;
        public int position;
        public StatParams statParams;

        public BannerItem(BannerDto bannerDto, String key, int position, StatParams statParams) {
            banner = bannerDto;
            this.key = key;
            this.position = position;
            this.statParams = statParams;
        }
    }

    /**
     * Wraps one search word with the same fields as BannerItem, but the constructor takes the word
     * first and the position third.
     */
    public static final class SearchWordItem {
        public int position;
        public SearchWordDto word;
        public String key;
        public StatParams statParams;

        public SearchWordItem(SearchWordDto searchWordDto, String key, int position, StatParams statParams) {
            this.position = position;
            word = searchWordDto;
            this.key = key;
            this.statParams = statParams;
        }
    }

    /**
     * Wraps one category entry with its position and statistics parameters; unlike the banner and
     * search-word wrappers it carries no key.
     */
    public static final class CategoryItem {
        public ProductCategoryItem category;
        public int position;
        public StatParams statParams;

        public CategoryItem(ProductCategoryItem productCategoryItem, int position, StatParams statParams) {
            category = productCategoryItem;
            this.position = position;
            this.statParams = statParams;
        }
    }

    /**
     * Wraps one ring entry with its position and statistics parameters.
     */
    public static final class ResourceItem {
        public RingItem ring;
        public int position;
        public StatParams statParams;

        public ResourceItem(RingItem ringItem, int position, StatParams statParams) {
            ring = ringItem;
            this.position = position;
            this.statParams = statParams;
        }
    }

    /**
     * Holds the single art topic of the card and its statistics parameters, with no position.
     */
    public static final class ArtTopicItem {
        public ArtTopicDto artTopic;
        public StatParams statParams;

        public ArtTopicItem(ArtTopicDto artTopicDto, StatParams statParams) {
            artTopic = artTopicDto;
            this.statParams = statParams;
        }
    }

    public static final class VideoCardItem {
        public VideoCardDto card;
        public int position;
        public StatParams statParams;

        /**
         * The position is fixed at 0; a caller that needs another value must assign the public
         * field afterwards.
         */
        public VideoCardItem(VideoCardDto videoCardDto, StatParams statParams) {
            card = videoCardDto;
            position = 0;
            this.statParams = statParams;
        }
    }

    /**
     * Wraps one download product with its statistics parameters only, without position or key.
     */
    public static final class DownloadItem {
        public DownloadProductItemDto item;
        public StatParams statParams;

        public DownloadItem(DownloadProductItemDto downloadProductItemDto, StatParams statParams) {
            item = downloadProductItemDto;
            this.statParams = statParams;
        }
    }

    public static final class PublishItem {
        public PublishProductItemDto item;
        public LocalProductInfo localInfo;
        public int position;
        public String key;
        public StatParams statParams;


        /**
         * localInfo starts as null and is not taken as an argument, so it is present only if a
         * caller assigns it later.
         */
        public PublishItem(PublishProductItemDto publishProductItemDto, int position, String key, StatParams statParams) {
            item = publishProductItemDto;
            localInfo = null;
            this.position = position;
            this.key = key;
            this.statParams = statParams;
        }
    }

    /**
     * Wraps one topic card with its position and statistics parameters.
     */
    public static final class CardItem {
        public TopicCard card;
        public int position;
        public StatParams statParams;

        public CardItem(TopicCard topicCard, int position, StatParams statParams) {
            card = topicCard;
            this.position = position;
            this.statParams = statParams;
        }
    }

    public static final class CardGroupItem {
        public ImageCard card;
        public int position;
        public StatParams statParams;

        /**
         * As in VideoCardItem, the position starts at 0 instead of being passed in.
         */
        public CardGroupItem(ImageCard imageCard, StatParams statParams) {
            card = imageCard;
            position = 0;
            this.statParams = statParams;
        }
    }
}

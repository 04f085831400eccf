/*
 * Turns lists of server card DTOs into a flat list of BaseCard view rows, plus the static tables
 * and helpers that go with them. buildCards first folds adjacent item or bell DTOs that continue
 * one another into a single DTO, then drops entries whose code isCardKnown does not accept, and
 * hands each survivor to appendCards, which picks rows by DTO class and code through
 * appendItemCards, appendGroupedItems, limitBellItems and appendBellCards. The newest row built is
 * carried forward as lastCard, so each append can hide a repeated title or extend the previous row
 * instead of starting a new section. The helpers toMultiBanner, extractVideoCard,
 * wrapCategoryCards and assignItemListCodes rewrite a DTO list, and renumberPositions numbers
 * built rows by source DTO. classByType maps each row type to its view class for getCardClass,
 * getCardTypeCount and indexOfType, and mergeCost scores how two adjacent types join; all tables
 * are filled once by the static initializer.
 */
package com.nearme.themespace.cards;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.nearme.common.util.ListUtils;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.cards.types.ActionCard;
import com.nearme.themespace.cards.types.AdBanner;
import com.nearme.themespace.cards.types.BannerListCard;
import com.nearme.themespace.cards.types.BaseCard;
import com.nearme.themespace.cards.types.DividerCard;
import com.nearme.themespace.cards.types.ExtraCard;
import com.nearme.themespace.cards.types.FeatureCard;
import com.nearme.themespace.cards.types.HotWordCard;
import com.nearme.themespace.cards.types.ImageCard;
import com.nearme.themespace.cards.types.IndexedCard;
import com.nearme.themespace.cards.types.LabelCard;
import com.nearme.themespace.cards.types.ProductListCard;
import com.nearme.themespace.cards.types.RingtoneCard;
import com.nearme.themespace.cards.types.SearchCard;
import com.nearme.themespace.cards.types.TextCard;
import com.nearme.themespace.cards.types.TitledBannerCard;
import com.nearme.themespace.cards.types.TitleCard;
import com.nearme.themespace.cards.types.TopicCard;
import com.nearme.themespace.cards.types.VideoItem;
import com.nearme.themespace.cards.impl.AdBannerCard;
import com.nearme.themespace.cards.impl.BannerCarouselCard;
import com.nearme.themespace.cards.impl.CategoryListCard;
import com.nearme.themespace.cards.impl.DetailTitleCard;
import com.nearme.themespace.cards.impl.FullWidthScrollCard;
import com.nearme.themespace.cards.impl.GridBannerCard;
import com.nearme.themespace.cards.impl.InnerBannerCard;
import com.nearme.themespace.cards.impl.MultiBannerCard;
import com.nearme.themespace.cards.impl.MultiTitleCard;
import com.nearme.themespace.cards.impl.NoSearchResultCard;
import com.nearme.themespace.cards.impl.PaddedCard;
import com.nearme.themespace.cards.impl.RankFontCard;
import com.nearme.themespace.cards.impl.RankThemeCard;
import com.nearme.themespace.cards.impl.RankWallpaperCard;
import com.nearme.themespace.cards.impl.RichBellCard;
import com.nearme.themespace.cards.impl.RichTopicCard;
import com.nearme.themespace.cards.impl.RingOnlineCard;
import com.nearme.themespace.cards.impl.ScrollFontCard;
import com.nearme.themespace.cards.impl.ScrollFontCard2;
import com.nearme.themespace.cards.impl.ScrollFontHorizontalCard;
import com.nearme.themespace.cards.impl.ScrollThemeCard;
import com.nearme.themespace.cards.impl.ScrollThemeFontCard;
import com.nearme.themespace.cards.impl.ScrollThemeRollerCard;
import com.nearme.themespace.cards.impl.ScrollWallpaperRollerCard;
import com.nearme.themespace.cards.impl.SearchHistoryCard;
import com.nearme.themespace.cards.impl.SearchHistoryHeaderCard;
import com.nearme.themespace.cards.impl.SearchResultTitleCard;
import com.nearme.themespace.cards.impl.SearchWordCard;
import com.nearme.themespace.cards.impl.StaggeredMultibannerCard;
import com.nearme.themespace.cards.impl.StaggeredThemeCard;
import com.nearme.themespace.cards.impl.StaggeredWallpaperCard;
import com.nearme.themespace.cards.impl.ThemeFontRankCard;
import com.nearme.themespace.cards.impl.ThreeFontCard;
import com.nearme.themespace.cards.impl.ThreeThemeCard;
import com.nearme.themespace.cards.impl.ThreeWallpaperCard;
import com.nearme.themespace.cards.impl.TopicAlbumCard;
import com.nearme.themespace.cards.impl.TopicDescCard;
import com.nearme.themespace.cards.impl.TwoFontCard;
import com.nearme.themespace.cards.impl.VideoCard;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.util.AcsUtils;
import com.nearme.themespace.util.ArtExtUtil;
import com.nearme.themespace.util.DeviceFeatures;
import com.nearme.themespace.util.PreferenceUtil;
import com.nearme.themespace.util.StringUtil;
import com.nearme.themespace.util.TSpaceLog;
import com.ixtavio.acs.ACSManager;
import com.ixtavio.acs.entity.AdEntity;
import com.oppo.cdo.card.theme.dto.BannerDto;
import com.oppo.cdo.card.theme.dto.BellCardDto;
import com.oppo.cdo.card.theme.dto.BellDto;
import com.oppo.cdo.card.theme.dto.CardDto;
import com.oppo.cdo.card.theme.dto.CategoryCardDto;
import com.oppo.cdo.card.theme.dto.HotWordCardDto;
import com.oppo.cdo.card.theme.dto.ImageCardDto;
import com.oppo.cdo.card.theme.dto.ItemListCardDto;
import com.oppo.cdo.card.theme.dto.RankCardDto;
import com.oppo.cdo.card.theme.dto.RankListCardDto;
import com.oppo.cdo.card.theme.dto.RecListCardDto;
import com.oppo.cdo.card.theme.dto.RichBellCardDto;
import com.oppo.cdo.card.theme.dto.RichItemListCardDto;
import com.oppo.cdo.card.theme.dto.RichTopicCardDto;
import com.oppo.cdo.card.theme.dto.TopicCardDto;
import com.oppo.cdo.card.theme.dto.TopicListCardDto;
import com.oppo.cdo.card.theme.dto.WaterfallCardDto;
import com.oppo.cdo.card.theme.dto.v1.MultiBannerCardDto;
import com.oppo.cdo.card.theme.dto.v1.RichImageCardDto;
import com.oppo.cdo.card.theme.dto.v1.VideoCardDto;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;
import com.oppo.cdo.theme.domain.dto.response.SearchWordDto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds no instance state of its own; every member is static and the lookup tables are filled once
 * by the static initializer at the end of the class.
 */
public final class CardFactory {
	/**
	 * Row type to view class. SparseArray keeps its keys in ascending order, so positions read
	 * through keyAt follow numeric type order rather than the order of the append calls. Types
	 * 70009 and 70020 both map to InnerBannerCard.
	 */
	private static final SparseArray<Class> classByType;
	/**
	 * Values accepted by isKnownCode: DTO codes and some row types, searched linearly, so the
	 * repeated entries do no harm.
	 */
	private static final int[] cardCodes;
	/**
	 * The four types mergeCost treats as special; filled in the static initializer.
	 */
	public static final List<Integer> specialCodes;

	/**
	 * Returns 0, 6 or -20 for a row of previousCardType followed by a group of groupType. Trace:
	 * 70005 then 70006 is a change between two ordinary types outside the zero pairs, so 6; 70028
	 * then 70001 hits the special group case with a staggered predecessor, so -20; equal types
	 * give 0.
	 */
	public static int mergeCost(int previousCardType, int groupType) {
		// Tested first, so 70026 costs nothing even though it is also in specialCodes and would
		// otherwise reach the special branches.
		if (previousCardType == 70026) {
			return 0;
		}

		// A group type of 0 otherwise falls through to the final 0; 70006 is its only exception.
		if (previousCardType == 70006 && groupType == 0) {
			return 6;
		}

		// Equal types, or a group type of 0, skip everything below and cost 0.
		if (previousCardType != groupType && groupType != 0) {
			// When both types are special this branch wins; only 70010 and 70300 cost 0 after a
			// special type, all other groups fall to 6.
			if (specialCodes.contains(previousCardType)) {
				if (groupType == 70010 || groupType == 70300) {
					return 0;
				}
			} else if (specialCodes.contains(groupType)) {
				if (previousCardType == 70028 || previousCardType == 70029) {
					return -20;
				}

				return 0;
			} else if (previousCardType == 70300 && groupType == 70010
					|| previousCardType == 70010 && groupType == 70041
					|| previousCardType == 70010 && groupType == 70032
					|| previousCardType == 70006 && groupType == 70039
					|| previousCardType == 70028 || previousCardType == 70029) {
				return 0;
			}
			return 6;
		}
		return 0;
	}


	/**
	 * Looks only at the first DTO. A code-1011 TopicCardDto yields a new one-banner
	 * MultiBannerCardDto holding its image and stays in the list; a code-1015 MultiBannerCardDto
	 * is taken out of the list and returned. Anything else, or a null or empty list, gives null.
	 */
	public static MultiBannerCardDto toMultiBanner(List<CardDto> dtos, boolean isVideo) {

		if (dtos != null && dtos.size() > 0) {
			CardDto card = dtos.get(0);
			if ((card instanceof TopicCardDto) && card.getCode() == 1011) {
				List<BannerDto> banners = new ArrayList<BannerDto>();
				BannerDto banner = new BannerDto();
				banner.setImage(((TopicCardDto) card).getImage());
				banners.add(banner);
				MultiBannerCardDto template = new MultiBannerCardDto();
				template.setBanners(banners);
				return template;
			} else if ((card instanceof MultiBannerCardDto) && card.getCode() == 1015) {
				// Only this branch shortens the caller's list; the topic branch above leaves it
				// untouched.
				dtos.remove(0);
				MultiBannerCardDto template = (MultiBannerCardDto) card;
				List<BannerDto> banners = template.getBanners();
				// With no banners the DTO is still returned as is.
				if (banners != null && banners.size() > 0) {
					if (isVideo) {
						//插入广告
						AdBanner cardDto;
						DeviceFeatures.getInstance();
						Context context = ThemeApp.appContext;
						// Overseas devices ask the ACSManager imported at the top; others use the
						// fully qualified ACSManager of the other package. Both branches splice
						// the ad the same way.
						if (DeviceFeatures.isOversea()) {
							AdEntity adData = ACSManager.getInstance(ThemeApp.appContext).obtainAdData(AcsUtils.getAcsChannelId());
							if (adData != null) {
								// The ad always takes the second slot: banners [A, B, C] become
								// [A, ad, B, C]. When no ad data comes back the banner list stays
								// as it was.
								List<BannerDto> temps = new ArrayList<BannerDto>();
								temps.add(banners.get(0));
								cardDto = new AdBanner(adData);
								temps.add(cardDto);
								for (int i = 1; i < banners.size(); ++i) {
									temps.add(banners.get(i));
								}
								template.setBanners(temps);
							}
							return template;
						} else {

							com.oppo.acs.entity.AdEntity adData = com.oppo.acs.ACSManager.getInstance(ThemeApp.appContext).obtainAdData(AcsUtils.getAcsChannelId());
							if (adData != null) {
								List<BannerDto> temps = new ArrayList<BannerDto>();
								temps.add(banners.get(0));
								cardDto = new AdBanner(adData);
								temps.add(cardDto);
								for (int i = 1; i < banners.size(); ++i) {
									temps.add(banners.get(i));
								}
								template.setBanners(temps);
							}
							return template;
						}
					} else {
						return template;
					}
				}
				return template;
			}
		}
		return null;
	}

	/**
	 * Takes a VideoCardDto off the head of the list only when it has a non-empty video URL;
	 * otherwise returns null and leaves the list alone.
	 */
	public static VideoCardDto extractVideoCard(List<CardDto> dtos) {
		if (!ListUtils.isNullOrEmpty(dtos)) {
			CardDto card = dtos.get(0);
			if (card instanceof VideoCardDto) {
				VideoCardDto veo = (VideoCardDto) card;
				if (StringUtil.isNotEmpty(veo.getVideoUrl())) {
					dtos.remove(0);
					if (StringUtil.isNotEmpty(veo.getDesc())) {
						//精品推荐
						TopicCardDto rc = new TopicCardDto();
						rc.setDesc(veo.getDesc());
						rc.setCode(1011);
						dtos.add(0, rc);
						//视频就不用desc
						veo.setDesc("");
					}
					return veo;
				}
			}
		}

		return null;
	}

	/**
	 * 把分类卡片包装成可以出现分割线的卡片
	 * @param dtos 原始卡片列表
	 * @return 包装后的
	 */
	public static List<CardDto> wrapCategoryCards(List<CardDto> dtos) {
		// Always a new list, empty for null or empty input, so the caller's list is not modified;
		// other DTOs keep their order and identity.
		List<CardDto> cardDtos = new ArrayList<>();
		if(!ListUtils.isNullOrEmpty(dtos)) {
			for (CardDto dto : dtos) {
				if(dto instanceof CategoryCardDto) {
					cardDtos.add(new DividerCard(dto));
				} else {
					cardDtos.add(dto);
				}
			}
		}
		return cardDtos;
	}

	/**
	 * Fills a code only for ItemListCardDto entries whose code is still 0, in place, and returns
	 * the same list; null comes back as null.
	 */
	public static List<CardDto> assignItemListCodes(List<CardDto> dtos) {
		if (dtos == null) {
			return dtos;
		}

		for (CardDto list : dtos) {
			if (list != null && list.getCode() == 0 && list instanceof ItemListCardDto) {
				ItemListCardDto dtoList = (ItemListCardDto) list;
				//figure out card code according to app type
				List<PublishProductItemDto> items = dtoList.getItems();
				if (items != null && items.size() > 0 && items.get(0) != null) {
					// The first item's app type decides for the whole list: 0 gives 1001, 1 gives
					// 1008, 4 gives 1002, and any other type, or an empty list or null first item,
					// gives 1001.
					switch (items.get(0).getAppType()) {
						case 0:
							list.setCode(1001);
							break;
						case 1:
							list.setCode(1008);
							break;
						case 4:
							list.setCode(1002);
							break;
						default:
							list.setCode(1001);
							break;
					}
				} else {
					list.setCode(1001);
				}
			}
		}

		return dtos;
	}

	/**
	 * Gives each run of consecutive rows built from the same source DTO one position, counting up
	 * from startPosition, and sets it only on the run's first row. Example: rows title(A), row(A),
	 * row(A), row(B) with start 5 set 5 on the title and 6 on the B row; the other A rows keep
	 * whatever they had.
	 */
	public static void renumberPositions(List<BaseCard> cards, int startPosition) {
		CardDto lastOrg = null;
		int position = startPosition;
		for (int ix = 0; ix < cards.size(); ++ix) {
			BaseCard card = cards.get(ix);
			// A null entry ends the run, so a row after the gap gets a new position even if it
			// shares the DTO.
			if (card == null) {
				lastOrg = null;
				continue;
			}

			CardDto org = card.getCard();
			if (org != lastOrg) {
				card.setOrgCardPos(position);
				lastOrg = org;
				++position;
			}
		}
	}

	public static Class getCardClass(int cardType) {
		// SparseArray.get gives null for an unregistered type.
		return classByType.get(cardType);
	}

	public static int getCardTypeCount() {
		// Number of distinct registered types; indexOfType returns values from 0 to this count
		// minus one.
		return classByType.size();
	}

	/**
	 * Linear scan for the card's type among the sorted keys. A null card or an unregistered type
	 * gives 0, the same index as the smallest registered type, 70001.
	 */
	public static int indexOfType(BaseCard card) {
		if (card != null) {
			for (int ix = 0; ix < classByType.size(); ++ix) {
				int type = classByType.keyAt(ix);
				if (type == card.getType()) {
					return ix;
				}
			}
		}

		return 0;
	}

	/**
	 * Whether cards of the type show banners: the grid, inner, ad, multi, carousel and staggered
	 * banner cards.
	 */
	public static boolean isBannerCard(int type) {
		switch (type) {
			case 70004:
			case 70009:
			case 70010:
			case 70020:
			case 70032:
			case 70041:
			case 70300:
				return true;
			default:
				return false;
		}
	}

	/**
	 * Picks cards out of a built list.
	 */
	public interface CardFilter {
		boolean matches(CardDto card);
	}

	/**
	 * The cards the filter matches, in list order; an empty list for null.
	 */
	public static List<BaseCard> filterCards(List<BaseCard> cards, CardFilter filter) {
		// The filter is not called for null entries, but it must be non-null whenever the list has
		// any card.
		List<BaseCard> result = new ArrayList<>();
		if (cards != null) {
			for (BaseCard card : cards) {
				if (card != null && filter.matches(card)) {
					result.add(card);
				}
			}
		}
		return result;
	}

	/**
	 * Pre-built BaseCard entries are matched by their row type, all other DTOs by their code;
	 * null, including slots nulled by the merge in buildCards, gives false.
	 */
	private static boolean isKnownCode(CardDto card) {
		if (card != null) {
			for (int ix = 0; ix < cardCodes.length; ++ix) {
				if (card instanceof BaseCard) {
					if (cardCodes[ix] == ((BaseCard) card).getType()) {
						return true;
					}
				} else {
					if (cardCodes[ix] == card.getCode()) {
						return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * Changes the caller's list and DTOs: merged followers are set to null and their items move
	 * into the survivor. Example: A with items [p1, p2] followed by B with the same key and code,
	 * no title and no description, and items [p3] leaves A with [p1, p2, p3] and B's slot null.
	 */
	public static List<BaseCard> buildCards(BaseCard lastCard, List<CardDto> cards, CardMergeOptions options) {
		// 合并数据
		if(cards!=null&&cards.size()>0){
			// last is the survivor that later entries are compared with; when it is null the loop
			// first takes the current entry and compares it with the next.
			CardDto last = null;
			boolean merged = false;
			for(int i = 0; i < cards.size(); i++){
				int next;
				if (last == null) {
					last = cards.get(i);
					if (last == null) {
						continue;
					}

					next = i + 1;
				} else {
					next = i;
				}

				if (next >= cards.size()) {
					continue;
				}

				CardDto dto = cards.get(next);
				if (dto == null) {
					cards.set(next, null);
					i = next;
					continue;
				}

				merged=false;
				// The same object met twice is never merged with itself; it just becomes the new
				// survivor.
				if (last == dto) {
					merged = false;
				} else if (last instanceof ItemListCardDto
						&&dto instanceof ItemListCardDto
						&& last.getKey() == dto.getKey() && last.getCode() == dto.getCode()) {
					ItemListCardDto dtoList = (ItemListCardDto) dto;
					// A follower with its own title or description starts a new section, so it is
					// not merged and becomes last.
					if (TextUtils.isEmpty(dtoList.getTitle()) && TextUtils.isEmpty(dtoList.getDesc())) {
						merged = true;
						List<PublishProductItemDto> items = dtoList.getItems();
						if (items != null) {
							ItemListCardDto mainDto = (ItemListCardDto) last;
							List<PublishProductItemDto> mainItems = mainDto.getItems();
							List<PublishProductItemDto> newItems = new ArrayList<PublishProductItemDto>();
							// A fresh ArrayList is set on the survivor before copying, so addAll
							// is never called on the list the DTO first held.
							mainDto.setItems(newItems);
							if (mainItems != null) {
								newItems.addAll(mainItems);
							}

							newItems.addAll(items);
						}
					}
				} else if (last != dto && last instanceof BellCardDto
						&& dto instanceof BellCardDto && last.getKey() == dto.getKey()
						&& last.getCode() == dto.getCode()) {
					BellCardDto dtoBell = (BellCardDto) dto;
					if (TextUtils.isEmpty(dtoBell.getTitle()) && TextUtils.isEmpty(dtoBell.getDesc())) {
						merged = true;
						List<BellDto> items = dtoBell.getItems();
						if (items != null) {
							BellCardDto mainDto = (BellCardDto) last;
							List<BellDto> mainItems = mainDto.getItems();
							List<BellDto> newItems = new ArrayList<BellDto>();
							mainDto.setItems(newItems);
							if (mainItems != null) {
								newItems.addAll(mainItems);
							}

							newItems.addAll(items);
						}
					}
				}

				if (merged) {
					// The survivor stays last, so a run A, A2, A3 all fold into A.
					cards.set(next, null);
				} else {
					last = dto;
				}
				i = next;
			}
		}else{
			// Null or empty input makes the result an empty list.
			cards=null;
		}


		List<BaseCard> cardList = new ArrayList<BaseCard>();
		if(cards == null) {
			return  cardList;
		}
		for (int i = 0; i < cards.size(); i++) {
			CardDto dto=cards.get(i);
			if(!isKnownCode(dto)) {
				continue;
			}
			// appendCards reads lastCard to decide on titles and on extending a previous row, so
			// it advances only when rows were added; a failed append keeps the earlier card.
			boolean appendSuccess=appendCards(cardList, lastCard, dto, options);
			if(appendSuccess){
				if (cardList.size()>0) {
					lastCard= cardList.get(cardList.size() - 1);
				}

			}
		}


		return cardList;
	}

	/**
	 * Branches are tried in order and the first match wins; the final branch passes pre-built
	 * BaseCard entries straight through. Returns whether anything counts as appended.
	 */
	private static boolean appendCards(List<BaseCard> cards,BaseCard lastCard, CardDto card, CardMergeOptions options){

		boolean appendSuccess=false;

		if(card instanceof RecListCardDto){
			RecListCardDto recDto = (RecListCardDto) card;
			List<PublishProductItemDto> items = recDto.getItems();			
			appendSuccess=appendItemCards(lastCard, card, recDto.getTitle(), recDto.getDesc(), items, cards, false);

		}else if(card instanceof RankListCardDto) {
			// Only rank codes 1046 to 1051 produce a row.
			if (card.getCode() != 1046 && card.getCode() != 1047 && card.getCode() != 1048
					&& card.getCode() != 1049 && card.getCode() != 1050
					&& card.getCode() != 1051){
				return appendSuccess;
			}

			RankListCardDto rankListCardDto = (RankListCardDto) card;
			List<RankCardDto> rankCardDtos =rankListCardDto.getRankCards();

			if (rankCardDtos == null || rankCardDtos.size() <= 0) return appendSuccess;

			List<PublishProductItemDto> items = new ArrayList<PublishProductItemDto>();

			for (int i = 0; i < rankCardDtos.size(); i++) {

				RankCardDto itemCard = rankCardDtos.get(i);
				List<String> picUrls = new ArrayList<>();
				List<PublishProductItemDto> itemDtos = itemCard.getItems();
				//排行榜最多只显示前3个数据
				int size = itemDtos.size() > 3 ? 3 : itemDtos.size();
				for (int j = 0; j < size; j++) {
					PublishProductItemDto itemDto = itemDtos.get(j);
					if (card.getCode() == 1048 || card.getCode() == 1051) {
						picUrls.add(itemDto.getHdPicUrl().get(0));
					} else {
						picUrls.add(itemDto.getPicUrl().get(0));
					}
				}
				// Each rank folds into one synthetic item: title as name, subtitle as description,
				// action parameter in the resolution field, and the background colour as main
				// colour.
				PublishProductItemDto itemDto = new PublishProductItemDto();
				itemDto.setName(itemCard.getTitle());
				itemDto.setDescription(itemCard.getSubTitle());
				itemDto.setPicUrl(picUrls);
				itemDto.setResolution(itemCard.getActionParam());
				String bgColor = itemCard.getBgColor();
				// Without a server colour, the fallback depends on the rank's position; position
				// 10 and beyond share the default.
				if (TextUtils.isEmpty(bgColor)) {
					switch (i) {
						case 0:
							bgColor = "#FAF5F3";
							break;
						case 1:
							bgColor = "#F3F7FA";
							break;
						case 2:
							bgColor = "#FBF7F1";
							break;
						case 3:
							bgColor = "#F3F9F8";
							break;
						case 4:
							bgColor = "#F4F8F7";
							break;
						case 5:
							bgColor = "#F2F8FA";
							break;
						case 6:
							bgColor = "#FAF5F3";
							break;
						case 7:
							bgColor = "#F1F6FA";
							break;
						case 8:
							bgColor = "#FBF7F1";
							break;
						case 9:
							bgColor = "#FAF5F3";
							break;
						default:
							bgColor = "#FAF5F3";
							break;
					}
				}

				itemDto.setMainColor(bgColor);

				items.add(itemDto);
			}
            // Fewer than two ranks build nothing and report false.
            if(items.size()<2) return  appendSuccess;

			boolean rowCard = false;
			if (card.getCode() == 1049 || card.getCode() == 1050 || card.getCode() == 1051) {
				rowCard = true;
			}

			// The third argument is 1 for codes 1049, 1050 and 1051 and 0 for the others.
			ProductListCard holder = new ProductListCard(card, 70034, rowCard ? 1 : 0);
			holder.setItems(items, false);
			cards.add(holder);
			appendSuccess = true;
		} else if(card instanceof ItemListCardDto) {
			ItemListCardDto listDto = (ItemListCardDto) card;
			List<PublishProductItemDto> items = listDto.getItems();
			if (items != null) {
				for (Iterator<PublishProductItemDto> iter = items.iterator(); iter.hasNext();) {
					PublishProductItemDto item = iter.next();
					// Removes, from the DTO's own list, items with status 2 whose package is in
					// the hide list.
					if (item.getStatus() == 2 && PreferenceUtil.getNotAvailableHideList().containsKey(item.getPackageName())) {
						iter.remove();
					}
				}
			}

			String title = listDto.getTitle();
			String desc = listDto.getDesc();
			CardDto lastCardDto = null;
			if(lastCard != null) {
				lastCardDto = lastCard.getCard();
			}
			// Handles a follower of lastCard's DTO that buildCards did not merge, such as when
			// lastCard came from an earlier call: same key and code, with no title or description.
			if(lastCardDto instanceof ItemListCardDto && card != lastCardDto
					&& lastCardDto.getKey() == card.getKey() && lastCardDto.getCode() == card.getCode()
					&& TextUtils.isEmpty(title) && TextUtils.isEmpty(desc)) {

				List<PublishProductItemDto> mainItems = ((ItemListCardDto)lastCardDto).getItems();
				if(mainItems != null && items != null && items.size() > 0) {
					try {
						mainItems.addAll(items);
					} catch (Exception e) {
						// A failing addAll is logged and ignored; the rows below are still built.
						TSpaceLog.logDebug("CardDtoFactory", "CardDtoFactory:addSplitDtoFromOrgCard");
					}
					// 后续按上一张卡片的原始数据生成
					card = lastCardDto;

					if (lastCard instanceof ProductListCard) {
						// The result decides what is left: 0 leaves the list whole, a positive
						// value skips that many items, and a value at least the list size ends
						// here with success. Example: 5 items and a result of 2 leave items 2 to 4
						// for new rows.
						int remain = ((ProductListCard) lastCard).appendItems(items);
						if (remain > 0) {
							if (remain >= items.size()) {
								// Already consumed!
								return true;
							}

							// A copy, so later steps do not touch the DTO's list through a sublist
							// view.
							items = new ArrayList<PublishProductItemDto>(items.subList(remain, items.size()));
						}
					}
				}
			}

			appendSuccess=appendItemCards(lastCard, card, title, desc, items, cards, options != null && options.groupRows);

		} else if(card instanceof BellCardDto) {
			BellCardDto bellDto = (BellCardDto) card;
			List<BellDto> bells = bellDto.getItems();
			// Limiting is off when no options are given.
			bells = limitBellItems(bells, options != null && options.limitBells);
			appendSuccess=appendBellCards(lastCard, card, bells, cards);
		} else if(card instanceof MultiBannerCardDto) {
			MultiBannerCardDto dto = (MultiBannerCardDto) card;
			List<BannerDto> list = dto.getBanners();
			if (list != null && list.size() > 0) {
				// Codes not listed here add nothing and report false.
				switch (card.getCode()) {
				case 1014:
					cards.add(new BannerListCard(card, list));
					appendSuccess=true;
					break;
				case 1018:
				case 1019:
					if (list.size() >= 2) {
						// Codes 1018, 1019 and 1057 need two banners and show only the first two;
						// fewer build nothing.
						list = list.subList(0, 2);
						cards.add(new TitledBannerCard(card, list, 70004, "2"));
						appendSuccess=true;
					}
					break;
				case 1044:
					cards.add(new TitledBannerCard(card, list, 70041, "2"));
					appendSuccess=true;
					break;
				case 1045:
					cards.add(new ExtraCard(card));
					appendSuccess=true;
					break;
				case 1057:
					if (list.size() >= 2) {
						list = list.subList(0, 2);
						cards.add(new TitledBannerCard(card, list, 70032, "2"));
						appendSuccess=true;
					}
					break;
				}
			}
		} else if(card instanceof ImageCardDto && (card.getCode() == 1007 || card.getCode() == 1054)) {
            // Code 1054 uses the constructor with the extra byte argument.
            cards.add((card.getCode() == 1054) ? new ImageCard((ImageCardDto) card, (byte) 0) : new ImageCard((ImageCardDto) card));
            appendSuccess=true;
		} else if(card instanceof RichImageCardDto && card.getCode() == 1017) {
			cards.add(new ImageCard((RichImageCardDto) card));
			appendSuccess = true;
		} else if(card instanceof RichBellCardDto && card.getCode() == 1052) {
			cards.add(new BaseCard(card, 70038));
			appendSuccess = true;
		} else if(card instanceof TopicListCardDto
				&& (card.getCode() == 1034 || card.getCode() == 1035|| card.getCode() == 1036 || card.getCode() == 1037)) {

			// Topic list.
			TopicListCardDto topics = (TopicListCardDto) card;
			if (StringUtil.isNotEmpty(topics.getTitle())) {
				TitleCard hc = new TitleCard(topics);
				hc.setMainText(topics.getTitle());
				hc.setSubText(topics.getSubTitle());
				hc.setSubIndex(1);
				cards.add(hc);
			}

			List<RichTopicCardDto> tlist = topics.getTopicList();
			String color = topics.getIconLabel();
			if (tlist != null && tlist.size() != 0) {
                appendSuccess = true;
                for (int j = 0; j < tlist.size(); ++j) {
					RichTopicCardDto topic = tlist.get(j);
					// Each topic takes the parent's key and code, and j passes its index in the
					// list.
					topic.setKey(card.getKey());
					topic.setCode(card.getCode());
					cards.add(new TopicCard(topic, color, j));
				}
			}
		} else if(card instanceof TopicCardDto && card.getCode() == 1011) {
			cards.add(new BaseCard(card, 70018));
			appendSuccess = true;
		} else if(card instanceof HotWordCardDto && card.getCode() == 2007) {
			HotWordCardDto dto = (HotWordCardDto) card;
			List<SearchWordDto> words = dto.getItems();
			if (StringUtil.isNotEmpty(dto.getTitle()) && words != null && words.size() > 0) {
				cards.add(new HotWordCard(card, 70019));
				appendSuccess = true;
			}
		} else if(card instanceof HotWordCardDto && card.getCode() == 2006) {
			HotWordCardDto dto = (HotWordCardDto) card;
			List<SearchWordDto> words = dto.getItems();
			if (words != null && words.size() > 0) {
				cards.add(new HotWordCard(card, 70024));
				appendSuccess = true;
			}
		} else if(card instanceof VideoCardDto) {
			VideoCardDto veo = (VideoCardDto) card;
		if (StringUtil.isNotEmpty(veo.getTitle())) {
			TitleCard hc = new TitleCard(card);
			hc.setMainText(veo.getTitle());
			hc.setSubIndex(1);
			cards.add(hc);
		}

			VideoItem item = new VideoItem(card);
			item.setVideoInfo(veo.getVideoUrl(), veo.getImage(), veo.getDesc(),veo.getTitle());
			cards.add(item);
			appendSuccess = true;
		} else if (card.getCode() == 70025 && card.getKey() == Integer.MIN_VALUE) {
			cards.add(new LabelCard(card));
			appendSuccess=true;
		} else if(card instanceof WaterfallCardDto) {
			// Only codes 1055 and 1056 add a row, with positions 0 and 1, but every waterfall DTO
			// reports success.
			if (card.getCode() == 1055) {
				IndexedCard ic = new IndexedCard(card, 70028);
				ic.position = 0;
				cards.add(ic);
			} else if(card.getCode() == 1056) {
				IndexedCard ic = new IndexedCard(card, 70029);
				ic.position = 1;
				cards.add(ic);
			}
			appendSuccess=true;
		} else if(card instanceof RichItemListCardDto) {
			RichItemListCardDto dto = (RichItemListCardDto) card;
			// getItems() is expected to be non-null. Codes 1038 and 1039 build the same ActionCard
			// as types 70301 and 70302; any other code adds nothing.
			if(dto.getItems().size() > 0) {
				int count = dto.getItems().size();
				if(card.getCode() == 1038) {
					ActionCard actioncard = new ActionCard(card, 70301, count);
					actioncard.setCount(count);
					actioncard.setItems(dto.getItems(), true);
					actioncard.setTitle(dto.getTitle());
					actioncard.setSubtitle(dto.getSubTitle());
					actioncard.setIconUrl(dto.getImage());
					actioncard.setColor(dto.getGradientRgb1());
					// The DTO's second gradient colour goes into setDesc and its button colour
					// into setJumpUrl.
					actioncard.setDesc(dto.getGradientRgb2());
					actioncard.setJumpUrl(dto.getButtonRgb());
					actioncard.setActionParam(dto.getActionParam());
					actioncard.setActionType(dto.getActionType());
					cards.add(actioncard);
					appendSuccess = true;
				} else if(card.getCode() == 1039) {
					ActionCard actioncard = new ActionCard(card, 70302, count);
					actioncard.setCount(count);
					actioncard.setItems(dto.getItems(), true);
					actioncard.setTitle(dto.getTitle());
					actioncard.setSubtitle(dto.getSubTitle());
					actioncard.setIconUrl(dto.getImage());
					actioncard.setColor(dto.getGradientRgb1());
					actioncard.setDesc(dto.getGradientRgb2());
					actioncard.setJumpUrl(dto.getButtonRgb());
					actioncard.setActionParam(dto.getActionParam());
					actioncard.setActionType(dto.getActionType());
					cards.add(actioncard);
					appendSuccess = true;
				}

			}
		} else if (card instanceof BaseCard) {
			cards.add((BaseCard) card);
			appendSuccess=true;
		}

		return appendSuccess;

	}

	/**
	 * Adds an optional title row, then product rows whose layout depends on the code. Rows in the
	 * middle of a group use sub-index 2 and the last row 3; the first row gets 2 or 3 when a title
	 * is present or the rows continue an earlier section, otherwise 11.
	 */
	private static boolean appendItemCards(BaseCard lastCard, CardDto card, String title, String desc, List<PublishProductItemDto> items, List<BaseCard> cards, boolean groupRows) {
		boolean appendSuccess=false;
		int subIndex=-1;
		if(items != null && items.size() > 0) {
			// No title when lastCard was built from this same DTO, or when lastCard wraps a
			// TopicCardDto and its own code is 1011.
			boolean showTitle = (lastCard == null || lastCard.getCard() != card) && (lastCard == null || !(lastCard.getCard() instanceof TopicCardDto) || lastCard.getCode() != 1011);
			boolean hasTitle = false;
			if (showTitle) {
				if (!TextUtils.isEmpty(title)) {
					hasTitle = true;
					// Hot word codes get a SearchCard, using sub-index 2 right after a FeatureCard
					// and 1 otherwise, with its flag set when the ext map's "more" entry is "1".
					if (isHotWordCode(card.getCode())) {
						SearchCard sc = new SearchCard(card);
						sc.setText(title);
						if (!(lastCard instanceof FeatureCard)) {
							sc.setSubIndex(1);
						} else {
							sc.setSubIndex(2);
						}

						Map<String,Object> ext=card.getExt();
						if (ext != null) {
							sc.setFlag("1".equals(ext.get("more")));
						}

						cards.add(sc);
					} else if (ArtExtUtil.hasArtInfo(card.getExt()) && ArtExtUtil.getArtInfo(card.getExt()) != null) {
						// 扩展卡片
						TextCard tc = new TextCard(card);
						tc.setText(title);
						cards.add(tc);
					} else if ((card.getCode() != 1023 && card.getCode() != 1022) || items.size() >= 3) {
						// Normal title card.
						TitleCard hc = new TitleCard(card);
						hc.setMainText(title);
						hc.setSubText(desc);
						hc.setSubIndex(1);
						cards.add(hc);
					}
				}
			} else if (lastCard instanceof ProductListCard) {
				// The previous row stops being the last of its group, since more rows for the same
				// DTO follow.
				lastCard.setSubIndex(2);
			}

			switch (card.getCode()) {
			case 1022:
				// Codes 1022 and 1023 need three items and codes 1031 to 1033 need five; one
				// holder takes all items.
				if (items.size() >= 3) {
					ProductListCard holder = new ProductListCard(card, 70022, items.size());
					holder.setItems(items, true);
					cards.add(holder);
					appendSuccess = true;
				}
				break;
			case 1023:
				if (items.size() >= 3) {
					ProductListCard holder = new ProductListCard(card, 70023, items.size());
					holder.setItems(items, true);
					cards.add(holder);
					appendSuccess = true;
				}
				break;
			case 1031:
				if (items.size() >= 5) {
					ProductListCard holder = new ProductListCard(card, 70201, items.size());
					holder.setItems(items, true);
					cards.add(holder);
					appendSuccess = true;
				}
				break;
			case 1032:
				if (items.size() >= 5) {
					ProductListCard holder = new ProductListCard(card, 70202, items.size());
					holder.setItems(items, true);
					cards.add(holder);
					appendSuccess = true;
				}
				break;
			case 1033:
				if (items.size() >= 5) {
					ProductListCard holder = new ProductListCard(card, 70203, items.size());
					holder.setItems(items, true);
					cards.add(holder);
					appendSuccess = true;
				}
				break;
			case 1041:
			case 1042:
			case 1043:
			case 3005:
			case 3006:
			case 3007:
				// Keeps three items with the second moved to the front: [a, b, c, d] gives [b, a,
				// c]. Codes 1041 and 3005 keep type 70035, 1042 gives 70037, 1043 and 3007 give
				// 70036.
				if (items.size() >= 3) {
					List<PublishProductItemDto> newItems = new ArrayList<PublishProductItemDto>();
					newItems.add(items.get(1));
					newItems.add(items.get(0));
					newItems.add(items.get(2));
					int cardType = 70035;
					if (card.getCode() == 1041) cardType = 70035;
					else if (card.getCode() == 1042) cardType = 70037;
					else if (card.getCode() == 1043) cardType = 70036;
					else if (card.getCode() == 3006) {
						// 按原顺序取前3个
						cardType = 70039;
						newItems.clear();
						newItems.add(items.get(0));
						newItems.add(items.get(1));
						newItems.add(items.get(2));
					}
					else if (card.getCode() == 3007) cardType = 70036;

					ProductListCard holder = new ProductListCard(card, cardType, newItems.size());
					holder.setItems(newItems, true);
					holder.setSubIndex(3);
					cards.add(holder);
					appendSuccess = true;
				}
				break;

			default:
				// Splits the items into rows by runs of equal app type: themes and wallpapers
				// three per row, fonts three per row for RecListCardDto and two otherwise.
				boolean newProduct = card instanceof RecListCardDto;

				int countBeforeNewItems = cards.size();
				for (int j = 0; j <= items.size() - 1;) {
					final PublishProductItemDto item = items.get(j);

					if (item == null) {
						++j;
						continue;
					}

					int oldj = j;
					int currentAppType = item.getAppType();
					switch (item.getAppType()) {
					case 0:
						// Theme
						j = appendGroupedItems(j, currentAppType, card, items, cards, 70005, 3, groupRows);
						break;
					case 1:
						// Wallpaper
						j = appendGroupedItems(j, currentAppType, card, items, cards, 70006, 3, groupRows);
						break;
					case 4:
						if (newProduct) {
							//字体，每组3个
							j = appendGroupedItems(j, currentAppType, card, items, cards, 70016, 3, groupRows);
						} else {
							//字体，每组2个
							j = appendGroupedItems(j, currentAppType, card, items, cards, 70007, 2, groupRows);
						}
						break;
					}

					// An app type outside 0, 1 and 4 leaves j unchanged, so this step makes sure
					// the loop moves on.
					if (j <= oldj) {
						++j;
					}
				}

				int countAfterNewItems = cards.size();
				int newCount = countAfterNewItems - countBeforeNewItems;
				// Example: a titled list of seven themes gives rows of 3, 3 and 1; the first row
				// becomes 2, the middle stays 2 and the last becomes 3.
				if (newCount > 0) {
					BaseCard firstRowCard = cards.get(countBeforeNewItems);
					if (firstRowCard instanceof ProductListCard) {
						if (newCount == 1) {
							subIndex = (hasTitle || !showTitle) ? 3 : 11;
							firstRowCard.setSubIndex(subIndex);
						} else {
							BaseCard rowCard = cards.get(countAfterNewItems - 1);
							if (rowCard instanceof ProductListCard) {
								rowCard.setSubIndex(3);
							}
							subIndex = (hasTitle || !showTitle) ? 2 : 11;
							firstRowCard.setSubIndex(subIndex);
						}
					}

				}


				// Reports success even when no row was built, for instance when every item is null
				// or of an unhandled type.
				appendSuccess=true;

				break;
			}


		} else {
			// special, when user want a hot word card and has no items.
			if (isHotWordCode(card.getCode()) && !(lastCard instanceof HotWordCard)) {
				// A hot word DTO with no items still shows a FeatureCard, unless the previous row
				// is a HotWordCard.
				FeatureCard cc = new FeatureCard(card);
				cc.setSubIndex(1);
				cards.add(cc);
				appendSuccess=true;
			}
		}

		return appendSuccess;
	}

	/**
	 * From index, packs consecutive items of groupType into holders of up to maxCount, skipping
	 * nulls, and returns the index of the first item of another type, or the list size at the end.
	 * Without darty each holder is added as soon as it is created; with darty a holder is added
	 * only when it reaches maxCount, so shorter rows are left out.
	 */
	private static int appendGroupedItems(int index, int groupType, CardDto card, final List<PublishProductItemDto> rawItems, List<BaseCard> cards, int cardIndex, int maxCount, boolean darty) {
		for (int i = index; i <= rawItems.size() - 1;) {
			final PublishProductItemDto item = rawItems.get(i);

			if (item == null) {
				++i;
				continue;
			}

			// The caller resumes at this index with the next app type.
			if (item.getAppType() != groupType) {
				return i;
			}

			++i;
			List<PublishProductItemDto> newItems = new ArrayList<PublishProductItemDto>();
			newItems.add(item);
			ProductListCard holder = new ProductListCard(card, cardIndex, maxCount);
			holder.setItems(newItems, false);
			// Default middle-of-group sub-index; appendItemCards later changes the first and last
			// rows.
			holder.setSubIndex(2);

			if (!darty) {
				cards.add(holder);
			}

			for (; i < rawItems.size() && newItems.size() < maxCount;) {
				final PublishProductItemDto item2 = rawItems.get(i);

				if (item2 == null) {
					++i;
					continue;
				}

				if (item2.getAppType() != groupType) {
					if (darty) {
						if (newItems.size() == maxCount)
						{
							cards.add(holder);
						}
					}

					return i;
				}

				++i;

				newItems.add(item2);
				if (darty) {
					if (newItems.size() == maxCount) {
						cards.add(holder);
					}
				}
			}
		}

		// Returning the size ends the caller's loop.
		return rawItems.size();
	}

	/**
	 * With limiting on, more than 15 bells are cut to 15, preferring bells whose resource number
	 * does not match a fully downloaded local ring. Example: 16 bells with 5 local gives the 11
	 * others in order, then 4 local ones. Null or empty input gives null, which appendBellCards
	 * treats as no items.
	 */
	private static List<BellDto> limitBellItems(List<BellDto> items, boolean limit) {
		if (!limit) {
			return items;
		}

		if (items != null && items.size() > 0) {
			if (items.size() <= 15) {
				return items;
			}

			// 已下载到本地的铃声排在后面
			List<LocalProductInfo> localInfos = ProductCache.getInstance().getAll();
			List<LocalProductInfo> downloadedRings = new ArrayList<>();
			for (LocalProductInfo info : localInfos) {
				// Local rings are products of app type 7 with download status 256 in ProductCache.
				if (info != null && info.appType == 7
						&& info.downloadStatus == 256) {
					downloadedRings.add(info);
				}
			}

			if (downloadedRings.size() > 1) {
				Collections.sort(downloadedRings, new Comparator<LocalProductInfo>() {
					public int compare(LocalProductInfo p1, LocalProductInfo p2) {
						return p1.downloadTime<p2.downloadTime?-1:(p1.downloadTime>p2.downloadTime?1:0);
					}
				});

			}

			List<String> resno = new ArrayList<String>();
			for (LocalProductInfo info : downloadedRings) {
				resno.add(info.packageName);
			}

			if (resno.size() > 0) {
				List<BellDto> bells = new ArrayList<BellDto>();
				List<BellDto> localBells = new ArrayList<BellDto>();
				for (BellDto bell : items) {
					// On this path, bells with a null or empty resource number are dropped from
					// both lists.
					if (bell != null && !TextUtils.isEmpty(bell.getResno())) {
						if (!resno.contains(bell.getResno())) {
							bells.add(bell);
						} else {
							localBells.add(bell);
						}
					}

					// Stops scanning as soon as 15 non-local bells are collected.
					if (bells.size() >= 15) {
						break;
					} else {
						continue;
					}
				}

				if (bells.size() >= 15) {
					return bells;
				}

				bells.addAll(localBells.subList(0, Math.min(localBells.size(), 15 - bells.size())));
				return bells;
			} else {
				// No local rings: a new list with the first 15 bells.
				return new ArrayList<BellDto>(items.subList(0, 15));
			}
		}

		return null;
	}

	/**
	 * Adds an optional title row and one RingtoneCard per bell, marking first, middle and last
	 * rows with sub-indexes as appendItemCards does.
	 */
	private static boolean appendBellCards(BaseCard lastCard, CardDto card, List<BellDto> items, List<BaseCard> cards) {
		boolean appendSuccess=false;
		int subIndex=-1;
		if(items != null && items.size() > 0) {
			BellCardDto bellDto = (BellCardDto) card;
			String title = bellDto.getTitle();
			String desc = bellDto.getDesc();
			// 添加铃声
			boolean showTitle = !(lastCard instanceof RingtoneCard && TextUtils.isEmpty(title) && TextUtils.isEmpty(desc))
					&& (lastCard == null
					|| (!(lastCard.getCard() instanceof TopicCardDto) || lastCard.getCode() != 1011 || lastCard.getType() != 70018));
			boolean hasTitle = false;
			if (showTitle) {
				if (!TextUtils.isEmpty(title)) {
					hasTitle = true;
					if (isHotWordCode(card.getCode())) {
						SearchCard sc = new SearchCard(card);
						sc.setText(title);
						if (!(lastCard instanceof FeatureCard)) {
							sc.setSubIndex(1);
						} else {
							sc.setSubIndex(2);
						}

						Map<String,Object> ext=card.getExt();
						if (ext != null) {
							sc.setFlag("1".equals(ext.get("more")));
						}

						cards.add(sc);
					} else {
						TitleCard hc = new TitleCard(card);
						hc.setMainText(title);
						hc.setSubText(desc);
						hc.setSubIndex(1);
						cards.add(hc);
					}
				}
			} else if (lastCard instanceof RingtoneCard) {
				((RingtoneCard) lastCard).setSubIndex(2);
			}

			BellDto bell = items.get(0);
			RingtoneCard ringtone = new RingtoneCard(card, bell);
			if (showTitle) {
				// With a title the first ringtone gets 3 if alone and 2 otherwise; without one it
				// gets 4 or 11.
				if (items.size() == 1) {
					subIndex = hasTitle ? 3 : 4;
					ringtone.setSubIndex(subIndex);
				} else {
					subIndex = hasTitle ? 2 : 11;
					ringtone.setSubIndex(subIndex);
				}
			} else if (items.size() == 1) {
				ringtone.setSubIndex(3);
			} else {
				ringtone.setSubIndex(2);
			}

			// Code 3008 numbers the first three bells 1, 2 and 3; later bells get no count.
			if (card.getCode() == 3008) {
				ringtone.setPlayCount(1);
			}
			cards.add(ringtone);

			for (int j = 1; j < items.size(); ++j) {
				bell = items.get(j);
				ringtone = new RingtoneCard(card, bell);
				ringtone.setSubIndex(2);
				if (card.getCode() == 3008) {
					if (j == 1) {
						ringtone.setPlayCount(2);
					} else if (j == 2) {
						ringtone.setPlayCount(3);
					}
				}
				cards.add(ringtone);
			}

			// ringtone now holds the last bell added, which closes the group.
			if (items.size() > 1) {
				ringtone.setSubIndex(3);
			}


			appendSuccess=true;

		} else {
			// special, when user want a hot word card and has no items.
			if (isHotWordCode(card.getCode()) && !(lastCard instanceof HotWordCard)) {
				FeatureCard cc = new FeatureCard(card);
				// Unlike the item path, the fallback FeatureCard here uses sub-index 4.
				cc.setSubIndex(4);
				cards.add(cc);
				appendSuccess=true;
			}
		}


		return appendSuccess;
	}

	private static boolean isHotWordCode(int code) {
		// Codes 2006 and 2007 are not included; appendCards builds HotWordCardDto rows for them
		// separately.
		return code == 2001 || code == 2002 || code == 2003 || code == 2004  || code == 2005;
	}

	static {
		classByType = new SparseArray();
		// Calls with a key lower than the last one, such as 70018 after 70017 being followed by
		// 70001, still keep the keys sorted, so lookups do not depend on this order.
		classByType.append(70017, TopicAlbumCard.class);

		classByType.append(70018, TopicDescCard.class);
		classByType.append(70001, MultiTitleCard.class);
		classByType.append(70004, GridBannerCard.class);
		classByType.append(70005, ThreeThemeCard.class);
		classByType.append(70006, ThreeWallpaperCard.class);
		classByType.append(70016, ThreeFontCard.class);
		classByType.append(70007, TwoFontCard.class);
		classByType.append(70008, RingOnlineCard.class);
		classByType.append(70009, InnerBannerCard.class);
		classByType.append(70010, AdBannerCard.class);
		classByType.append(70014, SearchResultTitleCard.class);
		classByType.append(70015, NoSearchResultCard.class);
		classByType.append(70019, SearchWordCard.class);
		classByType.append(70020, InnerBannerCard.class);
		classByType.append(70021, VideoCard.class);
		classByType.append(70023, ScrollFontCard2.class);
		classByType.append(70022, ScrollThemeCard.class);
		classByType.append(70024, SearchHistoryHeaderCard.class);
		classByType.append(70025, SearchHistoryCard.class);
		classByType.append(70026, DetailTitleCard.class);
		classByType.append(70027, CategoryListCard.class);
		classByType.append(70201, ScrollThemeRollerCard.class);
		classByType.append(70202, ScrollWallpaperRollerCard.class);
		classByType.append(70203, ScrollThemeFontCard.class);
		classByType.append(70028, StaggeredThemeCard.class);
		classByType.append(70029, StaggeredWallpaperCard.class);
		classByType.append(70030, RichTopicCard.class);
		classByType.append(70031, PaddedCard.class);
		classByType.append(70032, MultiBannerCard.class);

		classByType.append(70035, RankThemeCard.class);
		classByType.append(70036, RankFontCard.class);
		classByType.append(70037, RankWallpaperCard.class);
		classByType.append(70034, ThemeFontRankCard.class);

		classByType.append(70038, RichBellCard.class);
		classByType.append(70300, StaggeredMultibannerCard.class);
		classByType.append(70041, BannerCarouselCard.class);
		classByType.append(70301, ScrollFontCard.class);
		classByType.append(70302, ScrollFontHorizontalCard.class);
		classByType.append(70039, FullWidthScrollCard.class);

		// Mixes DTO codes with row types, since isKnownCode checks pre-built BaseCard entries by
		// type.
		cardCodes = new int[] {1001, 1002, 1003, 1004, 1005, 1006, 1007, 1008, 1009, 1011, 1012,
				1013, 1014, 1015, 1017, 1018, 1019, 1020, 1021, 1022, 1023, 1027, 1055, 1056, 1045,
				1034, 1035, 1036, 1037, 1041, 1042, 1043, 3005, 3006, 3007, 3008, 1046, 1047, 1048, 1049, 1050, 1051,
				1052, 1054, 1057, 1038, 1039, 2001, 2002, 2003, 2004, 2005, 2007, 1027, 1023, 1022, 2006, 70001,
			70004, 70005, 70006, 70007, 70008, 70009, 70010, 70014, 70015, 70020, 70025, 70027, 1031, 1032, 1033, 70030, 70031, 70032, 70035, 70036, 70037, 70034, 70038, 1044};


		specialCodes = new ArrayList<>();
		specialCodes.add(70018);
		specialCodes.add(70001);
		specialCodes.add(70014);
		specialCodes.add(70026);

	}

	/**
	 * Package-private flags that default to false; buildCards also treats null options as both
	 * false. limitBells turns on limitBellItems, and groupRows is passed to appendGroupedItems as
	 * darty.
	 */
	public static final class CardMergeOptions {
		boolean limitBells;
		boolean groupRows;
	}
}

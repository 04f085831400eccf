/*
 * Describes one list of products: the PublishProductItemDto entries with counters (total, start,
 * end, isEnd), header text and images, two link triples, a nested AdListResponseDto, secondary
 * tags and version fields. HomeRecommendDto, NewProductResponseDto, NewResourceResponseDto and
 * ListResponseDto all embed it. Every accessor reads or writes its field directly, so no count or
 * size is derived from the product list.
 */
package com.oppo.cdo.theme.domain.dto.response;

import io.protostuff.Tag;

import java.util.List;

public class ProductListResponseDto {

    /**
     * total, start and end are independent ints; nothing here checks that start is at most end or
     * that their gap matches product.size(), so whoever fills them must keep them consistent.
     */
    @Tag(1)
    private int total;
    @Tag(2)
    private int start;
    @Tag(3)
    private int end;
    @Tag(4)
    private String fsUrl;
    @Tag(5)
    private List<PublishProductItemDto> product;
    /**
     * sysTime and dataVersion are longs stored as given; no clock or counter is read here.
     */
    @Tag(6)
    private long sysTime;
    @Tag(7)
    private String desc;
    @Tag(8)
    private String pic;
    @Tag(9)
    private String name;
    @Tag(10)
    private int resType;
    /**
     * allFileSize is a single long set directly, not summed from the products, so it can disagree
     * with the items unless the caller computes it.
     */
    @Tag(11)
    private long allFileSize;

    @Tag(12)
    private String artistInfoName;

    /**
     * hasFree is an int, matching the field of the same name in HomeRecommendDto; any int value
     * passes through unchanged.
     */
    @Tag(13)
    private int hasFree;

    /**
     * The link triples use tags 14 to 19 here, while ListResponseDto uses 7 to 12 for the same
     * names; what must stay fixed within each class is the tag, not the name.
     */
    @Tag(14)
    private String linkOneName;

    @Tag(15)
    private String linkOneUrl;

    @Tag(16)
    private String linkOneAppName;

    @Tag(17)
    private String linkTwoName;

    @Tag(18)
    private String linkTwoUrl;

    @Tag(19)
    private String linkTwoAppName;

    @Tag(20)
    private long dataVersion;

    /**
     * A nested AdListResponseDto, encoded inside this object under tag 21 and null until set.
     */
    @Tag(21)
    private AdListResponseDto inlineBarList;

    @Tag(22)
    private List<SecondaryTagItemDto> secondaryTagList;
    
    @Tag(23)
    private int statusTextColor;
	
	/**
	 * isEnd is an int rather than a boolean, and it is stored apart from start, end and total and
	 * never computed from them.
	 */
	@Tag(24)
	private int isEnd;
	
    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public String getFsUrl() {
        return fsUrl;
    }

    public void setFsUrl(String fsUrl) {
        this.fsUrl = fsUrl;
    }

    public List<PublishProductItemDto> getProduct() {
        return product;
    }

    public void setProduct(List<PublishProductItemDto> product) {
        this.product = product;
    }

    public long getSysTime() {
        return sysTime;
    }

    public void setSysTime(long sysTime) {
        this.sysTime = sysTime;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getResType() {
        return resType;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public long getAllFileSize() {
        return allFileSize;
    }

    public void setAllFileSize(long allFileSize) {
        this.allFileSize = allFileSize;
    }

    public String getArtistInfoName() {
        return artistInfoName;
    }

    public void setArtistInfoName(String artistInfoName) {
        this.artistInfoName = artistInfoName;
    }

    public int getHasFree() {
        return hasFree;
    }

    public void setHasFree(int hasFree) {
        this.hasFree = hasFree;
    }

	public String getLinkOneName() {
		return linkOneName;
	}

	public void setLinkOneName(String linkOneName) {
		this.linkOneName = linkOneName;
	}

	public String getLinkOneUrl() {
		return linkOneUrl;
	}

	public void setLinkOneUrl(String linkOneUrl) {
		this.linkOneUrl = linkOneUrl;
	}

	public String getLinkOneAppName() {
		return linkOneAppName;
	}

	public void setLinkOneAppName(String linkOneAppName) {
		this.linkOneAppName = linkOneAppName;
	}

	public String getLinkTwoName() {
		return linkTwoName;
	}

	public void setLinkTwoName(String linkTwoName) {
		this.linkTwoName = linkTwoName;
	}

	public String getLinkTwoUrl() {
		return linkTwoUrl;
	}

	public void setLinkTwoUrl(String linkTwoUrl) {
		this.linkTwoUrl = linkTwoUrl;
	}

	public String getLinkTwoAppName() {
		return linkTwoAppName;
	}

	public void setLinkTwoAppName(String linkTwoAppName) {
		this.linkTwoAppName = linkTwoAppName;
	}

    public long getDataVersion() {
        return dataVersion;
    }

    public void setDataVersion(long dataVersion) {
        this.dataVersion = dataVersion;
    }

    public AdListResponseDto getInlineBarList() {
        return inlineBarList;
    }

    public void setInlineBarList(AdListResponseDto inlineBarList) {
        this.inlineBarList = inlineBarList;
    }

    public List<SecondaryTagItemDto> getSecondaryTagList() {
        return secondaryTagList;
    }

    public void setSecondaryTagList(List<SecondaryTagItemDto> secondaryTagList) {
        this.secondaryTagList = secondaryTagList;
    }

    public int getStatusTextColor() {
        return statusTextColor;
    }

    public void setStatusTextColor(int statusTextColor) {
        this.statusTextColor = statusTextColor;
    }

	public int getIsEnd() {
		return isEnd;
	}

	public void setIsEnd(int isEnd) {
		this.isEnd = isEnd;
	}
}

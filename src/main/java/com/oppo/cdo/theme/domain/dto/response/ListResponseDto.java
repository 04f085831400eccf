/*
 * Holds a list of ProductListResponseDto together with descriptive strings (desc, pic, name,
 * fsUrl), a total and two link triples of name, url and app name. Every field is set on its own,
 * so total is not derived from the list and nothing checks it against list.size().
 */
package com.oppo.cdo.theme.domain.dto.response;

import io.protostuff.Tag;

import java.util.List;

public class ListResponseDto {

    /**
     * Each element is itself a full product list, so this type nests lists: one response holds
     * many ProductListResponseDto objects, each with its own products.
     */
    @Tag(1)
    private List<ProductListResponseDto> list;

    @Tag(2)
    private String desc;

    @Tag(3)
    private String pic;

    @Tag(4)
    private String fsUrl;

    @Tag(5)
    private String name;

    @Tag(6)
    private int total;

    /**
     * The link fields repeat those in ProductListResponseDto but under tags 7 to 12 instead of 14
     * to 19, so the two classes do not share tag numbers; copying between them must go through the
     * accessors.
     */
    @Tag(7)
    private String linkOneName;

    @Tag(8)
    private String linkOneUrl;

    @Tag(9)
    private String linkOneAppName;

    @Tag(10)
    private String linkTwoName;

    @Tag(11)
    private String linkTwoUrl;

    @Tag(12)
    private String linkTwoAppName;
    
    /**
     * A plain int with no range check; the value is passed through exactly as stored.
     */
    @Tag(13)
    private int statusTextColor;
    
    public List<ProductListResponseDto> getList() {
        return list;
    }

    public void setList(List<ProductListResponseDto> list) {
        this.list = list;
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

    public String getFsUrl() {
        return fsUrl;
    }

    public void setFsUrl(String fsUrl) {
        this.fsUrl = fsUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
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

    public int getStatusTextColor() {
        return statusTextColor;
    }

    public void setStatusTextColor(int statusTextColor) {
        this.statusTextColor = statusTextColor;
    }
	
}

package com.oppo.cdo.theme.domain.dto.response;

import b.a.v;

import java.util.List;

public class ListResponseDto {

    @v(a = 1)
    private List<ProductListResponseDto> list;

    @v(a = 2)
    private String desc;

    @v(a = 3)
    private String pic;

    @v(a = 4)
    private String fsUrl;

    @v(a = 5)
    private String name;

    @v(a = 6)
    private int total;

    /**
     * The link fields come in two parallel sets, each holding a name, a url and an app name.
     * Nothing ties set One to set Two.
     */
    @v(a = 7)
    private String linkOneName;

    @v(a = 8)
    private String linkOneUrl;

    @v(a = 9)
    private String linkOneAppName;

    @v(a = 10)
    private String linkTwoName;

    @v(a = 11)
    private String linkTwoUrl;

    @v(a = 12)
    private String linkTwoAppName;
    
    @v(a = 13)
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

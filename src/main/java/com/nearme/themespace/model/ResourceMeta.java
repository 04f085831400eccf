/*
 * Bean describing one resource: name, author, path, URL, type and count through getters and
 * setters, plus a maximum size that can only be read or reset to one fixed value.
 */
package com.nearme.themespace.model;

/**
 * 资源相关信息类
 */
public final class ResourceMeta {
    /**
     * 名称
     */
    private String name;

    /**
     * 作者
     */
    private String author;

    /**
     * 路径
     */
    private String path;

    /**
     * 资源最大值
     */
    private long maxSize;

    /**
     * 地址
     */
    private String url;

    /**
     * 资源类型
     */
    private int type;

    /**
     * 资源个数
     */
    private int count;

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return this.author;
    }
    public void setAuthor(String author) {
        this.author = author;
    }

    public String getPath() {
        return this.path;
    }
    public void setPath(String path) {
        this.path = path;
    }

    public long getMaxSize() {
        return maxSize;
    }

    /**
     * maxSize starts at 0 and has no setter, so getMaxSize returns 0 until this is called and
     * 2097152 afterwards; calling it again changes nothing.
     */
    public void resetMaxSize() {
        this.maxSize = 2097152L;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return this.type;
    }
    public void setType(int type) {
        this.type = type;
    }

    public int getCount() {
        return this.count;
    }
    public void setCount(int count) {
        this.count = count;
    }

}

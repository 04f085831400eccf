/*
 * Carries a userToken with int start, size, type and source as one protostuff request under tags 1
 * to 5.
 */
package com.oppo.cdo.theme.domain.dto.request;

import io.protostuff.Tag;

public class RecordRequestDto {

    @Tag(1)
    private String userToken;
    /**
     * start and size are unchecked ints. An unset size is 0, and nothing here caps it or rejects
     * negatives.
     */
    @Tag(2)
    private int start;
    @Tag(3)
    private int size;
    /**
     * type and source are bare ints with no named values in this class, and both default to 0.
     */
    @Tag(4)
    private int type;
    @Tag(5)
    private int source;

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    @Override
    public String toString() {
        return "RecordRequestDto{" +
                "userToken='" + userToken + '\'' +
                ", start=" + start +
                ", size=" + size +
                ", type=" + type +
                ", source=" + source +
                '}';
    }
}

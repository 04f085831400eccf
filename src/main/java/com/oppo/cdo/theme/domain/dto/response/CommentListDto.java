/*
 * One page of comments with a total count. The items use CommentItemDto from the request package,
 * and the two are protostuff fields 1 and 2.
 */
package com.oppo.cdo.theme.domain.dto.response;

import io.protostuff.Tag;

import com.oppo.cdo.theme.domain.dto.request.CommentItemDto;

import java.util.List;

public class CommentListDto {

    @Tag(1)
    private List<CommentItemDto> comment;
    /**
     * Set separately from the list, so it can differ from comment.size(), for example 3 items on a
     * page with a total of 120.
     */
    @Tag(2)
    private int total;

    public List<CommentItemDto> getComment() {
        return comment;
    }

    public void setComment(List<CommentItemDto> comment) {
        this.comment = comment;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public String toString() {
        return "CommentListDto{" +
                "comment=" + comment +
                ", total=" + total +
                '}';
    }
}

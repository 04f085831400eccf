/*
 * Response holding a single int grade number as protostuff field 1, 0 when unset.
 */
package com.oppo.cdo.theme.domain.dto.response;

import io.protostuff.Tag;

public class CommentResponseDto {

    @Tag(1)
    private int gradeNum;

    public int getGradeNum() {
        return gradeNum;
    }

    public void setGradeNum(int gradeNum) {
        this.gradeNum = gradeNum;
    }

    @Override
    public String toString() {
        return "CommentResponseDto{" +
                "gradeNum=" + gradeNum +
                '}';
    }
}

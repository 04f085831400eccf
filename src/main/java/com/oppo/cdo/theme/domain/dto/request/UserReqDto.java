/*
 * Carries one user token as protostuff field 1. The setter stores the string as given, and
 * toString prints it between single quotes, so a null token shows as 'null'.
 */
package com.oppo.cdo.theme.domain.dto.request;

import io.protostuff.Tag;

public class UserReqDto {

    @Tag(1)
    private String userToken;

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    @Override
    public String toString() {
        return "UserReqDto{" +
                "userToken='" + userToken + '\'' +
                '}';
    }
}

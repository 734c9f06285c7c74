/*
 * Adds a token payload, held in data, to the fields of the shared HTTP result type.
 */
package com.huawei.poem.login.entity;

import com.huawei.poem.foundation.http.HttpBaseResult;

public class LoginInfoEntity extends HttpBaseResult {

    private AccessTokenResponse data;

    public AccessTokenResponse getData() {
        return data;
    }

    public void setData(AccessTokenResponse data) {
        this.data = data;
    }

}

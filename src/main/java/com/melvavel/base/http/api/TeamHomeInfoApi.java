/*
 * Home-data request: HttpEngine posts uid to team/home/info as a form field, leaving it out while
 * it is still null.
 */
package com.melvavel.base.http.api;

import com.melvavel.jimsdk.http.core.IRequestApi;

/**
 * 团队主页数据
 */
public class TeamHomeInfoApi implements IRequestApi {
    private String uid;

    @Override
    public String getApi() {
        return "team/home/info";
    }

    public TeamHomeInfoApi setUid(String uid) {
        this.uid = uid;
        return this;
    }
}

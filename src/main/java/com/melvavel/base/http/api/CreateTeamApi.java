/*
 * Create-team request: HttpEngine posts teamName to team/create as a form field, leaving it out
 * while it is null.
 */
package com.melvavel.base.http.api;

import com.melvavel.jimsdk.http.core.IRequestApi;

/**
 * 创建团队
 */
public class CreateTeamApi implements IRequestApi {
    private String teamName;

    @Override
    public String getApi() {
        return "team/create";
    }

    public CreateTeamApi setTeamName(String teamName) {
        this.teamName = teamName;
        return this;
    }
}

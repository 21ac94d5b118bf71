/*
 * Kick-out request: HttpEngine posts teamId and userUid to team/kickout as form fields; the
 * setters chain in any order, and an unset field is left out.
 */
package com.melvavel.base.http.api;

import com.melvavel.jimsdk.http.core.IRequestApi;

/**
 * 踢出团队成员
 */
public class TeamKickoutApi implements IRequestApi {
    private String teamId;
    private String userUid;

    @Override
    public String getApi() {
        return "team/kickout";
    }

    public TeamKickoutApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    public TeamKickoutApi setTeamId(String teamId) {
        this.teamId = teamId;
        return this;
    }
}

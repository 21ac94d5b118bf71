/*
 * Invite counts that Gson fills through the field names as written; any key absent from the reply
 * reads as 0.
 */
package com.melvavel.base.http.model;

/**
 * 团队主页数据：邀请人数
 */
public class TeamInfoModel {
    private int todayInviteNum;
    private int yesterdayInviteNum;
    private int mouthInviteCount;

    public int getTodayInviteNum() {
        return todayInviteNum;
    }

    public int getYesterdayInviteNum() {
        return yesterdayInviteNum;
    }

    public int getMouthInviteCount() {
        return mouthInviteCount;
    }
}

/*
 * Pairs the paged team-list request with the shape of its reply. HttpEngine posts pageNum and
 * pageSize to team/list; because they are ints they are always sent, so an unset page goes out as
 * 0. Gson fills TeamListResult from the reply's JSON by field name, giving records and total.
 */
package com.melvavel.base.http.api;

import com.melvavel.jimsdk.http.core.IRequestApi;

import java.util.List;

/**
 * 团队列表
 */
public class TeamListApi implements IRequestApi {
    private int pageNum;
    private int pageSize;

    @Override
    public String getApi() {
        return "team/list";
    }

    public TeamListApi setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public TeamListApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    /**
     * records is null when the reply lacks it, and a missing total reads as 0.
     */
    public static class TeamListResult {
        private List<RecordsBean> records;
        private int total;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public int getTotal() {
            return total;
        }

        public static class RecordsBean {
            private String teamId;
            private String teamName;
            private String inviteCode;
            private int memberCount;

            public String getTeamId() {
                return teamId;
            }

            public String getTeamName() {
                return teamName;
            }

            public String getInviteCode() {
                return inviteCode;
            }

            public int getMemberCount() {
                return memberCount;
            }
        }
    }
}

/*
 * Pairs the paged member-list request with its reply shape. HttpEngine posts teamId, pageNum and
 * pageSize to team/member/list; the ints are always sent, so unset paging goes out as 0, while a
 * null teamId is left out. Gson fills TeamMemberListResult by field name.
 */
package com.melvavel.base.http.api;

import com.melvavel.jimsdk.http.core.IRequestApi;

import java.util.List;

/**
 * 团队成员列表
 */
public class TeamMemberListApi implements IRequestApi {
    private String teamId;
    private int pageNum;
    private int pageSize;

    @Override
    public String getApi() {
        return "team/member/list";
    }

    public TeamMemberListApi setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public TeamMemberListApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public TeamMemberListApi setTeamId(String teamId) {
        this.teamId = teamId;
        return this;
    }

    public static class TeamMemberListResult {
        private List<RecordsBean> records;
        private int total;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public int getTotal() {
            return total;
        }

        /**
         * joinTime is kept as the server's string, and TeamMemberAdapter shows it unparsed; a
         * missing key leaves any of these fields null.
         */
        public static class RecordsBean {
            private String userUid;
            private String nickname;
            private String joinTime;

            public String getUserUid() {
                return userUid;
            }

            public String getNickname() {
                return nickname;
            }

            public String getJoinTime() {
                return joinTime;
            }
        }
    }
}

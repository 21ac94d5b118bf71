/*
 * Member list adapter: shows each member's nickname and join time as given, and registers the
 * kick-out button so its taps reach the adapter's item-child click listener.
 */
package com.melvavel.im.team.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melvavel.base.http.api.TeamMemberListApi;

import cn.melvavel.im.R;

/**
 * 团队成员列表
 */
public class TeamMemberAdapter extends BaseQuickAdapter<TeamMemberListApi.TeamMemberListResult.RecordsBean, BaseViewHolder> {

    public TeamMemberAdapter(int layoutResId) {
        super(layoutResId);
        addChildClickViewIds(R.id.team_member_kickout_tv);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, TeamMemberListApi.TeamMemberListResult.RecordsBean item) {
        // Null fields from the reply leave these texts empty.
        holder.setText(R.id.team_member_name_tv, item.getNickname())
                .setText(R.id.team_member_join_tv, item.getJoinTime());
    }
}

/*
 * Team list adapter: binds each team's name, member count and invite code, and tints the copy icon
 * by the dark-mode flag fixed at construction.
 */
package com.melvavel.im.team.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melvavel.base.http.api.TeamListApi;

import cn.melvavel.im.R;

/**
 * 团队列表
 */
public class TeamAdapter extends BaseQuickAdapter<TeamListApi.TeamListResult.RecordsBean, BaseViewHolder> {
    private final boolean isDarkMode;

    public TeamAdapter(int layoutResId, boolean isDarkMode) {
        super(layoutResId);
        this.isDarkMode = isDarkMode;
        // Registers the copy icon so that taps on it reach the adapter's item-child click
        // listener.
        addChildClickViewIds(R.id.item_team_invite_copy_iv);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, TeamListApi.TeamListResult.RecordsBean item) {
        // String.valueOf matters here, because an int passed to setText would be taken as a string
        // resource id.
        holder.setText(R.id.item_team_name_tv, item.getTeamName())
                .setText(R.id.item_team_member_count_tv, String.valueOf(item.getMemberCount()))
                .setText(R.id.item_team_invite_code_tv, item.getInviteCode())
                .setBackgroundResource(R.id.item_team_invite_copy_iv, isDarkMode ? R.color.team_copy_bg_dark : R.color.team_copy_bg);
    }
}

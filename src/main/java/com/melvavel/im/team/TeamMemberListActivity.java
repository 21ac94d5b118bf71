/*
 * Lists the members of the team whose id arrives in the "teamId" intent extra, using the same
 * page-number scheme as the team list: refresh resets to page 1, load-more advances it. A member
 * row's kick-out button opens a confirmation popup, and confirming it sends the kick-out request.
 * A successful kick-out removes the row locally and sets resultChanged. finish turns resultChanged
 * into RESULT_OK so the launching screen can reload.
 */
package com.melvavel.im.team;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;

import cn.melvavel.im.R;
import cn.melvavel.im.databinding.ActivityTeamMemberListBinding;

import com.melvavel.base.activity.BaseActivity;
import com.melvavel.base.http.api.TeamKickoutApi;
import com.melvavel.base.http.api.TeamMemberListApi;
import com.melvavel.base.utils.ToastUtil;
import com.melvavel.base.view.custom.CustomRightPrimaryPopup;
import com.melvavel.im.team.adapter.TeamMemberAdapter;
import com.melvavel.jimsdk.http.HttpEngine;
import com.melvavel.jimsdk.http.HttpListener;
import com.melvavel.jimsdk.http.SimpleHttpCallback;
import com.melvavel.jimsdk.http.core.HttpData;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.utils.UiModeUtil;
import com.lxj.xpopup.XPopup;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Expects to be opened through start with a launcher, so the result set in finish reaches the
 * caller.
 */
public class TeamMemberListActivity extends BaseActivity<ActivityTeamMemberListBinding> {
    /**
     * Becomes true only after the server confirms a kick-out and stays true for the rest of this
     * screen's life.
     */
    public boolean resultChanged = false;
    public int pageNum = 1;
    public int pageSize = 10;
    public String teamId;
    public TeamMemberAdapter memberAdapter;

    /**
     * The extra key must match the one read in initView.
     */
    public static void start(Context context, String teamId, ActivityResultLauncher<Intent> launcher) {
        Intent intent = new Intent(context, TeamMemberListActivity.class);
        intent.putExtra("teamId", teamId);
        launcher.launch(intent);
    }

    /**
     * setResult has to run before super.finish for the result to be delivered; when nothing
     * changed, no result is set and the caller's RESULT_OK check does not fire.
     */
    @Override
    public void finish() {
        if (resultChanged) {
            setResult(Activity.RESULT_OK, new Intent());
        }
        super.finish();
    }

    @Override
    public void initView() {
        // May be null if the activity was opened without start; it is sent unchanged with both
        // requests.
        teamId = getIntent().getStringExtra("teamId");
        memberAdapter = new TeamMemberAdapter(R.layout.item_team_member);
        mBinding.teamRv.setAdapter(memberAdapter);
        loadMembers();
    }

    @Override
    public void onEvent() {
        click(mBinding.ivLeftBack, this::onBackClick);
        // Only the kick-out button is handled; taps elsewhere on a row do nothing.
        memberAdapter.setOnItemChildClickListener(this::onItemChildClick);
        mBinding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Page 1 makes loadMembers replace the list, which also brings back server state
                // after local removals.
                pageNum = 1;
                loadMembers();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request, and the callback uses the new value to append.
                pageNum++;
                loadMembers();
            }
        });
    }

    /**
     * Runs on every resume, so the background follows the current day/night mode.
     */
    @Override
    public void onResume() {
        super.onResume();
        boolean darkMode = UiModeUtil.isDarkMode(this);
        if (!darkMode) {
            mBinding.getRoot().setBackgroundResource(R.mipmap.bg_team);
        } else {
            mBinding.getRoot().setBackgroundResource(R.mipmap.bg_team_dark);
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * The parameter adapter is not used; the row is read from memberAdapter.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        if (id == R.id.team_member_kickout_tv) {
            showKickoutPopup(memberAdapter.getItem(position));
        }
    }

    /**
     * 获取团队成员列表
     */
    public void loadMembers() {
        // Like the team list, this request shows no loading dialog and relies on the refresh
        // layout's indicators.
        HttpEngine.post(this, new TeamMemberListApi()
                        .setTeamId(teamId)
                        .setPageNum(pageNum).setPageSize(pageSize), new SimpleHttpCallback<HttpData<TeamMemberListApi.TeamMemberListResult>>(new HttpListener<>()) {
                    @Override
                    public void onSucceed(HttpData<TeamMemberListApi.TeamMemberListResult> result) {
                        if (result.getData() != null) {
                            // Example: page 1 calls setList, and page 2 calls addData with the
                            // next 10 records.
                            if (pageNum == 1) {
                                memberAdapter.setList(result.getData().getRecords());
                            } else {
                                memberAdapter.addData(result.getData().getRecords());
                            }
                            mBinding.refreshLayout.finishRefresh();
                            // Example: with total 12, page 2 gives 20 > 12, which ends load-more;
                            // with total 20, page 2 gives 20 > 20, which is false, so one more
                            // page is requested.
                            if (pageNum * pageSize > result.getData().getTotal()) {
                                mBinding.refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                mBinding.refreshLayout.finishLoadMore();
                            }
                        }

                    }
                });
    }

    /**
     * Removes the member from the adapter directly instead of reloading, so pageNum and the server
     * total are left as they were.
     */
    public final void kickoutMember(TeamMemberListApi.TeamMemberListResult.RecordsBean data) {
        showLoadingDialog("");
        HttpEngine.post(this, new TeamKickoutApi()
                        .setTeamId(teamId)
                        .setUserUid(data.getUserUid())
                , new SimpleHttpCallback<HttpData<Boolean>>(new HttpListener<>()) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        hideDialog();
                    }

                    @Override
                    public void onSucceed(HttpData<Boolean> result) {
                        hideDialog();
                        // A missing body goes through the same onFail path as a transport error.
                        if (result.getData() == null) {
                            onFail(new IllegalArgumentException("result.getData() == null"));
                            return;
                        }
                        // true means the member was removed; false only shows a failure toast and
                        // changes nothing.
                        if (result.getData()) {
                            ToastUtil.show(R.string.business_code_10000);
                            memberAdapter.remove(data);
                            resultChanged = true;
                        } else {
                            ToastUtil.show(R.string.business_code_99999);
                        }
                    }
                });
    }

    /**
     * The popup has an empty title and the kick-out warning as its message.
     */
    public final void showKickoutPopup(TeamMemberListApi.TeamMemberListResult.RecordsBean data) {
        CustomRightPrimaryPopup popup = new CustomRightPrimaryPopup(this, "", getString(R.string.team_kick_out_tips));
        new XPopup.Builder(this)
                .asCustom(popup)
                .show();
        // This listener is the only path from the UI to kickoutMember, so a request is sent only
        // after the user confirms.
        popup.setOnConfirmClickListener(() -> kickoutMember(data));
    }
}

/*
 * Shows the signed-in user's invite statistics and a paged list of their teams, and starts the
 * create-team, team-detail and copy-invite-code actions from it. initView loads the statistics
 * once and the first list page. Pull-to-refresh resets pageNum to 1 and load-more increments it,
 * and the list callback reads pageNum to choose between replacing and appending rows. Screens
 * started through resultLauncher that return RESULT_OK trigger autoRefresh, which goes back
 * through onRefresh.
 */
package com.melvavel.im.team;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;

import cn.melvavel.im.R;
import cn.melvavel.im.databinding.ActivityTeamHomeBinding;

import com.melvavel.base.activity.BaseActivity;
import com.melvavel.base.http.api.TeamHomeInfoApi;
import com.melvavel.base.http.api.TeamListApi;
import com.melvavel.base.http.model.TeamInfoModel;
import com.melvavel.base.utils.ClipboardUtils;
import com.melvavel.base.utils.SpManager;
import com.melvavel.base.utils.ToastUtil;
import com.melvavel.im.team.adapter.TeamAdapter;
import com.melvavel.jimsdk.http.HttpEngine;
import com.melvavel.jimsdk.http.HttpListener;
import com.melvavel.jimsdk.http.SimpleHttpCallback;
import com.melvavel.jimsdk.http.core.HttpData;
import com.melvavel.jimsdk.http.model.LoginModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.utils.UiModeUtil;
import com.lxj.xpopup.util.XPopupUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * 团队主页面
 */
public class TeamHomeActivity extends BaseActivity<ActivityTeamHomeBinding> {
    /**
     * Read once in initView and passed to the adapter, so rows keep this value even when onResume
     * later swaps the backgrounds for a different mode.
     */
    public boolean isDarkMode;
    public TeamAdapter adapter;
    /**
     * Cached login state whose UID is sent with the statistics request.
     */
    public LoginModel loginModel;
    //region ActivityResultLauncher
    public final ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onTeamCreatedResult);
    //endregion

    public int pageNum = 1;
    /**
     * With pageSize 10, page 3 requests rows 21 to 30, and the end-of-list check in loadTeamList
     * compares pageNum * pageSize with the server total.
     */
    public int pageSize = 10;

    /**
     * Creates the adapter before onEvent attaches listeners to it, then starts both requests, so
     * the first list page loads with pageNum 1.
     */
    @Override
    public void initView() {
        isDarkMode = XPopupUtils.isDarkMode(this);
        loginModel = SpManager.getInstance().getLoginModel();
        adapter = new TeamAdapter(R.layout.item_team, isDarkMode);
        mBinding.teamRv.setAdapter(adapter);
        loadTeamHomeInfo();
        loadTeamList();
    }


    /**
     * Depends on initView having already created adapter, because the item listeners are attached
     * to that field.
     */
    @Override
    public void onEvent() {
        click(mBinding.ivLeftBack, this::onBackClick);
        click(mBinding.fragmentTeamCreateTv, this::onCreateTeamClick);

        mBinding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Going back to page 1 makes the list callback replace the adapter contents rather
                // than append to them.
                pageNum = 1;
                loadTeamList();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number is raised before the request is sent, and the callback reads the
                // updated value.
                pageNum++;
                loadTeamList();
            }
        });
        adapter.setOnItemClickListener(this::onItemClick);
        adapter.setOnItemChildClickListener(this::onItemChildClick);
    }

    /**
     * The background is chosen again on every resume, so a day/night change made while this screen
     * was paused shows up on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        boolean darkMode = UiModeUtil.isDarkMode(this);
        if (!darkMode) {
            mBinding.getRoot().setBackgroundResource(R.mipmap.bg_team);
            mBinding.teamHomeAllDataIv.setImageResource(R.mipmap.bg_team_all_data);
        } else {
            mBinding.getRoot().setBackgroundResource(R.mipmap.bg_team_dark);
            mBinding.teamHomeAllDataIv.setImageResource(R.mipmap.bg_team_all_data_dark);
        }
    }

    /**
     * 获取团队主页面数据
     */
    private void loadTeamHomeInfo() {
        // The dialog is hidden in both onFail and onSucceed, so it never outlives the request.
        showLoadingDialog("");
        HttpEngine.post(this, new TeamHomeInfoApi()
                .setUid(loginModel.getUserUID()), new SimpleHttpCallback<HttpData<TeamInfoModel>>(new HttpListener<>()) {
            @Override
            public void onFail(Exception e) {
                hideDialog();
                super.onFail(e);
            }

            @Override
            public void onSucceed(HttpData<TeamInfoModel> result) {
                hideDialog();
                // When the data is null, the three counters keep whatever text they already had.
                if (result.getData() != null) {
                    TeamInfoModel teamInfoModel = result.getData();
                    mBinding.teamTodayTv.setText(String.valueOf(teamInfoModel.getTodayInviteNum()));
                    mBinding.teamYestodayTv.setText(String.valueOf(teamInfoModel.getYesterdayInviteNum()));
                    mBinding.teamMonthTv.setText(String.valueOf(teamInfoModel.getMouthInviteCount()));
                }
            }
        });
    }

    /**
     * 获取团队列表数据
     */
    private void loadTeamList() {
        // No loading dialog is shown here, because the refresh layout's own header and footer
        // serve as the progress indicator.
        HttpEngine.post(this, new TeamListApi()
                        .setPageNum(pageNum)
                        .setPageSize(pageSize), new SimpleHttpCallback<HttpData<TeamListApi.TeamListResult>>(new HttpListener<>()) {

                    @Override
                    public void onSucceed(HttpData<TeamListApi.TeamListResult> result) {
                        // When result.getData() is null, none of the refreshLayout calls below run.
                        if (result.getData() != null) {
                            // pageNum is read when the response arrives, not when the request was
                            // sent.
                            if (pageNum == 1) {
                                adapter.setList(result.getData().getRecords());
                            } else {
                                adapter.addData(result.getData().getRecords());
                            }

                            mBinding.refreshLayout.finishRefresh();
                            // Example: with total 25, page 3 gives 30 > 25, so load-more is
                            // switched off. With total 30, page 3 gives 30 > 30, which is false,
                            // so one more load is allowed, and page 4 then gives 40 > 30.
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
     * Shared by the create-team and team-detail screens, since both are started through
     * resultLauncher.
     */
    private void onTeamCreatedResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            // autoRefresh fires onRefresh, which reloads only the list from page 1; the invite
            // statistics are not requested again.
            mBinding.refreshLayout.autoRefresh();
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onCreateTeamClick(View view) {
        CreateTeamActivity.start(this, resultLauncher);
    }

    /**
     * Uses this.adapter because the adapter parameter shadows the field.
     */
    public final void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        if (id == R.id.item_team_invite_copy_iv) {
            String code = this.adapter.getItem(position).getInviteCode();
            // A null or empty invite code skips both the clipboard copy and the success toast.
            if (TextUtils.isEmpty(code)) return;
            ClipboardUtils.copyText(this, code);
            ToastUtil.show(R.string.copy_success);
        }
    }

    /**
     * Passes resultLauncher, so a RESULT_OK from the detail screen refreshes this list.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        //团队详情界面
        TeamDetailActivity.start(this, this.adapter.getItem(position).getTeamId(), resultLauncher);
    }

    /**
     * Plain startActivity with no result, unlike the child screens this activity opens.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, TeamHomeActivity.class);
        context.startActivity(intent);
    }
}

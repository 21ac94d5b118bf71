/*
 * Team detail screen: shows the teamId passed in the extra and opens the member list through its
 * own launcher. When the member list reports RESULT_OK, this screen records RESULT_OK too, so its
 * caller sees the change once the user leaves.
 */
package com.melvavel.im.team;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import cn.melvavel.im.databinding.ActivityTeamDetailBinding;

import com.melvavel.base.activity.BaseActivity;

/**
 * 团队详情
 */
public class TeamDetailActivity extends BaseActivity<ActivityTeamDetailBinding> {
    /**
     * Registering in a field initializer makes the call before the activity starts, as the result
     * API requires.
     */
    public final ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onMembersResult);
    public String teamId;

    public static void start(Activity activity, String teamId, ActivityResultLauncher<Intent> launcher) {
        Intent intent = new Intent(activity, TeamDetailActivity.class);
        intent.putExtra("teamId", teamId);
        launcher.launch(intent);
    }

    @Override
    public void initView() {
        // This is null when the screen is started without the extra; the text then stays empty and
        // the member list receives null.
        teamId = getIntent().getStringExtra("teamId");
        mBinding.teamDetailIdTv.setText(teamId);
    }

    @Override
    public void onEvent() {
        click(mBinding.ivLeftBack, v -> finish());
        click(mBinding.teamDetailMembersTv, v -> TeamMemberListActivity.start(this, teamId, resultLauncher));
    }

    private void onMembersResult(ActivityResult result) {
        // 成员有变化时把 RESULT_OK 交给团队列表
        if (result.getResultCode() == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
        }
    }
}

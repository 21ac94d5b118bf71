/*
 * Create-team screen, opened through an ActivityResultLauncher so that the caller hears of
 * success. Submitting shows a loading dialog and posts the typed name; the callback hides the
 * dialog either way. Only a reply with non-null data sets RESULT_OK and closes the screen, while
 * failures fall through to HttpListener's toast.
 */
package com.melvavel.im.team;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;

import cn.melvavel.im.databinding.ActivityCreateTeamBinding;

import com.melvavel.base.activity.BaseActivity;
import com.melvavel.base.http.api.CreateTeamApi;
import com.melvavel.jimsdk.http.HttpEngine;
import com.melvavel.jimsdk.http.HttpListener;
import com.melvavel.jimsdk.http.SimpleHttpCallback;
import com.melvavel.jimsdk.http.core.HttpData;

/**
 * 创建团队
 */
public class CreateTeamActivity extends BaseActivity<ActivityCreateTeamBinding> {

    public static void start(Activity activity, ActivityResultLauncher<Intent> launcher) {
        launcher.launch(new Intent(activity, CreateTeamActivity.class));
    }

    @Override
    public void initView() {
    }

    @Override
    public void onEvent() {
        click(mBinding.ivLeftBack, v -> finish());
        click(mBinding.createTeamSubmitTv, this::onCreateClick);
    }

    private void onCreateClick(View view) {
        showLoadingDialog("");
        HttpEngine.post(this, new CreateTeamApi()
                .setTeamName(mBinding.createTeamNameEt.getText().toString()), new SimpleHttpCallback<HttpData<Object>>(new HttpListener<>()) {
            @Override
            public void onFail(Exception e) {
                hideDialog();
                super.onFail(e);
            }

            @Override
            public void onSucceed(HttpData<Object> result) {
                hideDialog();
                if (result.getData() == null) {
                    // A null data field is routed to onFail, which hides the already-closed dialog
                    // again without effect and then shows the exception's message.
                    onFail(new IllegalArgumentException("result.getData() == null"));
                    return;
                }
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}

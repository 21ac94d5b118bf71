/*
 * Gives each screen its binding and a fixed start order: onCreate reads the subclass's type
 * argument, calls that binding class's static inflate(LayoutInflater), sets its root as content,
 * then runs initView and then onEvent, so both can already use mBinding.
 */
package com.melvavel.base.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.viewbinding.ViewBinding;

import java.lang.reflect.ParameterizedType;

/**
 * 页面基类：按子类的类型参数创建 ViewBinding，然后依次调用 initView、onEvent
 */
public abstract class BaseActivity<VB extends ViewBinding> extends ComponentActivity {
    public VB mBinding;
    private ProgressDialog loadingDialog;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Works only when the concrete class extends BaseActivity directly with a concrete binding
        // type; otherwise the cast or the index fails at startup.
        Class<?> bindingClass = (Class<?>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        try {
            mBinding = (VB) bindingClass.getMethod("inflate", LayoutInflater.class).invoke(null, getLayoutInflater());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        setContentView(mBinding.getRoot());
        initView();
        onEvent();
    }

    public abstract void initView();

    public abstract void onEvent();

    public void click(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    public void showLoadingDialog(String message) {
        // Closing the previous dialog first keeps at most one on screen.
        hideDialog();
        loadingDialog = ProgressDialog.show(this, null, message);
    }

    public void hideDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}

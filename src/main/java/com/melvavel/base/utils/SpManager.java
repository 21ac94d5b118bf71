/*
 * Reads app settings from the melvavel_im preferences; getLoginModel parses the JSON stored under
 * login_model on each call, so it sees writes made elsewhere, such as those made by the test host.
 */
package com.melvavel.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.melvavel.jimsdk.http.model.LoginModel;

/**
 * 应用的 SharedPreferences
 */
public class SpManager {
    public static final String PREFS_NAME = "melvavel_im";
    public static final String KEY_LOGIN_MODEL = "login_model";
    private static volatile SpManager INSTANCE;

    public static synchronized SpManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SpManager();
        }
        return INSTANCE;
    }

    /**
     * 当前登录用户，未登录时为 null
     */
    public LoginModel getLoginModel() {
        SharedPreferences prefs = Utils.getApp().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // With no stored value the string is null, and Gson then returns null instead of throwing.
        return new Gson().fromJson(prefs.getString(KEY_LOGIN_MODEL, null), LoginModel.class);
    }
}

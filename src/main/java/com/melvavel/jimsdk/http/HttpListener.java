/*
 * Default callback endings: success does nothing, and failure shows the exception's message as a
 * toast through the application context.
 */
package com.melvavel.jimsdk.http;

import android.widget.Toast;

import com.blankj.utilcode.util.Utils;

public class HttpListener<T> {
    public void onSucceed(T result) {
    }

    public void onFail(Exception e) {
        Toast.makeText(Utils.getApp(), e.getMessage(), Toast.LENGTH_SHORT).show();
    }
}

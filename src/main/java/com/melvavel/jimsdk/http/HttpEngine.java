/*
 * Sends an IRequestApi as a form POST: its fields become form parameters, its path is appended to
 * the server_url string, and the call runs on the client ProxyManager derives from a shared base
 * client. The reply is checked, parsed with Gson into the callback's type argument and handed back
 * on the main thread, where onSucceed and onFail both run.
 */
package com.melvavel.jimsdk.http;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.dradario.network.proxy.ProxyManager;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.melvavel.jimsdk.http.core.IRequestApi;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import cn.melvavel.im.R;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 经 ProxyManager 的客户端把接口请求发到服务器，结果回到主线程
 */
public class HttpEngine {
    private static final OkHttpClient BASE_CLIENT = new OkHttpClient();
    private static final Gson GSON = new Gson();

    public static <T> void post(Activity activity, IRequestApi api, SimpleHttpCallback<T> callback) {
        Handler main = new Handler(Looper.getMainLooper());
        // Requires an anonymous subclass such as new SimpleHttpCallback<HttpData<X>>(...){}; a
        // plain instance has no type argument here, and the cast fails.
        Type type = ((ParameterizedType) callback.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        FormBody.Builder form = new FormBody.Builder();
        // Gson leaves null fields out, and getAsString works only for primitives, so api fields
        // must be strings or numbers.
        for (Map.Entry<String, JsonElement> param : GSON.toJsonTree(api).getAsJsonObject().entrySet()) {
            form.add(param.getKey(), param.getValue().getAsString());
        }
        Request request = new Request.Builder()
                .url(activity.getString(R.string.server_url) + api.getApi())
                .post(form.build())
                .build();
        ProxyManager.getInstance().getOkHttpClientWithProxy(BASE_CLIENT).newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onFail(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the response; a non-2xx code, a body that parses to
                // null and a JSON error all end in onFail.
                try (response) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    T result = GSON.fromJson(response.body().string(), type);
                    if (result == null) {
                        throw new IOException("empty body");
                    }
                    main.post(() -> callback.onSucceed(result));
                } catch (Exception e) {
                    main.post(() -> callback.onFail(e));
                }
            }
        });
    }
}

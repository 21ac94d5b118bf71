/*
 * Forwards results to a HttpListener; overrides call super to keep its toast, and HttpEngine reads
 * T from subclasses.
 */
package com.melvavel.jimsdk.http;

public class SimpleHttpCallback<T> {
    private final HttpListener<T> listener;

    public SimpleHttpCallback(HttpListener<T> listener) {
        this.listener = listener;
    }

    public void onSucceed(T result) {
        listener.onSucceed(result);
    }

    public void onFail(Exception e) {
        listener.onFail(e);
    }
}

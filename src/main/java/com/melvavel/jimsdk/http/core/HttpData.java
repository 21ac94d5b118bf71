/*
 * Reply wrapper; data stays null when the JSON lacks that key.
 */
package com.melvavel.jimsdk.http.core;

/**
 * 服务器返回的统一结构
 */
public class HttpData<T> {
    private T data;

    public T getData() {
        return data;
    }
}

/*
 * getApi returns the path that HttpEngine appends to the server address.
 */
package com.melvavel.jimsdk.http.core;

/**
 * 接口：服务器路径；参数是实现类的字段
 */
public interface IRequestApi {
    String getApi();
}

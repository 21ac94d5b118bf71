/*
 * Answers the JVM's Authenticator requests with proxy credentials, reading ProxyManager's current
 * config on every call so that changes apply at the next request.
 */
package com.dradario.network.proxy;

import android.text.TextUtils;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

/**
 * 进程的 Authenticator：SOCKS5 代理的用户名和密码只能从这里取得
 */
public class ThreadLocalAuthenticator extends Authenticator {
    public static final ThreadLocalAuthenticator INSTANCE = new ThreadLocalAuthenticator();

    @Override
    protected PasswordAuthentication getPasswordAuthentication() {
        ProxyConfig config = ProxyManager.getInstance().getCurrentConfig();
        // Null means there are no credentials: either no proxy is active, or the username or
        // password is empty.
        if (config.type == ProxyManager.ProxyType.NONE || TextUtils.isEmpty(config.username) || TextUtils.isEmpty(config.password)) {
            return null;
        }
        return new PasswordAuthentication(config.username, config.password.toCharArray());
    }
}

/*
 * Holds one proxy setting as plain public fields; the authenticator treats a NONE type, or a null
 * or empty username or password, as having no credentials to offer.
 */
package com.dradario.network.proxy;

/**
 * 代理配置
 */
public class ProxyConfig {
    public ProxyManager.ProxyType type;
    public String host;
    public int port;
    public String username;
    public String password;

    public ProxyConfig(ProxyManager.ProxyType type, String host, int port, String username, String password) {
        this.type = type;
        this.host = host;
        this.port = port;
        this.username = username;
        this.password = password;
    }
}

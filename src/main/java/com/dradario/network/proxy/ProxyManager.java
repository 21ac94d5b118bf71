/*
 * Holds one process-wide proxy choice (none, HTTP or SOCKS5) and applies it to Netty pipelines,
 * HttpURLConnection and OkHttp clients. Each proxy type keeps its own host, port and
 * Base64-encoded credentials in SharedPreferences, while the active type and its loaded values are
 * cached in instance fields. switchTo and updateConfig write preferences and refresh those fields,
 * and the connection methods read only the fields. When a type is selected but its host or port
 * fails validation, or setup throws, callers get objects that fail on connect rather than a direct
 * connection. The ProxyConfig overload of getOkHttpClientWithProxy uses a passed config instead of
 * the cached fields.
 */
package com.dradario.network.proxy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.blankj.utilcode.util.Utils;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelOutboundHandlerAdapter;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.ChannelPromise;
import io.netty.handler.proxy.HttpProxyHandler;
import io.netty.handler.proxy.ProxyConnectException;
import io.netty.handler.proxy.Socks5ProxyHandler;

import java.util.Objects;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;
import java.net.Proxy;
import java.net.SocketAddress;
import java.net.URL;

import obfuse.NPStringFog;

import okhttp3.Credentials;
import okhttp3.OkHttpClient;

/**
 * 代理场景（互斥）：
 * 1.HTTP代理
 * 2.Socks5代理
 * <p>
 * 行为规则：
 * 1.代理失败不降级不兜底，请求直接失败
 */
public class ProxyManager {
    // SharedPreferences相关常量
    private static final String PREFS_NAME = "proxy_settings";

    // 统一key名称
    private static final String KEY_CURRENT_TYPE = "current_type";
    /**
     * Per-type preference keys; HTTP and SOCKS5 settings live under separate keys, so each type
     * keeps its saved values while the other is active.
     */
    private static final String KEY_HTTP_HOST = "http_host";
    private static final String KEY_HTTP_PORT = "http_port";
    private static final String KEY_HTTP_USER = "http_user";
    private static final String KEY_HTTP_PWD = "";

    private static final String KEY_SOCKS_HOST = "socks_host";
    private static final String KEY_SOCKS_PORT = "socks_port";
    private static final String KEY_SOCKS_USER = "socks_user";
    private static final String KEY_SOCKS_PWD = "socks_pwd";

    private static final String TAG = "ProxyManager";

    // 单例模式
    private static volatile ProxyManager INSTANCE;
    /**
     * Created once in the constructor as SOCKS5 with empty host and zero port; getInnerConfig
     * hands out this same instance.
     */
    private final ProxyConfig innerProxy;
    // 当前活跃的配置
    private ProxyType proxyType = ProxyType.NONE;
    /**
     * Cached settings of the active type, filled by loadConfig and emptied by clearConfig. Every
     * connection method reads these fields, not the preferences, so they must be refreshed
     * whenever the active type or its saved values change.
     */
    private String proxyHost;
    private int proxyPort;
    private String proxyUsername;
    private String proxyPassword;
    /**
     * The only persistent store; both the active type and every per-type setting are read from and
     * written to it.
     */
    private final SharedPreferences prefs;

    private ProxyManager(Context context) {
        // Replaces the process-wide default Authenticator, which affects every URL connection in
        // the process that asks for credentials.
        Authenticator.setDefault(ThreadLocalAuthenticator.INSTANCE);
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        innerProxy = new ProxyConfig(ProxyType.SOCKS5, "", 0, "", "");
        // Restores the last saved type and its settings, so a new instance starts with the state
        // that switchTo or updateConfig last persisted.
        loadCurrentConfig();
    }

    /**
     * Synchronized lazy creation; the application context is used, so the singleton holds no
     * shorter-lived context.
     */
    public static synchronized ProxyManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ProxyManager(Utils.getApp().getApplicationContext());
        }
        return INSTANCE;
    }

    /**
     * 添加失败处理器，用于阻止网络连接
     * @param pipeline Netty 管道
     * @param handlerName Handler 名称
     */
    private void addFailingHandler(ChannelPipeline pipeline, String handlerName) {
        // Placed at the head of the pipeline, the last outbound handler a connect passes before
        // reaching the transport. The override fails the promise and never calls ctx.connect, so
        // no socket is opened. Netty rejects a name already present in the pipeline.
        pipeline.addFirst(handlerName, new ChannelOutboundHandlerAdapter() {
            @Override
            public void connect(ChannelHandlerContext ctx, SocketAddress remoteAddress,
                                SocketAddress localAddress, ChannelPromise promise) {
                promise.setFailure(new ProxyConnectException("Proxy connection failed due to invalid configuration"));
            }
        });
    }

    private void applyProxySettings() {
        try {
            Authenticator.setDefault(null);
            if (proxyType != ProxyType.NONE && proxyUsername != null && proxyPassword != null) {
                Authenticator.setDefault(new Authenticator() {
                    @Override
                    public PasswordAuthentication getPasswordAuthentication() {
                        if (proxyType != ProxyType.NONE) {
                            return new PasswordAuthentication(proxyUsername, proxyPassword.toCharArray());
                        }
                        return null;
                    }
                });
            }

        } catch (Exception e) {
        }
    }

    /**
     * Leaves proxyType untouched; switchTo sets it to NONE before calling this.
     */
    private void clearConfig() {
        proxyHost = null;
        proxyPort = 0;
        proxyUsername = null;
        proxyPassword = null;
    }

    /**
     * 创建一个会抛出异常的 HttpURLConnection 实例，用于在代理配置无效时阻止请求
     * @param url 请求的URL
     * @return 配置好的失败连接实例
     */
    private HttpURLConnection createFailingHttpURLConnection(String url) {
        try {
            // An anonymous subclass whose connect and stream getters all throw IOException, so a
            // request fails instead of going out directly. If the URL cannot be parsed, for
            // example null, the catch below returns DummyFailingConnection.
            return new HttpURLConnection(new URL(url)) {
                @Override
                public void connect() throws IOException {
                    throw new IOException("Blocked by invalid proxy settings");
                }

                @Override
                public void disconnect() {
                }

                @Override
                public InputStream getInputStream() throws IOException {
                    throw new IOException("Blocked by invalid proxy settings");
                }

                @Override
                public OutputStream getOutputStream() throws IOException {
                    throw new IOException("Blocked by invalid proxy settings");
                }

                @Override
                public boolean usingProxy() {
                    return true;
                }
            };
        } catch (Exception e) {
            // 如果创建失败，返回一个虚拟的连接实例
            return new DummyFailingConnection();
        }
    }

    /**
     * 创建一个会抛出异常的 OkHttpClient 实例，用于在代理配置无效时阻止请求
     * @param baseClient 基础客户端
     * @param errorMessage 错误信息
     * @return 配置好的失败客户端
     */
    private OkHttpClient createFailingOkHttpClient(OkHttpClient baseClient, String errorMessage) {
        OkHttpClient.Builder builder;
        if (baseClient != null) {
            // newBuilder keeps the base client's timeouts and interceptors. The throwing
            // interceptor is appended after those copied interceptors, so they still run before
            // every call is aborted with errorMessage.
            builder = baseClient.newBuilder();
        } else {
            builder = new OkHttpClient.Builder();
        }

        return builder.addInterceptor(chain -> {
            throw new IOException("Network access blocked due to invalid proxy settings: " + errorMessage);
        }).build();

    }

    private String decrypt(String value) {
        // Reverses encrypt using the platform default charset; null stays null. A stored value
        // that is not valid Base64 makes Base64.decode throw IllegalArgumentException, which
        // propagates to loadConfig and getConfig.
        return value != null ? new String(Base64.decode(value, Base64.NO_WRAP)) : null;
    }

    private String encrypt(String value) {
        // Reversible Base64 without line breaks, using the platform default charset; for example
        // "ab" is stored as "YWI=".
        return value != null ? Base64.encodeToString(value.getBytes(), Base64.NO_WRAP) : null;
    }

    @SuppressLint("DefaultLocale")
    private String getCurrentConfigDesc() {
        return proxyType == ProxyType.NONE ? "No Proxy" :
                String.format("", proxyType.name(), proxyHost, proxyPort, proxyUsername, proxyPassword);
    }

    private boolean isProxyConfigInvalid() {
        // Rejects an empty host and ports outside 1 to 65535. A type with nothing saved loads port
        // 0 and is therefore invalid, as is port 70000.
        return TextUtils.isEmpty(proxyHost) || proxyPort <= 0 || proxyPort > 65535;
    }

    private void loadConfig(ProxyType type) {
        String hostKey, portKey, userKey, pwdKey;

        // Any type other than HTTP reads the SOCKS keys; callers pass only HTTP or SOCKS5.
        if (type == ProxyType.HTTP) {
            hostKey = KEY_HTTP_HOST;
            portKey = KEY_HTTP_PORT;
            userKey = KEY_HTTP_USER;
            pwdKey = KEY_HTTP_PWD;
        } else {
            hostKey = KEY_SOCKS_HOST;
            portKey = KEY_SOCKS_PORT;
            userKey = KEY_SOCKS_USER;
            pwdKey = KEY_SOCKS_PWD;
        }

        // A missing host becomes "" and a missing port 0, which isProxyConfigInvalid rejects.
        // Missing credentials stay null, which selects the unauthenticated handlers and clients.
        proxyHost = prefs.getString(hostKey, "");
        proxyPort = prefs.getInt(portKey, 0);
        proxyUsername = decrypt(prefs.getString(userKey, null));
        proxyPassword = decrypt(prefs.getString(pwdKey, null));

    }

    private void loadCurrentConfig() {
        // valueOf throws IllegalArgumentException for any stored text that is not an enum name.
        // Only saveCurrentConfig writes this key, and it always uses name().
        proxyType = ProxyType.valueOf(prefs.getString(KEY_CURRENT_TYPE, ProxyType.NONE.name()));
        if (proxyType != ProxyType.NONE) {
            loadConfig(proxyType);
        }

    }

    private void saveCurrentConfig() {
        // Only the type is persisted here; per-type settings are written by updateConfig. apply
        // writes to disk asynchronously.
        prefs.edit().putString(KEY_CURRENT_TYPE, proxyType.name()).apply();
    }

    /**
     * 配置Netty代理
     *
     * @param pipeline Netty 管道
     */
    public void configureNettyProxy(ChannelPipeline pipeline) {
        // A null pipeline is ignored. Call this once per pipeline: a second call would add a
        // handler under an existing name. Netty throws for that, and the catch then adds a failing
        // handler named "failed_proxy".
        if (pipeline == null) {
            return;
        }
        try {
            switch (proxyType) {
                case NONE:
                    return;
                case HTTP:
                    //Netty暂时只支持无需认证和用户名+密码认证
                    String httpHandlerName = NPStringFog.decode("");
                    // A selected but invalid HTTP config blocks the connection rather than falling
                    // back to a direct one.
                    if (isProxyConfigInvalid()) {
                        addFailingHandler(pipeline, httpHandlerName);
                        return;
                    }
                    InetSocketAddress proxyAddress = new InetSocketAddress(proxyHost, proxyPort);
                    HttpProxyHandler httpHandler;
                    // Authenticated only when both values are non-null; loadConfig yields null
                    // only when nothing was saved for that key.
                    if (proxyUsername != null && proxyPassword != null) {
                        httpHandler = new HttpProxyHandler(proxyAddress, proxyUsername, proxyPassword);
                    } else {
                        httpHandler = new HttpProxyHandler(proxyAddress);
                    }
                    pipeline.addFirst(httpHandlerName, httpHandler);
                    break;
                case SOCKS5:
                    //Netty暂时只支持无需认证和用户名+密码认证
                    if (isProxyConfigInvalid()) {
                        addFailingHandler(pipeline, "socks5_proxy");
                        return;
                    }
                    InetSocketAddress socksAddress = new InetSocketAddress(proxyHost, proxyPort);
                    Socks5ProxyHandler socksHandler;
                    if (proxyUsername != null && proxyPassword != null) {
                        socksHandler = new Socks5ProxyHandler(socksAddress, proxyUsername, proxyPassword);
                    } else {
                        socksHandler = new Socks5ProxyHandler(socksAddress);
                    }
                    pipeline.addFirst("socks5_proxy", socksHandler);
                    break;
            }
        } catch (Exception e) {
            // Any other exception also blocks the connection instead of leaving the pipeline
            // without a proxy.
            if (pipeline != null) {
                addFailingHandler(pipeline, "failed_proxy");
            }
        }
    }

    /**
     * 获取指定类型的配置
     *
     * @param type 代理类型
     * @return 代理配置的副本，如果类型无效或未配置则返回 NONE 类型配置
     */
    public ProxyConfig getConfig(ProxyType type) {
        // Reads the preferences directly, so it returns the saved values for a type even when that
        // type is not active.
        if (type == null || type == ProxyType.NONE) {
            return new ProxyConfig(ProxyType.NONE, "", 0, "", "");
        }

        String hostKey = type == ProxyType.HTTP ? KEY_HTTP_HOST : KEY_SOCKS_HOST;
        String portKey = type == ProxyType.HTTP ? KEY_HTTP_PORT : KEY_SOCKS_PORT;
        String userKey = type == ProxyType.HTTP ? KEY_HTTP_USER : KEY_SOCKS_USER;
        String pwdKey = type == ProxyType.HTTP ? KEY_HTTP_PWD : KEY_SOCKS_PWD;

        // 直接从 SharedPreferences 读取并返回副本
        return new ProxyConfig(
                type,
                prefs.getString(hostKey, ""),
                prefs.getInt(portKey, 0),
                decrypt(prefs.getString(userKey, "")),
                decrypt(prefs.getString(pwdKey, ""))
        );
    }

    /**
     * 获取当前活跃的配置
     *
     * @return 当前代理配置的副本
     */
    public ProxyConfig getCurrentConfig() {
        // Built from the cached fields, with null host and credentials replaced by "" so callers
        // never see null strings.
        return new ProxyConfig(
                proxyType,
                proxyHost != null ? proxyHost : "",
                proxyPort,
                proxyUsername != null ? proxyUsername : "",
                proxyPassword != null ? proxyPassword : ""
        );
    }

    /**
     * 创建带代理的HttpURLConnection
     **/
    public HttpURLConnection getHttpURLConnectionWithProxy(String urlString) {
        try {
            // A null URL throws here and is caught below. createFailingHttpURLConnection(null)
            // then fails to parse it and returns DummyFailingConnection.
            Objects.requireNonNull(urlString, "URL cannot be null");
            URL targetUrl = new URL(urlString);

            // 无代理情况直接返回普通连接
            if (proxyType == ProxyType.NONE) {
                // A direct connection; the cast fails for non-HTTP schemes such as file:, and the
                // catch then returns a failing connection.
                return (HttpURLConnection) targetUrl.openConnection();
            }
            if (isProxyConfigInvalid()) {
                return createFailingHttpURLConnection(urlString);
            }

            // 创建代理
            Proxy.Type java_netType = (proxyType == ProxyType.HTTP) ? Proxy.Type.HTTP : Proxy.Type.SOCKS;
            // Any non-HTTP type, meaning SOCKS5, maps to Proxy.Type.SOCKS.
            SocketAddress proxyAddress = new InetSocketAddress(proxyHost, proxyPort);
            Proxy proxy = new Proxy(java_netType, proxyAddress);

            // 创建连接
            HttpURLConnection connection = (HttpURLConnection) targetUrl.openConnection(proxy);

            // 设置代理验证（如果需要）
            if (proxyType == ProxyType.HTTP && proxyUsername != null && proxyPassword != null) {
                // Basic credentials are attached by hand for HTTP proxies only; for example user
                // "u" and password "p" give "u:p", encoded as "dTpw", sent as "Basic dTpw". For
                // SOCKS no credentials are set on the connection itself.
                String auth = proxyUsername + ":" + proxyPassword;
                String encodedAuth = Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP);
                String basicAuth = "Basic " + encodedAuth;

                // 新建了一个链接，需要重新设置请求头
                connection.setRequestProperty("Proxy-Authorization", basicAuth);
            }

            return connection;

        } catch (Exception e) {
            // Any failure, including a malformed URL, returns a connection that throws on use
            // instead of propagating the exception.
            return createFailingHttpURLConnection(urlString);
        }

    }

    public ProxyConfig getInnerConfig() {
        // Returns the same instance on every call.
        return innerProxy;
    }

    /**
     * 获取预配置了代理的 OkHttpClient
     */
    public OkHttpClient getOkHttpClientWithProxy(OkHttpClient baseClient) {
        try {
            // 无代理配置时直接返回原客户端
            if (proxyType == ProxyType.NONE) {
                // Returns baseClient itself, not a copy, when no proxy is active.
                return baseClient != null ? baseClient : new OkHttpClient();
            }
            if (isProxyConfigInvalid()) {
                return createFailingOkHttpClient(baseClient, "Invalid proxy configuration");
            }

            // 配置代理
            Proxy.Type proxyTypeOkHttp = (proxyType == ProxyType.HTTP) ? Proxy.Type.HTTP : Proxy.Type.SOCKS;
            SocketAddress proxyAddress = new InetSocketAddress(proxyHost, proxyPort);
            Proxy proxy = new Proxy(proxyTypeOkHttp, proxyAddress);

            // 构建新的OkHttpClient
            OkHttpClient.Builder builder;
            if (baseClient != null) {
                builder = baseClient.newBuilder();
            } else {
                builder = new OkHttpClient.Builder();
            }
            // A fixed proxy here means OkHttp does not consult a ProxySelector for this client.
            builder.proxy(proxy);

            // 配置代理认证（如果需要）
            if (proxyUsername != null && proxyPassword != null) {
                // 注意: 确保proxyUsername和proxyPassword不为null
                builder.proxyAuthenticator((route, response) -> {
                    // Reads the cached fields when the proxy asks for credentials, not when the
                    // client is built, so later updateConfig changes to the active type reach
                    // clients built earlier.
                    String credential = Credentials.basic(proxyUsername, proxyPassword);
                    return response.request().newBuilder()
                            .header("Proxy-Authorization", credential)
                            .build();
                });
            }

            return builder.build();

        } catch (Exception e) {
            return createFailingOkHttpClient(baseClient, "Proxy setup failed: " + e.getMessage());
        }
    }

    /**
     * 获取带代理的InputStream
     **/
    public InputStream getProxiedInputStream(String urlString) {
        try {
            // With no proxy the URL is opened directly. Otherwise a blocked or failing connection
            // throws from getInputStream, and every failure here returns null, so callers must
            // check for null.
            if (proxyType == ProxyType.NONE) {
                URL url = new URL(urlString);
                return url.openStream();
            }
            HttpURLConnection connection = getHttpURLConnectionWithProxy(urlString);
            return connection.getInputStream();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 检查指定类型是否有配置
     *
     * @param type 代理类型
     * @return 如果该类型已配置返回 true，否则返回 false
     */
    public boolean hasConfig(ProxyType type) {
        if (type == null || type == ProxyType.NONE) {
            return false;
        }

        String hostKey = type == ProxyType.HTTP ? KEY_HTTP_HOST : KEY_SOCKS_HOST;
        String portKey = type == ProxyType.HTTP ? KEY_HTTP_PORT : KEY_SOCKS_PORT;

        String host = prefs.getString(hostKey, null);
        int port = prefs.getInt(portKey, 0);

        // Requires only a non-empty host and a positive port, with no upper bound. A saved port of
        // 70000 counts as configured, so switchTo accepts it, but the connection methods then
        // block.
        return host != null && !host.isEmpty() && port > 0;
    }

    //代理开关：

    public void switchTo(ProxyType type) {
        // Null is treated as turning the proxy off.
        if (type == null) {
            type = ProxyType.NONE;
        }

        // Switching to a type with no saved host and port is ignored and keeps the current type.
        if (type != ProxyType.NONE && !hasConfig(type)) {
            return;
        }

        proxyType = type;
        if (proxyType != ProxyType.NONE) {
            loadConfig(proxyType);
        } else {
            clearConfig();
        }

        // Persisted only after the fields are refreshed, so the saved type always matches the
        // cached values.
        saveCurrentConfig();

    }

    @SuppressLint("ApplySharedPref")
    public void updateConfig(ProxyType type, String host, int port, String user, String pwd) {
        if (type == null || type == ProxyType.NONE) {
            // No per-type settings are written for NONE; it only turns the proxy off.
            switchTo(ProxyType.NONE);
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();
        if (type == ProxyType.HTTP) {
            // Credentials are stored through encrypt, and a null credential removes the key, since
            // SharedPreferences treats putString with null as a removal.
            editor.putString(KEY_HTTP_HOST, host)
                    .putInt(KEY_HTTP_PORT, port)
                    .putString(KEY_HTTP_USER, encrypt(user))
                    .putString(KEY_HTTP_PWD, encrypt(pwd));
        } else {
            editor.putString(KEY_SOCKS_HOST, host)
                    .putInt(KEY_SOCKS_PORT, port)
                    .putString(KEY_SOCKS_USER, encrypt(user))
                    .putString(KEY_SOCKS_PWD, encrypt(pwd));
        }
        // commit writes synchronously before returning, so the new values are on disk before the
        // cached fields change.
        editor.commit();

        // 如果是激活更新
        if (type == proxyType) {
            // The cached fields are refreshed only when the updated type is active, and they hold
            // plain values, not encoded ones. Updates to an inactive type take effect at the next
            // switchTo; this method never changes the active type.
            proxyHost = host;
            proxyPort = port;
            proxyUsername = user;
            proxyPassword = pwd;
        }
    }

    /**
     * NONE means a direct connection; HTTP and SOCKS5 are mutually exclusive, since only one type
     * is active at a time.
     */
    public enum ProxyType {
        NONE,
        HTTP,
        SOCKS5
    }

    /**
     * 虚拟的失败连接类，用于在无法创建真实连接时替代
     */
    public static class DummyFailingConnection extends HttpURLConnection {

        public DummyFailingConnection() {
            // Built with a null URL, so getURL returns null; all I/O methods throw, as in
            // createFailingHttpURLConnection.
            super(null);
            this.connected = false;
        }

        @Override
        public void connect() throws IOException {
            throw new IOException("Blocked by invalid proxy settings");
        }

        @Override
        public void disconnect() {
            // 什么都不做
        }

        @Override
        public boolean usingProxy() {
            return true;
        }

        @Override
        public InputStream getInputStream() throws IOException {
            throw new IOException("Blocked by invalid proxy settings");
        }

        @Override
        public OutputStream getOutputStream() throws IOException {
            throw new IOException("Blocked by invalid proxy settings");
        }
    }

    // 配置有效性检查
    private boolean isProxyConfigInvalid(ProxyConfig c) {
        // Same range rule as the field-based check, with a null config also treated as invalid.
        return c == null ||
                TextUtils.isEmpty(c.host) ||
                c.port <= 0 ||
                c.port > 65535;
    }

    @SuppressLint("DefaultLocale")
    private String getCurrentConfigDesc(ProxyConfig c) {
        if (c.type == ProxyType.NONE) {
            return "No Proxy";
        }
        return String.format("", c.type.name(), c.host, c.port, c.username, c.password);
    }

    /**
     * Same flow as the field-based overload, but driven entirely by proxyConfig. Because the
     * lambda captures this config, credentials are fixed when the client is built.
     */
    public OkHttpClient getOkHttpClientWithProxy(OkHttpClient baseClient, ProxyConfig proxyConfig) {
        try {
            // 无代理配置时直接返回原客户端
            if (proxyConfig == null || proxyConfig.type == ProxyType.NONE) {
                return baseClient != null ? baseClient : new OkHttpClient();
            }

            if (isProxyConfigInvalid(proxyConfig)) {
                return createFailingOkHttpClient(baseClient, "Invalid proxy configuration");
            }

            // 配置代理
            Proxy.Type proxyTypeOkHttp = (proxyConfig.type == ProxyType.HTTP) ? Proxy.Type.HTTP : Proxy.Type.SOCKS;
            SocketAddress proxyAddress = new InetSocketAddress(proxyConfig.host, proxyConfig.port);
            Proxy proxy = new Proxy(proxyTypeOkHttp, proxyAddress);

            // 构建新的OkHttpClient
            OkHttpClient.Builder builder;
            if (baseClient != null) {
                builder = baseClient.newBuilder();
            } else {
                builder = new OkHttpClient.Builder();
            }
            builder.proxy(proxy);

            // 配置代理认证（如果需要）
            if (proxyConfig.username != null && proxyConfig.password != null) {
                builder.proxyAuthenticator((route, response) -> {
                    try {
                        String credential = Credentials.basic(proxyConfig.username, proxyConfig.password);
                        return response.request().newBuilder()
                                .header("Proxy-Authorization", credential)
                                .build();
                    } catch (Exception e) {
                        // Returning null tells OkHttp not to retry, so the proxy's 407 response is
                        // returned to the caller.
                        return null;
                    }
                });
            }

            return builder.build();

        } catch (Exception e) {
            return createFailingOkHttpClient(baseClient, "Proxy setup failed: " + e.getMessage());
        }
    }
}

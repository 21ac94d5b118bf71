/*
 * Drives ProxyManager under Robolectric against local servers that act as proxies. Each test
 * begins with restart, which forces a fresh instance, then saves a type with updateConfig and
 * activates it with switchTo. The tests cover persistence across restarts, HTTP and SOCKS5
 * credentials, the Netty pipeline, and a bad setting failing with no direct fallback.
 */
package com.dradario.network.proxy;

import static com.dradario.network.proxy.ProxyManager.ProxyType.*;
import static org.junit.Assert.*;

import com.blankj.utilcode.util.Utils;

import io.netty.channel.embedded.EmbeddedChannel;
import io.netty.handler.proxy.*;

import java.io.DataInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.*;

import okhttp3.*;
import okhttp3.mockwebserver.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProxyManagerTest {
    private static final String URL = "http://app.test/ping";

    /** A new ProxyManager, as after a restart of the app. */
    public static ProxyManager restart() throws Exception {
        // Utils.init gives the app before getInstance runs, and nulling the private INSTANCE makes
        // the next getInstance build a new object.
        Utils.init(RuntimeEnvironment.getApplication());
        Field instance = ProxyManager.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
        return ProxyManager.getInstance();
    }

    private static String get(OkHttpClient client) throws IOException {
        return client.newCall(new Request.Builder().url(URL).build()).execute().body().string();
    }

    @Test
    public void savesSwitchesAndReloadsSettings() throws Exception {
        ProxyManager manager = restart();
        // Switching to a type that has no saved settings is ignored, so NONE stays active.
        manager.switchTo(SOCKS5);
        assertEquals(NONE, manager.getCurrentConfig().type);
        manager.updateConfig(HTTP, "127.0.0.1", 8888, "user", "pwd");
        manager.updateConfig(SOCKS5, "127.0.0.1", 1080, null, null);
        manager.switchTo(HTTP);
        // Updating the active type changes the current config at once, so port 8889 reads back
        // without another switchTo.
        manager.updateConfig(HTTP, "127.0.0.1", 8889, "user2", "pwd2");
        assertEquals(8889, manager.getCurrentConfig().port);

        // After a restart, the active type, the latest HTTP credentials and the stored SOCKS5 port
        // 1080 all come back.
        manager = restart();
        assertEquals(HTTP, manager.getCurrentConfig().type);
        assertEquals("pwd2", manager.getCurrentConfig().password);
        assertEquals(1080, manager.getConfig(SOCKS5).port);
        assertTrue(manager.hasConfig(SOCKS5));
        // Saving NONE makes NONE the active type, and that choice also survives a restart.
        manager.updateConfig(NONE, null, 0, null, null);
        assertEquals("", manager.getCurrentConfig().host);
        assertEquals(NONE, restart().getCurrentConfig().type);
    }

    @Test
    public void httpProxyCarriesRequestsAndCredentials() throws Exception {
        try (MockWebServer proxy = new MockWebServer()) {
            // The 407 makes OkHttp retry with proxy credentials; the first recorded request, sent
            // without them, is discarded by the takeRequest below.
            proxy.enqueue(new MockResponse().setResponseCode(407));
            proxy.enqueue(new MockResponse().setBody("okhttp"));
            proxy.enqueue(new MockResponse().setBody("stream"));
            proxy.enqueue(new MockResponse().setBody("config"));
            ProxyManager manager = restart();
            manager.updateConfig(HTTP, "127.0.0.1", proxy.getPort(), "user", "pwd");
            manager.switchTo(HTTP);
            String auth = Credentials.basic("user", "pwd");

            assertEquals("okhttp", get(manager.getOkHttpClientWithProxy(null)));
            proxy.takeRequest();
            assertEquals(auth, proxy.takeRequest().getHeader("Proxy-Authorization"));
            // getProxiedInputStream uses the same proxy: the request line holds the absolute URL,
            // with the same Basic credentials.
            assertEquals("stream", new String(manager.getProxiedInputStream(URL).readAllBytes()));
            RecordedRequest request = proxy.takeRequest();
            assertEquals("GET " + URL + " HTTP/1.1", request.getRequestLine());
            assertEquals(auth, request.getHeader("Proxy-Authorization"));

            // With NONE active, an explicit config still routes the client through that proxy,
            // without credentials.
            manager.switchTo(NONE);
            ProxyConfig config = new ProxyConfig(HTTP, "127.0.0.1", proxy.getPort(), null, null);
            assertEquals("config", get(manager.getOkHttpClientWithProxy(null, config)));
        }
    }

    @Test
    public void socks5ProxyGetsUserAndPassword() throws Exception {
        // A loopback socket acts as the SOCKS5 proxy just far enough to read the credentials.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            server.setSoTimeout(5000);
            ProxyManager manager = restart();
            manager.updateConfig(SOCKS5, "127.0.0.1", server.getLocalPort(), "suser", "spwd");
            manager.switchTo(SOCKS5);
            // The client runs on its own thread because this thread must answer its handshake; the
            // client ends in IOException once the socket closes.
            Thread client = new Thread(() -> assertThrows(IOException.class, () -> get(manager.getOkHttpClientWithProxy(null))));
            client.start();
            try (Socket socket = server.accept()) {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                // The low byte of the first two is the count of bytes that follow, and these are
                // skipped.
                in.readFully(new byte[in.readUnsignedShort() & 0xff]);
                // After this reply the client sends one byte, then the length-prefixed user and
                // password that the assertion compares.
                socket.getOutputStream().write(new byte[]{5, 2});
                in.readByte();
                String user = new String(in.readNBytes(in.readUnsignedByte()));
                assertEquals("suser:spwd", user + ":" + new String(in.readNBytes(in.readUnsignedByte())));
            }
            client.join();
        }
    }

    @Test
    public void nettyPipelineGetsTheActiveProxyFirst() throws Exception {
        ProxyManager manager = restart();
        EmbeddedChannel channel = new EmbeddedChannel(false, false);
        manager.configureNettyProxy(channel.pipeline());
        // With NONE active, configureNettyProxy adds no ProxyHandler.
        assertNull(channel.pipeline().get(ProxyHandler.class));
        manager.updateConfig(SOCKS5, "127.0.0.1", 1080, "suser", "spwd");
        manager.switchTo(SOCKS5);
        manager.configureNettyProxy(channel.pipeline());
        // The check reads first(), so the proxy handler must sit ahead of every other handler and
        // carry the SOCKS5 username.
        assertEquals("suser", ((Socks5ProxyHandler) channel.pipeline().first()).username());
        manager.updateConfig(HTTP, "127.0.0.1", 8080, null, null);
        manager.switchTo(HTTP);
        manager.configureNettyProxy((channel = new EmbeddedChannel(false, false)).pipeline());
        // The HTTP handler carries no username because none was saved.
        assertNull(((HttpProxyHandler) channel.pipeline().first()).username());
    }

    @Test
    public void badSettingFailsEveryRequestWithoutFallback() throws Exception {
        ProxyManager manager = restart();
        // 70000 exceeds the largest TCP port, 65535, so no connection through this setting can
        // succeed.
        manager.updateConfig(HTTP, "127.0.0.1", 70000, "user", "pwd");
        manager.switchTo(HTTP);
        assertThrows(IOException.class, () -> get(manager.getOkHttpClientWithProxy(null)));
        assertThrows(IOException.class, () -> manager.getHttpURLConnectionWithProxy(URL).getInputStream());
        // The stream helper reports the failure as null rather than throwing.
        assertNull(manager.getProxiedInputStream(URL));
        ProxyConfig noHost = new ProxyConfig(SOCKS5, "", 1080, null, null);
        assertThrows(IOException.class, () -> get(manager.getOkHttpClientWithProxy(null, noHost)));
        EmbeddedChannel channel = new EmbeddedChannel();
        manager.configureNettyProxy(channel.pipeline());
        // The Netty connect fails with ProxyConnectException instead of going directly to port 80.
        assertTrue(channel.connect(new InetSocketAddress(80)).cause() instanceof ProxyConnectException);
    }
}

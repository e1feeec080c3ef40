package org.sellerix.server;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The same server on https (port 443), for the https URLs the app names (api.weixin.qq.com). Its
 * certificate is the self-signed one in resources/https.p12 (made once with keytool, password
 * "sellerix"); the test JVM trusts it through -Djavax.net.ssl.trustStore (surefire's argLine).
 */
final class Https {
    static final int PORT = Integer.getInteger("sellerix.server.httpsPort", 443);

    private Https() {
    }

    static void serve(InetAddress address, HttpHandler handler) throws IOException {
        try {
            start(address, handler);
        } catch (GeneralSecurityException e) {
            throw new IOException("https.p12 unusable", e);
        }
    }

    private static void start(InetAddress address, HttpHandler handler) throws IOException, GeneralSecurityException {
        char[] password = "sellerix".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Https.class.getResourceAsStream("/https.p12")) {
            keys.load(in, password);
        }
        KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        managers.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(managers.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(address, PORT), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/", handler);
        https.setExecutor(Executors.newCachedThreadPool());
        https.start();
    }
}

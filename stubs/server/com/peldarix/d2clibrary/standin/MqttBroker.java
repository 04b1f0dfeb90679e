/*
 * The MQTT broker of the backend stand-in: moquette on loopback, TLS only, with client
 * certificates (stubs/certs: the server's certificate and key, signed by the CA whose certificate
 * the SDK ships as res/raw/test_ca). The stand-in publishes the cars' results through it.
 * Compiled with the tests and the start; not part of the SDK.
 */
package com.peldarix.d2clibrary.standin;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptSubscribeMessage;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;
import io.netty.handler.ssl.ClientAuth;
import io.netty.handler.ssl.SslContextBuilder;

import org.bouncycastle.openssl.PEMKeyPair;
import org.bouncycastle.openssl.PEMParser;
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter;

import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.PrivateKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

public class MqttBroker {
    private final Server server = new Server();
    private final AtomicInteger subscriptions = new AtomicInteger();
    private final int port;

    MqttBroker() throws IOException {
        Properties properties = new Properties();
        properties.setProperty("host", "127.0.0.1");
        properties.setProperty("port", "disabled");
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = free.getLocalPort();
        }
        properties.setProperty("ssl_port", String.valueOf(port));
        properties.setProperty("need_client_auth", "true");
        properties.setProperty("allow_anonymous", "true");
        properties.setProperty("persistence_enabled", "false");
        PrivateKey key;
        try (PEMParser pem = new PEMParser(new FileReader("stubs/certs/server_key.pem"))) {
            key = new JcaPEMKeyConverter().getKeyPair((PEMKeyPair) pem.readObject()).getPrivate();
        }
        X509Certificate serverCert = certificate("stubs/certs/server.crt");
        X509Certificate ca = certificate("stubs/certs/ca.crt");
        AbstractInterceptHandler counter = new AbstractInterceptHandler() {
            @Override
            public String getID() {
                return "subscriptions";
            }

            @Override
            public void onSubscribe(InterceptSubscribeMessage message) {
                subscriptions.incrementAndGet();
            }

            @Override
            public void onSessionLoopError(Throwable error) {
            }
        };
        server.startServer(new MemoryConfig(properties), Collections.singletonList(counter), () -> {
            try {
                return SslContextBuilder.forServer(key, serverCert).trustManager(ca).clientAuth(ClientAuth.REQUIRE).build();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }, null, null);
        // the broker binds its port in the background: it takes clients once it does
        for (long end = System.currentTimeMillis() + 5000; ; ) {
            try (Socket probe = new Socket(InetAddress.getLoopbackAddress(), port)) {
                break;
            } catch (IOException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
            }
        }
    }

    private static X509Certificate certificate(String path) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
        } catch (java.security.cert.CertificateException e) {
            throw new IOException(e);
        }
    }

    /** The address to give the SDK (ApiConstants.setMqttHost). */
    public String url() {
        return "ssl://127.0.0.1:" + port;
    }

    /** How many subscriptions clients have made so far. */
    public int subscriptions() {
        return subscriptions.get();
    }

    /** Publishes a message to a topic's subscribers. */
    public void publish(String topic, String payload) {
        server.internalPublish(MqttMessageBuilders.publish().topicName(topic).retained(false).qos(MqttQoS.AT_LEAST_ONCE)
                .payload(Unpooled.copiedBuffer(payload, StandardCharsets.UTF_8)).build(), "stand-in");
    }

    void stop() {
        server.stopServer();
    }
}

/*
 * Android service that holds one MQTT connection over mutual TLS to the broker from
 * ApiConstants.getMqttHost() and turns incoming messages into app events. Starting or binding with
 * a userid sets the topic to DsSDK/<userid> and calls startConnect. startConnect tears down any
 * existing client, builds connect options and a socket factory from three raw resources, and
 * connects when a network is up. On connect success it subscribes to that topic, and each message
 * goes raw to the optional IGetMessageCallBack and, parsed into a RemoteControlEvent, onto the
 * default EventBus. The client and topic are static, so publish sends on the most recently set
 * topic.
 */
package com.peldarix.d2clibrary.mqtt;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.bean.NotifyMessageBean;
import com.peldarix.d2clibrary.http.ApiConstants;
import com.peldarix.d2clibrary.modules.remotecontrol.bean.RemoteControlEvent;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.openssl.PEMKeyPair;
import org.bouncycastle.openssl.PEMParser;
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter;
import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.greenrobot.eventbus.EventBus;

/**
 * 创建Mqtt服务
 */
public class MQTTService extends Service {
    public static final String TAG = "MQTTService";
    public static final String SN = "device_sn";
    /**
     * Static so publish can reach it without an instance; startConnect disconnects and replaces
     * it, so the field holds one client at a time.
     */
    private static MqttAndroidClient client;
    private MqttConnectOptions conOpt;

    private String host = ApiConstants.getMqttHost();
    private String userName = "mqtt_user";
    private String passWord = "YOUR_MQTT_PASSWORD";
    /**
     * Topic used for subscribe, publish and the will; set from the userid extra before each
     * startConnect.
     */
    private static String mTopic = "";
    private String clientId = "";
    /**
     * QoS 2 is used for publish, subscribe and the will message alike.
     */
    private static final Integer qos = 2;


    private IGetMessageCallBack iGetMessageCallBack;//iGetMessageCallBack 回调接口

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(getClass().getName(), "onCreate");
    }

    /**
     * Sends on the current topic, not retained; with no client it does nothing, and any
     * MqttException is printed and swallowed.
     */
    public static void publish(String msg) {
        String topic = mTopic;
        Boolean retained = false;
        try {
            if (client != null) {
                client.publish(topic, msg.getBytes(), qos.intValue(), retained.booleanValue());
            }
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    private void init() {
        startConnect(mTopic);
    }

    private void startConnect(String sn) {
        // A millisecond timestamp gives each new client a different id from the last one.
        clientId = "android" + new Date().getTime();
        mTopic = sn;
        // One connection at a time: a second client on the topic would post each result twice.
        if (client != null) {
            try {
                client.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
            client.unregisterResources();
        }
        // The new client gets mqttCallback before it connects, so arriving messages and connection
        // loss are handled from the first connect on.
        client = new MqttAndroidClient(getApplicationContext(), host, clientId);
        //设置MQTT监听并且接受消息
        client.setCallback(mqttCallback);
        // A non-clean session asks the broker to keep the subscription and queued messages for
        // this client id, but each startConnect picks a new id, so that state carries over only
        // across reconnects of one client.
        conOpt = new MqttConnectOptions();
        // 保留会话
        conOpt.setCleanSession(false);
        // 设置超时时间，单位：秒
        conOpt.setConnectionTimeout(10);
        // 心跳包发送间隔，单位：秒
        conOpt.setKeepAliveInterval(20);
        // 用户名
        conOpt.setUserName(userName);
        // 密码
        conOpt.setPassword(passWord.toCharArray());
        //自动重连
        conOpt.setAutomaticReconnect(true);
        // Try-with-resources closes the three raw resources; if reading them or building the
        // factory fails, the error is printed and the connection goes ahead without this socket
        // factory.
        try (InputStream caCrtFile = getApplicationContext().getResources().openRawResource(R.raw.test_ca);
             InputStream crtFile = getApplicationContext().getResources().openRawResource(R.raw.client);
             InputStream keyFile = getApplicationContext().getResources().openRawResource(R.raw.client_key)) {
            conOpt.setSocketFactory(getSocketFactory(caCrtFile, crtFile, keyFile, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The will payload is JSON naming this client id, e.g. {"terminal_uid":"android123"}, and
        // it is published on the same topic the client subscribes to.
        String message = "{\"terminal_uid\":\"" + clientId + "\"}";
        Log.e(getClass().getName(), "message是:" + message + " myTopic " + mTopic);
        String topic = mTopic;
        Boolean retained = false;
        // 最后的遗嘱
        // MQTT本身就是为信号不稳定的网络设计的，所以难免一些客户端会无故的和Broker断开连接。
        //当客户端连接到Broker时，可以指定LWT，Broker会定期检测客户端是否有异常。
        //当客户端异常掉线时，Broker会联系其他订阅了这个“LWT”主题的客户端并发送预订的消息。
        boolean doConnect = true;
        // message is built above and is never empty, so the will is always set; if setting it
        // throws, the failure goes to iMqttActionListener.onFailure and no connect is attempted.
        if ((!(message.equals(""))) || (!(topic.equals("")))) {
            // 最后的遗嘱
            try {
                conOpt.setWill(topic, message.getBytes(), qos.intValue(), retained.booleanValue());
            } catch (Exception e) {
                Log.i(TAG, "Exception Occured", e);
                doConnect = false;
                iMqttActionListener.onFailure(null, e);
            }
        }

        if (doConnect) {
            doClientConnection();
        }

    }

    @Override
    public boolean onUnbind(Intent intent) {
        client.unregisterResources();
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        stopSelf();
        try {
            if (client != null) {
                client.disconnect();
            }
        } catch (MqttException e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    private void doClientConnection() {
        // Connects only when not already connected and a network is available; otherwise nothing
        // happens until the next startConnect or connectionLost.
        if (!client.isConnected() && isConnectIsNormal()) {
            try {
                client.connect(conOpt, null, iMqttActionListener);
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
    }
    // MQTT是否连接成功
    private IMqttActionListener iMqttActionListener = new IMqttActionListener() {
        @Override
        public void onSuccess(IMqttToken arg0) {
            Log.i(TAG,"连接成功 ");
            try {
                // Subscribes again on every successful connect, using the topic current at that
                // moment.
                client.subscribe(mTopic, qos.intValue());
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(IMqttToken arg0, Throwable arg1) {
            arg1.printStackTrace();
            Log.d(TAG,"连接失败");

        }
    };

    /**
     * Only availability is tested; the network type name is just logged.
     */
    private boolean isConnectIsNormal() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info != null && info.isAvailable()) {
            String name = info.getTypeName();
            Log.i(TAG, "MQTT" + "当前网络名称：" + name);
            return true;
        } else {
            Log.i(TAG, "MQTT" + " 没有可用网络");
            return false;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // Null intents and intents without a userid extra leave the current connection
            // untouched.
            if (intent.getStringExtra("userid") != null) {
                mTopic = "DsSDK/" + intent.getStringExtra("userid");
                Log.i(TAG,"MQTT-userid###" + intent.getStringExtra("userid"));
                init();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }


    // MQTT监听并且接受消息
    private MqttCallback mqttCallback = new MqttCallback() {

        @Override
        public void messageArrived(String topic, MqttMessage message) throws Exception {

            // Payload bytes are decoded with the platform default charset.
            String str2 = new String(message.getPayload());
            Log.e(getClass().getName(), "messageArrived=" + str2);
            // The raw string reaches the listener before any parsing, so it is delivered even when
            // the JSON below cannot be parsed.
            if (iGetMessageCallBack != null) {
                iGetMessageCallBack.setMessage(str2);
            }
            NotifyMessageBean notifyMessageBean = new Gson().fromJson(str2, NotifyMessageBean.class);
            // Two-step parse: the outer bean's content string is itself parsed as a
            // RemoteControlEvent; a null bean or null content yields no event and nothing is
            // posted.
            RemoteControlEvent remoteControlEvent = notifyMessageBean == null ? null : new Gson().fromJson(notifyMessageBean.getContent(), RemoteControlEvent.class);
            if (remoteControlEvent != null) {
                EventBus.getDefault().post(remoteControlEvent);
            }
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken arg0) {


        }

        // Calls doClientConnection, which does nothing while the client still reports connected or
        // no network is available.
        @Override
        public void connectionLost(Throwable arg0) {
            // 失去连接，重连
            doClientConnection();
        }
    };


    @Override
    public IBinder onBind(Intent intent) {
        Log.e(getClass().getName(), "onBind");
        // Binding sets the topic and reconnects just as onStartCommand does, replacing any client
        // already running.
        mTopic = "DsSDK/" + intent.getStringExtra("userid");
        init();
        return new CustomBinder();
    }

    /**
     * Binder returned from onBind; getService gives the bound caller this instance, e.g. for
     * setIGetMessageCallBack.
     */
    public class CustomBinder extends Binder {
        public MQTTService getService() {
            return MQTTService.this;
        }
    }

    //设置回调接口
    public void setIGetMessageCallBack(IGetMessageCallBack iGetMessageCallBack) {
        this.iGetMessageCallBack = iGetMessageCallBack;
    }

    /**
     * Builds a TLSv1.2 socket factory for mutual TLS: trust comes from the CA certificate, and the
     * client identity comes from the client certificate and private key.
     */
    public static SSLSocketFactory getSocketFactory(InputStream caCrtFile, InputStream crtFile, InputStream keyFile,
                                                    String password) throws Exception {
        Security.addProvider(new BouncyCastleProvider());

        BufferedInputStream caBis = new BufferedInputStream(caCrtFile);
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        X509Certificate caCert = null;
        // Reads certificates while bytes remain; when the stream holds several, only the last one
        // is kept.
        while (caBis.available() > 0) {
            caCert = (X509Certificate) cf.generateCertificate(caBis);
        }
        BufferedInputStream bis = new BufferedInputStream(crtFile);
        X509Certificate cert = null;
        while (bis.available() > 0) {
            cert = (X509Certificate) cf.generateCertificate(bis);
        }
        PEMParser pemParser = new PEMParser(new InputStreamReader(keyFile));
        // keyFile must hold an unencrypted PEM key pair; any other PEM object makes this cast
        // throw.
        PEMKeyPair pemKeyPair = (PEMKeyPair) pemParser.readObject();
        JcaPEMKeyConverter converter = new JcaPEMKeyConverter();
        KeyPair caKeyPair = converter.getKeyPair(pemKeyPair);
        KeyStore caKs = KeyStore.getInstance(KeyStore.getDefaultType());
        caKs.load(null, null);
        caKs.setCertificateEntry("cert-certificate", caCert);
        TrustManagerFactory caTmf =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        caTmf.init(caKs);
        KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
        ks.load(null, null);
        ks.setCertificateEntry("certificate", cert);
        // The private key is stored with the client certificate as its chain, under the same
        // password later given to the KeyManagerFactory.
        ks.setKeyEntry("private-cert", caKeyPair.getPrivate(), password.toCharArray(),
                new Certificate[]{cert});
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password.toCharArray());
        SSLContext context = SSLContext.getInstance("TLSv1.2");
        context.init(kmf.getKeyManagers(), caTmf.getTrustManagers(), null);
        SSLSocketFactory ssf = context.getSocketFactory();
        return ssf;
    }


}

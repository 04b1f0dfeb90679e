/*
 * Runs the SDK's core paths under Robolectric against BackendStandIn, which records each call it
 * gets: login and report requests with their signed headers, a failed query, a forced logout, the
 * web page screen, the encrypted request round trip and the kept device id. Each test starts a
 * fresh backend and logs its user in through Host.login, so the stored token and user id come from
 * the backend's data.
 */
package com.peldarix.d2clibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.peldarix.d2clibrary.constant.AppConstants;
import com.peldarix.d2clibrary.http.EncryptUtils.HttpEncryptUtil;
import com.peldarix.d2clibrary.http.EncryptUtils.SecretResult;
import com.peldarix.d2clibrary.http.NetInstance;
import com.peldarix.d2clibrary.modules.sdkmian.SDKMainActivity;
import com.peldarix.d2clibrary.standin.BackendStandIn;
import com.peldarix.d2clibrary.ui.WebViewActivity;
import com.peldarix.d2clibrary.utils.Constant;
import com.peldarix.d2clibrary.utils.MD5;
import com.peldarix.d2clibrary.utils.ParameterUtils;
import com.peldarix.d2clibrary.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    private BackendStandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = BackendStandIn.start();
        Host.login(standIn);
    }

    @After
    public void tearDown() {
        standIn.stop();
        // EventCallBackManager is a singleton, so a callback set by one test would otherwise go on
        // collecting events in the next.
        EventCallBackManager.getInstance().setEventCallBack(null);
    }

    @Test
    public void sdkMainLoginAndReportGoSignedToTheBackend() {
        SDKMainActivity activity = Robolectric.buildActivity(SDKMainActivity.class).setup().get();
        activity.findViewById(R.id.btn_login).performClick();
        Host.waitUntil(() -> standIn.last("ds/login/dsLogin") != null);
        BackendStandIn.Call login = standIn.last("ds/login/dsLogin");
        assertEquals("10000000000", login.param("userName"));
        assertEquals("10086", login.header("userId"));
        // The sign is the MD5 of a fixed prefix, the request's own currentTimeStamp and nonce
        // headers and the logged-in token, so the expected value is rebuilt from the headers the
        // backend actually received.
        assertEquals(MD5.GetMD5Code("3535353535353535353" + login.header("currentTimeStamp")
                + login.header("nonce") + "d2c-token-10086"), login.header("sign"));

        activity.findViewById(R.id.btn_query).performClick();
        // The loading dialog is up as soon as the click returns; the wait then ends once the
        // screen sets mLoadingDialog back to null, after the request is done.
        assertTrue(activity.mLoadingDialog.isShowing());
        Host.waitUntil(() -> activity.mLoadingDialog == null);
        assertEquals("EXAMPLEVIN0000000", standIn.last("vehicle/health-report").param("vin"));
    }

    @Test
    public void aFailedReportQueryEndsTheLoadingAndSaysSo() {
        // With the backend stopped before the screen opens, the report request fails, and that
        // path must still end the loading and show the server-error toast.
        standIn.stop();
        SDKMainActivity activity = Robolectric.buildActivity(SDKMainActivity.class).setup().get();
        activity.findViewById(R.id.btn_query).performClick();
        assertTrue(activity.mLoadingDialog.isShowing());
        Host.waitUntil(() -> activity.mLoadingDialog == null);
        Host.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("服务器开小差了，请稍后再试~", String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void webViewOpensTheUrlWithItsTitle() {
        Intent intent = new Intent(ApplicationProvider.context, WebViewActivity.class)
                .putExtra("url", "http://127.0.0.1/h5/activation?vin=EXAMPLEVIN0000000")
                .putExtra(Constant.WEBVIEW_TITLE_KEY, "车辆激活");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.web_view);
        assertEquals("http://127.0.0.1/h5/activation?vin=EXAMPLEVIN0000000", shadowOf(webView).getLastLoadedUrl());
        assertEquals("车辆激活", ((TextView) activity.findViewById(R.id.tv_layer_head)).getText().toString());
    }

    @Test
    public void encryptedRequestAndAnswerMakeTheRoundTrip() throws Exception {
        // Empty parameter maps are enough here: getHeaser and getSecretJsonBody build the headers
        // and the encrypted body, and blockingFirst waits for the one answer.
        SecretResult answer = NetInstance.getRemoteControlService()
                .checkHasPin(ParameterUtils.getHeaser(new TreeMap<>()), ParameterUtils.getSecretJsonBody(new TreeMap<>()))
                .blockingFirst();
        assertEquals("00000", answer.getCode());
        // getResponse decrypts a result into JSON whose ct member holds the plain text; the second
        // half seals a string with appEncrypt and reads it back the same way, Chinese characters
        // included.
        assertEquals("1", JsonParser.parseString(HttpEncryptUtil.getResponse(answer)).getAsJsonObject().get("ct").getAsString());

        SecretResult sealed = new SecretResult();
        sealed.setResult(HttpEncryptUtil.appEncrypt("{\"pinCode\":\"中文\"}"));
        assertEquals("{\"pinCode\":\"中文\"}",
                JsonParser.parseString(HttpEncryptUtil.getResponse(sealed)).getAsJsonObject().get("ct").getAsString());
    }

    @Test
    public void theDeviceIdOfTheRequestsIsKeptInAFileAcrossClearedPreferences() {
        String id = AppConstants.getMyUUID();
        // Blanking the stored device id must not change it: getMyUUID still returns the first id.
        PreferenceUtils.getInstance(ApplicationProvider.context).setString(Constant.DEVICEID_KEY, "");
        assertEquals(id, AppConstants.getMyUUID());
    }

    @Test
    public void aForcedLogoutClearsTheLoginAndAsksTheHostForItsLoginPage() {
        List<String> events = new CopyOnWriteArrayList<>();
        EventCallBackManager.getInstance().setEventCallBack((name, params) -> events.add(name));
        // A token from an older login makes the backend answer the query as a login elsewhere; the
        // SDK must then clear token, UID and userId and send exactly one EventShowLoginPage event.
        PreferenceUtils.getInstance(ApplicationProvider.context).setString("token", "token-of-an-older-login");
        SDKMainActivity activity = Robolectric.buildActivity(SDKMainActivity.class).setup().get();
        activity.findViewById(R.id.btn_query).performClick();
        Host.waitUntil(() -> !events.isEmpty());
        assertEquals("当前账号在其他设备登录", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertEquals("", PreferenceUtils.getInstance(ApplicationProvider.context).getString("token"));
        assertEquals("", PreferenceUtils.getInstance(ApplicationProvider.context).getString("UID"));
        assertEquals("", ApplicationProvider.userId);
        assertEquals(List.of("EventShowLoginPage"), events);
    }
}

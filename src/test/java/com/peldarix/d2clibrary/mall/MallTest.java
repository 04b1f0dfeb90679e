package com.peldarix.d2clibrary.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.peldarix.d2clibrary.ApplicationProvider;
import com.peldarix.d2clibrary.EventCallBackManager;
import com.peldarix.d2clibrary.Host;
import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.http.ApiConstants;
import com.peldarix.d2clibrary.modules.mall.MallActivity;
import com.peldarix.d2clibrary.modules.mall.MallFragment;
import com.peldarix.d2clibrary.standin.BackendStandIn;
import com.peldarix.d2clibrary.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class MallTest {

    private BackendStandIn standIn;
    /**
     * Kept in a field because the first test compares the loaded URL with it exactly, and the
     * other-host test loads it again to get the bridge back.
     */
    private String url;
    private MallActivity activity;
    private WebView webView;

    @Before
    public void setUp() throws Exception {
        standIn = BackendStandIn.start();
        Host.login(standIn);
        PreferenceUtils prefs = PreferenceUtils.getInstance(ApplicationProvider.context);
        // as the home screen's shop button builds it
        url = ApiConstants.getAppTmallUrl() + "?token=" + prefs.getString("token") + "&vin=EXAMPLEVIN0000000"
                + "&userId=" + ApplicationProvider.userId + "&cityCode=&lng=0.0&lat=0.0&phone=" + prefs.getString("phone")
                + "&brandCode=DS&userName=" + prefs.getString("phone") + "&atbType=&loginName=" + prefs.getString("phone");
        Intent intent = new Intent(ApplicationProvider.context, MallActivity.class)
                .putExtra("url", url).putExtra("vin", "EXAMPLEVIN0000000");
        // setup() drives the activity through create, start and resume, so the fragment has
        // inflated the WebView before findViewById looks it up.
        activity = Robolectric.buildActivity(MallActivity.class, intent).setup().get();
        webView = activity.findViewById(R.id.t_mall_webview);
    }

    @After
    public void tearDown() {
        standIn.stop();
        // EventCallBackManager is a shared instance and the invalid-login test installs a listener
        // on it, so the listener is reset here rather than left for the next test.
        EventCallBackManager.getInstance().setEventCallBack(null);
    }

    /**
     * Looks the bridge up fresh on each call instead of caching it, because a page on another host
     * drops the interface and this then returns null, which one test asserts.
     */
    private MallFragment.WebViewCallBack bridge() {
        return (MallFragment.WebViewCallBack) shadowOf(webView).getJavascriptInterface("injectedObject");
    }

    @Test
    public void theMallOpensTheGivenUrlWithTheLoginAndRegistersTheBridge() {
        // The mall is a MallFragment hosted in fl_content, and the WebView loaded exactly the URL
        // from the intent with JavaScript on.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof MallFragment);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(bridge() != null);
    }

    @Test
    public void thePageDialsAndClosesTheMall() {
        // show(false) makes isHome() report false, which the page uses to mark that it is not on
        // its home view.
        bridge().show(false);
        assertFalse(bridge().isHome());

        // call() hands the number to the dialer as a tel: URI with ACTION_DIAL; nothing is dialled
        // directly.
        bridge().call("4005550100");
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4005550100", dial.getDataString());

        // back("1") keeps the mall open; only "0" finishes the activity, as the next two lines
        // show.
        bridge().back("1");
        assertFalse(activity.isFinishing());
        bridge().back("0");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWithoutDataClosesTheMall() {
        // The no-argument back() finishes the activity at once.
        bridge().back();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLoginThePageFoundInvalidIsClearedAndTheHostAskedOnceForItsLoginPage() {
        List<String> events = new CopyOnWriteArrayList<>();
        // A thread-safe list because the callback may be invoked off the test thread while the
        // test later reads it.
        EventCallBackManager.getInstance().setEventCallBack((name, params) -> events.add(name));
        bridge().invalid();
        // The logout is handled asynchronously, so the test polls until the toast appears before
        // checking the cleared state.
        Host.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("当前账号在其他设备登录", String.valueOf(ShadowToast.getTextOfLatestToast()));
        // Both the stored token and the static userId become empty strings, and the host gets
        // exactly one EventShowLoginPage event, not one per cleanup step.
        assertEquals("", PreferenceUtils.getInstance(ApplicationProvider.context).getString("token"));
        assertEquals("", ApplicationProvider.userId);
        assertEquals(List.of("EventShowLoginPage"), events);
    }

    @Test
    public void payingHandsThePrepayOrderToWeChatWhichIsNotInstalledSoTheOrderStaysUnpaid() {
        bridge().pay("DS202401010001", "1900000109");
        Host.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请先安装微信应用", String.valueOf(ShadowToast.getTextOfLatestToast()));
        BackendStandIn.Call call = standIn.last("pay/wx-pay");
        assertEquals("DS202401010001", call.param("outTradeNo"));
        assertEquals("1900000109", call.param("subMchId"));
        assertEquals("NOTPAY", standIn.data().getAsJsonObject("mall").getAsJsonArray("orders")
                .get(0).getAsJsonObject().get("tradeState").getAsString());
    }

    @Test
    public void anOrderTheBackendHasNoPrepayForGoesNowhere() {
        // With no prepay for this order there is no toast to wait for, so the test waits for the
        // wx-pay call itself and then checks that neither a toast nor an activity followed.
        bridge().pay("DS209901010099", "1900000109");
        Host.waitUntil(() -> standIn.last("pay/wx-pay") != null);
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void thePagesPayAndAppLinksGoToTheirAppsByIntent() {
        WebViewClient client = shadowOf(webView).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(webView, "weixin://wap/pay?prepayid%3Dwx01&package=1"));
        assertEquals("weixin://wap/pay?prepayid%3Dwx01&package=1", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(client.shouldOverrideUrlLoading(webView, "alipays://platformapi/startApp?appId=20000067"));
        Intent alipay = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, alipay.getAction());
        assertEquals("alipays://platformapi/startApp?appId=20000067", alipay.getDataString());

        // tel: links are consumed too, but here no activity is started for them.
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:4005550100"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        assertTrue(client.shouldOverrideUrlLoading(webView, "http://127.0.0.1:8080/h5/mall/goods/1"));
        assertEquals("http://127.0.0.1:8080/h5/mall/goods/1", shadowOf(webView).getLastLoadedUrl());
        assertEquals("https://mall.example", shadowOf(webView).getLastAdditionalHttpHeaders().get("Referer"));
    }

    @Test
    public void aPageOnAnotherHostLoadsWithoutTheBridgeWhichTheMallGetsBack() {
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // A page on a different host is loaded but the bridge is removed from it; loading the mall
        // URL again registers the bridge once more.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://pay.example/cashier?order=DS202401010001"));
        assertEquals("https://pay.example/cashier?order=DS202401010001", shadowOf(webView).getLastLoadedUrl());
        assertNull(bridge());
        assertTrue(client.shouldOverrideUrlLoading(webView, url));
        assertTrue(bridge() != null);
    }

    @Test
    public void withoutAlipayThePageOffersToInstallIt() {
        // checkActivities(true) makes Robolectric throw when no activity resolves an intent, so
        // the alipays link cannot start and the page falls back to a dialog asking the user to
        // install the app.
        shadowOf(activity.getApplication()).checkActivities(true);
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "alipays://platformapi/startApp?appId=20000067");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("未检测到支付宝客户端，请安装后重试。", String.valueOf(shadowOf(dialog).getMessage()));
    }
}

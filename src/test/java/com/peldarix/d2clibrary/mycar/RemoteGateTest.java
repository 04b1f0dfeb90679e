/*
 * Drives the remote-control gate of the home screen's love-car tab, from a tapped command to the
 * RemoteControlActivity intent, against BackendStandIn's data. Each test edits that data or the
 * shared Utils and ApplicationProvider state, opens the home screen through MyCar, taps a menu row
 * and then checks dialogs, toasts, backend calls and started intents. setUp points
 * Constants.externalFilesDir at this test's documents folder and empties the image folder.
 * tearDown resets shared state, removes the images and restores the folder that setUp saved, in
 * that order, before stopping the backend. Helpers add this phone to the bound devices, register
 * DownloadZipService for binding, place images on disk and set up a fingerprint sensor.
 */
package com.peldarix.d2clibrary.mycar;

import static com.peldarix.d2clibrary.mycar.MyCar.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.peldarix.d2clibrary.ApplicationProvider;
import com.peldarix.d2clibrary.Host;
import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.constant.AppConstants;
import com.peldarix.d2clibrary.http.EncryptUtils.SecretResult;
import com.peldarix.d2clibrary.modules.mall.MallActivity;
import com.peldarix.d2clibrary.modules.mall.weixin.Constants;
import com.peldarix.d2clibrary.modules.mycar.DSSDKHomeActivity;
import com.peldarix.d2clibrary.modules.remotecontrol.activity.BindDeviceActivity;
import com.peldarix.d2clibrary.modules.remotecontrol.activity.ConfirmQuestionActivity;
import com.peldarix.d2clibrary.modules.remotecontrol.activity.RemoteControlActivity;
import com.peldarix.d2clibrary.modules.remotecontrol.activity.SettingPinActivity;
import com.peldarix.d2clibrary.modules.remotecontrol.bean.Utils;
import com.peldarix.d2clibrary.modules.remotecontrol.service.DownloadZipService;
import com.peldarix.d2clibrary.modules.remotecontrol.utils.PinDialog;
import com.peldarix.d2clibrary.standin.BackendStandIn;
import com.peldarix.d2clibrary.utils.ClickUtils;
import com.peldarix.d2clibrary.utils.MD5;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/**
 * The remote gate of the love-car tab, from a tapped command to the remote-control page: the
 * service states, the PIN or the fingerprint, the bound phone, the car's images.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteGateTest {

    /**
     * The 4C image folder under this test's documents folder; the first test checks that a
     * downloaded file lands here.
     */
    private File images;
    /**
     * The value Constants.externalFilesDir had before setUp, put back in tearDown.
     */
    private File documents;
    private BackendStandIn standIn;

    @Before
    public void setUp() throws Exception {
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastViewId", 0);
        standIn = BackendStandIn.start();
        Host.login(standIn);
        // Fingerprint status starts at "0" in every test unless a test sets another value; it
        // lives on a shared singleton, so each test has to set it.
        Utils.INSTANCE.setFingerStatus("0");
        // the storage the home screen asks for, granted
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // The app's documents folder, where the download puts the car's images and the love-car tab
        // looks for them: Constants keeps the first test's, Robolectric gives each test its own.
        documents = Constants.externalFilesDir;
        Constants.externalFilesDir = app().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        // Must be computed after externalFilesDir is replaced, or it would point into the folder
        // of an earlier test.
        images = new File(Constants.externalFilesDir, "com.dssdk.android/4C");
        // Empties the folder before the test, so images left by another test cannot let the gate
        // skip the download.
        removeImages();
    }

    @After
    public void tearDown() {
        resetState();
        removeImages();
        Constants.externalFilesDir = documents;
        standIn.stop();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private void removeImages() {
        // listFiles returns null when the folder does not exist, so an empty array stands in and
        // the loop does nothing.
        for (File file : images.listFiles() == null ? new File[0] : images.listFiles()) {
            file.delete();
        }
        // File.delete removes a folder only once it is empty, which is why the files are deleted
        // first.
        images.delete();
    }

    /** This phone among the user's bound devices. */
    private void bindThisPhone() {
        JsonObject me = new JsonObject();
        // The SDK's own id for this phone, so the gate finds the current device in the rcSecurity
        // device list.
        me.addProperty("uniqueNo", AppConstants.getMyUUID());
        me.addProperty("deviceName", "Robolectric");
        standIn.data().getAsJsonObject("rcSecurity").getAsJsonArray("devices").add(me);
    }

    /**
     * Android's part of a bound service: DownloadZipService there for the car-image package,
     * bound (its download started) when the SDK binds it.
     */
    private void downloadServiceThere() {
        // The zipurl extra points at the backend's 4C package, which DownloadZipService downloads
        // when it is bound.
        Intent intent = new Intent(app(), DownloadZipService.class).putExtra("zipurl", standIn.url() + "appfile/package/4C.zip");
        DownloadZipService service = Robolectric.buildService(DownloadZipService.class, intent).create().get();
        // Robolectric hands this binder straight to the SDK's connection without calling onBind.
        // Calling onBind inside getService starts the service's bind work at the moment the SDK
        // first fetches the service.
        DownloadZipService.Binder binder = service.new Binder() {
            @Override
            public DownloadZipService getService() {
                service.onBind(intent);
                return super.getService();
            }
        };
        // From here on, a bindService call with an equal intent connects to this component and
        // binder.
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app(), DownloadZipService.class), binder);
    }

    /** The car's images downloaded before. */
    private void imagesInPlace() throws Exception {
        images.mkdirs();
        // The same file name the first test expects the download to create. Tests that call this
        // method register no DownloadZipService.
        new File(images, "4C01_leftfrontclose_max.png").createNewFile();
    }

    private static ShadowFingerprintManager sensor() {
        // Both the system feature and the sensor's state are set, so FingerprintManager reports
        // hardware with one enrolled fingerprint.
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager sensor = Shadow.extract(app().getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        return sensor;
    }

    private static PinDialog pinDialog() {
        // The PIN dialog appears only after the backend has answered, so the helper waits until
        // the latest dialog is a PinDialog and is showing.
        Host.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof PinDialog && ShadowDialog.getLatestDialog().isShowing());
        return (PinDialog) ShadowDialog.getLatestDialog();
    }

    private static void typePin(PinDialog dialog, String pin) {
        ((EditText) dialog.findViewById(R.id.et_pin)).setText(pin);
        Host.waitUntil(() -> true);
    }

    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_content)).getText().toString();
    }

    private static void confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        Host.waitUntil(() -> true);
    }

    /** The remote-control page the gate opened, once it has. */
    private static Intent remotePage(DSSDKHomeActivity home) {
        Host.waitUntil(() -> {
            // peek leaves the intent in the queue. The wait ends only when the oldest unread
            // started activity is RemoteControlActivity, so earlier intents must already have been
            // read with next.
            Intent next = shadowOf(home).peekNextStartedActivity();
            return next != null && next.getComponent() != null
                    && next.getComponent().getClassName().equals(RemoteControlActivity.class.getName());
        });
        return next(home);
    }

    @Test
    public void aRightPinABoundPhoneAndTheCarsImagesOpenTheRemotePageWithTheCommand() {
        bindThisPhone();
        downloadServiceThere();
        // An empty status is the one in which this test expects the fingerprint offer after the
        // PIN.
        Utils.INSTANCE.setFingerStatus("");
        ShadowFingerprintManager sensor = sensor();
        DSSDKHomeActivity home = openHome(standIn);
        tapMenu(home, R.id.ds_rv_list, 0); // unlock

        PinDialog pin = pinDialog();
        // A wrong PIN: the backend receives the MD5 of the typed digits as pinCode, and the dialog
        // stays open with its error view visible.
        typePin(pin, "111111");
        assertEquals(MD5.GetMD5Code("111111"), standIn.last("app-rc/verification/pin").param("pinCode"));
        assertEquals(View.VISIBLE, pin.findViewById(R.id.tv_pin_error).getVisibility());
        // The PIN that the backend's data accepts; the dialog closes.
        typePin(pin, "123456");
        assertFalse(pin.isShowing());

        // the phone is bound; the first time, the fingerprint is offered and taken
        assertEquals("是否开启指纹解锁，代替PIN码 输入，可享受更安全、更快捷的登录体验", dialogText());
        confirmDialog();
        // Once authentication succeeds, the status becomes "1", as the next assertion shows.
        sensor.authenticationSucceeds();
        Host.waitUntil(() -> true);
        assertEquals("1", Utils.INSTANCE.getFingerStatus());

        // the car's images are fetched for its model, then the page opens with the command
        Intent remote = remotePage(home);
        // The model id 4C01 is sent for the file query; its first two characters, 4C, name both
        // the image folder and the package extra.
        assertEquals("4C01", standIn.last("appfile/select-file").param("saleSubmodelId"));
        assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(images, "4C01_leftfrontclose_max.png").isFile());
        assertEquals("1", remote.getStringExtra("remoteControl_key"));
        assertEquals("4C01", remote.getStringExtra("saleSubmodelId"));
        assertTrue(remote.getBooleanExtra("REMOTECONTROL_TYPE_KEY", false));
        assertEquals(VIN, remote.getStringExtra("vin"));
        assertEquals("4C", remote.getStringExtra("package"));

        // within twenty minutes of the PIN, the next command asks for nothing and downloads nothing
        int calls = standIn.calls().size();
        PopupWindow download = shadowOf(app()).getLatestPopupWindow();
        tapMenu(home, R.id.ds_rv_list, 2); // flash
        assertEquals("5", remotePage(home).getStringExtra("remoteControl_key"));
        assertTrue(standIn.calls().subList(calls, standIn.calls().size()).stream()
                .noneMatch(c -> c.path.equals("app-rc/select/userPin")));
        // The same popup object means no new download popup was shown for the second command.
        assertTrue(download == shadowOf(app()).getLatestPopupWindow());
    }

    @Test
    public void withTheFingerprintOnTheFingerOpensTheGate() throws Exception {
        bindThisPhone();
        imagesInPlace();
        // A status of "1" with images already on disk takes the gate to the fingerprint fragment
        // instead of the PIN dialog.
        Utils.INSTANCE.setFingerStatus("1");
        ShadowFingerprintManager sensor = sensor();
        DSSDKHomeActivity home = openHome(standIn);
        tapMenu(home, R.id.ds_rv_list_func, 0); // the remote functions
        Host.waitUntil(() -> home.getSupportFragmentManager().findFragmentByTag("fingerprint") != null);
        sensor.authenticationSucceeds();
        assertEquals("0", remotePage(home).getStringExtra("remoteControl_key"));
        // The gate opened without any PIN check reaching the backend.
        assertNull(standIn.last("app-rc/verification/pin"));
    }

    @Test
    public void withoutAPinTheGateLeadsToTheSecuritySetup() {
        // An empty PIN in the rc data sends the gate to the security-setup dialog instead of the
        // PIN dialog.
        standIn.data().getAsJsonObject("rc").addProperty("pin", "");
        DSSDKHomeActivity home = openHome(standIn);
        tapMenu(home, R.id.ds_rv_list, 1);
        assertEquals("请先进行\"安全设置\"", dialogText());
        confirmDialog();
        assertEquals(SettingPinActivity.class.getName(), next(home).getComponent().getClassName());
    }

    @Test
    public void anUnboundPhoneIsSentToBindAndAForgottenPinToTheQuestions() throws Exception {
        DSSDKHomeActivity home = openHome(standIn);
        tapMenu(home, R.id.ds_rv_list, 1);
        typePin(pinDialog(), "123456");
        assertEquals("您还没绑定设备", dialogText());
        confirmDialog();
        assertEquals(BindDeviceActivity.class.getName(), next(home).getComponent().getClassName());

        bindThisPhone();
        imagesInPlace();
        // Cleared so the next tap asks for the PIN again instead of passing, as it would within
        // the window the first test shows.
        ApplicationProvider.remoteTimer = 0;
        tapMenu(home, R.id.ds_rv_list, 1);
        pinDialog().findViewById(R.id.tv_pin_forget).performClick();
        Host.waitUntil(() -> true);
        assertEquals(ConfirmQuestionActivity.class.getName(), next(home).getComponent().getClassName());
        // the questions answered: ConfirmQuestionActivity tells the others so
        SecretResult answered = new SecretResult();
        // The code posted here is the one the home screen acts on; it then opens the remote page
        // for the tapped command.
        answered.setCode("00000");
        EventBus.getDefault().post(answered);
        assertEquals("4", remotePage(home).getStringExtra("remoteControl_key"));
    }

    @Test
    public void serviceStatesStopTheGateWithTheirMessages() {
        // Each stage edits the home data and pulls the tab down to refresh, so the next tap is
        // checked against the new service state.
        DSSDKHomeActivity home = openHome(standIn);
        JsonObject data = home(standIn);
        data.addProperty("rcIsAbled", false);
        refresh(home);
        tapMenu(home, R.id.ds_rv_list, 0);
        assertEquals("抱歉，您的爱车不支持远程控车功能", dialogText());

        data.addProperty("rcIsAbled", true);
        data.addProperty("rcServiceAble", "0");
        refresh(home);
        tapMenu(home, R.id.ds_rv_list, 0);
        assertEquals("远程服务暂不可用", dialogText());

        data.addProperty("rcServiceAble", "2");
        refresh(home);
        tapMenu(home, R.id.ds_rv_list, 0);
        assertEquals("远程服务未激活", dialogText());

        // an ATB car's contract ended: renew in the mall
        data.addProperty("contractExpiredFlag", true);
        refresh(home);
        tapMenu(home, R.id.ds_rv_list, 0);
        assertEquals("远程服务已到期，请前往\n商城续费", dialogText());
        confirmDialog();
        Intent mall = next(home);
        assertEquals(MallActivity.class.getName(), mall.getComponent().getClassName());
        // The mall URL is built from the backend's address with the login token as a query
        // parameter.
        assertTrue(mall.getStringExtra("url").startsWith("http://127.0.0.1:8080/h5/mall?token="));

        // With state "3", the tapped command shows a toast with its own layout rather than a
        // dialog, so the text is read from that toast's view.
        data.addProperty("rcServiceAble", "3");
        refresh(home);
        tapMenu(home, R.id.ds_rv_list, 0);
        assertEquals("远程服务已到期，请前往商城续费",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_name)).getText().toString());
        // The function row reacts to the same state with a new dialog; comparing with the dialog
        // held before the tap proves a new one was shown.
        Dialog before = ShadowDialog.getLatestDialog();
        tapMenu(home, R.id.ds_rv_list_func, 0);
        assertTrue(ShadowDialog.getLatestDialog() != before);
        assertEquals("远程服务已到期，请前往\n商城续费", dialogText());
        // No state in this test ever reached the PIN query.
        assertNull(standIn.last("app-rc/select/userPin"));
    }
}

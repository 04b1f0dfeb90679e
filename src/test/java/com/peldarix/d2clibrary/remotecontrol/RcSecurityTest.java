package com.peldarix.d2clibrary.remotecontrol;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Build;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.peldarix.d2clibrary.ApplicationProvider;
import com.peldarix.d2clibrary.Host;
import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.base.BaseActivity;
import com.peldarix.d2clibrary.constant.AppConstants;
import com.peldarix.d2clibrary.http.NetInstance;
import com.peldarix.d2clibrary.modules.remotecontrol.activity.BindDeviceActivity;
import com.peldarix.d2clibrary.modules.remotecontrol.activity.ConfirmCertificationJavaActivity;
import com.peldarix.d2clibrary.modules.remotecontrol.activity.ConfirmQuestionActivity;
import com.peldarix.d2clibrary.modules.remotecontrol.activity.DeviceListActivity;
import com.peldarix.d2clibrary.modules.remotecontrol.activity.RemoteControlSettingActivity;
import com.peldarix.d2clibrary.modules.remotecontrol.activity.SettingNewPinActivity;
import com.peldarix.d2clibrary.modules.remotecontrol.activity.SettingPinActivity;
import com.peldarix.d2clibrary.modules.remotecontrol.activity.UpdateQuestionActivity;
import com.peldarix.d2clibrary.modules.remotecontrol.activity.UpdateQuestionsConfirmActivity;
import com.peldarix.d2clibrary.modules.remotecontrol.utils.Utils;
import com.peldarix.d2clibrary.standin.BackendStandIn;
import com.peldarix.d2clibrary.utils.ClickUtils;
import com.peldarix.d2clibrary.utils.MD5;
import com.peldarix.d2clibrary.utils.ParameterUtils;
import com.peldarix.d2clibrary.widget.IdentityCodeView;
import com.peldarix.d2clibrary.widget.SettingItemView;
import com.peldarix.d2clibrary.widget.camera.CameraActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * The remote-control security screens against the backend stand-in: PIN and security questions
 * set up, device binding, forgotten PIN, settings, PIN and question changes, devices, fingerprint.
 */
@RunWith(RobolectricTestRunner.class)
public class RcSecurityTest {

    /** The plain answers of the data's user questions 1 to 6 (the data keeps their MD5). */
    private static final String[] ANSWERS = {"王芳", "李强", "上海", "张老师", "卡萨布兰卡", "雪铁龙"};

    /**
     * Started in setUp and stopped in tearDown; sec(), rc() and the SMS code all read this
     * instance's data.
     */
    private BackendStandIn standIn;

    @Before
    public void setUp() throws Exception {
        // ClickUtils keeps the last tap in statics, timed by a clock that starts again each test.
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastViewId", 0);
        standIn = BackendStandIn.start();
        Host.login(standIn);
        // Cleared before every test because the stored fingerprint state outlives a test. The
        // fingerprint tests expect their own starting state, not one left behind by binding or
        // enabling.
        Utils.INSTANCE.setFingerStatus("");
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void firstSecuritySetupSetsThePinAndTheQuestionsAndBindsThePhone() {
        rc().addProperty("pin", "");
        SettingPinActivity a = start(SettingPinActivity.class);
        // The phone number is shown with four stars in place of its middle digits.
        assertEquals("100****0000", text(a, R.id.get_vcode_phone_tv));
        String code = sendCode(a);

        // wrong() gives a six-digit code that differs from the real one, so the rejection comes
        // first.
        type(a, R.id.vcode_edt, wrong(code));
        clickAndSettle(a, R.id.next_step_rtv);
        assertEquals("验证码错误", toast());
        type(a, R.id.vcode_edt, code);
        clickAndSettle(a, R.id.next_step_rtv);
        // The right code moves on to the PIN step, whose prompt asks for four digits.
        assertEquals("请设置4位数PIN码", text(a, R.id.pass_detail_tv));

        typePin(a, R.id.first_pin, "1357");
        click(a, R.id.next_step_rtv);
        // A second PIN that differs from the first is refused with a mismatch toast. Retyping it
        // as 1357 moves on to the question list.
        typePin(a, R.id.second_pin, "2468");
        click(a, R.id.next_step_rtv);
        assertEquals("两次PIN码不一致", toast());
        typePin(a, R.id.second_pin, "1357");
        click(a, R.id.next_step_rtv);
        settle(a);

        RecyclerView list = a.findViewById(R.id.question_rcv);
        // Eight questions plus one more adapter row, so positions 1 to 8 are question rows.
        assertEquals(8 + 1, list.getAdapter().getItemCount());
        for (int i = 1; i <= 6; i++) {
            click(row(list, i).findViewById(R.id.question_check_iv));
        }
        // A seventh tick is refused with a toast naming the limit of six.
        click(row(list, 7).findViewById(R.id.question_check_iv));
        assertEquals("最多只能勾选6道题", toast());
        // Only five answers are filled in, so confirm reports the sixth question as unanswered.
        for (int i = 1; i <= 5; i++) {
            ((EditText) row(list, i).findViewById(R.id.question_answer_edt)).setText(ANSWERS[i - 1]);
        }
        click(a, R.id.right_confirm_tv);
        assertEquals("第6问题答案未填写", toast());
        ((EditText) row(list, 6).findViewById(R.id.question_answer_edt)).setText(ANSWERS[5]);
        click(a, R.id.right_confirm_tv);
        Host.waitUntil(a::isFinishing);

        assertEquals("提交成功!", toast());
        assertEquals(228, shadowOf(a).getResultCode());
        assertEquals(MD5.GetMD5Code("1357"), rc().get("pin").getAsString());
        assertEquals(MD5.GetMD5Code("卡萨布兰卡"), userQuestion("5").get("answer").getAsString());
        assertNotNull(thisDevice());
        // Finishing setup also binds this phone and leaves the fingerprint state at "3", as
        // binding alone does in the next test.
        assertEquals("3", Utils.INSTANCE.getFingerStatus());
    }

    @Test
    public void bindingThisPhoneAddsItToTheBoundDevices() {
        BindDeviceActivity a = start(BindDeviceActivity.class);
        String code = sendCode(a);
        assertEquals("验证码发送成功", toast());
        // A five-digit code is refused with a toast right after the tap, with no wait on the
        // loading dialog.
        type(a, R.id.bind_vcode_edt, "12345");
        click(a, R.id.bind_confirm_rtv);
        assertEquals("请输入正确的验证码", toast());
        type(a, R.id.bind_vcode_edt, code);
        click(a, R.id.bind_confirm_rtv);
        Host.waitUntil(() -> thisDevice() != null && dialogShowing());

        assertEquals("绑定成功", dialogText());
        // The device is stored under Build.MODEL, the model that Robolectric reports.
        assertEquals(Build.MODEL, thisDevice().get("deviceName").getAsString());
        assertEquals("3", Utils.INSTANCE.getFingerStatus());
        // Confirming the dialog finishes the screen with result 231.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm));
        assertEquals(231, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    @Test
    public void forgotPinAnswersTwoQuestionsOrUploadsTheIdCard() throws Exception {
        ConfirmQuestionActivity a = start(ConfirmQuestionActivity.class);
        // Waits until the two questions have loaded into their titles.
        settle(a);
        assertEquals("1、您母亲的姓名是？", text(a, R.id.question1_title_tv));
        assertEquals("2、您父亲的姓名是？", text(a, R.id.question2_title_tv));
        type(a, R.id.question1_edt, ANSWERS[0]);
        // One right and one wrong answer: after the error toast the screen stays open.
        type(a, R.id.question2_edt, "王刚");
        clickAndSettle(a, R.id.confirm_question_rtv);
        assertEquals("安全问题答案错误", toast());
        assertFalse(a.isFinishing());

        click(a, R.id.forget_answer_tv);
        // The forget link starts the ID-card screen for a result. That screen is built from the
        // same intent, so its reply can be fed back with receiveResult.
        Intent certify = shadowOf(a).getNextStartedActivityForResult().intent;
        ConfirmCertificationJavaActivity c = Robolectric.buildActivity(ConfirmCertificationJavaActivity.class, certify).setup().get();
        // Confirming with no pictures asks for the front side first.
        click(c, R.id.confirm_certification_tv);
        assertEquals("请选择身份证正面照", toast());

        // the front with the SDK's card camera (Robolectric's camera stands for the phone's)
        click(c, R.id.rl_take_face_im);
        // In the chooser dialog tv_item1 opens the card camera; tv_item2, used below, opens the
        // documents picker.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_item1));
        Intent camera = shadowOf(c).getNextStartedActivityForResult().intent;
        // Granted before the camera screen is built from the intent it was started with.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        CameraActivity cam = Robolectric.buildActivity(CameraActivity.class, camera).setup().get();
        assertEquals("请将身份证人像面放入框内", text(cam, R.id.camera_hint_tv));
        // the preview's surface comes after the screen resumes, and the camera waits for it
        click(cam, R.id.camera_take_tv);
        // With no surface yet, the first take leaves the camera screen open.
        assertFalse(cam.isFinishing());
        SurfaceView preview = cam.findViewById(R.id.camera_preview);
        // The fake holder's registered callbacks are called by hand to announce the surface, and
        // the second take then goes through.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        click(cam, R.id.camera_take_tv);
        assertTrue(cam.isFinishing());
        Intent photo = shadowOf(cam).getResultIntent();
        // The result carries the path of a picture file that was really written.
        assertTrue(new File(photo.getStringExtra("image_path")).isFile());
        // Hands the camera's reply to the ID-card screen with result code 18 and the camera's
        // intent, as the framework would on return.
        shadowOf(c).receiveResult(camera, 18, photo);

        // the back picked from the documents app, cut to 800:1280
        click(c, R.id.rl_take_back_im);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_item2));
        Intent pick = shadowOf(c).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A blank 400 by 400 PNG is offered as the documents app's reply.
        shadowOf(c).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(400, 400))));

        clickAndSettle(c, R.id.confirm_certification_tv);
        assertEquals("身份认证成功", dialogText());
        assertEquals(2, sec().getAsJsonArray("idCards").size());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm));
        // Confirming opens the PIN-setting screen and sets result 236. Passing that result to the
        // question screen closes it too.
        assertEquals(SettingPinActivity.class.getName(),
                shadowOf(c).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertEquals(236, shadowOf(c).getResultCode());
        shadowOf(a).receiveResult(certify, 236, null);
        assertTrue(a.isFinishing());

        // A new question screen given both right answers finishes by itself with result 234.
        ConfirmQuestionActivity again = start(ConfirmQuestionActivity.class);
        settle(again);
        type(again, R.id.question1_edt, ANSWERS[0]);
        type(again, R.id.question2_edt, ANSWERS[1]);
        click(again, R.id.confirm_question_rtv);
        Host.waitUntil(again::isFinishing);
        assertEquals(234, shadowOf(again).getResultCode());
    }

    /**
     * NATIVE graphics lets Robolectric really decode, scale and encode bitmaps. A 1000 by 1000
     * picture comes out 250 by 400, the 5:8 ratio of 800:1280, and the file is at most 100 KiB.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aDocumentsPictureIsCutToTheCardsRatioAndCompressed() throws Exception {
        ConfirmCertificationJavaActivity c = start(ConfirmCertificationJavaActivity.class);
        click(c, R.id.rl_take_face_im);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_item2));
        Intent pick = shadowOf(c).getNextStartedActivityForResult().intent;
        shadowOf(c).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(1000, 1000))));
        // pic1 is the screen's field holding the path of the kept front picture, read by
        // reflection.
        File kept = new File(ReflectionHelpers.<String>getField(c, "pic1"));
        BitmapFactory.Options size = new BitmapFactory.Options();
        // inJustDecodeBounds fills in only outWidth and outHeight, without building the pixels.
        size.inJustDecodeBounds = true;
        byte[] jpeg = Files.readAllBytes(kept.toPath());
        BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, size);
        assertEquals(250, size.outWidth);
        assertEquals(400, size.outHeight);
        // 50 * 2048 is 102400 bytes, or 100 KiB.
        assertTrue(kept.length() <= 50 * 2048);

        shadowOf(c).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertEquals("取消", toast());
    }

    @Test
    public void settingsShowTheStoredFingerprintStateAndOpenTheOtherScreens() {
        // A sensor with one enrolled finger, so enabling can succeed.
        fingerprintSensor(true);
        RemoteControlSettingActivity a = start(RemoteControlSettingActivity.class);
        // With the state cleared in setUp the switch starts off.
        assertEquals(R.mipmap.rc_setting_off, switchIcon(a));

        // The tap shows the fingerprint dialog once the looper runs. A matching finger then stores
        // "1" and switches the icon on.
        click(a, R.id.open_fingerprint);
        shadowOf(getMainLooper()).idle();
        sensor().authenticationSucceeds();
        shadowOf(getMainLooper()).idle();
        assertEquals("1", Utils.INSTANCE.getFingerStatus());
        assertEquals(R.mipmap.rc_setting_on, switchIcon(a));

        // stored per user: another user of the phone has it off
        ApplicationProvider.userId = "20000";
        assertEquals(R.mipmap.rc_setting_off, switchIcon(start(RemoteControlSettingActivity.class)));
        ApplicationProvider.userId = "10086";
        assertEquals(R.mipmap.rc_setting_on, switchIcon(start(RemoteControlSettingActivity.class)));

        // Turning it off needs no finger: "0" is stored at once.
        click(a, R.id.open_fingerprint);
        assertEquals("0", Utils.INSTANCE.getFingerStatus());
        assertEquals(R.mipmap.rc_setting_off, switchIcon(a));

        // Each row starts its own screen, and nextStarted takes the started intents in order.
        click(a, R.id.change_pin);
        assertEquals(SettingNewPinActivity.class.getName(), nextStarted(a));
        click(a, R.id.manger_devices);
        assertEquals(DeviceListActivity.class.getName(), nextStarted(a));
        click(a, R.id.update_question);
        assertEquals(UpdateQuestionsConfirmActivity.class.getName(), nextStarted(a));
    }

    @Test
    public void aFailedFingerprintLeavesItOff() {
        // With no enrolled finger the tap fails at once with a toast, and no fingerprint dialog
        // fragment is added.
        fingerprintSensor(false);
        RemoteControlSettingActivity a = start(RemoteControlSettingActivity.class);
        click(a, R.id.open_fingerprint);
        assertEquals("指纹开启失败", toast());
        assertNull(a.getSupportFragmentManager().findFragmentByTag("fingerprint"));

        fingerprintSensor(true);
        click(a, R.id.open_fingerprint);
        shadowOf(getMainLooper()).idle();
        // a locked-out sensor (error 7), as after too many wrong fingers
        FingerprintManager.AuthenticationCallback callback =
                ReflectionHelpers.getStaticField(ShadowFingerprintManager.class, "pendingCallback");
        callback.onAuthenticationError(7, "尝试次数过多");
        shadowOf(getMainLooper()).idle();
        assertEquals("指纹开启失败", toast());
        // The error stores nothing, so the state is still the one set in setUp.
        assertEquals("", Utils.INSTANCE.getFingerStatus());
        assertEquals(R.mipmap.rc_setting_off, switchIcon(a));

        // five wrong fingers close the dialog and leave it off
        click(a, R.id.open_fingerprint);
        shadowOf(getMainLooper()).idle();
        // Five failed reads close the dialog, so no fragment with the fingerprint tag remains.
        for (int i = 0; i < 5; i++) {
            sensor().authenticationFails();
            shadowOf(getMainLooper()).idle();
        }
        assertNull(a.getSupportFragmentManager().findFragmentByTag("fingerprint"));
        assertEquals("", Utils.INSTANCE.getFingerStatus());
    }

    @Test
    public void changingThePinWithAnSmsCodeMakesTheNewPinTheOneChecked() {
        SettingNewPinActivity a = start(SettingNewPinActivity.class);
        String code = sendCode(a);
        type(a, R.id.change_pin_vcode_edt, code);
        type(a, R.id.new_pin_edt, "2468");
        type(a, R.id.confirm_new_pin_edt, "2467");
        // A confirmation that differs from the new PIN is refused with a toast.
        click(a, R.id.pin_update_rtv);
        assertEquals("两次输入的PIN码不一致", toast());
        type(a, R.id.confirm_new_pin_edt, "2468");
        clickAndSettle(a, R.id.pin_update_rtv);

        assertEquals("PIN码修改成功！", dialogText());
        assertEquals("00000", checkPin("2468"));
        assertEquals("10402", checkPin("123456"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm));
        assertTrue(a.isFinishing());
    }

    @Test
    public void changingThePinWithTheOldPinOrTheAnswers() {
        // Stores a known old PIN hash so the old-PIN way has something to check against.
        rc().addProperty("pin", MD5.GetMD5Code("1234"));
        SettingNewPinActivity a = start(SettingNewPinActivity.class);
        // Way 1 is the old PIN, and choosing it shows its entry row.
        chooseWay(a, 1);
        assertEquals(View.VISIBLE, a.findViewById(R.id.pin_parent_ll).getVisibility());
        type(a, R.id.original_pin_edt, "4321");
        type(a, R.id.new_pin_edt, "5678");
        type(a, R.id.confirm_new_pin_edt, "5678");
        clickAndSettle(a, R.id.pin_update_rtv);
        assertEquals("原PIN码错误", toast());
        type(a, R.id.original_pin_edt, "1234");
        clickAndSettle(a, R.id.pin_update_rtv);
        assertEquals("PIN码修改成功！", dialogText());
        assertEquals(MD5.GetMD5Code("5678"), rc().get("pin").getAsString());

        SettingNewPinActivity b = start(SettingNewPinActivity.class);
        // Way 2 is the security questions; settle waits for them to load.
        chooseWay(b, 2);
        settle(b);
        assertEquals("1、您母亲的姓名是？", text(b, R.id.question_title1_tv));
        // Each answer is checked as it changes: a wrong answer adds one error-mark image span to
        // the title, the right answer one right-mark span.
        type(b, R.id.question1_edt, "王");
        assertEquals(1, answerMarks(b, R.id.question_title1_tv, R.mipmap.answer_error));
        type(b, R.id.question1_edt, ANSWERS[0]);
        assertEquals(1, answerMarks(b, R.id.question_title1_tv, R.mipmap.answer_right));
        type(b, R.id.question2_edt, ANSWERS[1]);
        type(b, R.id.new_pin_edt, "9753");
        type(b, R.id.confirm_new_pin_edt, "9753");
        click(b, R.id.pin_update_rtv);
        // No settle here; success is read from the result dialog showing.
        Host.waitUntil(this::dialogShowing);
        assertEquals("PIN码修改成功！", dialogText());
        assertEquals(MD5.GetMD5Code("9753"), rc().get("pin").getAsString());
    }

    @Test
    public void changingTheQuestionsAfterTheSmsCodeSavesTheSixChosen() {
        UpdateQuestionsConfirmActivity a = start(UpdateQuestionsConfirmActivity.class);
        String code = sendCode(a);
        type(a, R.id.vcode_edt, wrong(code));
        clickAndSettle(a, R.id.next_step_rtv);
        assertEquals("验证码错误", toast());
        type(a, R.id.vcode_edt, code);
        clickAndSettle(a, R.id.next_step_rtv);
        assertTrue(a.isFinishing());

        // The SMS screen finishes and starts the question editor, which is built here from that
        // intent.
        UpdateQuestionActivity u = next(a, UpdateQuestionActivity.class);
        settle(u);
        assertEquals(View.GONE, u.findViewById(R.id.ll_wsj).getVisibility());
        RecyclerView list = u.findViewById(R.id.rv_list);
        // Rows 3 to 8 are ticked and answered, six questions in all.
        for (int i = 3; i <= 8; i++) {
            click(row(list, i).findViewById(R.id.question_check_iv));
            ((EditText) row(list, i).findViewById(R.id.question_answer_edt)).setText("答案" + i);
        }
        // Unticking row 3 leaves five, so row 9's next-step button is refused. Ticking it again
        // brings the count back to six.
        click(row(list, 3).findViewById(R.id.question_check_iv));
        click(row(list, 9).findViewById(R.id.next_step));
        assertEquals("需设置6道安全问题", toast());
        click(row(list, 3).findViewById(R.id.question_check_iv));
        click(row(list, 9).findViewById(R.id.next_step));
        Host.waitUntil(this::dialogShowing);

        assertEquals("安全问题修改成功！", dialogText());
        List<String> saved = new ArrayList<>();
        for (JsonElement e : sec().getAsJsonArray("userQuestions")) {
            saved.add(e.getAsJsonObject().get("codeName").getAsString());
        }
        assertEquals(List.of("3", "4", "5", "6", "7", "8"), saved);
        assertEquals(MD5.GetMD5Code("答案8"), userQuestion("8").get("answer").getAsString());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm));
        assertTrue(u.isFinishing());
    }

    @Test
    public void theIdentityForNewQuestionsMayBeCheckedByTheOldAnswers() {
        UpdateQuestionsConfirmActivity a = start(UpdateQuestionsConfirmActivity.class);
        // On this screen the other-way link shows the old-questions form directly, with no popup
        // as on the PIN screen.
        clickAndSettle(a, R.id.other_way_tv);
        assertEquals(View.VISIBLE, a.findViewById(R.id.question_parent_ll).getVisibility());
        type(a, R.id.question1_edt, ANSWERS[0]);
        type(a, R.id.question2_edt, ANSWERS[1]);
        clickAndSettle(a, R.id.next_step_rtv);
        assertEquals(UpdateQuestionActivity.class.getName(), nextStarted(a));
    }

    @Test
    public void aUserWithOnlyTwoQuestionsCantChangeOne() {
        // Keeps only the first two user questions, leaving none spare to swap in.
        JsonArray questions = sec().getAsJsonArray("userQuestions");
        while (questions.size() > 2) {
            questions.remove(2);
        }
        SettingNewPinActivity b = start(SettingNewPinActivity.class);
        chooseWay(b, 2);
        settle(b);
        // Asking to swap question 1 gives a toast, and the title stays as it was.
        click(b, R.id.change_question1_ll);
        assertEquals("没有可更换的问题", toast());
        assertEquals("1、您母亲的姓名是？", text(b, R.id.question_title1_tv));
        UpdateQuestionsConfirmActivity a = start(UpdateQuestionsConfirmActivity.class);
        clickAndSettle(a, R.id.other_way_tv);
        // On the question-update screen the same tap also leaves the title unchanged.
        click(a, R.id.change_question1_ll);
        assertEquals("1、您母亲的姓名是？", text(a, R.id.question_title1_tv));
    }

    @Test
    public void boundDevicesAreListedAndUnbound() {
        JsonObject me = new JsonObject();
        me.addProperty("uniqueNo", AppConstants.getMyUUID());
        me.addProperty("deviceName", "本机型号");
        me.addProperty("osVersion", "15");
        me.addProperty("lastLoginTime", "2024-06-01 10:00:00");
        sec().getAsJsonArray("devices").add(me);
        // Opened first so the test can check that it closes once the last device is unbound.
        RemoteControlSettingActivity settings = start(RemoteControlSettingActivity.class);
        DeviceListActivity a = start(DeviceListActivity.class);
        settle(a);
        RecyclerView list = a.findViewById(R.id.rv_list);
        // One row besides the two devices, so positions 1 and 2 are the devices.
        assertEquals(1 + 2, list.getAdapter().getItemCount());
        assertEquals("HUAWEI P40", ((TextView) row(list, 1).findViewById(R.id.devices_name_tv)).getText().toString());
        // Of the two device rows, only the one for this phone shows the current-device badge.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.is_current_device_rtv).getVisibility());
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.is_current_device_rtv).getVisibility());

        click(row(list, 1).findViewById(R.id.untying_rtv));
        assertEquals("您确定解绑\"HUAWEI P40\"设备吗？", dialogText());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm));
        Host.waitUntil(() -> list.getAdapter().getItemCount() == 1 + 1);
        assertEquals("解绑成功！", toast());
        assertEquals(1, sec().getAsJsonArray("devices").size());

        // Unbinding the last device finishes both the list and the settings screen.
        click(row(list, 1).findViewById(R.id.untying_rtv));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm));
        Host.waitUntil(a::isFinishing);
        assertTrue(settings.isFinishing());
        assertEquals(0, sec().getAsJsonArray("devices").size());
    }

    // --- helpers

    private JsonObject sec() {
        return standIn.data().getAsJsonObject("rcSecurity");
    }

    private JsonObject rc() {
        return standIn.data().getAsJsonObject("rc");
    }

    /**
     * Linear search by codeName; returns null when the user has no such question.
     */
    private JsonObject userQuestion(String codeName) {
        for (JsonElement e : sec().getAsJsonArray("userQuestions")) {
            if (e.getAsJsonObject().get("codeName").getAsString().equals(codeName)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject thisDevice() {
        // Called from waitUntil polls while the bind request may still be running, so the walk
        // holds the data object's lock.
        synchronized (standIn.data()) {
            for (JsonElement e : sec().getAsJsonArray("devices")) {
                if (e.getAsJsonObject().get("uniqueNo").getAsString().equals(AppConstants.getMyUUID())) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /**
     * Builds the same signed header and body the app sends, with the PIN hashed by MD5. It blocks
     * on the first response and returns that response's code.
     */
    private String checkPin(String pin) {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("pinCode", MD5.GetMD5Code(pin));
        return NetInstance.getRemoteControlService()
                .checkPin(ParameterUtils.getHeaser(map), ParameterUtils.getSecretJsonBody(map)).blockingFirst().getCode();
    }

    private String sendCode(BaseActivity<?> a) {
        clickAndSettle(a, R.id.send_vcode_tv);
        return sec().get("smsCode").getAsString();
    }

    private static String wrong(String code) {
        // Picks between two different six-digit codes, so the result always differs from the real
        // code.
        return code.equals("000000") ? "111111" : "000000";
    }

    private static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /**
     * Takes the next intent the screen started, checks its target class and builds that screen
     * from it.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String nextStarted(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /** A tap, half a second after the one before (ClickUtils drops faster ones). */
    private static void click(View view) {
        // 600 ms of looper time goes by before the tap, which keeps it past the click filter's gap
        // from the previous tap.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
    }

    private static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    private static void clickAndSettle(BaseActivity<?> a, int id) {
        click(a, id);
        settle(a);
    }

    private static void settle(BaseActivity<?> a) {
        // Polls until the screen's loading dialog field is null, which marks the request it
        // covered as finished.
        Host.waitUntil(() -> a.mLoadingDialog == null);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void typePin(Activity a, int id, String pin) {
        IdentityCodeView view = a.findViewById(id);
        // Clears any earlier digits first; child 1 is the EditText that receives the typed PIN.
        view.clearInput();
        ((EditText) view.getChildAt(1)).setText(pin);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String toast() {
        // String.valueOf turns a missing toast into "null", so a comparison fails instead of
        // throwing.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private boolean dialogShowing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Requires the shared message view, so picker and chooser dialogs are not counted.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.tv_dialog_content) != null;
    }

    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_content)).getText().toString();
    }

    /** The row at this adapter position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        // Scrolling and then idling 100 ms lays the row out; for a position that is not laid out,
        // findViewHolderForAdapterPosition would return null.
        list.scrollToPosition(position);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Picks a way in the "其他验证方式" list: 0 SMS code, 1 old PIN, 2 security questions. */
    private static void chooseWay(Activity a, int position) {
        click(a, R.id.other_way_tv);
        // The ways list opens in a popup whose content view is the RecyclerView itself.
        PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
        RecyclerView ways = (RecyclerView) pop.getContentView();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        click(ways.findViewHolderForAdapterPosition(position).itemView);
        // Choosing a way must close the popup.
        assertFalse(pop.isShowing());
    }

    private static int answerMarks(Activity a, int id, int mark) {
        CharSequence title = ((TextView) a.findViewById(id)).getText();
        // A title with no spans has no marks.
        if (!(title instanceof Spanned)) {
            return 0;
        }
        int n = 0;
        Spanned spanned = (Spanned) title;
        for (ImageSpan span : spanned.getSpans(0, title.length(), ImageSpan.class)) {
            // Counts only the spans whose drawable was created from the given mipmap.
            if (shadowOf(span.getDrawable()).getCreatedFromResId() == mark) {
                n++;
            }
        }
        return n;
    }

    private static int switchIcon(Activity a) {
        // Compares the resource that the settings row's right icon was created from.
        ImageView icon = ((SettingItemView) a.findViewById(R.id.open_fingerprint)).ivSettingRightIcon;
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void fingerprintSensor(boolean enrolled) {
        // The feature flag, detected hardware and the enrolled count together open the fingerprint
        // path; with 0 fingerprints the tap fails with a toast.
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        sensor().setIsHardwareDetected(true);
        sensor().setDefaultFingerprints(enrolled ? 1 : 0);
    }

    private static ShadowFingerprintManager sensor() {
        return Shadow.extract(app().getSystemService(FingerprintManager.class));
    }

    /** A picture file of this size, as the documents app would hand one over. */
    private static File picture(int width, int height) throws Exception {
        // The file is named after the width, so the 400 and 1000 pictures get separate files; an
        // existing file is overwritten.
        File file = new File(app().getCacheDir(), "card-" + width + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank ARGB bitmap written as a lossless PNG.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}

/*
 * Runs a four-stage PIN setup screen: verify an SMS code, enter a PIN, enter it again to confirm,
 * then pick six secret questions and answer them before submitting. The `step` field (0 to 3) is
 * the shared state. `clickNextStep` reads it to decide which input to check, `changeUi` reads it
 * to redraw the visible panels and the three-dot progress bar, and the previous button moves it
 * backwards. Network work goes through the presenter `p`. Public methods such as `confirmVcode`,
 * `settingPinSuccess`, `showQuestionList` and `setPinAndQuestionSuccess` move the flow forward;
 * only `settingPinSuccess` is called from within the class itself.
 */
package com.peldarix.d2clibrary.modules.remotecontrol.activity

import android.os.CountDownTimer
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ixretor.crmclientapp.android.modules.remotecontrol.bean.QuestionBean
import com.ixretor.crmclientapp.android.modules.remotecontrol.bean.SecretQuestion
import com.peldarix.d2clibrary.ApplicationProvider
import com.peldarix.d2clibrary.R
import com.peldarix.d2clibrary.base.BaseActivity
import com.peldarix.d2clibrary.constant.AppConstants
import com.peldarix.d2clibrary.http.EncryptUtils.HttpEncryptUtil
import com.peldarix.d2clibrary.http.EncryptUtils.SecretResult
import com.peldarix.d2clibrary.modules.remotecontrol.adapter.QuestionAdapter
import com.peldarix.d2clibrary.modules.remotecontrol.bean.BaseBean
import com.peldarix.d2clibrary.modules.remotecontrol.presenter.SettingPinPresenter
import com.peldarix.d2clibrary.modules.remotecontrol.utils.Utils
import com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.kit.Kits
import com.peldarix.d2clibrary.utils.KeyBordStateUtil
import com.peldarix.d2clibrary.utils.MD5
import com.peldarix.d2clibrary.utils.RegUtil
import com.peldarix.d2clibrary.utils.T
import com.peldarix.d2clibrary.utils.UIUtils
import com.peldarix.d2clibrary.widget.IdentityCodeView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.dssdk_activity_confirm_identity.*

class SettingPinActivity : BaseActivity<SettingPinPresenter>(), BaseQuickAdapter.OnItemChildClickListener {
    // Toggles an item's checked flag, but refuses to check a seventh question once six are
    // checked. Unchecking is always allowed, so with six checked, tapping a checked item drops the
    // count to five.
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (checkedCount == 6 && !questons[position].checked) {
            T.showToastSafe("最多只能勾选6道题")
            return
        }
        questons[position].checked = !questons[position].checked
        questionAdapter.notifyDataSetChanged()
    }
    // Recounts the checked questions on every read by scanning the whole list, so it always
    // reflects the current flags without a cached counter to keep in sync.
    private val checkedCount: Int
        get() {
            var checkedCount = 0
            for (i in questons.indices) {
                if (questons[i].checked) {
                    checkedCount++
                }
            }
            return checkedCount
        }
    // Holds the last code read from the verification field in step 0.
    private var vCode = ""
    // The two PIN fields are filled only by the code views' completion listeners. They stay empty
    // until a full code has been typed, and the previous button resets both.
    private var firstPin = ""
    private var secondPin = ""
    // 0 = verify code, 1 = first PIN, 2 = confirm PIN, 3 = choose questions; every transition is
    // followed by a changeUi call.
    private var step = 0

    override fun newPresenter(): SettingPinPresenter {
        return SettingPinPresenter()
    }

    // Backing list shared with `questionAdapter`. It is only changed in place (clear/addAll, flag
    // edits), so the adapter keeps seeing the same instance.
    private val questons: MutableList<QuestionBean> = ArrayList()
    // Assigned in initRcv; the keyboard listener, showQuestionList and clearInput all depend on it
    // being set first.
    private lateinit var questionAdapter: QuestionAdapter
    override fun getPageTitle(): String {
        return "设置pin码"
    }

    override fun getLayout(): Int {
        return R.layout.dssdk_activity_confirm_identity
    }

    override fun initPageData() {
        // Runs with step still 0, so the verification panel is shown without resetting the send
        // button or code field.
        changeUi(false)
        // Masking example: an 11-digit name "13812345678" has indices 3–6 replaced and becomes
        // "138****5678".
        try {
            // Mask the middle digits of the phone number
            get_vcode_phone_tv.text = StringBuilder(ApplicationProvider.userName).replace(3, 7, "****")
        } catch (e: Exception) {
            // A name shorter than three characters makes replace throw; the exception is swallowed
            // and only this toast appears, so the phone label keeps its layout text.
            T.showToastSafeError(getString(R.string.username_fail))
        }
        // Sends a request keyed only by the device's unique id. The 60-second countdown starts at
        // once, without waiting for the server's answer.
        send_vcode_tv.setOnClickListener {
            val map = sortedMapOf<String, Any>()
            map["uniqueNo"] = AppConstants.getMyUUID()
            p.sendVcode(map)
            timer.start()
        }
        // Passes the value of step at click time; clickNextStep branches on this copy.
        next_step_rtv.setOnClickListener { clickNextStep(step) }

        first_pin.setOnCodeFinishListener(object : IdentityCodeView.OnCodeFinishListener {
            override fun onComplete(content: String) {
                // Stored without validation; format checks happen later in clickNextStep.
                firstPin = content
            }
        })
        back_press_ll.setOnClickListener {
            // Same result code as onBackPressed, so both exits look the same to the caller.
            setResult(1)
            finish()
        }
        second_pin.setOnCodeFinishListener(object : IdentityCodeView.OnCodeFinishListener {
            override fun onComplete(content: String) {
                secondPin = content
            }
        })
        // Going back from step 3 returns to the first PIN and wipes all question choices and
        // answers. Going back from step 1 or 2 returns to verification. In every branch both PINs
        // are then cleared and the UI redrawn with clear = true, which only has an effect on step
        // 0.
        previous_ll.setOnClickListener {

            Log.i("test", "step: $step")
            when (step) {
                // finish() is requested here, but the lines after the when still run before the
                // activity closes.
                0 -> {
                    setResult(1)
                    finish()
                }
                3 -> {
                    step = 1
                    clearInput()
                    first_pin.clearInput()
                    second_pin.clearInput()
                }
                2, 1 -> {
                    first_pin.clearInput()
                    second_pin.clearInput()
                    step = 0
                }
            }
            firstPin = ""
            secondPin = ""
            changeUi(true)
        }
        // Submits only after checkSelectQuestion passes. The PIN is sent as its MD5 hash, never as
        // plain digits.
        right_confirm_tv.setOnClickListener {
            if (!checkSelectQuestion()) {
                return@setOnClickListener
            }
            val map = sortedMapOf<String, Any>()
            map["secretQuestions"] = getSelectQuestions()
            // secondPin can be used alone because step 3 is only reached after clickNextStep
            // confirmed it equals firstPin.
            map["pin"] = MD5.GetMD5Code(secondPin)
            p.setPinAndQuestion(map)
        }
        initRcv()
        // Redraws the list when the soft keyboard hides, so answers typed into list items are
        // re-bound to their rows.
        KeyBordStateUtil(this).addOnKeyBordStateListener(object : KeyBordStateUtil.onKeyBordStateListener {
            override fun onSoftKeyBoardHide() {
                questionAdapter.notifyDataSetChanged()
            }

            override fun onSoftKeyBoardShow(softKeybardHeight: Int) {

            }
        })
    }

    // The header is added before bindToRecyclerView, so it appears above the question rows.
    private fun initRcv() {
        question_rcv.layoutManager = LinearLayoutManager(this)
        questionAdapter = QuestionAdapter(questons)
        question_rcv.adapter = questionAdapter
        questionAdapter.onItemChildClickListener = this
        questionAdapter.addHeaderView(UIUtils.inflate(R.layout.dssdk_setting_question_header))
        questionAdapter.bindToRecyclerView(question_rcv)
    }

    // Counts down 60000 ms in 1000 ms ticks, showing the remaining whole seconds (for example 59,
    // 58 and so on). Each tick disables the button again, and onFinish re-enables it and restores
    // its label.
    internal var timer: CountDownTimer = object : CountDownTimer(60000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            send_vcode_tv.text = "剩余" + millisUntilFinished / 1000 + "秒"
            send_vcode_tv.isEnabled = false
        }

        override fun onFinish() {
            send_vcode_tv.isEnabled = true
            send_vcode_tv.text = "发送验证码"

        }
    }

    // Calls onFinish directly to restore the send button immediately, then cancels so no later
    // tick disables it again.
    fun stopVcode() {
        timer.onFinish()
        timer.cancel()
    }

    override fun onDestroy() {
        // Cancelled before super so no tick or finish callback touches views of a destroyed
        // activity.
        timer.cancel()
        super.onDestroy()
    }

    /**
     * Verification code accepted; moves on to entering the PIN.
     */
    fun confirmVcode() {
        // Leaving step 0 happens only here, not in clickNextStep, so the code must be accepted
        // first.
        step = 1
        changeUi(false)
    }

    // The parameter shadows the field, so writes below use this.step.
    private fun clickNextStep(step: Int) {
        when (step) {
            0 -> {
                vCode = vcode_edt.text.toString()
                // Three gates in order: not empty, matches the SMS-code format, then the server
                // check through checkVcode.
                if (Kits.Empty.check(vCode)) {
                    T.showToastSafeError("验证码不能为空")
                    return
                }
                if (!RegUtil.checkSmsCode(vCode)) {
                    T.showToastSafeError("请输入正确的验证码")
                    return
                }
                val map = sortedMapOf<String, Any>()
                map["verificationCode"] = vCode
                p.checkVcode(map)
            }
            1 -> {
                if (Kits.Empty.check(firstPin)) {
                    T.showToastSafeError("请输入PIN码")
                    return
                }
                // For the "ATB" device type the PIN is checked with the SMS-code rule, matching
                // the six-digit input set in changeUi. Other types use the PIN rule with four
                // digits.
                if ("ATB" == ApplicationProvider.vehicleDeviceType) {
                    if (!RegUtil.checkSmsCode(firstPin)) {
                        T.showToastSafeError("请填写正确的PIN码")
                        return
                    }
                } else {
                    if (!RegUtil.checkPinCode(firstPin)) {
                        T.showToastSafeError("请填写正确的PIN码")
                        return
                    }
                }
                // Moves to confirmation only after the first PIN passes format checks; the PIN is
                // not sent anywhere yet.
                this.step = 2
                changeUi(false)
            }
            2 -> {
                if (Kits.Empty.check(secondPin)) {
                    T.showToastSafeError("请再次输入PIN码")
                    return
                }
                if ("ATB" == ApplicationProvider.vehicleDeviceType) {
                    if (!RegUtil.checkSmsCode(secondPin)) {
                        T.showToastSafeError("请填写正确的PIN码")
                        return
                    }
                } else {
                    if (!RegUtil.checkPinCode(secondPin)) {
                        T.showToastSafeError("请填写正确的PIN码")
                        return
                    }
                }
                // On mismatch the flow stays at step 2 with secondPin kept, so the user must
                // retype it or go back.
                if (firstPin != secondPin) {
                    T.showToastSafeError("两次PIN码不一致")
                    return
                }
                // Moves on to question selection; the PIN itself is submitted later together with
                // the questions.
                settingPinSuccess()
            }
            else -> {
            }
        }
    }

    fun getVcodeSuggess() {
        T.showToastSafeOk("验证码发送成功")
    }

    // Each branch sets every progress view explicitly, so the bar draws correctly whether the step
    // moved forward or back. The clear flag is honoured only in step 0, where it resets the send
    // button and empties the code field.
    private fun changeUi(clear: Boolean) {
        when (step) {
            0 -> {
                right_confirm_tv.visibility = View.GONE
                question_rcv.visibility = View.GONE
                top_ll.visibility = View.VISIBLE
                get_vcode_ll.visibility = View.VISIBLE
                pin_ll.visibility = View.GONE
                if (clear) {
                    send_vcode_tv.text = "发送验证码"
                    send_vcode_tv.isEnabled = true
                    vcode_edt.setText("")
                }
                left_tv.text = "1"
                step1_right.setBackgroundResource(R.color.color_59595D)
                step2_left.setBackgroundResource(R.color.color_59595D)
                left_tv.setBackgroundResource(R.drawable.pin_primary_stoke_oval)
                left_tv.setTextColor(UIUtils.getColor(R.color.color_background))
                step1_tv.setTextColor(UIUtils.getColor(R.color.color_text_green))
                middle_tv.text = "2"
                middle_tv.setBackgroundResource(R.drawable.pin_gray_stoke_oval)
                middle_tv.setTextColor(UIUtils.getColor(R.color.color_background))
                step2_tv.setTextColor(UIUtils.getColor(R.color.color_59595D))
                right_tv.text = "3"
                right_tv.setBackgroundResource(R.drawable.pin_gray_stoke_oval)
                right_tv.setTextColor(UIUtils.getColor(R.color.color_background))
                step3_tv.setTextColor(UIUtils.getColor(R.color.color_59595D))
            }
            1 -> {
                right_confirm_tv.visibility = View.GONE
                question_rcv.visibility = View.GONE
                top_ll.visibility = View.VISIBLE
                previous_ll.visibility = View.VISIBLE
                get_vcode_ll.visibility = View.GONE
                pin_ll.visibility = View.VISIBLE
                // The digit count set here must agree with the format rule used for the same
                // device type in clickNextStep.
                if ("ATB" == ApplicationProvider.vehicleDeviceType) {
                    pass_detail_tv.text = "请设置6位数PIN码"
                    first_pin.setmEtNumber(6)
                } else {
                    pass_detail_tv.text = "请设置4位数PIN码"
                    first_pin.setmEtNumber(4)
                }
                first_pin.visibility = View.VISIBLE
                second_pin.visibility = View.GONE
                step1_right.setBackgroundResource(R.color.color_text_green)
                step2_left.setBackgroundResource(R.color.color_text_green)
                left_tv.text = "√"
                left_tv.setBackgroundResource(R.drawable.pin_primary_stoke_oval)
                left_tv.setTextColor(UIUtils.getColor(R.color.color_background))
                step1_tv.setTextColor(UIUtils.getColor(R.color.color_text_green))
                middle_tv.text = "2"
                middle_tv.setBackgroundResource(R.drawable.pin_primary_stoke_oval)
                middle_tv.setTextColor(UIUtils.getColor(R.color.color_background))
                step2_tv.setTextColor(UIUtils.getColor(R.color.color_text_green))
                right_tv.text = "3"
                right_tv.setBackgroundResource(R.drawable.pin_gray_stoke_oval)
                right_tv.setTextColor(UIUtils.getColor(R.color.color_background))
                step3_tv.setTextColor(UIUtils.getColor(R.color.color_59595D))
            }
            2 -> {
                // Makes the confirmation code view able to take focus when it becomes the visible
                // input.
                second_pin.isFocusable = true
                right_confirm_tv.visibility = View.GONE
                question_rcv.visibility = View.GONE
                top_ll.visibility = View.VISIBLE
                previous_ll.visibility = View.VISIBLE
                get_vcode_ll.visibility = View.GONE
                pin_ll.visibility = View.VISIBLE
                pass_detail_tv.text = "请再次输入，以确认PIN码"
                if ("ATB" == ApplicationProvider.vehicleDeviceType) {
                    second_pin.setmEtNumber(6)
                } else {
                    second_pin.setmEtNumber(4)
                }
                first_pin.visibility = View.GONE
                second_pin.visibility = View.VISIBLE
                step1_right.setBackgroundResource(R.color.color_text_green)
                step2_left.setBackgroundResource(R.color.color_text_green)
                left_tv.text = "√"
                left_tv.setBackgroundResource(R.drawable.pin_primary_stoke_oval)
                left_tv.setTextColor(UIUtils.getColor(R.color.color_background))
                step1_tv.setTextColor(UIUtils.getColor(R.color.color_text_green))
                middle_tv.text = "2"
                middle_tv.setBackgroundResource(R.drawable.pin_primary_stoke_oval)
                middle_tv.setTextColor(UIUtils.getColor(R.color.color_background))
                step2_tv.setTextColor(UIUtils.getColor(R.color.color_text_green))
                right_tv.text = "3"
                right_tv.setBackgroundResource(R.drawable.pin_gray_stoke_oval)
                right_tv.setTextColor(UIUtils.getColor(R.color.color_background))
                step3_tv.setTextColor(UIUtils.getColor(R.color.color_59595D))
            }
            3 -> {
                // Shows the question list and confirm button and hides the top panel.
                right_confirm_tv.visibility = View.VISIBLE
                question_rcv.visibility = View.VISIBLE
                top_ll.visibility = View.GONE
                previous_ll.visibility = View.VISIBLE
                get_vcode_ll.visibility = View.GONE
                step1_right.setBackgroundResource(R.color.color_text_green)
                step2_left.setBackgroundResource(R.color.color_text_green)
                step2_right.setBackgroundResource(R.color.color_text_green)
                step3_left.setBackgroundResource(R.color.color_text_green)
                left_tv.text = "√"
                left_tv.setBackgroundResource(R.drawable.pin_primary_stoke_oval)
                left_tv.setTextColor(UIUtils.getColor(R.color.color_background))
                step1_tv.setTextColor(UIUtils.getColor(R.color.color_text_green))
                middle_tv.text = "√"
                middle_tv.setBackgroundResource(R.drawable.pin_primary_stoke_oval)
                middle_tv.setTextColor(UIUtils.getColor(R.color.color_background))
                step2_tv.setTextColor(UIUtils.getColor(R.color.color_text_green))
                right_tv.text = "3"
                right_tv.setBackgroundResource(R.drawable.pin_primary_stoke_oval)
                right_tv.setTextColor(UIUtils.getColor(R.color.color_background))
                step3_tv.setTextColor(UIUtils.getColor(R.color.color_text_green))
            }
            else -> {
            }
        }
    }

    // Switches to the question screen before the list arrives. The request carries an empty map,
    // and the list fills when showQuestionList is called.
    fun settingPinSuccess() {
        step = 3
        changeUi(false)
        val map = sortedMapOf<String, Any>()
        p.getQuestion(map)
    }

    fun showQuestionList(value: SecretResult) {
        // The response is decoded by HttpEncryptUtil, parsed as a BaseBean, and its ct field is
        // parsed again as a JSON list of questions.
        val response = HttpEncryptUtil.getResponse(value)
        val gson = Gson()
        val baseBean = gson.fromJson(response, BaseBean::class.java)
        val listType = object : TypeToken<MutableList<QuestionBean>>() {}.type
        val questions = gson.fromJson<MutableList<QuestionBean>>(baseBean.ct, listType)
        // Every fetched question starts unchecked, so a reload never keeps earlier selections.
        for (i in questions.indices) {
            questions[i].checked = false
        }
        // Replaces the contents in place instead of assigning a new list, because the adapter
        // holds this exact list.
        questons.clear()
        questons.addAll(questions)
        questionAdapter.notifyDataSetChanged()
    }

    // Set only through setPinSuccess; it decides whether a successful submit also sets result 228
    // and the finger status.
    private var settingSuccess = false

    // Always closes the screen after the success toast. The result and finger status change only
    // when setPinSuccess was called earlier.
    fun setPinAndQuestionSuccess() {
        T.showToastSafeOk("提交成功!")
        if (settingSuccess) {
            setResult(228)
            Utils.setFingerStatus("3")
        }
        finish()
    }

    fun closeActivity() {
        finish()
    }

    fun setPinSuccess() {
        settingSuccess = true
    }

    override fun onBackPressed() {
        setResult(1)
        finish()
    }

    // Scans in list order and fails on the first checked question with an empty answer. After that
    // it requires exactly six checked; with five answered questions it still fails with the
    // need-six message.
    private fun checkSelectQuestion(): Boolean {
        var selectNum = 0
        for (i in questons.indices) {
            val questionBean = questons[i]
            if (questionBean.checked) {
                if (TextUtils.isEmpty(questionBean.questionValue)) {
                    // The number shown is the item's position among all questions, not among the
                    // checked ones. A checked third item with no answer reports 3.
                    T.showToastSafeError("第" + (i + 1) + "问题答案未填写")
                    return false
                }
                selectNum++
            }
        }
        if (selectNum < 6) {
            T.showToastSafeError("需设置6道安全问题")
            return false
        }
        if (selectNum > 6) {
            T.showToastSafeError("最多只能勾选6道题")
            return false
        }
        return true
    }

    // Builds one SecretQuestion per checked item, in list order, carrying its answer, code name,
    // code value and id.
    private fun getSelectQuestions(): List<SecretQuestion> {
        val secretQuestions: MutableList<SecretQuestion> = ArrayList()
        for (i in questons.indices) {
            val questionBean = questons[i]
            if (questionBean.checked) {
                secretQuestions.add(SecretQuestion(questionBean.questionValue, questionBean.codeName, questionBean.codeValue, questionBean.id))
            }
        }
        return secretQuestions
    }

    private fun clearInput() {
        // Returns early on an empty list, so the adapter is not refreshed when nothing has been
        // loaded yet.
        if (questons.isEmpty() || questons.size <= 0) {
            return
        }
        // Resets both the selection and the typed answer of every question, so returning to step 3
        // starts from a blank form.
        for (i in questons.indices) {
            questons[i].checked = false
            questons[i].questionValue = ""
        }
        questionAdapter.notifyDataSetChanged()
    }

}

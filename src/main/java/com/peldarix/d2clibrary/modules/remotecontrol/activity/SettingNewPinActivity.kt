/*
 * Runs a screen where the user changes a vehicle PIN by one of three checks: an SMS code, the
 * original PIN, or two security questions. The field `default` holds the chosen check.
 * `changeUiByType` uses it to pick the visible panel, and the submit button uses it to pick the
 * branch of `updatePinByType`. That branch validates the input locally and then hands the values
 * to the presenter `p`. The public methods `showQuestionList`, `getVcodeSuggess`, `stopVcode` and
 * `dealNetResult` take results back into the screen. Question state lives in two lists: the full
 * list from the server and the two questions on display. Typed answers are hashed with MD5 and
 * compared with the stored answers only to draw a right or wrong icon beside each question title.
 */
package com.peldarix.d2clibrary.modules.remotecontrol.activity

import android.os.CountDownTimer
import android.text.Editable
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ImageSpan
import android.view.View
import android.widget.TextView

import com.ixretor.crmclientapp.android.modules.remotecontrol.bean.QuestionBean
import com.ixretor.crmclientapp.android.modules.remotecontrol.bean.SecretQuestion
import com.peldarix.d2clibrary.ApplicationProvider
import com.peldarix.d2clibrary.R
import com.peldarix.d2clibrary.base.BaseActivity
import com.peldarix.d2clibrary.constant.AppConstants
import com.peldarix.d2clibrary.http.EncryptUtils.HttpEncryptUtil
import com.peldarix.d2clibrary.http.EncryptUtils.SecretResult
import com.peldarix.d2clibrary.modules.remotecontrol.adapter.TypeAdapter
import com.peldarix.d2clibrary.modules.remotecontrol.bean.BaseBean
import com.peldarix.d2clibrary.modules.remotecontrol.bean.TypeBean
import com.peldarix.d2clibrary.modules.remotecontrol.presenter.SettingNewPinPresenter
import com.peldarix.d2clibrary.modules.travelrecord.bean.TitleToCode
import com.peldarix.d2clibrary.utils.DataStatisticsUtils
import com.peldarix.d2clibrary.utils.DialogUtil
import com.peldarix.d2clibrary.utils.KeyBordStateUtil
import com.peldarix.d2clibrary.utils.Kits
import com.peldarix.d2clibrary.utils.MD5
import com.peldarix.d2clibrary.utils.RegUtil
import com.peldarix.d2clibrary.utils.T
import com.peldarix.d2clibrary.utils.ViewUtils
import com.peldarix.d2clibrary.widget.CommonButton
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.dssdk_activity_update_pin.*

import java.util.Random
import java.util.regex.Pattern

class SettingNewPinActivity : BaseActivity<SettingNewPinPresenter>() {

    lateinit var adapter: TypeAdapter
    /**
     * Options for the check-type popup; each entry's type number (1 to 3) is the value that gets
     * copied into `default`, and `isChecked` marks the entry currently in use.
     */
    var datas: MutableList<TypeBean> = ArrayList()
    /**
     * Current check type: 1 is SMS code, 2 is original PIN, 3 is security questions; it starts at
     * 1 to match the entry that `initDialog` marks checked.
     */
    var default = 1
    /**
     * These four values are refreshed from their input fields on every submit, just before
     * validation, so they never hold stale input at check time.
     */
    private var pinCode = ""
    private var verificationCode = ""
    private var newPinCode = ""
    private var confirmNewPin = ""
    /**
     * Rebuilt from scratch on each security-question submit and passed to the presenter.
     */
    private val secretQuestions: MutableList<SecretQuestion> = ArrayList()
    /**
     * The two questions on display, where index 0 belongs to the first title and index 1 to the
     * second; most handlers do nothing until it holds at least two entries.
     */
    private val selectQuestionBeans: MutableList<QuestionBean> = ArrayList()
    /**
     * Every question returned by the server; each bean's `checked` flag is kept in step with
     * whether it appears in `selectQuestionBeans`.
     */
    private var allSelectQuestionBean: MutableList<QuestionBean> = ArrayList()
    /**
     * Scratch list of candidate replacement questions, cleared and refilled on each
     * `changeQuestion` call.
     */
    var unSelectQuestion: MutableList<QuestionBean> = ArrayList()
    var answer1 = ""
    var answer2 = ""
    lateinit var keyBordStateUtil: KeyBordStateUtil
    /**
     * The two question-title views in position order, so a question index 0 or 1 can address its
     * title directly.
     */
    lateinit var list: MutableList<TextView>
    val pattern: Pattern = Pattern.compile("[^a-zA-Z0-9\\u4E00-\\u9FA5_]")
    /**
     * Passed to `updatePin` to say which credential came with the request; only the SMS-code
     * branch sets it to true.
     */
    private var changeByVcode = false
    /**
     * Read by the back button and `onBackPressed` to choose between `changePinSuggess` and a plain
     * finish or back.
     */
    private var changeSuggess = false
    /**
     * The same title constant is also used below for the statistics record of this page.
     */
    override fun getPageTitle(): String {
        return TitleToCode.TYPE70.title
    }

    override fun getLayout(): Int {
        return R.layout.dssdk_activity_update_pin
    }

    override fun newPresenter(): SettingNewPinPresenter {
        return SettingNewPinPresenter()
    }

    override fun initPageData() {
        tv_layer_head.text = "修改PIN码"
        // `default` is 1 here, so the screen opens on the SMS-code panel.
        changeUiByType(default)
        keyBordStateUtil = KeyBordStateUtil(this)
        list = ArrayList()
        list.add(question_title1_tv)
        list.add(question_title2_tv)
        try {
            // Masks characters 3 to 6 of the user name; for example, 12345678901 becomes
            // 123****8901. A name shorter than three characters makes `replace` throw, and the
            // catch turns that into an error toast.
            bind_phone_tv.text = StringBuilder(ApplicationProvider.userName).replace(3, 7, "****").toString()
        } catch (e: Exception) {
            T.showToastSafeError(getString(R.string.username_fail))
        }
        initDialog()

        // The countdown starts as soon as the request is made, not when it succeeds; `stopVcode`
        // is the way to reset the button early.
        send_vcode_tv.setOnClickListener {
            val map = sortedMapOf<String, Any>()
            map["uniqueNo"] = AppConstants.getMyUUID()
            p.sendVcode(map)
            timer.start()
        }

        back_layout.setOnClickListener {
            if (changeSuggess) {
                changePinSuggess()
            } else {
                finish()
            }
        }
        pin_update_rtv.setButtonText("提交")
        // Every submit reads all four fields whatever the check type; only the branch chosen by
        // `default` decides which of them matter.
        pin_update_rtv.click(object : CommonButton.ButtonPress {
            override fun click() {
                pinCode = original_pin_edt.text.toString()
                newPinCode = new_pin_edt.text.toString()
                confirmNewPin = confirm_new_pin_edt.text.toString()
                verificationCode = change_pin_vcode_edt.text.toString()
                updatePinByType(default)
            }
        })
        // Clearing the answer fires that field's text watcher with empty text, which redraws the
        // title without an icon.
        change_question1_ll.setOnClickListener {
            changeQuestion(0)
            question1_edt.setText("")
        }
        change_question2_ll.setOnClickListener {
            changeQuestion(1)
            question2_edt.setText("")
        }
        // On losing focus, the answer is saved to `answer1` and its MD5 is compared with the
        // stored hash: type 0 draws the right icon, 1 draws the error icon, and 2 (empty answer)
        // draws the plain title.
        question1_edt.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                if (!selectQuestionBeans.isEmpty() && selectQuestionBeans.size > 1) {
                    answer1 = question1_edt.text.toString()
                    if (TextUtils.isEmpty(answer1)) {
                        setTextWithImg(2, 0)
                    } else {
                        if (selectQuestionBeans[0].answer == MD5.GetMD5Code(answer1)) {
                            setTextWithImg(0, 0)
                        } else {
                            setTextWithImg(1, 0)
                        }
                    }
                }
            }
        }
        // Same as the first question's listener, but for index 1, and it saves into `answer2`.
        question2_edt.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                if (!selectQuestionBeans.isEmpty() && selectQuestionBeans.size > 1) {
                    answer2 = question2_edt.text.toString()
                    if (TextUtils.isEmpty(answer2)) {
                        setTextWithImg(2, 1)
                    } else {
                        if (selectQuestionBeans[1].answer == MD5.GetMD5Code(answer2)) {
                            setTextWithImg(0, 1)
                        } else {
                            setTextWithImg(1, 1)
                        }
                    }
                }
            }
        }
        // Repeats the focus check on every edit, so the icon follows the answer as it is typed.
        question1_edt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                if (!selectQuestionBeans.isEmpty() && selectQuestionBeans.size > 1) {
                    if (TextUtils.isEmpty(s.toString())) {
                        setTextWithImg(2, 0)
                    } else {
                        if (selectQuestionBeans[0].answer == MD5.GetMD5Code(s.toString())) {
                            setTextWithImg(0, 0)
                        } else {
                            setTextWithImg(1, 0)
                        }
                    }
                }

            }

        })
        // Live check for the second question, against `selectQuestionBeans[1]`.
        question2_edt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                if (!selectQuestionBeans.isEmpty() && selectQuestionBeans.size > 1) {
                    if (TextUtils.isEmpty(s.toString())) {
                        setTextWithImg(2, 1)
                    } else {
                        if (selectQuestionBeans[1].answer == MD5.GetMD5Code(s.toString())) {
                            setTextWithImg(0, 1)
                        } else {
                            setTextWithImg(1, 1)
                        }
                    }
                }

            }

        })
        ViewUtils.setInputFilter(question1_edt)
        ViewUtils.setInputFilter(question2_edt)//限制特殊字符
        // Marks that the PIN dialog should be shown, then logs a statistics record holding this
        // page's title and the current time in milliseconds.
        ApplicationProvider.setNeedShowPinDialog(true)
        var dada = DataStatisticsUtils.getDatasBean("", TitleToCode.TYPE70.title, System.currentTimeMillis().toString() + "", 0)
        DataStatisticsUtils.addData(dada)
        // Devices of type "ATB" use 6-digit PINs and all others use 4. The arrays assigned here
        // replace any filters the three PIN fields already had.
        if ("ATB".equals(ApplicationProvider.vehicleDeviceType)) {
            other_tip_tv.text = "PIN码由6位数组成"
            original_pin_edt.filters =
                arrayOf<InputFilter>(InputFilter.LengthFilter(6))//限制最大输入限度
            new_pin_edt.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(6))//限制最大输入限度
            confirm_new_pin_edt.filters =
                arrayOf<InputFilter>(InputFilter.LengthFilter(6))//限制最大输入限度
        } else {
            other_tip_tv.text = "PIN码由4位数组成"
            original_pin_edt.filters =
                arrayOf<InputFilter>(InputFilter.LengthFilter(4))//限制最大输入限度
            new_pin_edt.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(4))//限制最大输入限度
            confirm_new_pin_edt.filters =
                arrayOf<InputFilter>(InputFilter.LengthFilter(4))//限制最大输入限度
        }
    }

    /**
     * Validates input for the given check type and then calls the presenter; any failed check
     * shows a toast and returns before any request is sent. A type other than 1 to 3 does nothing.
     */
    private fun updatePinByType(type: Int) {
        when (type) {
            1 -> {//使用验证码修改PIN
                // SMS branch: the code is checked for emptiness and format, then the new PIN is
                // validated, and only then is `changeByVcode` set to true.
                if (Kits.Empty.check(verificationCode)) {
                    T.showToastSafeError("验证码不能为空")
                    return
                } else if (!RegUtil.checkSmsCode(verificationCode)) {
                    T.showToastSafeError("请输入正确的验证码")
                    return
                } else if (!checkNewPin()) {
                    return
                }
                changeByVcode = true
                p.updatePin(
                    pinCode,
                    verificationCode,
                    newPinCode,
                    changeByVcode
                )
            }
            2 -> {//使用原PIN修改
                if (Kits.Empty.check(pinCode)) {
                    T.showToastSafeError("原PIN码不能为空")
                    return
                }
                // An "ATB" original PIN is checked with the SMS-code rule rather than the PIN
                // rule, matching its 6-digit length limit.
                if ("ATB".equals(ApplicationProvider.vehicleDeviceType)) {
                    if (!RegUtil.checkSmsCode(pinCode)) {
                        T.showToastSafeError("请输入正确的原PIN码")
                        return
                    }
                } else if (!RegUtil.checkPinCode(pinCode)) {
                    T.showToastSafeError("请输入正确的原PIN码")
                    return
                }
                // The original PIN has already passed the format check at this point, so an
                // identical new PIN would pass it too; that is why this check must run here.
                if (pinCode.equals(newPinCode)) {
                    T.showToastSafeError("新PIN码不能与原PIN码一致")
                    return
                }
                if (!checkNewPin()) {
                    return
                }
                changeByVcode = false
                p.updatePin(
                    pinCode,
                    verificationCode,
                    newPinCode,
                    changeByVcode
                )
            }
            // Security-question branch: it checks that both answers are filled in and that the new
            // PIN is valid, then sends the plaintext answers with each question's codeName,
            // codeValue and id.
            3 -> {//使用安全问题修改
                changeByVcode = false
                answer1 = question1_edt.text.toString()
                answer2 = question2_edt.text.toString()
                if (!checkAnswer(answer1, answer2)) {
                    return
                } else if (!checkNewPin()) {
                    return
                }
                changeByVcode = false
                // Guards against submitting before `showQuestionList` has delivered at least two
                // questions.
                if (selectQuestionBeans.size < 2) {
                    T.showToastSafeError("数据异常,请重试")
                    return
                }
                // Cleared first so that repeated submits do not pile up duplicate entries.
                secretQuestions.clear()
                secretQuestions.add(
                    SecretQuestion(
                        answer1,
                        selectQuestionBeans[0].codeName,
                        selectQuestionBeans[0].codeValue,
                        selectQuestionBeans[0].id
                    )
                )
                secretQuestions.add(
                    SecretQuestion(
                        answer2,
                        selectQuestionBeans[1].codeName,
                        selectQuestionBeans[1].codeValue,
                        selectQuestionBeans[1].id
                    )
                )
                p.checkAnswer(
                    true,
                    newPinCode,
                    secretQuestions
                )
            }
        }
    }

    /**
     * Only rejects empty answers. Whether an answer is correct is not decided here, because the
     * MD5 comparison in the listeners only changes icons.
     */
    private fun checkAnswer(answer1: String?, answer2: String?): Boolean {
        if (TextUtils.isEmpty(answer1)) {
            T.showToastSafe("第一道安全问题不能为空")
            return false
        }
        if (TextUtils.isEmpty(answer2)) {
            T.showToastSafe("第二道安全问题不能为空")
            return false
        }
        return true
    }

    /**
     * Checks run in a fixed order: new PIN empty, new PIN format, confirm empty, confirm format,
     * then equality. For example, on a non-"ATB" device, new "1234" with confirm "1235" passes
     * both format checks and fails at the equality step.
     */
    private fun checkNewPin(): Boolean {
        if (Kits.Empty.check(newPinCode)) {
            T.showToastSafeError("新PIN码不能为空")
            return false
        }
        if ("ATB".equals(ApplicationProvider.vehicleDeviceType)) {
            if (!RegUtil.checkSmsCode(newPinCode)) {
                T.showToastSafeError("请输入正确的新PIN码")
                return false
            }
        } else if (!RegUtil.checkPinCode(newPinCode)) {
            T.showToastSafeError("请输入正确的新PIN码")
            return false
        }
        if (Kits.Empty.check(confirmNewPin)) {
            T.showToastSafeError("确认新PIN码不能为空")
            return false
        }
        if ("ATB".equals(ApplicationProvider.vehicleDeviceType)) {
            if (!RegUtil.checkSmsCode(confirmNewPin)) {
                T.showToastSafeError("请输入正确的确认新PIN码")
                return false
            }
        } else if (!RegUtil.checkPinCode(confirmNewPin)) {
            T.showToastSafeError("请输入正确的确认新PIN码")
            return false
        }
        if (!confirmNewPin.equals(newPinCode)) {
            T.showToastSafeError("两次输入的PIN码不一致")
            return false
        }
        return true
    }

    /**
     * Fills the popup options once. A new adapter is built over the same `datas` on each click, so
     * the checked state carries over between popups.
     */
    private fun initDialog() {
        datas.clear()
        datas.add(TypeBean("使用发送验证码验证", true, 1))
        datas.add(TypeBean("使用PIN码验证", false, 2))
        datas.add(TypeBean("使用安全问题验证", false, 3))
        other_way_tv.setOnClickListener { v ->
            adapter = TypeAdapter(datas)
            DialogUtil.showListPop(this, parent_rl, adapter
            ) { window, position ->
                if (!datas[position].isChecked) {
                    // The UI switches first, then every option is unchecked and only the picked
                    // one is marked, which keeps exactly one entry checked.
                    default = datas.get(position).type
                    changeUiByType(default)
                    var size = datas.size
                    for (i in 0 until size) {
                        datas[i].isChecked = false
                    }
                    datas[position].isChecked = true
                }
            }
        }
    }

    /**
     * Sixty-second countdown with one-second ticks: the button shows the remaining whole seconds
     * and stays disabled until `onFinish` puts back the label and enables it.
     */
    var timer: CountDownTimer = object : CountDownTimer(60000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            send_vcode_tv.text = "剩余" + millisUntilFinished / 1000 + "秒"
            send_vcode_tv.isEnabled = false
        }

        override fun onFinish() {
            send_vcode_tv.isEnabled = true
            send_vcode_tv.text = "发送验证码"
        }
    }

    /**
     * `onFinish` is called directly to restore the button at once, and `cancel` stops any further
     * ticks.
     */
    fun stopVcode() {
        timer.onFinish()
        timer.cancel()
    }

    fun getVcodeSuggess() {
        T.showToastSafeOk("验证码发送成功")
    }

    /**
     * Each switch clears the new and confirm PIN fields but leaves the original PIN and SMS code
     * fields as they are. Switching to type 3 asks the presenter for the user's questions each
     * time.
     */
    private fun changeUiByType(type: Int) {
        new_pin_edt.setText("")
        confirm_new_pin_edt.setText("")
        when (type) {
            1 -> {
                question_parent_ll.visibility = View.GONE
                pin_parent_ll.visibility = View.GONE
                vcode_parent_ll.visibility = View.VISIBLE
            }
            2 -> {
                question_parent_ll.visibility = View.GONE
                pin_parent_ll.visibility = View.VISIBLE
                vcode_parent_ll.visibility = View.GONE
            }
            3 -> {
                question_parent_ll.visibility = View.VISIBLE
                pin_parent_ll.visibility = View.GONE
                vcode_parent_ll.visibility = View.GONE
                val map = sortedMapOf<String, Any>()
                map["userId"] = ApplicationProvider.userId
                p.findByUserId(map)
            }
        }
    }

    /**
     * PIN码修改成功提示
     */
    fun dealNetResult(value: SecretResult) {
        // The `value` argument is not read. The dialog's button closes the dialog and then the
        // screen.
        DialogUtil.showBasicDialog(this, "PIN码修改成功！", "好的", { dialog, which ->
            dialog?.dismiss()
            changePinSuggess()
            finish()
        }, R.mipmap.update_suggess_im)

    }

    /**
     * 更换问题
     */
    private fun changeQuestion(position: Int) {
        // Builds the list of questions not on display, unmarks the outgoing one, and puts a random
        // candidate at the same position. For example, with all = A,B,C,D, shown = A,B and
        // position 1, the candidates are C and D; if D is drawn, the display becomes A,D. The
        // outgoing question is still in the shown list during the scan, so it is never a
        // candidate. With only two questions in total, the user gets the "no questions" toast.
        unSelectQuestion.clear()
        if (!selectQuestionBeans.isEmpty() && selectQuestionBeans.size >= 2) {
            for (i in allSelectQuestionBean.indices) {
                if (!selectQuestionBeans.contains(allSelectQuestionBean[i])) {
                    unSelectQuestion.add(allSelectQuestionBean[i])
                }
                if (allSelectQuestionBean[i].codeName.equals(selectQuestionBeans[position].codeName)) {
                    allSelectQuestionBean[i].checked = false
                }
            }
            if (unSelectQuestion.isEmpty()) {
                T.showToastSafeError("没有可更换的问题")
                return
            }
            // The removal comes after the empty check, so a failed change leaves the current pair
            // untouched.
            selectQuestionBeans.removeAt(position)
            val nextInt = Random().nextInt(unSelectQuestion.size)
            val bean = unSelectQuestion[nextInt]
            for (i in allSelectQuestionBean.indices) {
                if (allSelectQuestionBean[i].codeName.equals(bean.codeName)) {
                    allSelectQuestionBean[i].checked = true
                    selectQuestionBeans.add(position, bean)
                }
            }
            // Only the changed title is redrawn, without an icon.
            showQuestion(position)
        } else {
            T.showToastSafeError("数据异常,请重试")
        }
    }

    /**
     * 问题列表数据
     */
    fun showQuestionList(value: SecretResult) {
        // The response is decoded with `HttpEncryptUtil.getResponse` and parsed as a `BaseBean`,
        // whose `ct` field holds a JSON list of questions. The first two questions are marked
        // checked and shown, and the rest are unmarked. With fewer than two, the titles are left
        // as they were.
        val response: String = HttpEncryptUtil.getResponse(value)
        val gson = Gson()
        val baseBean: BaseBean = gson.fromJson(response, BaseBean::class.java)
        val type = object : TypeToken<MutableList<QuestionBean>>() {}.type
        allSelectQuestionBean = gson.fromJson<MutableList<QuestionBean>>(baseBean.ct, type)
        selectQuestionBeans.clear()
        for (i in allSelectQuestionBean.indices) {
            if (i < 2) {
                allSelectQuestionBean[i].checked = true
                selectQuestionBeans.add(allSelectQuestionBean[i])
            } else {
                allSelectQuestionBean[i].checked = false
            }
        }
        showQuestion()
    }

    /**
     * 展示问题
     */
    private fun showQuestion() {
        // Writes both titles as plain numbered text, which also drops any right or wrong icon.
        if (!selectQuestionBeans.isEmpty() && selectQuestionBeans.size >= 2) {
            question_title1_tv.text = "1、" + selectQuestionBeans[0].codeValue
            question_title2_tv.text = "2、" + selectQuestionBeans[1].codeValue
        }
    }

    /**
     * Redraws only the title at the given position; any value other than 0 counts as the second
     * title.
     */
    private fun showQuestion(position: Int) {
        if (!selectQuestionBeans.isEmpty() && selectQuestionBeans.size >= 2) {
            if (position == 0) {
                question_title1_tv.text = "1、" + selectQuestionBeans[0].codeValue
            } else {
                question_title2_tv.text = "2、" + selectQuestionBeans[1].codeValue
            }
        }
    }

    /**
     * 回答一题正确
     */
    fun checkSingleQuestionSuccess(position: Int) {
        // A trailing space is added and the right-answer image span covers only that space, so the
        // icon appears just after the question text.
        val s = "" + (position + 1) + "、" + selectQuestionBeans[position].codeValue
        if (Kits.Empty.check(s)) {
            return
        }
        val s1 = "$s "
        val span = ImageSpan(this, R.mipmap.answer_right)
        val spannableString = SpannableString(s1)
        spannableString.setSpan(span, s1.length - 1, s1.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        list[position].setText(spannableString)
    }

    /**
     * 回答一题错误
     */
    fun checkSingleQuestionFail(position: Int) {
        // Writes the plain numbered title, removing any icon.
        list[position].setText("" + (position + 1) + "、" + selectQuestionBeans[position].codeValue)
    }

    /**
     * 设置题目对错
     */
    fun setTextWithImg(type: Int, position: Int) {
        // If the title view is still empty, the plain text is written and no icon is drawn.
        // Otherwise the span covers the final added space; for example, position 1 with codeValue
        // "X" gives "2、X " of length 4, and the icon goes at index 3 to 4.
        if (Kits.Empty.check(list[position].text.toString())) {
            list[position].setText("" + (position + 1) + "、" + selectQuestionBeans[position].codeValue)
            return
        }
        val content = "" + (position + 1) + "、" + selectQuestionBeans[position].codeValue
        val s1 = "$content "
        when (type) {
            0 -> {

                val span = ImageSpan(this, R.mipmap.answer_right)
                val spannableString = SpannableString(s1)
                spannableString.setSpan(
                    span,
                    s1.length - 1,
                    s1.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                list[position].setText(spannableString)
            }
            1 -> {

                val span = ImageSpan(this, R.mipmap.answer_error)
                val spannableString = SpannableString(s1)
                spannableString.setSpan(
                    span,
                    s1.length - 1,
                    s1.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                list[position].setText(spannableString)
            }
            else -> {
                list[position].text = "" + (position + 1) + "、" + selectQuestionBeans[position].codeValue
            }
        }
    }

    /**
     * Cancelling stops pending ticks from updating the button after the screen is gone.
     */
    override fun onDestroy() {
        timer.cancel()
        super.onDestroy()
    }

    /**
     * Mirrors the back button's choice between `changePinSuggess` and the normal back behaviour.
     */
    override fun onBackPressed() {
        if (changeSuggess) {
            changePinSuggess()
        } else {
            super.onBackPressed()
        }
    }

    private fun changePinSuggess() {
        finish()
    }

    /**
     * Maps check types 1 to 3 to display labels; any other value gives an empty string.
     */
    private fun getTypeName(type: Int): String {
        return when (type) {
            1 -> "使用短信验证"
            2 -> "使用PIN码验证"
            3 -> "使用安全问题验证"
            else -> ""
        }
    }

    override fun isTActivity(): Boolean {
        return false
    }
}

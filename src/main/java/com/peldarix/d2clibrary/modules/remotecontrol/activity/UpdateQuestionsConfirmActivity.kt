/*
 * Lets the user prove their identity before changing security questions, either with an SMS code
 * or by answering two of the account's stored questions. Clicks read the screen and pass sorted
 * maps to the presenter p. The public methods confirmVcode, getVcodeSuggess, showQuestionList and
 * stopVcode are never called inside this class; they apply results that come from outside it.
 * allSelectQuestionBean holds every question from the server, and selectQuestionBeans holds the
 * two on screen, in display order. isDefaultWay decides which check the next-step button runs.
 */
package com.peldarix.d2clibrary.modules.remotecontrol.activity

import android.content.Intent
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.ixretor.crmclientapp.android.modules.remotecontrol.bean.QuestionBean
import com.ixretor.crmclientapp.android.modules.remotecontrol.bean.SecretQuestion
import com.peldarix.d2clibrary.ApplicationProvider
import com.peldarix.d2clibrary.R
import com.peldarix.d2clibrary.base.BaseActivity
import com.peldarix.d2clibrary.constant.AppConstants
import com.peldarix.d2clibrary.http.EncryptUtils.HttpEncryptUtil
import com.peldarix.d2clibrary.http.EncryptUtils.SecretResult
import com.peldarix.d2clibrary.modules.remotecontrol.bean.BaseBean
import com.peldarix.d2clibrary.modules.remotecontrol.presenter.UpdateQuestionsConfirmPresenter
import com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.kit.Kits
import com.peldarix.d2clibrary.utils.RegUtil
import com.peldarix.d2clibrary.utils.T
import com.peldarix.d2clibrary.utils.ViewUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.jetbrains.anko.find

import java.util.Random

class UpdateQuestionsConfirmActivity : BaseActivity<UpdateQuestionsConfirmPresenter>() {

    private var vCode = ""
    private val secretQuestions = mutableListOf<SecretQuestion>()
    /**
     * Always holds the two shown questions once loaded; index 0 matches question1_edt and index 1
     * matches question2_edt.
     */
    private val selectQuestionBeans = mutableListOf<QuestionBean>()  //客户选取的安全问题
    private var allSelectQuestionBean = mutableListOf<QuestionBean>() //所有安全问题
    /**
     * Scratch list rebuilt by every changeQuestion call; it holds the questions not currently
     * shown.
     */
    private val unSelectQuestion = mutableListOf<QuestionBean>()
    private var answer1 = ""
    private var answer2 = ""

    //短信验证码或安全问题
    private var isDefaultWay = true

    override fun newPresenter(): UpdateQuestionsConfirmPresenter {
        return UpdateQuestionsConfirmPresenter()
    }

    override fun getPageTitle(): String {
        return "修改安全问题"
    }

    override fun initPageData() {
        try {
            // Masks characters 3 to 6 of the user name, so "abcdefghijk" becomes "abc****hijk". A
            // name shorter than 3 characters throws, and the catch shows the failure toast
            // instead.
            find<TextView>(R.id.get_vcode_phone_tv).text = StringBuilder(ApplicationProvider.userName).replace(3, 7, "****")
        } catch (e: Exception) {
            T.showToastSafeError(getString(R.string.username_fail))
        }


        find<TextView>(R.id.send_vcode_tv).setOnClickListener {

            val map = sortedMapOf<String, Any>()
            map["uniqueNo"] = AppConstants.getMyUUID()
            p.sendVcode(map)
            // The countdown starts as soon as the request is handed to the presenter, so the
            // button stays locked whether or not sending succeeds, unless stopVcode is called.
            timer.start()
        }
        find<TextView>(R.id.tv_layer_head).text = "修改安全问题"
        find<LinearLayout>(R.id.back_layout).setOnClickListener {
            finish()
        }
        find<LinearLayout>(R.id.change_question1_ll).setOnClickListener {
            changeQuestion(0)
            // The old answer is cleared because the slot now holds a different question.
            find<EditText>(R.id.question1_edt).setText("")
        }
        find<LinearLayout>(R.id.change_question2_ll).setOnClickListener {
            changeQuestion(1)
            find<EditText>(R.id.question2_edt).setText("")
        }
        find<TextView>(R.id.next_step_rtv).setOnClickListener {
            if (isDefaultWay) {
                vCode = find<EditText>(R.id.vcode_edt).text.toString()
                // Empty input and wrongly formed codes are rejected locally, so only a well-formed
                // code reaches the server.
                if (Kits.Empty.check(vCode)) {
                    T.showToastSafeError("验证码不能为空")
                } else if (!RegUtil.checkSmsCode(vCode)) {
                    T.showToastSafeError("请输入正确的验证码")
                } else {
                    val map1 = sortedMapOf<String, Any>()
                    map1["verificationCode"] = vCode
                    p.checkVcode(map1)
                }
            } else {
                confirmQuestions()
            }

        }

        find<TextView>(R.id.other_way_tv).setOnClickListener {
            // Each toggle in question mode calls changeUi(false), which fetches the question list
            // again and resets the selection.
            isDefaultWay = !isDefaultWay
            changeUi(isDefaultWay)
        }

        ViewUtils.setInputFilter(find<EditText>(R.id.question1_edt))
        ViewUtils.setInputFilter(find<EditText>(R.id.question2_edt))
        ApplicationProvider.setNeedShowPinDialog(true)
    }

    /**
     * Runs for 60 seconds with one-second ticks. Each tick shows the whole seconds left, for
     * example 59999 ms shows 59, and keeps the send button disabled.
     */
    internal var timer: CountDownTimer = object : CountDownTimer(60000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            find<TextView>(R.id.send_vcode_tv).text = "剩余" + millisUntilFinished / 1000 + "秒"
            find<TextView>(R.id.send_vcode_tv).isEnabled = false
        }

        override fun onFinish() {
            find<TextView>(R.id.send_vcode_tv).isEnabled = true
            find<TextView>(R.id.send_vcode_tv).text = "发送验证码"
        }
    }

    fun stopVcode() {
        // Calling onFinish directly restores the button's text and enabled state at once, because
        // cancel alone would leave it locked with the last countdown text.
        timer.onFinish()
        timer.cancel()
    }

    //校验验证码成功
    fun confirmVcode() {
        startActivity(Intent(this, UpdateQuestionActivity::class.java))
        finish()
    }

    //验证码已发送
    fun getVcodeSuggess() {
        T.showToastSafeOk("验证码发送成功")
    }

    //切换验证方式
    fun changeUi(flag: Boolean) {
        if (flag) {
            find<LinearLayout>(R.id.get_vcode_ll).visibility = View.VISIBLE
            find<LinearLayout>(R.id.question_parent_ll).visibility = View.GONE
        } else {
            find<LinearLayout>(R.id.get_vcode_ll).visibility = View.GONE
            find<LinearLayout>(R.id.question_parent_ll).visibility = View.VISIBLE
            val map = sortedMapOf<String, Any>()
            map["userId"] = ApplicationProvider.userId
            p.findByUserId(map)
        }
    }

    //显示问题列表
    fun showQuestionList(value: SecretResult) {
        // Any code other than "00000" shows the ll_wsj layout and the server message and leaves
        // the current selection unchanged.
        if (value.code != "00000") {
            find<LinearLayout>(R.id.ll_wsj).visibility = View.VISIBLE
            T.showToastSafeError(value.message)
            return
        }
        val response = HttpEncryptUtil.getResponse(value)
        val gson = Gson()
        val fromJson: BaseBean = gson.fromJson(response, BaseBean::class.java)
        val listType = object : TypeToken<MutableList<QuestionBean>>() {

        }.type
        // The question list is decoded as JSON from the ct field of the decrypted response and
        // replaces the previous list object.
        allSelectQuestionBean = gson.fromJson(fromJson.ct, listType)
        selectQuestionBeans.clear()
        //默认选中前两个
        for (i in 0 until allSelectQuestionBean.size) {
            if (i < 2) {
                allSelectQuestionBean[i].checked = true
                selectQuestionBeans.add(allSelectQuestionBean[i])
            } else {
                allSelectQuestionBean[i].checked = false
            }
        }
        showQuestion()
    }

    //显示选中的问题
    private fun showQuestion() {
        // Fewer than two questions cannot fill both slots, so the ll_wsj layout is shown instead.
        if (selectQuestionBeans.isNullOrEmpty() || selectQuestionBeans.size < 2) {
            find<LinearLayout>(R.id.ll_wsj).visibility = View.VISIBLE
            return
        }
        find<TextView>(R.id.question_title1_tv).text = "1、" + selectQuestionBeans[0].codeValue
        find<TextView>(R.id.question_title2_tv).text = "2、" + selectQuestionBeans[1].codeValue
    }

    /**
     * Replaces the question in slot position (0 or 1) with a random question that is not shown,
     * keeping the other slot untouched.
     */
    private fun changeQuestion(position: Int) {
        unSelectQuestion.clear()
        if (selectQuestionBeans.isNullOrEmpty() || selectQuestionBeans.size < 2) {
            T.showToastSafeError("数据异常,请重试")
            return
        }
        //把已经选中的问题从列表中移除
        for (i in 0 until allSelectQuestionBean.size) {
            // Both shown questions are left out of the candidates, as judged by contains, so the
            // swap cannot repeat either slot's question.
            if (!selectQuestionBeans.contains(allSelectQuestionBean[i])) {
                unSelectQuestion.add(allSelectQuestionBean[i])
            }
            // The question being replaced is matched by codeName and unchecked.
            if (allSelectQuestionBean[i].codeName == selectQuestionBeans[position].codeName) {
                allSelectQuestionBean[i].checked = false
            }
        }
        // With exactly two questions, no candidate is left, so the slot keeps its question.
        if (unSelectQuestion.isEmpty()) {
            T.showToastSafeError("数据异常,请重试")
            return
        }
        // The old question is removed first, and the replacement is inserted at the same index, so
        // the other slot keeps its place.
        selectQuestionBeans.removeAt(position)
        //从剩余的里面随机抽取一个
        val index = Random().nextInt(unSelectQuestion.size)

        val selectQuestionBean = unSelectQuestion[index]
        for (i in 0 until allSelectQuestionBean.size) {
            if (allSelectQuestionBean[i].codeName == selectQuestionBean.codeName) {
                allSelectQuestionBean[i].checked = true
                selectQuestionBeans.add(position, selectQuestionBean)
            }
        }
        showQuestion()
    }

    //确定验证问题
    fun confirmQuestions() {
        answer1 = find<EditText>(R.id.question1_edt).text.toString()
        answer2 = find<EditText>(R.id.question2_edt).text.toString()

        // Empty answers stop here with a toast naming the first empty one, before any request is
        // built.
        if (!checkAnswer(answer1, answer2)) return

        if (selectQuestionBeans.size < 2) {
            T.showToastSafeError("数据异常,请重试")
            return
        }

        secretQuestions.clear()
        // Each answer is paired with the codeName, codeValue and id of the question in the same
        // slot.
        secretQuestions.add(SecretQuestion(answer1, selectQuestionBeans[0].codeName, selectQuestionBeans[0].codeValue, selectQuestionBeans[0].id))
        secretQuestions.add(SecretQuestion(answer2, selectQuestionBeans[1].codeName, selectQuestionBeans[1].codeValue, selectQuestionBeans[1].id))

        val map = sortedMapOf<String, Any>()
        map["userId"] = ApplicationProvider.userId
        map["secretQuestions"] = secretQuestions
        // Only the answers are checked here; the pin is sent empty and modifyPinFlag is false.
        map["pin"] = ""
        map["modifyPinFlag"] = false
        p.checkAnswer(map)
    }

    //校验问题答案是否为空
    private fun checkAnswer(answer1: String, answer2: String): Boolean {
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

    override fun onDestroy() {
        // Cancelling the timer stops later ticks from updating views of a destroyed activity.
        timer.cancel()
        super.onDestroy()
    }

    override fun getLayout(): Int {
        return R.layout.dssdk_activity_update_question_confirm
    }
}

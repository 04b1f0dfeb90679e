/*
 * Screen that verifies a user's answers to two security questions. On start it requests the user's
 * questions with findByUserId; showQuestionList decrypts and parses the reply, marks the first two
 * questions as checked and shows them. changeQuestion swaps one displayed question for a random
 * unselected one, keeping the checked flags and selectQuestionBeans in step. Confirm packages both
 * answers with their question data for checkAnswer. answerRight sets result 234, posts the result
 * on EventBus and closes, and a result of 236 from the forgot-answer screen also closes this
 * screen.
 */
package com.peldarix.d2clibrary.modules.remotecontrol.activity

import android.content.Intent
import android.text.TextUtils
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.ixretor.crmclientapp.android.modules.remotecontrol.bean.QuestionBean
import com.ixretor.crmclientapp.android.modules.remotecontrol.bean.SecretQuestion
import com.ixretor.crmclientapp.android.modules.remotecontrol.presenter.ConfirmQuestionPresenter
import com.peldarix.d2clibrary.ApplicationProvider
import com.peldarix.d2clibrary.R
import com.peldarix.d2clibrary.base.BaseActivity
import com.peldarix.d2clibrary.http.EncryptUtils.HttpEncryptUtil
import com.peldarix.d2clibrary.http.EncryptUtils.SecretResult
import com.peldarix.d2clibrary.modules.remotecontrol.bean.BaseBean
import com.peldarix.d2clibrary.utils.T
import com.peldarix.d2clibrary.utils.ViewUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.util.ArrayList
import java.util.Random

import org.greenrobot.eventbus.EventBus

/**
 * 正确回答安全问题
 */
class ConfirmQuestionActivity : BaseActivity<ConfirmQuestionPresenter>() {
    private var isFromApplicationDialog: Boolean = false
    private var secretQuestions: MutableList<SecretQuestion> = ArrayList<SecretQuestion>()
    /**
     * The two questions currently shown, in display order: index 0 pairs with the first answer
     * field and index 1 with the second.
     */
    private var selectQuestionBeans: MutableList<QuestionBean> = ArrayList<QuestionBean>()
    /**
     * Every question returned for the user; the checked flag mirrors membership in
     * selectQuestionBeans.
     */
    private var allSelectQuestionBean: MutableList<QuestionBean> = ArrayList<QuestionBean>()
    /**
     * Scratch list, rebuilt on each changeQuestion call, holding the questions not currently
     * shown.
     */
    var unSelectQuestion: MutableList<QuestionBean> = ArrayList<QuestionBean>()

    private var answer1: String = ""
    private var answer2: String = ""

    override fun initPageData() {
        findViewById<TextView>(R.id.tv_layer_head).text = "校验安全问题"
        findViewById<LinearLayout>(R.id.back_layout).setOnClickListener{
            finishActivity()
        }

        // Any non-empty "type" extra marks the screen as opened from a dialog.
        isFromApplicationDialog = !TextUtils.isEmpty(intent.getStringExtra("type"))

        val map = sortedMapOf<String, Any>()
        map["userId"] = ApplicationProvider.userId
        p.findByUserId(map)
        findViewById<TextView>(R.id.confirm_question_rtv).setOnClickListener {//点击确定
            answer1 = findViewById<EditText>(R.id.question1_edt).text.toString()
            answer2 = findViewById<EditText>(R.id.question2_edt).text.toString()
            // With fewer than two questions loaded the click does nothing; empty answers are
            // reported by checkAnswer.
            if (checkAnswer(answer1, answer2) && selectQuestionBeans.size >= 2) {
                secretQuestions.clear()
                secretQuestions.add(SecretQuestion(answer1, selectQuestionBeans[0].codeName, selectQuestionBeans[0].codeValue, selectQuestionBeans[0].id))
                secretQuestions.add(SecretQuestion(answer2, selectQuestionBeans[1].codeName, selectQuestionBeans[1].codeValue, selectQuestionBeans[1].id))
                val map2 = sortedMapOf<String, Any>()
                map2["userId"] = ApplicationProvider.userId
                map2["secretQuestions"] = secretQuestions
                // The request carries an empty pin and modifyPinFlag false alongside the two
                // answers.
                map2["pin"] = ""
                map2["modifyPinFlag"] = false
                p.checkAnswer(map2)
            }
        }
        findViewById<LinearLayout>(R.id.change_question_ll1).setOnClickListener {
            changeQuestion(0)
            findViewById<EditText>(R.id.question1_edt).setText("")
        }
        findViewById<LinearLayout>(R.id.change_question_ll2).setOnClickListener {
            changeQuestion(1)
            findViewById<EditText>(R.id.question2_edt).setText("")
        }

        findViewById<TextView>(R.id.forget_answer_tv).setOnClickListener{//忘记安全问题答案
            var intent = Intent(this, ConfirmCertificationJavaActivity::class.java)
            // Request code 235 is matched in onActivityResult, where result 236 finishes this
            // screen as well.
            startActivityForResult(intent,235)
        }

        ViewUtils.setInputFilter(findViewById<EditText>(R.id.question1_edt))
        ViewUtils.setInputFilter(findViewById<EditText>(R.id.question2_edt))

    }

    private fun checkAnswer(answer1: String, answer2: String): Boolean {
        // Only the first empty answer is reported, since each check returns at once.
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

    override fun getLayout(): Int {
        return R.layout.dssdk_activity_confirm_question
    }

    /**
     * 成功查询到安全问题
     */
    fun showQuestionList(value: SecretResult) {
        // The reply is decrypted first, then parsed as a BaseBean whose ct field holds the JSON
        // list of QuestionBean.
        var realvalue1 = HttpEncryptUtil.getResponse(value)
        var gson = Gson()
        var qbean = gson.fromJson(realvalue1,BaseBean::class.java)
        var type =  object : TypeToken<MutableList<QuestionBean>>() {}.type
        var list = gson.fromJson<MutableList<QuestionBean>>(qbean.ct,type)
        allSelectQuestionBean = list
        //把查询到的用户全部安全问题显示到界面上
        var size = allSelectQuestionBean!!.size
        // The first two questions become the selected pair. With four questions A, B, C and D, for
        // example, A and B are shown and checked while C and D stay unchecked.
        for (i in 0..size!! - 1) {
            if (i < 2) {
                allSelectQuestionBean!![i].checked = true
                (selectQuestionBeans as ArrayList<QuestionBean>).add(allSelectQuestionBean!![i])
            } else {
                allSelectQuestionBean!![i].checked = false
            }
        }

        showQuestion()
    }

    /**
     * 重新选择问题提交后,显示用户安全问题
     */
    private fun showQuestion() {
        // Titles are only set when two questions are selected; otherwise the views keep their
        // previous text.
        if (selectQuestionBeans.isNullOrEmpty() || selectQuestionBeans!!.size < 2) {
            return
        }
        findViewById<TextView>(R.id.question1_title_tv).text = "1、" + selectQuestionBeans!![0].codeValue
        findViewById<TextView>(R.id.question2_title_tv).text = "2、" + selectQuestionBeans!!.get(1).codeValue
    }

    /**
     * 换题
     * @param index 0 或 1
     */
    private fun changeQuestion(index: Int) {
        unSelectQuestion!!.clear()
        if (selectQuestionBeans.isNullOrEmpty() || selectQuestionBeans!!.size < 2) {
            T.showToastSafeError("数据异常,请重试")
            return
        }
        // If every question is already shown there is nothing to swap in, so the method returns
        // without a message.
        if (allSelectQuestionBean!!.none { !selectQuestionBeans!!.contains(it) }) {
            return
        }
        // Collects the unshown questions using QuestionBean equality and unchecks the outgoing
        // question, matched by codeName.
        for (i in 0..allSelectQuestionBean!!.size - 1) {
            if (!(selectQuestionBeans!!.contains(allSelectQuestionBean!!.get(i)))) {
                unSelectQuestion!!.add(allSelectQuestionBean!!.get(i))
            }
            if (allSelectQuestionBean!!.get(i).codeName == selectQuestionBeans!!.get(index).codeName) {
                allSelectQuestionBean!!.get(i).checked = false
            }
        }

        (selectQuestionBeans as ArrayList<QuestionBean>).removeAt(index)
        // With only two questions in total, the method has already returned above.
        val random = Random().nextInt(unSelectQuestion!!.size)
        // Example: with questions A, B, C and D, A and B shown, and index 1, unSelectQuestion is C
        // and D and B is removed. If D is drawn, it is checked and inserted at index 1, giving A
        // and D.
        val bean = unSelectQuestion!![random]
        for (j in 0..allSelectQuestionBean!!.size - 1) {
            if (allSelectQuestionBean!!.get(j).codeName == bean.codeName) {
                allSelectQuestionBean!!.get(j).checked = true
                (selectQuestionBeans as ArrayList<QuestionBean>).add(index, bean)
            }
        }

        showQuestion()
    }

    fun answerRight(value: SecretResult) {
        // Sets result 234 and posts the verified SecretResult to EventBus subscribers before
        // closing.
        setResult(234)
        EventBus.getDefault().post(value)
        finish()

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 235 && resultCode == 236) {
            finish()
        }
    }

    override fun onBackPressed() {
        // Hardware back goes through the same path as the header back button.
        finishActivity()
    }

    private fun finishActivity() {

        if (isFromApplicationDialog) {
            finish()
        } else {
            finish()
        }
    }

    override fun newPresenter(): ConfirmQuestionPresenter {
        return ConfirmQuestionPresenter()
    }

    override fun getPageTitle(): String? {
        return "验证安全问题"
    }
}

/*
 * Lets the user choose exactly six security questions, answer them and submit the set. The
 * question list arrives as an encrypted response in showQuestionList and replaces the contents of
 * questons, the list the adapter renders. Child-view taps toggle each question's checked flag,
 * capped at six. The footer's next-step button checks the selection and answers, then sends the
 * chosen questions with the user id to updaeQuestion. updateSuccess shows a dialog whose button
 * closes the activity.
 */
package com.peldarix.d2clibrary.modules.remotecontrol.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.ixretor.crmclientapp.android.modules.remotecontrol.bean.QuestionBean
import com.ixretor.crmclientapp.android.modules.remotecontrol.bean.SecretQuestion
import com.peldarix.d2clibrary.ApplicationProvider
import com.peldarix.d2clibrary.R
import com.peldarix.d2clibrary.base.BaseListActivity
import com.peldarix.d2clibrary.http.EncryptUtils.HttpEncryptUtil
import com.peldarix.d2clibrary.http.EncryptUtils.SecretResult
import com.peldarix.d2clibrary.modules.remotecontrol.adapter.QuestionAdapter
import com.peldarix.d2clibrary.modules.remotecontrol.bean.BaseBean
import com.peldarix.d2clibrary.modules.remotecontrol.presenter.UpdateQuestionPresenter
import com.peldarix.d2clibrary.modules.remotecontrol.utils.DialogUtil
import com.peldarix.d2clibrary.modules.travelrecord.bean.TitleToCode
import com.peldarix.d2clibrary.utils.DataStatisticsUtils
import com.peldarix.d2clibrary.utils.KeyBordStateUtil
import com.peldarix.d2clibrary.utils.Kits
import com.peldarix.d2clibrary.utils.T
import com.peldarix.d2clibrary.utils.UIUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * description: 修改安全问题
 */

class UpdateQuestionActivity : BaseListActivity<UpdateQuestionPresenter>(), BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Backing list shared by the adapter and every helper below. Each entry's checked flag and
     * questionValue hold the user's selection and answer, and the helpers scan it in index order.
     */
    private val questons = ArrayList<QuestionBean>()

    private lateinit var questionAdapter:QuestionAdapter
    override fun newP(): UpdateQuestionPresenter {
        return UpdateQuestionPresenter()
    }

    /**
     * Builds the adapter over questons and adds a footer. The footer's next-step button sends the
     * update only after checkSelectQuestion passes, so an invalid selection never leaves the
     * screen.
     */
    override fun getRecyclerAdapter(): BaseQuickAdapter<out Any, out com.chad.library.adapter.base.BaseViewHolder> {
        questionAdapter = QuestionAdapter(questons)
        val view: View = LayoutInflater.from(context).inflate(R.layout.item_next, null)
        questionAdapter.addFooterView(view)
        val nextStepView = view.findViewById<TextView>(R.id.next_step)
        nextStepView.setOnClickListener {
            if (checkSelectQuestion()) {
                // sortedMapOf keeps keys in alphabetical order, so "secretQuestions" always comes
                // before "userId" in the map.
                val map = sortedMapOf<String,Any>()
                map["secretQuestions"] = getSelectQuestions()
                map["userId"] = ApplicationProvider.userId
                p.updaeQuestion(map)
            }
        }
        return questionAdapter
    }

    override fun isTActivity(): Boolean {
        return false
    }

    override fun canLoadMore(): Boolean {
        return false
    }

    /**
     * Repeats the same empty-parameter question request that initData makes.
     */
    override fun refresh() {
        val map = sortedMapOf<String,Any>()
        p.getQuestion(map)
    }

    override fun loadMore() {

    }

    override fun getPageTitle(): String {
        return TitleToCode.TYPE71.title
    }

    override fun getLayoutId(): Int {
        return R.layout.dssdk_activity_list_question
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        tvLayerHead.text = "修改安全问题"
        questionAdapter.setOnItemChildClickListener(this)
        questionAdapter.addHeaderView(UIUtils.inflate(R.layout.dssdk_setting_question_header))
        val map = sortedMapOf<String,Any>()
        p.getQuestion(map)
        ApplicationProvider.setNeedShowPinDialog(true)
        KeyBordStateUtil(this).addOnKeyBordStateListener(object :KeyBordStateUtil.onKeyBordStateListener{
            override fun onSoftKeyBoardShow(keyboardHeight: Int) {

            }

            // When the keyboard hides, every row is rebound from questons, so each row shows its
            // entry's current state.
            override fun onSoftKeyBoardHide() {
                adapter.notifyDataSetChanged()
            }

        })
        // Records a statistics entry stamped with the current time in milliseconds, as a string.
        DataStatisticsUtils.addData(DataStatisticsUtils.getDatasBean("",TitleToCode.TYPE71.title , System.currentTimeMillis().toString(),0))
    }

    /**
     *
     * Description: 修改安全问题完成
     */
    fun updateSuccess(){

        DialogUtil.showBasicDialog(this@UpdateQuestionActivity,"安全问题修改成功！","好的",
                { dialog, position ->
                    dialog?.dismiss()
                    this@UpdateQuestionActivity.finish()
                },R.mipmap.update_suggess_im)
    }

    /**
     * Parses the decrypted JSON into a BaseBean, then parses its ct field again as a list of
     * QuestionBean. Every fetched question is reset to unchecked, so reloading throws away any
     * earlier selection.
     */
    fun showQuestionList(value: SecretResult) {
        val json = HttpEncryptUtil.getResponse(value)
        val gson = Gson()
        val baseBean: BaseBean = gson.fromJson(json, BaseBean::class.java)
        val type = object : TypeToken<MutableList<QuestionBean>>() {

        }.type
        val tempQuests: MutableList<QuestionBean> = gson.fromJson(baseBean.ct, type)
        for (i in tempQuests.indices) {
            tempQuests[i].checked = false
        }
        // ll_wsj is hidden only when Kits.Empty.check does not report the list as empty; otherwise
        // its visibility is left unchanged.
        if (!Kits.Empty.check(tempQuests)) {
            findViewById<LinearLayout>(R.id.ll_wsj).visibility = View.GONE
        }
        // Clearing and refilling keeps the same ArrayList instance that was handed to
        // QuestionAdapter, so the following notify call redraws from the new contents.
        questons.clear()
        questons.addAll(tempQuests)
        questionAdapter.notifyDataSetChanged()
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // The cap blocks only new checks. With six checked, tapping an unchecked row is refused,
        // while tapping a checked row unchecks it and leaves five.
        if (getCheckedCount() == 6 && !questons[position].checked) {
            T.showToastSafe("最多只能勾选6道题")
            return
        }
        questons[position].checked = !questons[position].checked
        questionAdapter.notifyDataSetChanged()
    }

    private fun getCheckedCount(): Int {
        var count = 0
        for (i in questons.indices) {
            if (questons[i].checked) {
                count++
            }
        }
        return count
    }

    /**
     * Scans in order and stops at the first checked question with an empty answer, reporting its
     * 1-based position; for example, index 2 is reported as 第3. Only after that are exactly six
     * checked questions required, so five or seven both fail.
     */
    private fun checkSelectQuestion(): Boolean {
        var count = 0
        for (i in questons.indices) {
            if (questons[i].checked) {
                if (TextUtils.isEmpty(questons[i].questionValue)) {
                    T.showToastSafeError("第" + (i + 1) + "问题答案未填写")
                    return false
                }
                count++
            }
        }
        if (count < 6) {
            T.showToastSafeError("需设置6道安全问题")
            return false
        }
        if (count > 6) {
            T.showToastSafeError("最多只能勾选6道题")
            return false
        }
        return true
    }

    /**
     * Converts each checked question, in list order, into a SecretQuestion carrying its answer,
     * codeName, codeValue and id.
     */
    private fun getSelectQuestions(): MutableList<SecretQuestion> {
        val list = ArrayList<SecretQuestion>()
        for (i in questons.indices) {
            if (questons[i].checked) {
                list.add(SecretQuestion(questons[i].questionValue, questons[i].codeName, questons[i].codeValue, questons[i].id))
            }
        }
        return list
    }

}

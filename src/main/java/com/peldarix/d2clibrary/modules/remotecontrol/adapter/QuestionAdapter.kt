package com.peldarix.d2clibrary.modules.remotecontrol.adapter

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixretor.crmclientapp.android.modules.remotecontrol.bean.QuestionBean
import com.peldarix.d2clibrary.R
import com.peldarix.d2clibrary.utils.ViewUtils
import com.peldarix.d2clibrary.widget.CheckImageview

/**
 * The security questions to choose from: each row shows its question and a check box (a tap on
 * it goes to the item-child-click listener, which checks or unchecks the question); a checked
 * question shows its answer box, whose text is kept in the question's questionValue.
 */
class QuestionAdapter(data: MutableList<QuestionBean>) : BaseQuickAdapter<QuestionBean, BaseViewHolder>(R.layout.dssdk_item_question, data) {
    override fun convert(helper: BaseViewHolder, item: QuestionBean) {
        helper.setText(R.id.question_name_tv, "" + (data.indexOf(item) + 1) + "、" + item.codeValue)
        helper.getView<CheckImageview>(R.id.question_check_iv).isChecked = item.checked
        helper.addOnClickListener(R.id.question_check_iv)
        val answerEdt = helper.getView<EditText>(R.id.question_answer_edt)
        // A recycled row still has the watcher of the question it showed before.
        (answerEdt.tag as? TextWatcher)?.let { answerEdt.removeTextChangedListener(it) }
        answerEdt.setText(item.questionValue)
        answerEdt.visibility = if (item.checked) View.VISIBLE else View.GONE
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                item.questionValue = s.toString()
            }
        }
        answerEdt.addTextChangedListener(watcher)
        answerEdt.tag = watcher
        ViewUtils.setInputFilter(answerEdt)
    }
}

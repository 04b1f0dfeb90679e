/*
 * Shows the details of the car identified by ApplicationProvider.vin and lets the user edit its
 * engine number and plate number. initPageData wires the back button and two edit dialogs, then
 * asks CarInfoPresenter for the car's data keyed by vin. bindResult takes a success flag and a
 * parsed CarInfo and fills eight labels from it. Each confirmed, non-empty edit calls
 * updateCarInfo, which sends the vin plus the current text of both editable labels. Those labels
 * are therefore the shared state between the two dialogs and the update request.
 */
package com.peldarix.d2clibrary.modules.mycar

import android.widget.ImageView
import com.allen.library.SuperTextView
import com.peldarix.d2clibrary.ApplicationProvider
import com.peldarix.d2clibrary.R
import com.peldarix.d2clibrary.base.BaseActivity
import com.peldarix.d2clibrary.modules.mycar.bean.CarInfo
import com.peldarix.d2clibrary.modules.mycar.presenter.CarInfoPresenter
import com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.kit.Kits
import com.peldarix.d2clibrary.utils.DialogUtil
import com.peldarix.d2clibrary.utils.T

class CarInfoActivity : BaseActivity<CarInfoPresenter>(){
    override fun initPageData() {
        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }
        findViewById<SuperTextView>(R.id.fdjh).setOnClickListener {
            // The fdjh label is passed to the dialog, and its onClick callback handles the
            // confirmed text.
            DialogUtil.showEditDiglog(this,findViewById<SuperTextView>(R.id.fdjh), object : DialogUtil.OnPopEditClickListener {
                override fun onClick(value: String) {
                    // The label is updated before the empty check, so an empty entry clears the
                    // shown engine number but sends no update. Only an exactly empty string is
                    // rejected, so a lone space is still sent.
                    findViewById<SuperTextView>(R.id.fdjh)
                        .setRightString(value)
                    if (value.equals("")){
                        T.showToastSafeError("请填写发动机号")
                        return
                    }
                    // updateCarInfo reads both labels, so the plate number sent is whatever cph
                    // shows at that moment.
                    updateCarInfo()
                }

                // Cancelling leaves the label unchanged and sends no request.
                override fun onCancel() {
                }
            })
        }
        findViewById<SuperTextView>(R.id.cph).setOnClickListener {
            DialogUtil.showEditDiglog(this,findViewById<SuperTextView>(R.id.cph), object : DialogUtil.OnPopEditClickListener {
                override fun onClick(value: String) {
                    findViewById<SuperTextView>(R.id.cph)
                        .setRightString(value)
                    // The plate number follows the same flow: the label is set first, and an empty
                    // value shows a toast and skips the update.
                    if (value.equals("")){
                        T.showToastSafeError("请填写车牌号")
                        return
                    }
                    updateCarInfo()
                }

                override fun onCancel() {
                }
            })
        }
        // The initial fetch carries only the vin.
        var maps = sortedMapOf<String, Any>()
        maps["vin"] = ApplicationProvider.vin
        getP().getCarInfo(maps)
    }

    /**
     * 更新车辆信息
     */
    fun updateCarInfo(){
        // A sorted map iterates its keys in natural string order, so they come out as engineNo,
        // plateNumber, vin whatever the insertion order.
        var maps = sortedMapOf<String, Any>()
        maps["vin"] = ApplicationProvider.vin
        maps["engineNo"] = "" + findViewById<SuperTextView>(R.id.fdjh).getRightString()
        maps["plateNumber"] = "" + findViewById<SuperTextView>(R.id.cph).getRightString()
        getP().updateCarInfo(maps)
    }

    override fun newPresenter(): CarInfoPresenter {
        return CarInfoPresenter()
    }

    override fun getLayout(): Int {
        return R.layout.ds_activity_carinfo
    }

    fun bindResult(success: Boolean, value: CarInfo?) {
        if (success) {
            // If Kits.Empty.check flags the value, no label is filled; on failure only a toast
            // appears, and the labels keep their earlier text.
            if (!Kits.Empty.check(value)) {
                findViewById<SuperTextView>(R.id.cjh).setRightString(value?.result?.vin)
                findViewById<SuperTextView>(R.id.fdjh).setRightString(value?.result?.engineNo)
                findViewById<SuperTextView>(R.id.ys).setRightString(value?.result?.colorName)
                findViewById<SuperTextView>(R.id.pp).setRightString(value?.result?.brandName)
                findViewById<SuperTextView>(R.id.cx).setRightString(value?.result?.carSysName)
                findViewById<SuperTextView>(R.id.cx1).setRightString(value?.result?.carTypeName)
                findViewById<SuperTextView>(R.id.cph).setRightString(value?.result?.plateNumber)
                findViewById<SuperTextView>(R.id.clzt).setRightString(value?.result?.tstate)
            }
        } else {
            T.showToastSafeError("网络错误")
        }
    }

    override fun getPageTitle(): String {
        return ""
    }
}

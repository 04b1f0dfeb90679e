/*
 * Shows the list of devices bound to the account and lets the user unbind one. Opening the page or
 * pulling to refresh calls loadData, which asks the presenter for the list. showList then decrypts
 * the result and rebuilds the shared datas list that the adapter displays. Tapping an item's child
 * view opens a confirmation dialog. Confirming passes the device's uniqueNo and its current-device
 * flag to the presenter. untyingDeviceSuccess then uses that flag to choose between closing the
 * remote-control screens and reloading the list.
 */
package com.peldarix.d2clibrary.modules.remotecontrol.activity

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.peldarix.d2clibrary.ApplicationProvider
import com.peldarix.d2clibrary.R
import com.peldarix.d2clibrary.base.BaseListActivity
import com.peldarix.d2clibrary.constant.AppConstants
import com.peldarix.d2clibrary.http.EncryptUtils.HttpEncryptUtil
import com.peldarix.d2clibrary.http.EncryptUtils.SecretResult
import com.peldarix.d2clibrary.modules.remotecontrol.adapter.DeviceListAdapter
import com.peldarix.d2clibrary.modules.remotecontrol.bean.BaseBean
import com.peldarix.d2clibrary.modules.remotecontrol.bean.DeviceListBean
import com.peldarix.d2clibrary.modules.remotecontrol.presenter.DeviceListPresenter
import com.peldarix.d2clibrary.modules.remotecontrol.utils.DialogUtil
import com.peldarix.d2clibrary.utils.Kits
import com.peldarix.d2clibrary.utils.T
import com.peldarix.d2clibrary.utils.UIUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class DeviceListActivity:BaseListActivity<DeviceListPresenter>(),BaseQuickAdapter.OnItemChildClickListener {
    /**
     * getRecyclerAdapter hands this list instance to DeviceListAdapter. showList clears and
     * refills it in place, so the adapter keeps seeing the same object.
     */
    var datas:MutableList<DeviceListBean> = ArrayList()

    override fun initPageData() {
        super.initPageData()
        tvLayerHead.text="常用设备管理"
        srlList.setColorSchemeResources(R.color.ds_C6B8AE)
        adapter.onItemChildClickListener = this
        loadData()
        adapter.addHeaderView(UIUtils.inflate(R.layout.supersdk_device_header));
        ApplicationProvider.setNeedShowPinDialog(true)
    }

    /**
     * Paging is off because a single query returns the whole list, which is why loadMore is empty.
     */
    override fun canLoadMore(): Boolean {
        return false
    }

    override fun getPageTitle(): String {
        return "常用设备管理"
    }

    override fun getRecyclerAdapter(): BaseQuickAdapter<*, *> {
        return DeviceListAdapter(datas)
    }

    override fun getRecycleViewDivider(): RecyclerView.ItemDecoration? {
        return null
    }

    override fun loadMore() {

    }

    override fun refresh() {
        loadData()
    }



    fun loadData(){
        // The query is sent with an empty parameter map.
        val map = sortedMapOf<String, Any>(
                )

        p.queryDevice(map)
    }

    fun showList(value: SecretResult){
        // The decrypted response is a BaseBean whose ct field holds the device list as a JSON
        // array string, so it is parsed twice.
        var response=HttpEncryptUtil.getResponse(value)
        val gson = Gson()
        val bean: BaseBean = gson.fromJson<BaseBean>(response, BaseBean::class.java)
        // The anonymous TypeToken subclass keeps the generic MutableList<DeviceListBean> type,
        // which a plain class literal would lose.
        var type: Type = object : TypeToken<MutableList<DeviceListBean>>(){}.type
        datas.clear()
        var tempList: MutableList<DeviceListBean> = gson.fromJson<MutableList<DeviceListBean>>(bean.ct, type)
        for (i in 0 until tempList.size){
            // This marks the entry for this install. For example, with three devices where only
            // the second has a uniqueNo equal to AppConstants.getMyUUID(), only the second gets
            // isCurrentDevice = true.
            tempList[i].isCurrentDevice=AppConstants.getMyUUID()==tempList[i].uniqueNo
        }
        datas.addAll(tempList)
        adapter.notifyDataSetChanged()
    }

    override fun newP(): DeviceListPresenter {
        return DeviceListPresenter()
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        DialogUtil.showBasicDialog(this, "", "您确定解绑\"" + datas[position].deviceName + "\"设备吗？", "取消", "解绑") { dialog, isConfirmBtn ->
            if (isConfirmBtn) {
                // uniqueNo is the only request field. isCurrentDevice is passed separately so the
                // success callback knows which path to take.
                val map = sortedMapOf<String, Any>(
                        "uniqueNo" to datas[position].uniqueNo
                )
                p.untyingDevice(map,datas[position].isCurrentDevice)
                dialog.dismiss()
            }
        }
    }

    fun untyingDeviceSuccess(isCurrentDevice: Boolean){
        T.showToastSafeOk("解绑成功！")
        // Unbinding this install's own device finishes both remote-control screens through their
        // static references, nulls those references, and closes this page. Unbinding any other
        // device just reloads the list.
        if (isCurrentDevice){
            if(!Kits.Empty.check(RemoteControlSettingActivity.mActivity)){
                RemoteControlSettingActivity.mActivity?.finish()
                RemoteControlSettingActivity.mActivity = null
            }
            if(!Kits.Empty.check(RemoteControlActivity.mActivity)){
                RemoteControlActivity.mActivity.finish()
                RemoteControlActivity.mActivity = null
            }
            finish()
        }else{
            onRefresh()
        }
    }
}

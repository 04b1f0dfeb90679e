/*
 * Shows a vehicle's charging state and sends charge commands for the VIN taken from the starting
 * intent. refreshData asks the presenter for the status, and the decrypted answer goes to
 * showData. showData fills the mileage and percent texts, sets the slide switch, lays out the
 * panels through changeChargeType and ends in changeCanEditStatus. Toggling the switch or picking
 * a time sends an immediate or reservation command; reservationChargingSuccess and
 * rechargeImmediatelySuccess store the returned request ids, and getRemoteBackData matches the
 * MQTT result event against them. type_tishi is shared between that handler and a 150-second
 * timeout runnable, which finishes the activity if no result has arrived by then.
 */
package com.peldarix.d2clibrary.modules.remotecontrol.activity

import android.app.ActionBar
import android.app.Activity
import android.content.Intent
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.ixretor.crmclientapp.android.modules.newapp.presenter.ChargingPresenter
import com.peldarix.d2clibrary.ApplicationProvider
import com.peldarix.d2clibrary.R
import com.peldarix.d2clibrary.base.BaseActivity
import com.peldarix.d2clibrary.http.EncryptUtils.HttpEncryptUtil
import com.peldarix.d2clibrary.http.EncryptUtils.SecretResult
import com.peldarix.d2clibrary.modules.ecodriving.bean.XTSListEntity
import com.peldarix.d2clibrary.modules.remotecontrol.bean.BaseBean
import com.peldarix.d2clibrary.modules.remotecontrol.bean.ChargingBean
import com.peldarix.d2clibrary.modules.remotecontrol.bean.RemoteControlEvent
import com.peldarix.d2clibrary.modules.remotecontrol.bean.RequestBean
import com.peldarix.d2clibrary.modules.remotecontrol.bean.Times
import com.peldarix.d2clibrary.modules.remotecontrol.utils.SlideButton
import com.peldarix.d2clibrary.mqtt.MQTTService
import com.peldarix.d2clibrary.utils.Kits
import com.peldarix.d2clibrary.utils.T
import com.peldarix.d2clibrary.utils.UIUtils
import com.peldarix.d2clibrary.utils.ViewUtils
import com.flyco.roundview.RoundTextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.util.Calendar
import java.util.SortedMap
import java.util.TreeMap

import me.codeboy.android.aligntextview.AlignTextView

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView

/**
 * The presenter p is built by newPresenter, and all network calls go through it; results come back
 * through the public methods below.
 */
class ChargingActivity : BaseActivity<ChargingPresenter>() {
    lateinit var chargingGif: GifImageView
    lateinit var chargingPileTv: TextView
    lateinit var chargingStatusLl: LinearLayout
    lateinit var chargingParent: RelativeLayout
    lateinit var chargingPro: GifImageView
    lateinit var backPressIm: ImageView
    lateinit var chargingSl: SlideButton
    lateinit var chargingTimeTv: TextView
    lateinit var surplusMileTv: TextView
    lateinit var chargingPercentTv1: TextView
    lateinit var chargingPercentTv: TextView
    lateinit var rechargeImmediatelyTv: TextView
    lateinit var reservationChargingTv: TextView
    lateinit var fastChargingIm: ImageView
    /**
     * Runs the 150000 ms (150 s) timeout for the last charge command. Each new command removes its
     * pending callbacks before replacing it, so only the latest timeout can fire.
     */
    internal var handler_230: Handler? = null
    internal lateinit var runnable_230: Runnable
    /**
     * Set true only when chargingType is "1". Together with isEnable it decides whether the time
     * text is drawn white or gray.
     */
    private var isRechargeImmediately: Boolean = false

    /**
     * Reservation time as hour and minute joined by "-", for example "08-05". It is sent as the
     * "time" parameter and shown with ":" in place of "-".
     */
    private var time: String = ""
    /**
     * Last time that came from the server, kept so setTimeFail can roll time back after a failed
     * update.
     */
    private var lastNetTime: String = ""
    private var isEnable: Boolean = false
    lateinit var chargingLl: LinearLayout

    /**
     * Cable state from the last status: "0", "1" or "2". While it is "0", tapping the time text
     * shows an error toast instead of the picker.
     */
    private var cableDetected_type: String = "1"

    /**
     * Request ids of the pending reservation and immediate commands; getRemoteBackData compares
     * each event's requestId with them, and the timeout clears the matching one.
     */
    private var yycdRequestId = ""
    private var ljcdRequestId = ""
    /**
     * Button type stored by reservationChargingSuccess. When it is "0", a "0000" result for the
     * reservation is accepted whatever its callBackType.
     */
    private var type_bt: String = ""

    /**
     * Mirrors the last chargingType: "0", "1", or "3" for anything else.
     */
    var type_cd: String = "3"
    /**
     * "0" while a command waits for its result, "1" once getRemoteBackData has handled an event.
     * The timeout runnables act only if it is still "0".
     */
    private var type_tishi: String = "0"
    override fun newPresenter(): ChargingPresenter {
        return ChargingPresenter();
    }

    private var vin:String=""

    override fun getNeedSetDarkStatusText(): Boolean {
        return true
    }

    override fun getPageTitle(): String {
        return ""
    }

    override fun getLayout(): Int {
        return R.layout.activity_reservation_charging
    }

    override fun isTActivity(): Boolean {
        return true
    }
    override fun onDestroy() {
        super.onDestroy()
        // This clears what was posted on mHandler and on handler_230.
        if (mHandler != null) {
            mHandler!!.removeCallbacksAndMessages(null)
        }
        // The safe call is needed because handler_230 stays null until a first command is sent.
        handler_230?.removeCallbacksAndMessages(null)
    }

    override fun initPageData() {
        setEventBus(true)
        // the commands' results come by MQTT, on the user's topic
        startService(Intent(this, MQTTService::class.java).putExtra("userid", ApplicationProvider.userId))
        //拿previousAc传的vin
        vin=intent.getStringExtra("vin").toString()
        chargingGif = findViewById(R.id.chargingGif)
        chargingPileTv = findViewById(R.id.chargingPileTv)
        chargingStatusLl = findViewById(R.id.chargingStatusLl)
        chargingParent = findViewById(R.id.chargingParent)
        var chargingTopLl:LinearLayout=findViewById(R.id.chargingTopLl)

        chargingPro = findViewById(R.id.chargingPro)
        backPressIm = findViewById(R.id.backPressIm)
        var supportProcessLl : LinearLayout= findViewById(R.id.ll_xiaotieshi)
        var refreshChargingTv:RoundTextView=findViewById(R.id.refreshChargingTv)
        chargingSl = findViewById(R.id.chargingSl)
        chargingTimeTv = findViewById(R.id.chargingTimeTv)
        surplusMileTv = findViewById(R.id.surplusMileTv)
        chargingPercentTv = findViewById(R.id.chargingPercentTv)
        chargingPercentTv1 = findViewById(R.id.chargingPercentTv1)
        rechargeImmediatelyTv = findViewById(R.id.rechargeImmediatelyTv)
        reservationChargingTv = findViewById(R.id.reservationChargingTv)
        fastChargingIm = findViewById(R.id.fastChargingIm)
        chargingLl = findViewById(R.id.chargingLl)

        val wm = getWindowManager()
        val width = wm.getDefaultDisplay()
        val point: Point = Point()
        width.getSize(point)
        val width0 = point.x
        // Integer math keeps the top block at 464/1380 of the trimmed width. For a trimmed width
        // of 1035 px: 1035 * 464 = 480240, and 480240 / 1380 = 348 px high. Multiplying first
        // keeps the precision until the final division.
        val height = (width0 - UIUtils.dip2px(30)) * 464/1380
        //按屏幕宽度等比缩放顶部区域
        val param = chargingTopLl.getLayoutParams()
        param.width = width0 - UIUtils.dip2px(30)
        param.height = height
        chargingTopLl.setLayoutParams(param)

        backPressIm.setOnClickListener {
            setResult(220)
            finish()
        }
        inflater_xts=LayoutInflater.from(context)
        ppwView_xts= inflater_xts.inflate(R.layout.popupwindow_xts, null)
        // The constructor makes the popup focusable, and the next line turns that off again.
        ppw_xts= PopupWindow(ppwView_xts, ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, true)
        ppw_xts.setFocusable(false)

        //点击外部不可退出
        ppw_xts.setOutsideTouchable(false)
        // 设置透明背景
        ppw_xts.setBackgroundDrawable(getDrawable())

        pop_title=ppwView_xts.findViewById(R.id.pop_title)
        tv_content_ts=ppwView_xts.findViewById(R.id.tv_content_ts)
        ll_dialog_close=ppwView_xts.findViewById(R.id.ll_dialog_close)

        // Closing by button and closing in any other way both restore full window alpha, undoing
        // the 0.3 dim set by xiaotieshi.
        ll_dialog_close.setOnClickListener {
            ppw_xts.dismiss()
            ppw_xts.setFocusable(false)
            backgroundAlpha(1f,context)

        }

        ppw_xts.setOnDismissListener { //添加pop窗口关闭事件
            ppw_xts.dismiss()
            ppw_xts.setFocusable(false)
            backgroundAlpha(1f,context)
        }



        supportProcessLl.setOnClickListener {
            // Only asks the presenter; the popup opens when xiaotieshi gets a bean with code
            // "00000" and at least one result.
            p.getxiaotieshi()
        }

        refreshChargingTv.setOnClickListener {
            refreshData(true)
        }
        chargingSl.setOnCheckedListener(object : SlideButton.SlideButtonOnCheckedListener {
            override fun onCheckedChangeListener(isChecked: Boolean) {
                // Checked means reservation: send vin and the current time with button type "1",
                // then arm the timeout. If no event sets type_tishi to "1" within 150 s, the
                // runnable closes the loading state, finishes with result 831 and forgets the
                // reservation request id.
                if (isChecked) {//预约充电
                    //vin,time
                    val map13 = TreeMap<String, Any>()
                    map13["vin"] = vin
                    map13["time"] = time
                    type_tishi = "0"
                    p.reservationCharging(map13, "1")
                    // Removing callbacks on the old handler before making a new one cancels a
                    // timeout still pending from an earlier command.
                    handler_230?.removeCallbacksAndMessages(null)
                    handler_230 = Handler()
                    runnable_230 = Runnable {
                        if(type_tishi == "0"){
                            loadingComplete()
                            losetime()
                            yycdRequestId=""
                        }

                    }
                    handler_230?.postDelayed(runnable_230, 150000)
                } else {//即刻充电
                    var map13 = TreeMap<String, Any>()
                    map13["vin"] = vin
                    type_tishi = "0"
                    p.rechargeImmediately(map13)
                    handler_230?.removeCallbacksAndMessages(null)
                    handler_230 = Handler()
                    runnable_230 = Runnable {
                        if(type_tishi == "0"){
                            loadingComplete()
                            losetime()
                            ljcdRequestId=""
                        }

                    }
                    handler_230?.postDelayed(runnable_230, 150000)
                }
            }
        })

        chargingTimeTv.setOnClickListener {

            if(cableDetected_type.equals("0")){
                T.showToastSafeError("充电枪已插入，暂时无法修改预约充电时间")
            }else{
                showMouttDialog()
            }
        }
        // First load shows the loading dialog; refreshes scheduled after a command result pass
        // false.
        refreshData(true)
    }

    internal var mHandler: Handler? = null
    internal lateinit var mRunnable: Runnable
    /**
     * Builds a one-entry sorted map with the VIN and lets the presenter fetch the status;
     * needLoading is handed on unchanged.
     */
    fun refreshData(needLoading: Boolean) {
        val map = TreeMap<String, Any>()
        map["vin"] = vin
        p.getChargingStatus(map, needLoading)
    }

    fun showData(value: SecretResult?) {
        // An empty result falls to the else branch, which resets all texts to "--", the time to
        // "00-00" and the panels to the unknown-cable layout.
        if (!Kits.Empty.check(value)) {
            var result = HttpEncryptUtil.getResponse(value)
            val gson = Gson()
            val baseBean = gson.fromJson(result, BaseBean::class.java)
            var chargeBean = gson.fromJson(baseBean.ct, ChargingBean::class.java)
            surplusMileTv.text = if (!Kits.Empty.check(chargeBean.electricityEndurance)) "${chargeBean.electricityEndurance}km" else "--km"
            chargingPercentTv.text = if (!Kits.Empty.check(chargeBean.residualElectricity)) "${chargeBean.residualElectricity}%" else "--%"
            chargingPercentTv1.text = if (!Kits.Empty.check(chargeBean.residualElectricity)) "${chargeBean.residualElectricity}%" else "--%"
            Log.e("sssss", "showData: chargeBean.charge" + chargeBean.charge)
            Log.e("sssss", "showData: chargeBean.residualElectricity" + chargeBean.residualElectricity)
            // A missing charge value counts as "0". Only "1" makes the time not editable; "0" and
            // any other value leave it editable.
            when (if (Kits.Empty.check(chargeBean.charge)) "0" else chargeBean.charge) {
                "0" -> {//未充电
                    isEditable = true
                    chargeBean.residualElectricity?.let { showChargingData(it, false) }
                }

                "1" -> {//充电中
                    isEditable = false
                    chargeBean.residualElectricity?.let { showChargingProgress(it, true) }
                }

                else -> {
                    isEditable = true
                    chargeBean.residualElectricity?.let { showChargingData(it, false) }
                }
            }

            //充电枪连接状态，0 已连接，1 已拔出，2 不可用
            if(!Kits.Empty.check(chargeBean.cableDetected)){
                if(chargeBean.cableDetected.equals("0")){
                    cableDetected_type = "0"
                    isEditable = false
                }else if (chargeBean.cableDetected.equals("2")){
                    cableDetected_type = "2"
                }else{
                    cableDetected_type = "1"
                }

            }

            // Missing chargingType counts as "3". Each branch sets the slide switch to match
            // without toggling through the user, and records type_cd.
            when (if (Kits.Empty.check(chargeBean.chargingType)) "3" else chargeBean.chargingType) {
                "0" -> {//即时充电
                    chargingSl.isChecked = false
                    rechargeImmediatelyTv.setTextColor(resources.getColor(R.color.color_C6B8AE))
                    reservationChargingTv.setTextColor(resources.getColor(R.color.charge_gray))
                    isRechargeImmediately = false
                    // Charging now: the progress row shows, and the fast-charge icon shows only
                    // when chargingMode is "1".
                    if (chargeBean.charge != null && chargeBean.charge == "1") {
                        if ((!Kits.Empty.check(chargeBean.residualElectricity))) {
                            chargeBean.residualElectricity?.let { showChargingProgress(it, true) }
                            // Because "80" is non-empty and showPercent is true, this call always
                            // leaves chargingLl visible, whatever the previous call did.
                            showChargingProgress("80", true)
                        } else {
                            showChargingProgress("0", true)
                            chargingLl.visibility = View.VISIBLE
                        }
                        if (chargeBean.chargingMode == "1") {
                            fastChargingIm.visibility = View.VISIBLE
                        } else {
                            fastChargingIm.visibility = View.GONE
                        }

                    } else {
                        chargeBean.residualElectricity?.let { showChargingProgress(it, false) }
                        showChargingProgress("80",true)
                        fastChargingIm.visibility = View.GONE
                    }
                    type_cd = "0"
                }

                "1" -> {//预约充电
                    chargingSl.isChecked = true
                    reservationChargingTv.setTextColor(resources.getColor(R.color.color_C6B8AE))
                    rechargeImmediatelyTv.setTextColor(resources.getColor(R.color.charge_gray))
                    isRechargeImmediately = true
                    chargeBean.residualElectricity?.let { showChargingProgress(it, false) }
                    showChargingProgress("80", true)
                    fastChargingIm.visibility = View.GONE
                    chargingLl.visibility = View.INVISIBLE
                    type_cd = "1"
                }

                else -> {
                    chargingSl.isChecked = false
                    isRechargeImmediately = false
                    chargeBean.residualElectricity?.let { showChargingProgress(it, false) }
                    showChargingProgress("80", true)
                    chargingLl.visibility = View.INVISIBLE
                    fastChargingIm.visibility = View.GONE
                    type_cd = "3"
                }
            }
            // Runs after the chargingType branch, so for cable "1", for a missing value (passed as
            // "3 "), or for any other value it hides chargingLl again. It also sets isEnable. "3 "
            // matches neither "0" nor "1" and takes the else branch.
            changeChargeType(if (Kits.Empty.check(chargeBean.cableDetected)) "3 " else chargeBean.cableDetected)
            // Both values come from the first entry in chargingPrograms, or "00-00" when the list
            // is missing or empty.
            time = if (Kits.Empty.check(chargeBean.chargingPrograms) || chargeBean.chargingPrograms.isEmpty()) "00-00" else getTime(chargeBean.chargingPrograms)
                lastNetTime = if (Kits.Empty.check(chargeBean.chargingPrograms) || chargeBean.chargingPrograms.isEmpty()) "00-00" else getTime(chargeBean.chargingPrograms)

        } else {

            chargingSl.isChecked = false
            surplusMileTv.text = "--km"
            chargingPercentTv.text = "--%"
            chargingPercentTv1.text = "--%"
            time = "00-00"
            lastNetTime = "00-00"
            isRechargeImmediately = false
            showChargingProgress("", false)
            changeChargeType("3")
            fastChargingIm.visibility = View.GONE
            isEnable = false
        }
        // Uses the field values left by the steps above. Example: charge "1", chargingType "0",
        // cable "0" gives isEditable false, isRechargeImmediately false and isEnable true, so the
        // gray edit icon is shown with gray text.
        changeCanEditStatus(isEditable, isRechargeImmediately, isEnable)
    }

    /**
     * Only the emptiness of progress matters: ("80", true) shows chargingLl, while ("", false) or
     * ("80", false) hide it, keeping its space.
     */
    private fun showChargingProgress(progress: String, showPercent: Boolean) {
        if(showPercent && !Kits.Empty.check(progress)){
            chargingLl.visibility = View.VISIBLE
        }else{
            chargingLl.visibility = View.INVISIBLE
        }

    }

    /**
     * Same rule as showChargingProgress; used on the not-charging paths of showData.
     */
    private fun showChargingData(progress: String, showPercent: Boolean) {
        if(showPercent && !Kits.Empty.check(progress)){
            chargingLl.visibility = View.VISIBLE
        }else{
            chargingLl.visibility = View.INVISIBLE
        }

    }

    /**
     * Parses a JSON list of Times and joins the first entry's hour and minute with "-". An empty
     * list or empty input gives "00-00". No zero padding is added here, unlike the picker
     * callback.
     */
    private fun getTime(time: String): String {
        var timeStr = "00-00"
        if (!Kits.Empty.check(time)) {
            var timeWeek: MutableList<Times>
            val gson = Gson()
            val type = object : TypeToken<MutableList<Times>>() {}.type
            timeWeek = gson.fromJson(time, type)
            if (timeWeek.isNotEmpty()) {
                timeStr = "${timeWeek[0].hour}-${timeWeek[0].minute}"
            }
        }
        return timeStr
    }

    private var isEditable: Boolean = true
    /**
     * "0" shows the status panel and slide switch and enables the time colour. "1" and every other
     * value show the parent block instead, hide chargingLl with GONE and clear isEnable. Only the
     * last branch also loads the looping GIF and tells "2" apart from unknown.
     */
    private fun changeChargeType(chargeType: String) {
        when (chargeType) {//插枪判断: 1 未插入, 0 已插入
            "0" -> {
                chargingParent.visibility = View.GONE
                chargingStatusLl.visibility = View.VISIBLE
                chargingSl.visibility = View.VISIBLE
                chargingPileTv.text = "已插入"
                chargingPileTv.setTextColor(resources.getColor(R.color.white))
                isEnable = true
            }
            "1" -> {
                chargingParent.visibility = View.VISIBLE
                chargingStatusLl.visibility = View.GONE
                chargingSl.visibility = View.GONE
                chargingPileTv.text = "未插入"
                chargingPileTv.setTextColor(resources.getColor(R.color.color_BA2C2E))
                isEnable = false
                chargingLl.visibility=View.GONE
            }

            else -> {
                chargingParent.visibility = View.VISIBLE
                chargingStatusLl.visibility = View.GONE
                chargingSl.visibility = View.GONE
                ViewUtils.setImageFitScreen(this,chargingGif,750,360,resources.getDimension(R.dimen.supersdk_dimen_value_dp30).toInt())
                val gifDrawable = GifDrawable.createFromResource(resources, R.mipmap.ds_nocharg_bg)
                // The non-null assertion assumes the resource decodes. 10000 loops keeps the
                // animation running for a long time without an endless loop.
                gifDrawable!!.loopCount = 10000
                chargingGif.setImageDrawable(gifDrawable)
                if (chargeType == "2") {
                    chargingPileTv.text = "不可用"
                } else {
                    chargingPileTv.text = "--"
                }
                isEnable = false
                chargingPileTv.setTextColor(resources.getColor(R.color.color_BA2C2E))
                chargingLl.visibility=View.GONE
            }
        }
    }

    /**
     * 弹出时间选择上器
     */
    private fun showMouttDialog() {
        // Seeds the picker from time by splitting on "-": "08-05" gives hour 8 and minute 5. Both
        // parts must parse as integers.
        val defaultDate = Calendar.getInstance()
        defaultDate.set(Calendar.HOUR_OF_DAY, time.split("-")[0].toInt())
        defaultDate.set(Calendar.MINUTE, time.split("-")[1].toInt())

        val dialog = TimePickerBuilder(context, OnTimeSelectListener { date, v ->
            val calendar = Calendar.getInstance()
            calendar.setTime(date)
            var hour = "" + calendar.get(Calendar.HOUR_OF_DAY)
            var minute = "" + calendar.get(Calendar.MINUTE)
            // Pads single digits: hour 8 and minute 5 become "08-05". The new time is stored
            // before the request, so setTimeFail can roll it back.
            time = (if(hour.length < 2)"0$hour"else hour) +
                    "-" + (if(minute.length < 2)"0$minute"else minute)
            var reservationChargingMap = TreeMap<String, Any>()
            reservationChargingMap["vin"] = vin
            reservationChargingMap["time"] = time
            var chargingStatusMap = TreeMap<String, Any>()
            chargingStatusMap["vin"] = vin
            // Sends the status map and the reservation map together with type "0", so the
            // presenter can check the charging state before it reserves.
            p.checkChargingStatus(chargingStatusMap, reservationChargingMap, "0")
        })
            .setCancelText("取消").setSubmitText("确认")  //确定取消按钮文字
            .setContentTextSize(18)  //滚轮文字大小
            .setTitleSize(20)  //标题文字大小
            .setTitleText("预约充电时间")//标题文字
            .setOutSideCancelable(false)//点击屏幕外是否可以取消
            .isCyclic(false)  //是否循环滚动
            .setTitleColor(context.getResources().getColor(R.color.white))  //标题文字颜色
            .setSubmitColor(context.getResources().getColor(R.color.ds_map_C6B8AE))  //确定按钮文字颜色
            .setCancelColor(context.getResources().getColor(R.color.color_text_first))  //取消按钮文字颜色
            .setTitleBgColor(context.getResources().getColor(R.color.color_item_background))  //标题背景颜色
            .setBgColor(context.getResources().getColor(R.color.color_item_background))  //滚轮背景颜色
            .isCenterLabel(false)
            .setTextColorCenter(context.getResources().getColor(R.color.ds_map_C6B8AE))  //滚轮文字颜色
            .setTextColorOut(context.getResources().getColor(R.color.color_BDBABA)) //滚轮不选中文字颜色
            .isDialog(false)//是否显示为对话框样式
            .setDividerColor(context.getResources().getColor(R.color.color_525353))
            .setType(booleanArrayOf(false, false, false, true, true, false))
            .setLabel("", "", "", "", "", "")
            .setDate(defaultDate)
            .build()

        dialog.show()

    }

    /**
     * The parameters shadow the fields of the same name; showData passes the fields in. The icon
     * follows isEditable, while the text is white only when both other flags are true.
     */
    private fun changeCanEditStatus(
        isEditable: Boolean,
        isRechargeImmediately: Boolean,
        isEnable: Boolean
    ) {
        var drawable =
            if (isEditable) resources.getDrawable(R.mipmap.reservation_charging_edt) else resources.getDrawable(
                R.mipmap.reservation_charging_gray_edt
            )
        chargingTimeTv.setTextColor(if (isRechargeImmediately && isEnable) resources.getColor(R.color.white) else resources.getColor(
            R.color.color_989898
        ))
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
        // its own minimum size.
        drawable.setBounds(
            0,
            0,
            drawable.minimumWidth,
            drawable.minimumHeight
        )
        chargingTimeTv.setCompoundDrawables(null, null, drawable, null)
        chargingTimeTv.text = time.replace("-", ":")

    }

    /**
     * Keeps the request id so the later MQTT result can be matched, and keeps the button type that
     * decides how strictly that result is checked.
     */
    fun reservationChargingSuccess(value: SecretResult, type_button: String) {
        var result = HttpEncryptUtil.getResponse(value)
        val gson = Gson()
        val baseBean = gson.fromJson(result, BaseBean::class.java)
        var requestBean = gson.fromJson(baseBean.ct, RequestBean::class.java)
        yycdRequestId = requestBean.requestId
        type_bt = type_button
    }

    /**
     * Used by the 150 s timeouts: the activity is closed with result code 831.
     */
    fun losetime(){

        setResult(831)
        finish()
    }

    /**
     * Keeps the immediate-charge request id for matching in getRemoteBackData.
     */
    fun rechargeImmediatelySuccess(value: SecretResult) {
        var result = HttpEncryptUtil.getResponse(value)
        val gson = Gson()
        val baseBean = gson.fromJson(result, BaseBean::class.java)
        var requestBean = gson.fromJson(baseBean.ct, RequestBean::class.java)
        ljcdRequestId = requestBean.requestId
    }

    /**
     *查看充电状态
     */
    fun checkChargingStatus(value: SecretResult?): Boolean {
        var isCharging = false
        if (!Kits.Empty.check(value)) {
            var result = HttpEncryptUtil.getResponse(value)
            val gson = Gson()
            val baseBean = gson.fromJson(result, BaseBean::class.java)
            var chargeBean = gson.fromJson(baseBean.ct, ChargingBean::class.java)
            if (!Kits.Empty.check(chargeBean)) {
                if (!Kits.Empty.check(chargeBean.charge) && chargeBean.charge == "1") {
                    isCharging = true
                }
            }
        }
        return isCharging}


    lateinit var ppw_xts : PopupWindow
    lateinit var ppwView_xts : View
    lateinit var inflater_xts: LayoutInflater

    lateinit var pop_title : TextView
    lateinit var tv_content_ts : AlignTextView
    lateinit var ll_dialog_close : LinearLayout

    /**
     * Restores the last server time and redraws the text with ":"; the icon and colour are left as
     * they are.
     */
    fun setTimeFail() { //调时间接口如果失败
        time = lastNetTime
        chargingTimeTv.text = time.replace("-", ":")
    }

    fun xiaotieshi(bean:XTSListEntity?){
        // Needs code "00000" and a non-empty result list. Only the first entry is shown, and an
        // empty title or content keeps the text already in the popup.
        if(bean!=null&&bean.code=="00000"&&bean.result.size>0){
            if(!Kits.Empty.check(bean.result[0].codeValue)){
                tv_content_ts.text=""+bean.result[0].codeValue
            }
            if(!Kits.Empty.check(bean.result[0].codeName)){
                pop_title.text=bean.result[0].codeName
            }

            ppw_xts.showAtLocation(backPressIm, Gravity.CENTER, 0,0)
            ppw_xts.setFocusable(false)
            // Dims the whole window to 30 % alpha while the popup is open; both close paths set it
            // back to 1.
            backgroundAlpha(0.3f,context)
        }

    }
    /**
     * Resends a reservation with the given map and button type and arms the same 150 s timeout as
     * the slide switch, clearing yycdRequestId if it fires.
     */
    fun yuyuechongdianchenggong(sortedMap: SortedMap<String, Any>, type_button: String){
        type_tishi = "0"
        p.reservationCharging(sortedMap,type_button)
        handler_230?.removeCallbacksAndMessages(null)
        handler_230 = Handler()
        runnable_230 = Runnable {
            if(type_tishi == "0"){
                loadingComplete()
                losetime()
                yycdRequestId=""
            }
        }
        handler_230?.postDelayed(runnable_230, 150000)
    }
    private fun getDrawable(): Drawable? {
        val drawable = ShapeDrawable(OvalShape())
        drawable.paint.color = resources.getColor(android.R.color.transparent)
        return drawable
    }

    /**
     * Changes the alpha of the given activity's window: 0.0 is fully transparent and 1.0 fully
     * opaque.
     */
    fun backgroundAlpha(bgAlpha: Float,context:Activity) { //bgAlpha 0.0 完全透明,1.0完全不透明
        val lp = context.getWindow().getAttributes()
        lp.alpha = bgAlpha
        context.getWindow().setAttributes(lp)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    fun onEvent(remoteControlEvent: RemoteControlEvent?) {
        // Events are ignored unless isMainActivityTop reports this class, so the activity reacts
        // only while it is in front.
        val top: Boolean = isMainActivityTop(ChargingActivity::class.java)
        if (top) {
            if (remoteControlEvent != null) {
                getRemoteBackData(remoteControlEvent)
            }
        }
    }

    /**
     * The event's fields are copied into the properties below before any branch runs. Every
     * handled branch closes the loading state and schedules refreshData(false) on a new mHandler
     * after 500 ms.
     */
    private fun getRemoteBackData(remoteControlEvent: RemoteControlEvent) {
        type = remoteControlEvent.type
        title = remoteControlEvent.title
        content = remoteControlEvent.content
        requestId = remoteControlEvent.requestId
        callBackType = remoteControlEvent.callBackType
        // An empty title only marks the result as received, closes the loading dialog if it is
        // showing and refreshes.
        if (!Kits.Empty.check(title)) {

            // "0000" counts only for the stored request ids. For the reservation, type_bt "0" is
            // accepted as it is, while other button types need callBackType "2"; the immediate id
            // always needs "2". A "0000" event that matches nothing leaves type_tishi at "0", so
            // the timeout can still fire.
            if(title == "0000"){
                if(requestId == yycdRequestId){
                    if(type_bt == "0"){
                        type_tishi = "1"
                        loadingComplete()
                        T.showToastSafeOk("预约充电成功")
                        mHandler = Handler()
                        mRunnable = Runnable {
                            refreshData(false)
                        }
                        if (mHandler != null) {
                            mHandler!!.postDelayed(mRunnable, 500)
                        }
                    } else if (!Kits.Empty.check(callBackType) && callBackType == "2") {
                        type_tishi = "1"
                        loadingComplete()
                        T.showToastSafeOk("预约充电成功")
                        mHandler = Handler()
                        mRunnable = Runnable {
                            refreshData(false)
                        }
                        if (mHandler != null) {
                            mHandler!!.postDelayed(mRunnable, 500)
                        }
                    }
                }else if(requestId == ljcdRequestId){
                    if (!Kits.Empty.check(callBackType) && callBackType == "2") {
                        type_tishi = "1"
                        loadingComplete()
                        T.showToastSafeOk("充电成功")
                        mHandler = Handler()
                        mRunnable = Runnable {
                            refreshData(false)
                        }
                        if (mHandler != null) {
                            mHandler!!.postDelayed(mRunnable, 500)
                        }
                    }
                }
            }else {

                // Any title other than "0000" sets type_tishi to "1" before its own checks. This
                // stops the pending timeout even when the requestId matches neither stored id.
                type_tishi = "1"
                // For "103144" a toast and refresh follow only for the immediate request with
                // callBackType "2"; otherwise nothing more happens.
                if(title == "103144"){
                    if(requestId == ljcdRequestId){
                        if (!Kits.Empty.check(callBackType) && callBackType == "2") {
                            loadingComplete()
                            T.showToastSafeOk("充电成功")
                            mHandler = Handler()
                            mRunnable = Runnable {
                                refreshData(false)
                            }
                            if (mHandler != null) {
                                mHandler!!.postDelayed(mRunnable, 500)
                            }
                        }
                    }

                }else if(title == "103147"){
                    loadingComplete()
                    T.showToastSafe("充电即将完成")
                    mHandler = Handler()
                    mRunnable = Runnable {
                        refreshData(false)
                    }
                    if (mHandler != null) {
                        mHandler!!.postDelayed(mRunnable, 500)
                    }
                }else{
                    // Any other title shows the event's content as an error toast and refreshes.
                    loadingComplete()
                    T.showToastSafeError(content)
                    mHandler = Handler()
                    mRunnable = Runnable {
                        refreshData(false)
                    }
                    if (mHandler != null) {
                        mHandler!!.postDelayed(mRunnable, 500)
                    }
                }

            }


        }else{
            type_tishi = "1"
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                loadingComplete()
            }

            mHandler = Handler()
            mRunnable = Runnable {
                refreshData(false)
            }
            if (mHandler != null) {
                mHandler!!.postDelayed(mRunnable, 500)
            }
        }
    }
    lateinit var type: String
    /**
     * Kotlin code reads this as title, while on the JVM its getter is named getTitle_2, apart from
     * Activity's own getTitle.
     */
    @get:JvmName("getTitle_2")
    lateinit var title: String
    lateinit var content: String
    lateinit var requestId: String
    lateinit var callBackType: String

}

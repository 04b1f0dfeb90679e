/*
 * Hosts a mall web page in a WebView and links it with native payment and account handling.
 * initPageData loads the page from the "url" argument and sets up the WebView clients and
 * settings. It also registers a WebViewCallBack under the name "injectedObject" and listens for
 * login-state events. URLs without "http" are sent to WeChat or Alipay through intents and never
 * load in the page, while http(s) URLs load with an extra Referer header. When page script calls
 * pay, getPayData fetches signed parameters from the server, and Paywx turns them into a PayReq
 * sent through IWXAPI. onViewCreated must bind t_mall_webview and pb_webview before initPageData
 * runs.
 */
package com.peldarix.d2clibrary.modules.mall

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.JavascriptInterface
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.Toast

import com.peldarix.d2clibrary.ApplicationProvider
import com.peldarix.d2clibrary.R
import com.peldarix.d2clibrary.base.BaseFragment
import com.peldarix.d2clibrary.http.NetErrorCode
import com.peldarix.d2clibrary.http.NetInstance
import com.peldarix.d2clibrary.modules.mall.weixin.PayInfo
import com.peldarix.d2clibrary.modules.mall.weixin.PayInfoback
import com.peldarix.d2clibrary.modules.mall.weixin.WXpayUtils
import com.peldarix.d2clibrary.modules.search.Dialog.BasicDialog
import com.peldarix.d2clibrary.modules.search.Dialog.DialogUtil
import com.peldarix.d2clibrary.modules.travelrecord.bean.TitleToCode
import com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.event.BusProvider
import com.peldarix.d2clibrary.utils.ParameterUtils
import com.peldarix.d2clibrary.utils.PreferenceUtils
import com.peldarix.d2clibrary.utils.T
import com.peldarix.d2clibrary.utils.UserLoginStateChangeEvent
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.HashMap
import java.util.TreeMap

class MallFragment : BaseFragment<NullPresenter>() {
    /**
     * Finishes the host through context when it is not null, and ignores any exception thrown
     * while doing so.
     */
    private fun closeActivity() {
        try {
            if (null != context) {
                context.finish()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Set from the "url" argument in initPageData, and later used as the reference host when
     * deciding which pages get the JS bridge.
     */
    private var url: String? = null
    private lateinit var t_mall_webview: WebView
    private var cityCode: String? = null
    private var brandCode: String? = null
    private var phone: String? = null
    private var lat: String? = null
    private var lng: String? = null
    private var visitor: String? = null
    /**
     * Becomes true once any UserLoginStateChangeEvent arrives on the bus; outside code reads it
     * through getNeedLoadData and can reset it with setNeedLoadData.
     */
    private var needLoadData=false
    private var needFinish = false

    /**
     * The fragment's own flag, kept apart from WebViewCallBack.isHome, which page script changes
     * through show().
     */
    fun isHome(): Boolean {
        return isHome
    }

    fun setHome(home: Boolean) {
        isHome = home
    }

    private var isHome = true

    fun getNeedLoadData(): Boolean {
        return needLoadData
    }

    fun setNeedLoadData(needLoadData: Boolean) {
        this.needLoadData = needLoadData
    }

    /**
     * Reads the argument, loads the page, and then configures the clients, settings and bridge.
     * The first loadUrl is started before those clients and settings are set up.
     */
    override fun initPageData() {

        val arguments = arguments
        if (null != arguments){
            url = arguments.getString("url")
        }

        t_mall_webview.setBackgroundColor(resources.getColor(R.color.color_tmall))

        // Keeps a non-null copy of the start URL; it is an empty string when no argument was
        // given.
        gotoWxUrl = url ?: ""

        // Nothing loads when the argument is missing or empty.
        if (!TextUtils.isEmpty(url)){
            t_mall_webview.loadUrl(url!!)
            t_mall_webview.requestFocus()
        }


        t_mall_webview.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->

        }

        t_mall_webview.webViewClient = object : WebViewClient() {
            // Any URL containing the paySuccess route makes the page run getOrderStatus(). Every
            // finished page, that route included, is then told hasWxApp(1).
            override fun onPageFinished(view: WebView, url: String) {
                if (url.contains("ds-tmall/#/paySuccess")) {
                    postJs()
                }
                hasWxApp()
                super.onPageFinished(view, url)
            }

            // A URL with no "http" anywhere in it is never loaded by the WebView, and true is
            // returned for every such URL. Only the weixin and alipay prefixes start an external
            // app; any other scheme is simply consumed.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (!url.contains("http")) {
                    // Opens WeChat through ACTION_VIEW with the full pay URL. If no app takes the
                    // intent, a toast is shown, and goPay is still set to true.
                    if (url.startsWith("weixin://wap/pay?")) {
                        val ie = Intent()
                        ie.action = Intent.ACTION_VIEW
                        ie.data = Uri.parse(url)
                        try {
                            startActivity(ie)
                        } catch (e: Exception) {
                            Toast.makeText(activity, "请先安装微信应用", Toast.LENGTH_SHORT).show()
                        }
                        goPay = true
                        return true
                    }else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                        try {
                            activity
                            // The Alipay URL is saved before the launch, so it is kept even when
                            // the launch fails.
                            platformapiUrl = url
                            context.startActivity(
                                    Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse(url)
                                    )
                            )
                        } catch (e: Exception) {

                            // Shown only when the Alipay intent throws. The positive button opens
                            // the Alipay download page in a browser, and the negative button just
                            // closes the dialog.
                            AlertDialog.Builder(context).setMessage("未检测到支付宝客户端，请安装后重试。")
                                    .setPositiveButton(
                                            "立即安装",
                                            DialogInterface.OnClickListener { dialog, which ->
                                                val alipayUrl = Uri.parse("https://d.alipay.com")
                                                context.startActivity(
                                                        Intent(
                                                                Intent.ACTION_VIEW,
                                                                alipayUrl
                                                        )
                                                )
                                            }).setNegativeButton("取消", null).show()
                        }

                        goPay = true
                        return true
                    }else if (url.startsWith("https://mclient.alipay.com/h5Continue.htm?")) {
                        activity
                        try {
                            context.startActivity(
                                    Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse(url)
                                    )
                            )
                        } catch (e: Exception) {
                            AlertDialog.Builder(context).setMessage("未检测到支付宝客户端，请安装后重试。")
                                    .setPositiveButton(
                                            "立即安装",
                                            DialogInterface.OnClickListener { dialog, which ->
                                                val alipayUrl = Uri.parse("https://d.alipay.com")
                                                context.startActivity(
                                                        Intent(
                                                                Intent.ACTION_VIEW,
                                                                alipayUrl
                                                        )
                                                )
                                            }).setNegativeButton("取消", null).show()
                        }
                        goPay = true

                    }
                    // Covers the Alipay branches and any unknown scheme, so that the WebView does
                    // not try to load them.
                    return true
                } else {
                    // Only the mall's own pages get the JS bridge; a page on any other host loads without it.
                    if (Uri.parse(url).host == Uri.parse(this@MallFragment.url).host) {
                        webViewCallBack?.let { view.addJavascriptInterface(it, "injectedObject") }
                    } else {
                        view.removeJavascriptInterface("injectedObject")
                    }
                    // Every http(s) navigation is reloaded by hand with a fixed Referer header,
                    // and true is returned so the WebView does not also load the URL itself.
                    val extraHeaders = HashMap<String, String>()
                    extraHeaders["Referer"] = "https://mall.example"
                    view.loadUrl(url, extraHeaders)
                    return true
                }
            }
        }

        t_mall_webview.webChromeClient = object : WebChromeClient() {

            // The bar stays visible and follows the progress value until it reaches 100, where it
            // is hidden.
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                if (newProgress == 100) {
                    pb_webview.visibility = View.GONE
                } else {
                    pb_webview.visibility = View.VISIBLE
                    pb_webview.progress = newProgress
                }
                super.onProgressChanged(view, newProgress)
            }

            // Grants geolocation to every origin without asking the user; the final false means
            // the grant is not remembered across calls.
            override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback?) {
                super.onGeolocationPermissionsShowPrompt(origin, callback)
                callback?.invoke(origin, true, false)
            }

            // Returning true means the WebView shows no dialog of its own. The page's alert() call
            // waits until result is confirmed or cancelled in the custom dialog's close callback.
            override fun onJsAlert(
                view: WebView?,
                url: String?,
                message: String?,
                result: JsResult?
            ): Boolean {
                DialogUtil.showBasicDialog(activity, "", message, "确定", object : BasicDialog.OnCloseListener {
                    override fun onClose(dialog: Dialog?, confirm: Boolean) {
                        if (confirm) {
                            result?.confirm()
                            dialog?.dismiss()
                        } else {
                            result?.cancel()
                        }
                    }

                })
                return true
            }

            // Uses the showBasicDialog overload without button text. On confirm, the prompt ends
            // through confirm() without passing any entered text.
            override fun onJsPrompt(
                view: WebView?,
                url: String?,
                message: String?,
                defaultValue: String?,
                result: JsPromptResult?
            ): Boolean {

                DialogUtil.showBasicDialog(activity, "", message, object : BasicDialog.OnCloseListener {
                    override fun onClose(dialog: Dialog?, confirm: Boolean) {
                        if (confirm) {
                            result?.confirm()
                            dialog?.dismiss()
                        } else {
                            result?.cancel()
                        }
                    }

                })
                return true
            }

            override fun onJsConfirm(
                view: WebView?,
                url: String?,
                message: String?,
                result: JsResult?
            ): Boolean {
                DialogUtil.showBasicDialog(activity, "", message, "确定", object : BasicDialog.OnCloseListener {
                    override fun onClose(dialog: Dialog?, confirm: Boolean) {
                        if (confirm) {
                            result?.confirm()
                            dialog?.dismiss()
                        } else {
                            result?.cancel()
                        }
                    }

                })
                return true
            }
        }

        // Caching, DOM storage and the app cache are turned off, so each load fetches from the
        // network.
        val settings = t_mall_webview.settings
        settings.setBuiltInZoomControls(false)// 设置是否支持缩放
        settings.setUseWideViewPort(false)// 设置此属性，可任意比例缩放
        settings.setJavaScriptEnabled(true)// 设置是否支持js代码
        settings.setLoadWithOverviewMode(false)// 缩放至屏幕的大小
        settings.setBlockNetworkImage(false)
        settings.setLoadsImagesAutomatically(true)// 支持自动加载图片
        settings.setDefaultTextEncodingName("utf-8")// 设置编码方式
        settings.setDomStorageEnabled(false)// 关闭DOM storage API功能
        settings.setAppCacheEnabled(false)// 关闭application Cache功能
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存
        settings.setGeolocationEnabled(true)
        settings.setJavaScriptCanOpenWindowsAutomatically(true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }

        // 供网页JS调用的接口
        webViewCallBack = activity?.let { WebViewCallBack(it as MallActivity) }
        webViewCallBack?.run {
            t_mall_webview.addJavascriptInterface(this,"injectedObject")
        }
        // Only sets a flag and reloads nothing by itself; the subscription is disposed in
        // onDestroy.
        busDisposable = BusProvider.getBus().toFlowable(UserLoginStateChangeEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe {
            if (null != it){
                needLoadData=true
            }
        }

    }

    /**
     * Calls a function defined by the loaded page; if the page has no such function, the call does
     * nothing on the native side.
     */
    private fun postJs() {
        t_mall_webview.loadUrl("javascript:getOrderStatus()")
    }

    private fun hasWxApp() {
        t_mall_webview.loadUrl("javascript:hasWxApp(1)")
    }

    /**
     * Set in initPageData and re-attached or removed for each navigation in
     * shouldOverrideUrlLoading.
     */
    private var webViewCallBack:com.peldarix.d2clibrary.modules.mall.MallFragment.WebViewCallBack ?= null
    /**
     * Set whenever a payment intent is tried, whether or not it succeeds.
     */
    private var goPay = false
    private var busDisposable: Disposable? = null
    private var payDisposable: Disposable? = null
    private var platformapiUrl:String ?= null
    inner class WebViewCallBack(private var activity: MallActivity) {
        // 网页JS调用的方法
        private var isHome:Boolean = true

        fun isHome(): Boolean {
            return isHome
        }

        fun setHome(home: Boolean) {
            isHome = home
        }

        /**
         * Lets the page report whether it is on its home view, which sets this bridge's isHome
         * rather than the fragment's.
         */
        @JavascriptInterface
        fun show(show:Boolean){
            isHome = show
        }

        /**
         * Runs when the page reports an invalid session. It clears the stored UID, token and phone
         * to empty strings and blanks the in-memory user id and name.
         */
        @JavascriptInterface
        fun invalid(){
            NetErrorCode.detailToken()
            T.showToastSafeError("当前账号在其他设备登录")
            PreferenceUtils.getInstance(ApplicationProvider.context).setString("UID","")
            PreferenceUtils.getInstance(ApplicationProvider.context).setString("token","")
            PreferenceUtils.getInstance(ApplicationProvider.context).setString("phone","")
            ApplicationProvider.userId = ""
            ApplicationProvider.userName=""
        }

        @JavascriptInterface
        fun pay(outTradeNo:String,subMchId:String){
            getPayData(outTradeNo, subMchId)

        }
        @JavascriptInterface
        fun back(data:String){

            Log.e("back","参")
            if (data == "0"){
                activity?.finish()
            }else if (data == "1"){
            }
        }
        @JavascriptInterface
        fun back(){
            Log.e("back","----无参")
            activity?.finish()
        }
        @JavascriptInterface
        fun call(number:String){
            Log.e("call","number="+number)
            val intent =  Intent(Intent.ACTION_DIAL)
            var data = Uri.parse("tel:"+number)
            intent.data = data
            startActivity(intent)
        }
    }


    /**
     * initPageData uses these lateinit views, so they must be bound here before it runs.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        t_mall_webview = view.findViewById(R.id.t_mall_webview)
        pb_webview = view.findViewById(R.id.pb_webview)
    }

    override fun getLayout(): Int {
        return R.layout.fragment_t_mall
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Disposes both the login-event subscription and the last payment request.
     */
    override fun onDestroy() {
        busDisposable?.dispose()
        payDisposable?.dispose()
        super.onDestroy()
    }


    override fun getPageTitle(): String {
        return TitleToCode.TYPE89.title
    }

    /**
     * The TreeMap keeps keys in sorted order, outTradeNo before subMchId, and the same map is used
     * to build both the headers and the JSON body. Only the result code "00000" goes on to
     * weixinPay. Any other code ends silently, and a network or parse error shows a toast.
     */
    fun getPayData(outTradeNo:String,subMchId:String){
        val mapS = TreeMap<String,Any>()
        mapS["outTradeNo"] = outTradeNo
        mapS["subMchId"] = subMchId
        val headMap = ParameterUtils.getHeaser(mapS)
        val jsonBody = ParameterUtils.getJsonBody(mapS)
        var service = NetInstance.getEventsService().getwxpay(headMap, jsonBody)
        service.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<PayInfoback> {
                    override fun onNext(it: PayInfoback) {
                        if (it.code ==  "00000"){
                            weixinPay(it.result)
                        }
                    }

                    override fun onComplete() {

                    }

                    override fun onError(e: Throwable) {
                        T.showToastSafeError("支付请求失败，请稍后重试")
                    }

                    override fun onSubscribe(d: Disposable) {
                        // Replaced on each call, so onDestroy only disposes the most recent
                        // request.
                        payDisposable = d
                    }

                })
    }

    override fun newPresenter(): NullPresenter {
        return NullPresenter()
    }
    /**
     * api is assigned in getWXAPI and req in genPayReq; Paywx's order of calls makes sure both
     * exist before sendReq.
     */
    private lateinit var api: IWXAPI
    private lateinit var req: PayReq
    private var gotoWxUrl = ""

    fun weixinPay(payInfo: PayInfo){
        Paywx(payInfo)
    }
    /**
     * judgeCanGo must run first because it sets api. When WeChat is not installed, it shows a
     * toast and nothing is sent.
     */
    fun Paywx(payInfo: PayInfo){
        if (judgeCanGo(payInfo.appid)){
            genPayReq(payInfo)
            api.registerApp(payInfo.appid)
            api.sendReq(req)
        }
    }
    /**
     * Copies the server's PayInfo field for field into a new PayReq; the signature is used as
     * received.
     */
    private fun genPayReq(payInfo: PayInfo) {
        req = PayReq()
        req.appId = payInfo.appid
        req.partnerId = payInfo.partnerid
        req.prepayId = payInfo.prepayid
        req.nonceStr = payInfo.noncestr
        req.timeStamp = payInfo.timestamp
        req.packageValue = payInfo.package_str
        req.sign = payInfo.sign
    }
    /**
     * The local api is the same object as the field, because getWXAPI assigns the field before
     * returning it.
     */
    private fun judgeCanGo(appId:String):Boolean{
        val api = getWXAPI(appId)
        if (!api.isWXAppInstalled) {
            Toast.makeText(activity, "请先安装微信应用", Toast.LENGTH_SHORT).show()
            return false
        }
        return true
    }
    /**
     * Assigns the field api from WXpayUtils.getWXAPI() and returns it; appId is not passed on.
     */
    fun getWXAPI(appId:String):IWXAPI{
        api = WXpayUtils.getWXAPI()
        return api
    }
    private lateinit var pb_webview: ProgressBar

    override fun useEventBus(): Boolean {
        return true
    }
    /**
     * Always returns true.
     */
    fun backPress():Boolean{
        return true
    }

    override fun isTFragment(): Boolean {
        return true
    }
}

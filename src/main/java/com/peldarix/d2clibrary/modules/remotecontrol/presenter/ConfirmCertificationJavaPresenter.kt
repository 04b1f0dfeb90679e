/*
 * Sends two local image files as one multipart upload and reports the result to the activity.
 * upLoadPic builds the request header from an empty sorted map and wraps each file as an image/jpg
 * part. The request runs on the io scheduler and its reply is handled on the Android main thread.
 * A reply with code "00000" goes to confirmSuccess, and any other code sends its message to
 * confirmFail; stream errors go to dealHttpError.
 */
package com.peldarix.d2clibrary.modules.remotecontrol.presenter

import com.peldarix.d2clibrary.http.EncryptUtils.SecretResult
import com.peldarix.d2clibrary.http.NetInstance
import com.peldarix.d2clibrary.modules.remotecontrol.activity.ConfirmCertificationJavaActivity
import com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.mvp.XPresent
import com.peldarix.d2clibrary.utils.ParameterUtils
import com.peldarix.d2clibrary.utils.T
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import okhttp3.MediaType
import okhttp3.RequestBody

class ConfirmCertificationJavaPresenter : XPresent<ConfirmCertificationJavaActivity>() {

    fun upLoadPic(pic1: String?, pic2: String?) {
        v.loading("正在上传...")
        val map = sortedMapOf<String, Any>()
        val map1 = mutableMapOf<String, RequestBody>()
        // pic1 and pic2 must be non-null, because the File constructor throws on a null path.
        val file1 = File(pic1)
        val file2 = File(pic2)
        val requestFile = RequestBody.create(MediaType.parse("image/jpg"), file1)
        val requestFile2 = RequestBody.create(MediaType.parse("image/jpg"), file2)
        // The part name carries the file name so the server treats each entry as a file upload
        map1["file\";filename=\"" + file1.name] = requestFile
        // Parts are keyed by that name, so if both files have the same name they share one entry
        // and only the second file is sent.
        map1["file\";filename=\"" + file2.name] = requestFile2
        NetInstance.getRemoteControlService()
                .upLoadPic(ParameterUtils.getHeaser2(map), map1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<SecretResult> {
                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }

                    override fun onNext(t: SecretResult) {
                        // A failure code is not a stream error, so the stream still completes and
                        // onComplete ends the loading state in both branches.
                        if (t.code == "00000") {
                            v.confirmSuccess()
                        } else {
                            v.confirmFail(t.message)
                            T.cancelToast()
                        }
                    }

                    override fun onError(e: Throwable) {
                        v.loadingComplete()
                        v.dealHttpError(e)
                    }

                    override fun onComplete() {
                        v.loadingComplete()
                    }
                })
    }
}

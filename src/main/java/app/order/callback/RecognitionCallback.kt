/*
 * Returns an image-recognition result to an optional lambda as a string. On success it gives the
 * RecognitionBean's toString(), or an empty string when the result is null. On error it gives
 * (false, null).
 */
package app.order.callback

import android.content.Context
import app.base.BaseBean
import app.net.HttpObserver
import com.dorratia.senxiang.bean.BaseResult
import com.dorratia.senxiang.bean.RecognitionBean
import com.dorratia.senxiang.presenter.UserPresenter

/**
 * 自定义Subscriber用于识别图片
 */
class RecognitionCallback(presenter: UserPresenter, private val callback: ((Boolean, String?) -> Unit)?, context: Context?) : HttpObserver<BaseBean>(context) {

    override fun onSuccess(baseBean: BaseBean) {
        val baseResult = baseBean as BaseResult<*>
        // A non-null result must be a RecognitionBean for this cast to succeed. Mapping null to an
        // empty string keeps the success string non-null.
        callback?.invoke(true, if (baseResult.result != null) (baseResult.result as RecognitionBean).toString() else "")
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        callback?.invoke(false, null)
    }
}

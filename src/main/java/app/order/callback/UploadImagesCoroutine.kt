/*
 * Uploads images one at a time with blocking execute() calls. Each non-empty path is sent as a
 * one-part multipart form under "fileUpload", and each non-empty result string that comes back is
 * collected. The callback then runs on the main dispatcher. It gets (true, list) once every path
 * is processed, or (false, null) if an exception stops the loop.
 */
package app.order.callback

import com.dorratia.senxiang.presenter.FeedbackPresenter
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * 批量上传图片的协程函数
 *
 * @param presenter Presenter实例，用于调用API
 * @param imagePaths 图片路径列表
 * @param callback 回调函数，(success: Boolean, resultList: ArrayList<String>?) -> Unit
 */
suspend fun uploadImages(
    presenter: FeedbackPresenter,
    imagePaths: List<String>,
    callback: (Boolean, ArrayList<String>?) -> Unit
) {
    val resultList = ArrayList<String>()
    try {
        // execute() blocks the current thread, so the coroutine's dispatcher decides which thread
        // waits for each upload in turn.
        imagePaths.forEach { path ->
            if (path.isNotEmpty()) {
                val builder = MultipartBody.Builder()
                builder.setType(MultipartBody.FORM)
                val file = File(path)
                val fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file)
                builder.addFormDataPart("fileUpload", file.name, fileBody)
                val parts = builder.build().parts()
                val response = presenter.apiHelper.uploadFiles(parts).execute()
                // An error status or an empty result throws nothing; that image is simply left
                // out. For example, three paths with one error response give two entries.
                response.body()?.result?.let {
                    if (it.isNotEmpty()) {
                        resultList.add(it)
                    }
                }
            }
        }
        // 上传成功，切换到主线程回调
        withContext(Dispatchers.Main) {
            callback(true, resultList)
        }
    } catch (e: Exception) {
        // 上传失败，切换到主线程回调
        withContext(Dispatchers.Main) {
            callback(false, null)
        }
    }
}

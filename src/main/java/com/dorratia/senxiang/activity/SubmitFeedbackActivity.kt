/*
 * Collects a feedback form (title, description, up to nine gallery pictures and an anonymity
 * choice) and submits it through FeedbackPresenter. Picked pictures are held both in
 * selectedMedia, which seeds the gallery picker so earlier choices stay ticked, and in the adapter
 * data, where a trailing null entry is kept whenever fewer than MAX_COUNT pictures are shown. On
 * confirm the form is checked and the pictures' real paths are uploaded. The returned urls are
 * then turned into JSON and sent in a signed BaseParam. onSubmitResult closes the screen once the
 * submission succeeds.
 */
package com.dorratia.senxiang.activity

import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import app.order.adapter.PictureAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import app.view.contract.FeedbackView
import app.util.ClickGuard
import app.util.GlideImageEngine
import app.module.core.util.JsonHelper
import app.module.core.util.Utils
import com.dorratia.senxiang.R
import com.dorratia.senxiang.base.BaseActivity
import com.dorratia.senxiang.bean.model.PictureModel
import com.dorratia.senxiang.presenter.FeedbackPresenter
import com.dorratia.senxiang.request.BaseParam
import com.dorratia.senxiang.util.CommonUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import kotlinx.android.synthetic.main.activity_feedback.*

class SubmitFeedbackActivity : BaseActivity<FeedbackPresenter>(),
    FeedbackView, OnItemClickListener, OnItemChildClickListener, OnResultCallbackListener<LocalMedia> {

    /** 最多选择数量 */
    private val MAX_COUNT = 9
    private val selectedMedia = mutableListOf<LocalMedia>()
    // Assigned in initViews, while initListener registers listeners on it, so initViews must run
    // first or the lateinit access throws.
    lateinit var adapter: PictureAdapter

    override fun createPresenter() = FeedbackPresenter(this, lifecycle)

    override fun layout_Id(): Int = R.layout.activity_feedback

    override fun onSubmitResult(success: Boolean) {
        if (success) {
            showMessage("提交成功")
            finish()
        }
    }

    override fun initListener() {
        iv_back?.setOnClickListener(this)
        edt_title_submit?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Shows the current character count, and a null Editable counts as 0.
                tv_title_count?.text = (s?.length ?: 0).toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        edt_content_submit?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                tv_content_count?.text = (s?.length ?: 0).toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        adapter.setOnItemClickListener(this)
        adapter.setOnItemChildClickListener(this)
        btn_confirm?.setOnClickListener(this)
    }

    override fun initViews() {
        tv_title?.setText(R.string.res_title_feedback)
        // Starts with a single null entry, the slot that follows the pictures in the grid.
        adapter = PictureAdapter().apply {
            addData(null)
        }
        recycler?.run {
            // Three columns, with both scroll directions disabled so the grid itself never
            // scrolls.
            layoutManager = object : GridLayoutManager(this@SubmitFeedbackActivity, 3) {
                override fun canScrollHorizontally() = false
                override fun canScrollVertically() = false
            }
            adapter = this@SubmitFeedbackActivity.adapter
        }
        tv_title_count?.text = DEFAULT_STATE.toString()
        tv_content_count?.text = DEFAULT_STATE.toString()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (ClickGuard.isFastClick()) return

        if (adapter is PictureAdapter) {
            // Only item type 0 reacts. It opens the image gallery, capped at MAX_COUNT and
            // pre-ticked with selectedMedia, and the picked list comes back through onResult.
            when (adapter.getMultiTypeDelegate()?.getItemType(adapter.data, position)) {
                0 -> {
                    // 添加照片
                    PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(MAX_COUNT)
                        .selectionData(selectedMedia)
                        .imageEngine(GlideImageEngine.getInstance())
                        .forResult(this)
                }
            }
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (ClickGuard.isFastClick()) return

        if (adapter is PictureAdapter && view.id == R.id.hint_iv_remove) {
            val item = adapter.data[position]
            // Removes the entry from both lists, so the next picker launch no longer shows it as
            // selected.
            selectedMedia.remove(item)
            adapter.removeAt(position)
            // A null at the end is the add slot. When the grid was full (nine pictures, no slot),
            // removing one leaves a LocalMedia last, so the slot is appended again and the grid
            // shows eight pictures plus the slot.
            if (adapter.data[adapter.data.size - 1] != null) {
                adapter.addData(null)
            }
        }
    }

    override fun onNotClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> finish()

            R.id.btn_confirm -> {
                if (edt_title_submit?.text?.isNotEmpty() != true) {
                    showMessage(getString(R.string.hint_feedback_enter_submit_title))
                    return
                }

                if (edt_content_submit?.text?.isNotEmpty() != true) {
                    showMessage(getString(R.string.hint_feedback_enter_submit_description))
                    return
                }

                // Only LocalMedia entries count, so the trailing null slot on its own does not
                // pass.
                if (!adapter.data.any { it is LocalMedia }) {
                    showMessage("请选择图片")
                    return
                }

                // One of the two anonymity radios must be checked. With neither checked, the click
                // does nothing and shows no message.
                if (radio_no?.isChecked == true || radio_yes?.isChecked == true) {
                    showLoading()
                    val selectedImgPaths = adapter.data.filterIsInstance<LocalMedia>()
                        .map { it.realPath }
                    // dismissLoading runs whether or not the upload succeeds, and on failure no
                    // feedback request is sent. The returned urls are wrapped as PictureModel
                    // objects and serialised into one JSON string for the pictureUrl field.
                    presenter?.uploadImages(selectedImgPaths) { isSuccess, urls ->
                        if (isSuccess) {
                            val images = mutableListOf<PictureModel>()
                            urls?.forEach { url -> images.add(PictureModel(url)) }
                            presenter?.addAbnormalFeedback(onCreateParam(JsonHelper.toJson(images)))
                        }
                        dismissLoading()
                    }
                }
            }
        }
    }

    /**
     * Builds the signed feedback request from the form fields and the uploaded picture urls.
     */
    private fun onCreateParam(pictureUrl: String): BaseParam {
        // Anonymous BaseParam subclass whose property initialisers read the form as it stands at
        // submit time. anonymousState is 1 when radio_no is checked and 0 otherwise.
        val param = object : BaseParam() {
            var phone: String? = null
            val anonymousState = if (radio_no?.isChecked == true) 1 else 0
            val title = edt_title_submit?.text?.toString()
            val content = edt_content_submit?.text?.toString()
            val softVersion = packageManager.getPackageInfo(packageName, 0).versionName.toString()
            val systemVersion = "Android ${Build.VERSION.SDK_INT}"
            val phoneModel = "${Build.BRAND} ${Build.MODEL}"
            val nickName = Utils.getUser()?.collectorName
            val pictureUrl = pictureUrl
        }
        // The user's phone is attached only for non-anonymous feedback, and it is set before sign
        // is computed from the finished param.
        if (param.anonymousState == 0) {
            param.phone = Utils.getUser()?.phone
        }
        param.sign = CommonUtils.sign(param)
        return param
    }

    override fun onCancel() {
    }

    override fun onResult(result: MutableList<LocalMedia>?) {
        // selectedMedia is replaced by the returned list. A null or empty result leaves it cleared
        // and returns before the adapter is touched.
        selectedMedia.clear()
        if (result.isNullOrEmpty()) return

        selectedMedia.addAll(result)
        adapter.run {
            data.clear()
            addData(result)
            // Example: four pictures give five entries, the four plus the null slot. Nine pictures
            // give nine entries and no slot, so nothing more can be added from the grid.
            if (result.size != MAX_COUNT) {
                addData(null)
            }
        }
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}

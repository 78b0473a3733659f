/*
 * Lets the user view their profile and change their avatar. On create it asks the presenter to
 * load the profile and draws currentUser into the fields straight away. Tapping the avatar opens a
 * single-image gallery picker, and onResult uploads the chosen file as a multipart form. The
 * returned path goes to onImageUploaded, which calls updateAvatar. onPortraitUpdated then stores
 * the new portrait on currentUser and closes the screen with RESULT_OK.
 */
package com.dorratia.senxiang.activity

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import app.order.callback.UserCallbackWithResult
import app.util.GlideImageEngine
import app.util.currentUser
import app.view.contract.UserView

import com.dorratia.senxiang.base.BaseActivity
import com.dorratia.senxiang.base.BaseLifecyclePresenter
import com.dorratia.senxiang.bean.BaseRecords
import com.dorratia.senxiang.bean.ExpressType
import com.dorratia.senxiang.bean.ItemAddressArrayBean
import com.dorratia.senxiang.bean.UserBean
import com.dorratia.senxiang.presenter.UserPresenter
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Serves as the UserView for its UserPresenter and as the picker's result listener. The address
 * callbacks and onCancel have no effect on this screen.
 */
class PersonalActivity : BaseActivity<UserPresenter>(), UserView, OnResultCallbackListener<LocalMedia> {

    companion object {

        const val requestCode = 0
    }

    override fun createPresenter(): UserPresenter = UserPresenter(this, lifecycle)

    override fun onAddressesLoaded(success: Boolean, records: BaseRecords<ItemAddressArrayBean>?) {
        // Do nothing
    }

    override fun onSaveResult(success: Boolean, addressItem: ItemAddressArrayBean?) {
        // Do nothing
    }

    /**
     * A refused update keeps the screen open. On success portraitPath is stored on currentUser and
     * the screen closes with RESULT_OK.
     */
    override fun onPortraitUpdated(success: Boolean, portraitPath: String?) {
        if (!success) return
        val user = currentUser
        user?.portrait = portraitPath
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun initListener() {
        // 返回
        findViewById<ImageView>(com.dorratia.senxiang.R.id.iv_back)?.setOnClickListener(this)
        // 头像
        findViewById<ImageView>(com.dorratia.senxiang.R.id.iv_avatar)?.setOnClickListener(this)
    }

    override fun initViews() {
        findViewById<TextView>(com.dorratia.senxiang.R.id.tv_title)?.setText(com.dorratia.senxiang.R.string.res_title_personal_edit)
    }

    /**
     * 个人信息加载成功
     *
     * @param success 是否成功
     * @param userBean 个人信息
     */
    override fun onPersonalCenterLoaded(success: Boolean, userBean: UserBean?) {
        val ivAvatar = findViewById<ImageView>(com.dorratia.senxiang.R.id.iv_avatar)
        // A null portrait becomes an empty string, so the image engine always gets a non-null
        // path.
        GlideImageEngine.getInstance().loadImage(this, userBean?.portrait ?: "", ivAvatar)
        val tvName = findViewById<TextView>(com.dorratia.senxiang.R.id.tv_name)
        tvName?.text = userBean?.collectorName
        val tvUserType = findViewById<TextView>(com.dorratia.senxiang.R.id.tv_user_type)
        // A missing type is mapped as 0, and the remark of the mapped ExpressType is shown.
        tvUserType?.text = ExpressType.onMappingExpressType(userBean?.type ?: 0).remark
        val tvLocation = findViewById<TextView>(com.dorratia.senxiang.R.id.tv_location)
        // The parts are joined with no separator and each null becomes empty, so province "A",
        // city null and area "C" give "AC".
        tvLocation?.text = "${userBean?.province ?: ""}${userBean?.city ?: ""}${userBean?.area ?: ""}"
        val tvMarketName = findViewById<TextView>(com.dorratia.senxiang.R.id.tv_market_name)
        tvMarketName?.text = userBean?.markerName
        val tvAddress = findViewById<TextView>(com.dorratia.senxiang.R.id.tv_address)
        tvAddress?.text = userBean?.address
        val tvStall = findViewById<TextView>(com.dorratia.senxiang.R.id.tv_stall)
        // Each gate shows as floorName followed by gateName, with commas between gates. For five
        // gates A to E, a line break follows B and D, giving "A,B\n,C,D\n,E". A null list or an
        // empty list both show an empty string.
        tvStall?.text = userBean?.bsGateDOList?.let {
            if (it.isEmpty()) {
                ""
            } else {
                val builder = StringBuilder()
                it.forEachIndexed { index, collectorBean ->
                    if (builder.isEmpty()) {
                        builder.append(collectorBean.floorName).append(collectorBean.gateName)
                    } else {
                        builder.append(',').append(collectorBean.floorName).append(collectorBean.gateName)
                        // A break is added after every odd index except the last, so two gates fit
                        // on each line.
                        if (index != it.size - 1 && index % 2 == 1) {
                            // 不是最后一个，第二个加一个换行
                            builder.append('\n')
                        }
                    }
                }
                builder.toString()
            }
        } ?: ""
    }

    override fun layout_Id(): Int {
        return com.dorratia.senxiang.R.layout.activity_personal_edit
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The load request is sent first, and then currentUser is drawn at once so the screen is
        // not blank. Any later onPersonalCenterLoaded call redraws the same fields.
        presenter?.loadPersonalCenter()
        onPersonalCenterLoaded(true, currentUser)
    }

    override fun onCancel() {
        // Do nothing
    }

    override fun onNotClick(v: View?) {
        // Handles the two views registered in initListener, and any other id is ignored.
        when (v?.id) {
            com.dorratia.senxiang.R.id.iv_back -> {
                // 返回
                finish()
            }
            com.dorratia.senxiang.R.id.iv_avatar -> {
                // 选头像
                PictureSelector
                    .create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(1)
                    .imageEngine(GlideImageEngine.getInstance())
                    .forResult(this)

            }
        }
    }

    /**
     * 图片选择器回调
     */
    override fun onResult(result: MutableList<LocalMedia>?) {
        // A null or empty selection does nothing, and only the first item is used.
        result?.takeIf { it.isNotEmpty() }?.let {
            val media = it[0]
            // The compressed path wins over the cropped path. Without either, Android Q and later
            // use androidQToPath and fall back to realPath, while older versions use realPath.
            val photoPath: String? = when {
                // 是否压缩
                media.isCompressed -> {
                    media.compressPath
                }
                // 是否裁剪
                media.isCut -> {
                    media.cutPath
                }
                // 判断系列版本
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) -> {
                    media.androidQToPath ?: media.realPath
                }
                else -> {
                    media.realPath
                }
            }
            if (!photoPath.isNullOrEmpty()) {
                // The file is sent under the form field "fileUpload" with its own file name. Only
                // the built parts are handed to uploadFile.
                val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
                val file= File(photoPath)
                val filePart = RequestBody.create(MediaType.parse("multipart/form-data"),file)
                builder.addFormDataPart("fileUpload", file.name, filePart)
                val parts = builder.build().parts()
                val userPresenter = presenter
                if (userPresenter != null) {
                    val observable = userPresenter.helper.uploadFile(parts)
                    // The upload runs through the presenter's subscribe with the presenter view's
                    // loading dialog. Its untyped result is cast to String? before it reaches
                    // onImageUploaded.
                    userPresenter.subscribe(
                        observable,
                        UserCallbackWithResult(
                            userPresenter,
                            { success, result -> onImageUploaded(success, result as String?) },
                            userPresenter.view?.loadingDialog()
                        )
                    )
                }
            }
        }
    }

    /**
     * 上传头像结果
     */
    private fun onImageUploaded(success: Boolean, path: String?) {
        // Only the path is checked, so a null or empty path shows the retry message whatever
        // success says. A non-empty path is sent on to updateAvatar.
        if (path.isNullOrEmpty()) {
            // 上传头像失败
            showMessage("上传头像失败，请重试")
        } else {
            presenter?.updateAvatar(path)
        }
    }

}

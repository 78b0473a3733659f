/*
 * Lets the user create or edit a collector address. The form can be filled by typing, by picking a
 * map location, or by taking or choosing a photo whose recognized text lands in the keyword field.
 * Keyword text is debounced through a Handler message and passed to the presenter's address
 * analysis. That result fills the contact, phone, detail address and the province, city and area
 * holders. Each edit re-runs isFormValid to enable the confirm button. Confirm builds an
 * AddressCreateParam and submits it, and a successful save returns the saved bean to the caller
 * and closes.
 */
package com.dorratia.senxiang.activity

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.res.ResourceIds
import app.order.callback.RecognitionCallback
import app.util.GlideImageEngine
import app.view.contract.UserView
import com.dorratia.senxiang.R
import com.dorratia.senxiang.base.BaseActivity
import com.dorratia.senxiang.base.BaseLifecyclePresenter
import com.dorratia.senxiang.bean.BaseRecords
import com.dorratia.senxiang.bean.FreightPointBean
import com.dorratia.senxiang.bean.ItemAddressArrayBean
import com.dorratia.senxiang.bean.UserBean
import com.dorratia.senxiang.presenter.UserPresenter
import com.dorratia.senxiang.request.AddressCreateParam
import com.dorratia.senxiang.util.CommonUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

/**
 * @description：创建地址
 * @fileName：AddressCreateActivity
 */
class AddressCreateActivity : BaseActivity<UserPresenter>(), UserView, OnResultCallbackListener<LocalMedia>,
    Handler.Callback {

    /**
     * Starts this screen for a result from a fragment with request code 4660, so the result
     * reaches that fragment's onActivityResult. A null model means create; type and model are read
     * back in initViews.
     */
    companion object {
        /**
         * 在fragment中调用
         */
        fun launch(fragment: Fragment, type: Int = -1, model: ItemAddressArrayBean? = null) {
            fragment.startActivityForResult(
                Intent(
                    fragment.context,
                    AddressCreateActivity::class.java
                ).apply {
                    putExtra("type", type)
                    putExtra("model", model)
                }, 4660
            )
        }
    }

    /**
     * 地址类型
     */
    private var addressType = 0

    /**
     * 地址数据
     */
    private var addressModel: ItemAddressArrayBean? = null

    /**
     * 消息句柄
     */
    private val handler = Handler(this)
    /**
     * Region holders are filled only from analyzeAddress results (keyword or map). isFormValid
     * requires their names, and buildParam copies their id and name into the request.
     */
    private val province = FreightPointBean()
    private val city = FreightPointBean()
    private val area = FreightPointBean()

    override fun layout_Id(): Int = R.layout.activity_address_a_c

    override fun createPresenter(): UserPresenter = UserPresenter(this, lifecycle)

    override fun initViews() {
        // A missing extra gives 0, which buildParam maps to request type 1, and any other value
        // maps to 2. launch passes -1 by default, so a fragment launch without a type ends up as
        // type 2.
        addressType = intent.getIntExtra("type", 0)
        // A non-null model switches the title to the alter text and supplies the id sent by
        // buildParam.
        addressModel = intent.getParcelableExtra<ItemAddressArrayBean?>("model")

        findViewById<TextView?>(ResourceIds.tv_title)?.setText(
            when (addressModel) {
                null -> R.string.res_title_address_create
                else -> R.string.res_title_address_alter
            }
        )

        // Checked once at start; the result depends on the region holders as well as the three
        // text fields.
        findViewById<TextView?>(ResourceIds.btn_confirm)?.isEnabled = isFormValid()
    }

    override fun initListener() {
        findViewById<EditText?>(ResourceIds.edt_keyword)?.apply {
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Debounce: each edit cancels the pending message 233 and schedules a new one
                    // 1000 ms later, so analysis runs only after typing pauses for a second.
                    this@AddressCreateActivity.handler.removeMessages(233)
                    this@AddressCreateActivity.handler.sendEmptyMessageDelayed(233, 1000)
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })

            setOnKeyListener(object : View.OnKeyListener {
                override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
                    // Enter on key-up skips the delay: the pending message is dropped and 233 is
                    // sent at once. Returning false still lets the EditText handle the key itself.
                    if (event.action == KeyEvent.ACTION_UP) {
                        if (KeyEvent.KEYCODE_ENTER == keyCode) {
                            this@AddressCreateActivity.handler.removeMessages(233)
                            this@AddressCreateActivity.handler.sendEmptyMessage(233)
                        }
                    }
                    return false
                }
            })
        }

        // The phone, detail address and contact watchers each re-evaluate the confirm button,
        // which also covers text set by the analysis callbacks.
        findViewById<EditText?>(ResourceIds.edt_phone)?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                findViewById<TextView?>(ResourceIds.btn_confirm)?.isEnabled = isFormValid()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        findViewById<EditText?>(ResourceIds.edt_address)?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                findViewById<TextView?>(ResourceIds.btn_confirm)?.isEnabled = isFormValid()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        findViewById<EditText?>(ResourceIds.edt_contacts)?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                findViewById<TextView?>(ResourceIds.btn_confirm)?.isEnabled = isFormValid()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // The activity listens to all five views, and onNotClick dispatches on the view id.
        findViewById<ImageView?>(ResourceIds.iv_back)?.setOnClickListener(this)
        findViewById<LinearLayout?>(ResourceIds.bar_map)?.setOnClickListener(this)
        findViewById<ImageView?>(ResourceIds.iv_camera)?.setOnClickListener(this)
        findViewById<ImageView?>(ResourceIds.iv_picture)?.setOnClickListener(this)
        findViewById<TextView?>(ResourceIds.btn_confirm)?.setOnClickListener(this)
    }

    override fun onNotClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> finish()

            R.id.bar_map -> MapActivity.start(this)

            // Camera and gallery both allow a single image, and the choice is delivered to
            // onResult because this activity is the result listener.
            R.id.iv_camera -> PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                //最大图片选择数量
                .maxSelectNum(1)
                .imageEngine(GlideImageEngine.getInstance())
                .forResult(this)

            R.id.iv_picture -> PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                //最大图片选择数量
                .maxSelectNum(1)
                .imageEngine(GlideImageEngine.getInstance())
                .forResult(this)

            R.id.btn_confirm -> {
                val addr = findViewById<EditText?>(ResourceIds.edt_address)?.text?.toString() ?: ""
                // A non-empty detail address is analyzed first, and the submission happens inside
                // that callback with address forced back to the raw text. The callback's arguments
                // are ignored and the region holders are left as they are. An empty address is
                // submitted immediately.
                if (addr.isNotEmpty()) {
                    // 先解析地址
                    presenter?.analyzeAddress(addr) { _, _ ->
                        // 再提交地址
                        presenter?.updateCollectorAddress(buildParam().apply {
                            // 在此处更新地址详情
                            address = addr
                        })
                    }
                } else {
                    presenter?.updateCollectorAddress(buildParam())
                }
            }
        }
    }

    /**
     * 创建AddressCreateParam
     * @return
     */
    private fun buildParam(): AddressCreateParam {
        // The request type is 1 when addressType is 0 and 2 otherwise. sign is assigned last and
        // receives the param after every other field above has been set.
        return AddressCreateParam(
            if (addressType != 0) 2 else 1
        ).apply {
            name = findViewById<EditText?>(ResourceIds.edt_contacts)?.text?.toString()
            phone = findViewById<EditText?>(ResourceIds.edt_phone)?.text?.toString()
            // Null when creating; when editing, the model's id as a string.
            id = addressModel?.let { it.id.toString() }
            province = this@AddressCreateActivity.province.name
            provinceCode = this@AddressCreateActivity.province.id
            city = this@AddressCreateActivity.city.name
            cityCode = this@AddressCreateActivity.city.id
            area = this@AddressCreateActivity.area.name
            areaCode = this@AddressCreateActivity.area.id
            address = findViewById<EditText?>(ResourceIds.edt_address)?.text?.toString()
            sign = CommonUtils.sign(this)
        }
    }

    /**
     * 判断表单有效性
     * @return
     */
    private fun isFormValid(): Boolean {
        // 联系人
        val name = findViewById<EditText?>(ResourceIds.edt_contacts)?.text
        // 联系方式
        val phone = findViewById<EditText?>(ResourceIds.edt_phone)?.text
        // 详细地址
        val addr = findViewById<EditText?>(ResourceIds.edt_address)?.text
        // All six values must be non-empty. Region names come only from analyzeAddress, so a form
        // typed by hand without a keyword or map lookup stays invalid.
        return name.isNullOrEmpty().not()
                && phone.isNullOrEmpty().not()
                && province.name.isNullOrEmpty().not()
                && city.name.isNullOrEmpty().not()
                && area.name.isNullOrEmpty().not()
                && addr.isNullOrEmpty().not()
    }

    /**
     * The UserView callbacks that this screen does not use have empty bodies.
     */
    override fun onPersonalCenterLoaded(success: Boolean, bean: UserBean?) {

    }

    override fun onAddressesLoaded(success: Boolean, records: BaseRecords<ItemAddressArrayBean>?) {

    }

    /**
     * Only success is handled, and on failure the screen stays open. The caller reads the saved
     * bean from the "result_model" extra.
     */
    override fun onSaveResult(success: Boolean, bean: ItemAddressArrayBean?) {
        if (success) {
            // 用户编辑地址成功
            setResult(Activity.RESULT_OK, Intent().putExtra("result_model", bean))
            finish()
        }
    }

    override fun onPortraitUpdated(success: Boolean, message: String?) {

    }

    /**
     * Runs when message 233 fires; an empty keyword does nothing. A result overwrites phone,
     * contact, location and detail address. Returning true marks the message as handled.
     */
    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            233 -> {
                val keyword = findViewById<EditText?>(ResourceIds.edt_keyword)?.text?.toString() ?: ""
                if (keyword.isNotEmpty()) {
                    presenter
                        ?.analyzeAddress(keyword) { _, bean ->
                            bean?.let {
                                findViewById<EditText?>(ResourceIds.edt_phone)?.setText(it.phone)
                                findViewById<EditText?>(ResourceIds.edt_contacts)?.setText(it.name)
                                findViewById<TextView?>(ResourceIds.tv_location)?.setText("${it.province}${it.city}${it.area}")
                                findViewById<EditText?>(ResourceIds.edt_address)?.setText(it.address)
                            }
                            // These assignments sit outside let, so a null result clears all three
                            // holders to null, and isFormValid then fails.
                            province.id = bean?.provinceCode
                            province.name = bean?.province
                            city.id = bean?.cityCode
                            city.name = bean?.city
                            area.id = bean?.areaCode
                            area.name = bean?.area

                            findViewById<TextView?>(ResourceIds.btn_confirm)?.isEnabled = isFormValid();
                        }
                }
            }
        }
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Only RESULT_OK with non-null data yields an address. Unlike the keyword path,
            // contact and phone stay unchanged; only the location, detail address and regions are
            // replaced.
            MapActivity.REQUEST_CODE -> {
                val address =
                    if (resultCode == Activity.RESULT_OK && data != null) data.getStringExtra("address") else null
                if (!address.isNullOrEmpty()) {
                    // 解析地址
                    presenter
                        ?.analyzeAddress(address) { _, bean ->
                            bean?.let {
                                findViewById<TextView?>(ResourceIds.tv_location)?.setText("${it.province}${it.city}${it.area}")
                                findViewById<EditText?>(ResourceIds.edt_address)?.setText(it.address)
                            }
                            province.id = bean?.provinceCode
                            province.name = bean?.province
                            city.id = bean?.cityCode
                            city.name = bean?.city
                            area.id = bean?.areaCode
                            area.name = bean?.area

                            findViewById<TextView?>(ResourceIds.btn_confirm)?.isEnabled = isFormValid();
                        }
                }
            }
        }
    }

    override fun onResult(list: MutableList<LocalMedia>?) {
        if (!list.isNullOrEmpty()) {
            // Only the first selected item is used. Path priority is compressed, then cropped,
            // then on Android Q and later androidQToPath falling back to realPath, and realPath
            // otherwise. For example, an uncompressed, uncropped photo on Q with no androidQToPath
            // uses realPath.
            val media = list[0]
            val filePath: String? = when {
                // 压缩后的路径
                media.isCompressed -> media.compressPath

                // 裁剪后的路径
                media.isCut -> media.cutPath

                // Android Q 及以上优先使用 androidQToPath
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> media.androidQToPath ?: media.realPath

                else -> media.realPath
            }

            // The file goes as a single form part named "file" to the text recognition call
            // through the presenter's subscribe2.
            if (filePath.isNullOrEmpty().not()) {
                // 需要上传的文件
                val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
                val file = File(filePath!!)

                val requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file)
                builder.addFormDataPart("file", file.name, requestFile)

                val parts: MutableList<MultipartBody.Part> = builder.build().parts()
                presenter?.let {
                    it.subscribe2(
                        it.apiHelper.textRecognitionBaiduCall(parts),
                        RecognitionCallback(
                            it,
                            { _, bean ->
                                if (!bean.isNullOrEmpty()) {
                                    // 地址识别成功
                                    findViewById<EditText?>(ResourceIds.edt_keyword)?.setText(bean)
                                } else {
                                    showMessage("未识别出文字")
                                }
                            },
                            it.view?.getViewContext()
                        )
                    )
                }
            }
        }
    }

    /**
     * A cancelled picker leaves the form unchanged.
     */
    override fun onCancel() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropping queued messages stops a pending debounce from calling handleMessage after the
        // activity is destroyed; the null token clears every remaining callback and message too.
        handler.removeMessages(233)
        handler.removeCallbacksAndMessages(null)
    }
}

/*
 * Shows the personal center: the user's avatar, name, phone, type label and receiving and amount
 * figures, plus entries to the other account screens. initView binds every bar to onViewClick and
 * renders the locally stored user straight away. Fresh data is requested from the UserPresenter
 * each time the fragment resumes, and again after PersonalActivity returns RESULT_OK. The
 * presenter is built with this fragment and its lifecycle, and onPersonalCenterLoaded writes a
 * UserBean into the views. The Bluetooth bar opens a device picker and reconnects the printer
 * connection kept on MyApplication on a background coroutine.
 */
package app.address.ui

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.base.PresenterFragment
import app.ui.dialog.BluetoothPickerDialog
import app.util.UserConfig
import app.util.DateUtils
import app.view.contract.UserView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.dorratia.senxiang.MyApplication
import com.dorratia.senxiang.R
import com.dorratia.senxiang.activity.AddressManagerActivity
import com.dorratia.senxiang.activity.DateActivity
import com.dorratia.senxiang.activity.HelperActivity
import com.dorratia.senxiang.activity.PersonalActivity
import com.dorratia.senxiang.activity.QRCodeActivity
import com.dorratia.senxiang.activity.SettingActivity
import com.dorratia.senxiang.activity.SubmitFeedbackActivity
import com.dorratia.senxiang.bean.BaseRecords
import com.dorratia.senxiang.bean.ExpressType
import com.dorratia.senxiang.bean.ItemAddressArrayBean
import com.dorratia.senxiang.bean.UserBean
import com.dorratia.senxiang.bean.express.Express
import com.dorratia.senxiang.presenter.UserPresenter
import com.tencent.bugly.crashreport.CrashReport
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * @ClassName MineFragment
 * @Description 个人中心
 */
class MineFragment : PresenterFragment<UserPresenter>(), UserView {

    /**
     * Dispatches clicks from every view bound in initView; a null view or an unlisted id does
     * nothing.
     */
    override fun onViewClick(view: View?) {
        when (view?.id) {
            // The avatar and the edit icon open the same screen, and onActivityResult matches its
            // request code 16692 to reload the data.
            R.id.iv_avatar, R.id.iv_edit -> startActivityForResult(Intent(context, PersonalActivity::class.java), 16692)
            //获取建议反馈
            R.id.bar_feedback -> context?.startActivity(Intent(context, SubmitFeedbackActivity::class.java))
            //二维码
            R.id.bar_share_qrcode, R.id.bar_qrcode -> {
                context?.let {
                    val intent = Intent(it, QRCodeActivity::class.java)
                    // QRCodeActivity gets index 0 from both the share bar and the QR code bar,
                    // while the mine bar below sends 1.
                    intent.putExtra("index", 0)
                    it.startActivity(intent)
                }
            }
            R.id.bar_mine_qrcode ->
                context?.let {
                    val intent = Intent(it, QRCodeActivity::class.java)
                    intent.putExtra("index", 1)
                    it.startActivity(intent)
                }
            //地址本
            R.id.bar_address -> {
                val intent = Intent(context, AddressManagerActivity::class.java)
                intent.putExtra("index", 0)
                intent.putExtra("return", false)
                startActivityForResult(intent, 291)
            }
            //金额清单
            R.id.bar_amount_bottom -> {
                context?.let {
                    val intent = Intent(it, DateActivity::class.java)
                    it.startActivity(intent)
                }
            }
            //帮助中心
            R.id.bar_helper ->
                context?.let {
                    val intent = Intent(it, HelperActivity::class.java)
                    it.startActivity(intent)
                }
            //设置
            R.id.bar_setting ->
                context?.let {
                    val intent = Intent(it, SettingActivity::class.java)
                    it.startActivity(intent)
                }
            R.id.bar_bluetooth -> {
                // A null default adapter means the device has no Bluetooth, so the system
                // Bluetooth settings screen is opened instead of the picker.
                if (BluetoothAdapter.getDefaultAdapter() == null) {
                    startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
                } else {
                    context?.let { ctx ->
                        BluetoothPickerDialog.createIfEnabled(ctx)?.let {
                            it.onDeviceSelected = { name, address ->
                                GlobalScope.launch(Dispatchers.IO) {
                                    try {
                                        MyApplication.reconnect(name, address, Express.obtain(UserConfig.getUser()?.deliveryCode))
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        // The failure is reported to Bugly before a message is
                                        // shown on the main thread, and the coroutine then ends
                                        // without running the readiness check.
                                        CrashReport.postCatchedException(e)
                                        withContext(Dispatchers.Main) {
                                            showMessage("链接蓝牙异常，请重试!")
                                        }
                                        return@launch
                                    }
                                    // 若创建连接是抛出异常，该判断是不生效的
                                    delay(300)
                                    // After a 300 ms pause the shared connection has to exist and
                                    // report isReady; if it doesn't, a failure message is posted
                                    // on the main thread.
                                    if (MyApplication.connection == null || !MyApplication.connection!!.isReady) {
                                        withContext(Dispatchers.Main) {
                                            showMessage("链接蓝牙失败，请重试!")
                                        }
                                    }
                                }
                            }
                            // The selection callback is set before show() so that it is in place
                            // when the user picks a device.
                            it.show()
                        }
                    }
                }
            }
        }
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        this.view?.findViewById<View>(R.id.view_status)?.let {
            DateUtils.adjustStatusBar(it)
        }
        this.view?.findViewById<ImageView>(R.id.iv_edit)?.setOnClickListener(this)
        this.view?.findViewById<ImageView>(R.id.iv_avatar)?.setOnClickListener(this)
        this.view?.findViewById<FrameLayout>(R.id.bar_qrcode)?.setOnClickListener(this)
        this.view?.findViewById<LinearLayout>(R.id.bar_share_qrcode)?.setOnClickListener(this)
        this.view?.findViewById<LinearLayout>(R.id.bar_mine_qrcode)?.setOnClickListener(this)
        this.view?.findViewById<LinearLayout>(R.id.bar_bluetooth)?.setOnClickListener(this)
        this.view?.findViewById<LinearLayout>(R.id.bar_address)?.setOnClickListener(this)
        this.view?.findViewById<LinearLayout>(R.id.bar_setting)?.setOnClickListener(this)
        this.view?.findViewById<LinearLayout>(R.id.bar_helper)?.setOnClickListener(this)
        this.view?.findViewById<LinearLayout>(R.id.bar_feedback)?.setOnClickListener(this)
        this.view?.findViewById<View>(R.id.bar_amount_bottom)?.setOnClickListener(this)
        // Fills the views at once from the stored user so the page shows data before the
        // presenter's reload arrives.
        onPersonalCenterLoaded(true, UserConfig.getUser())
    }

    override fun createPresenter(): UserPresenter {
        // Passing the lifecycle lets the presenter follow this fragment's lifecycle, and passing
        // this makes the fragment the UserView it reports to.
        return UserPresenter(this, lifecycle)
    }

    override fun onPersonalCenterLoaded(success: Boolean, user: UserBean?) {
        // A null portrait is loaded as an empty string, which ends in the default avatar through
        // the error drawable; the same drawable shows while loading, and the picture is cropped to
        // a circle.
        Glide.with(this)
            .load(user?.portrait ?: "")
            .placeholder(R.drawable.icon_default_avatar)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .error(R.drawable.icon_default_avatar)
            .into(requireView().findViewById<ImageView>(R.id.iv_avatar))

        // requireView throws when the fragment has no view, so this method must only be called
        // while the view exists.
        requireView().findViewById<TextView>(R.id.tv_mine_nickname)?.text = user?.collectorName
        requireView().findViewById<TextView>(R.id.tv_mine_phone)?.text = user?.phone
        // A null user type is mapped as 0 before its remark is shown.
        requireView().findViewById<TextView>(R.id.tv_label_name)?.text = ExpressType.onMappingExpressType(user?.type
                ?: 0).remark
        // The four figures are TextViews inside the included amount bar, so each one is found
        // through bar_amount_bottom.
        requireView().findViewById<View>(R.id.bar_amount_bottom)?.findViewById<TextView>(R.id.tv_receiving_no_value)?.text = user?.receiveCount
        requireView().findViewById<View>(R.id.bar_amount_bottom)?.findViewById<TextView>(R.id.tv_amount_receivable_value)?.text = user?.allMoney
        requireView().findViewById<View>(R.id.bar_amount_bottom)?.findViewById<TextView>(R.id.tv_amount_received_value)?.text = user?.receiveMoney
        requireView().findViewById<View>(R.id.bar_amount_bottom)?.findViewById<TextView>(R.id.tv_amount_uncollected_value)?.text = user?.notReceiveMoney
    }

    /**
     * Required by UserView; this screen does nothing with address list, save or portrait results.
     */
    override fun onAddressesLoaded(more: Boolean, response: BaseRecords<ItemAddressArrayBean>?) {
    }

    override fun onSaveResult(success: Boolean, bean: ItemAddressArrayBean?) {
    }

    override fun onPortraitUpdated(success: Boolean, message: String?) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        //个人信息保存成功后更新信息
        super.onActivityResult(requestCode, resultCode, data)
        when {
            // Only a RESULT_OK return from the personal info screen triggers a reload; any other
            // request code or a cancelled result leaves the screen as it is.
            requestCode == 16692 -> {
                if (resultCode == Activity.RESULT_OK)
                    presenter?.loadPersonalCenter()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume keeps the figures current after returning from any screen
        // opened here.
        presenter?.loadPersonalCenter()
    }
}

/*
 * Collects the fields of a new express order and submits them through the presenter: sender
 * address, collector stall, freight point, express and payment types, price and one or more
 * receivers. Pickers are either activities started for a result or dialogs fed by presenter
 * callbacks. Each result writes one field and then recomputes isFormComplete to enable or disable
 * the confirm button. onActivityResult routes address results by the "index" int in the result
 * data: 0 goes to the sender and 1 goes to the receiver row saved in editPosition. Confirm builds
 * an OrderCreateParam and hands it, with the receiver rows, to createOrderCoroutine on the IO
 * dispatcher; onOrderCreated closes the screen with RESULT_OK on success.
 */
package com.dorratia.senxiang.activity

import android.content.Intent
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.util.SparseArray
import android.view.View
import android.widget.RadioGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.order.adapter.ReceiveAdapter
import app.order.callback.createOrderCoroutine
import app.order.adapter.SelectTextAdapter
import app.view.contract.OrderStatisticsView
import app.ui.dialog.LocationSelectDialog
import app.ui.dialog.WeightSelectDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dorratia.senxiang.R
import com.dorratia.senxiang.base.BaseActivity
import com.dorratia.senxiang.base.BaseLifecyclePresenter
import com.dorratia.senxiang.bean.BaseRecords
import com.dorratia.senxiang.bean.CollectorBean
import com.dorratia.senxiang.bean.DeliveryBean
import com.dorratia.senxiang.bean.FreightPointBean
import com.dorratia.senxiang.bean.ItemAddressArrayBean
import com.dorratia.senxiang.bean.OrderItemBean
import com.dorratia.senxiang.bean.StatisticsBean
import com.dorratia.senxiang.bean.StatisticsItemBean
import com.dorratia.senxiang.bean.model.ExpressItemsModel
import com.dorratia.senxiang.bean.model.OrderReceiveModel
import com.dorratia.senxiang.bean.model.StallContentModel
import com.dorratia.senxiang.bean.model.StallLabelModel
import com.dorratia.senxiang.presenter.OrderPresenter
import com.dorratia.senxiang.request.OrderCreateParam
import com.dorratia.senxiang.request.OrderEditParam
import com.dorratia.senxiang.util.CommonUtils
import kotlinx.android.synthetic.main.activity_order_create.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ExpressOrderCreateActivity : BaseActivity<OrderPresenter>(), OrderStatisticsView, OnItemClickListener {

    /**
     * Set only from the stall search result. isFormComplete needs floorId or gateId to be
     * non-zero, and gateName is sent as gateNum.
     */
    private var collector: CollectorBean? = null
    /**
     * Set only from the freight point dialog's onPointSelected callback. Its id must be non-empty
     * for the form to count as complete.
     */
    private var freightPoint: FreightPointBean? = null
    /**
     * Set from an address result with index 0. isFormComplete requires its id to be non-zero.
     */
    private var senderAddress: ItemAddressArrayBean? = null
    /**
     * 0 means no choice yet and blocks confirm. The radio group sets 1 for door to door and 2 for
     * point to point, and the value is sent as checkType.
     */
    private var expressType: Int = 0
    /**
     * 0 means no choice yet. The payment group sets 1 for sender and 2 for reach.
     */
    private var payType: Int = 0

    private var receiveAdapter: ReceiveAdapter? = null
    /**
     * Stays null until a load returns points. While it is null, a tap on bar_location loads
     * points; once it exists, a tap only shows it again.
     */
    private var freightPointDialog: LocationSelectDialog? = null
    /**
     * Created once, after the first successful company load. Until then every tap on bar_express
     * starts a new load.
     */
    private var expressCompanyDialog: WeightSelectDialog? = null
    /**
     * Holds the company list and its selection; confirm reads companyId from selectedPosition in
     * this adapter.
     */
    private var expressAdapter: SelectTextAdapter? = null

    override fun createPresenter(): OrderPresenter = OrderPresenter(this, lifecycle)
    override fun layout_Id(): Int = R.layout.activity_order_create

    override fun initListener() {
        // One listener serves both groups and dispatches on the group id. A checkedId not matched
        // below leaves the stored type unchanged.
        val checkedChangeListener = RadioGroup.OnCheckedChangeListener { group, checkedId ->
            when (group?.id) {
                R.id.radio_express_group -> {
                    when (checkedId) {
                        R.id.radio_door_to_door -> {
                            expressType = 1
                        }
                        R.id.radio_point_to_point -> {
                            expressType = 2
                        }
                    }
                }
                R.id.radio_payment_group -> {
                    when (checkedId) {
                        R.id.radio_sender -> {
                            payType = 1
                        }
                        R.id.radio_reach -> {
                            payType = 2
                        }
                    }
                }
            }
            // Recomputed after every radio change, because each of the two types is one of the
            // required fields.
            btn_confirm?.isEnabled = isFormComplete()
        }
        radio_express_group?.setOnCheckedChangeListener(checkedChangeListener)
        radio_payment_group?.setOnCheckedChangeListener(checkedChangeListener)
        // Only afterTextChanged acts, since isFormComplete checks just whether the price text is
        // empty.
        edt_price?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                btn_confirm?.isEnabled = isFormComplete()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        iv_back?.setOnClickListener(this)
        bar_express?.setOnClickListener(this)
        btn_confirm?.setOnClickListener(this)
        bar_location?.setOnClickListener(this)
        bar_house_number?.setOnClickListener(this)
        bar_touch_send?.setOnClickListener(this)
        btn_create_receive?.setOnClickListener(this)
        // Row clicks go to onItemClick, which records the row before opening the address picker.
        receiveAdapter?.setOnItemClickListener(this)
    }

    override fun initViews() {
        tv_title?.setText(R.string.res_title_create_order)

        // Starts with one blank receiver row so there is always a row to fill; btn_create_receive
        // appends more.
        receiveAdapter = ReceiveAdapter().apply { addData(OrderReceiveModel()) }
        // Scrolling is disabled on both axes, so the list never scrolls on its own.
        recycler?.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollHorizontally(): Boolean {
                return false
            }

            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        // A zero change duration lets notifyItemChanged redraw an edited row at once, with no
        // change animation.
        recycler?.itemAnimator?.changeDuration = 0L
        recycler?.adapter = receiveAdapter
        // All fields start empty or 0, so this leaves confirm disabled until the pickers fill
        // them.
        btn_confirm?.isEnabled = isFormComplete()
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled or failed results are ignored entirely, so any previous choice stays in place.
        if (resultCode != RESULT_OK) return

        when (requestCode) {
            291 -> {
                val model: ItemAddressArrayBean? =
                    if (resultCode == RESULT_OK) data?.getParcelableExtra("result_model") else null

                if (model is ItemAddressArrayBean) {
                    // A result without "index" defaults to 0 and is treated as the sender.
                    when (data?.getIntExtra("index", 0)) {
                        0 -> {
                            senderAddress = model

                            if (model != null) {
                                bar_send?.visibility = View.VISIBLE
                                hint_send_information_tv?.visibility = View.INVISIBLE
                            } else {
                                bar_send?.visibility = View.GONE
                                hint_send_information_tv?.visibility = View.VISIBLE
                            }
                            tv_send_name?.text = model?.name
                            tv_send_link?.text = model?.phone
                            tv_send_address?.text =
                                "${model?.province}${model?.city}${model?.area}${model?.address}"
                            btn_confirm?.isEnabled = isFormComplete()
                        }
                        1 -> {
                            receiveAdapter?.run {
                                // editPosition stays -1 until a row is clicked, and it is
                                // bounds-checked here. For example, with 2 rows and editPosition
                                // 2, no row is changed.
                                if (this.data.size > editPosition && editPosition >= 0) {

                                    // The six address fields are copied into the existing row
                                    // model instead of replacing it, so any other state on that
                                    // row is kept.
                                    val address =
                                        if (resultCode == RESULT_OK) data?.getParcelableExtra("result_model") as ItemAddressArrayBean? else null

                                    if (address is ItemAddressArrayBean) {
                                        this.data[editPosition].apply {
                                            province = address.province
                                            city = address.city
                                            area = address.area
                                            this.address = address.address
                                            name = address.name
                                            phone = address.phone

                                        }
                                    }
                                    notifyItemChanged(editPosition)
                                }
                            }
                        }
                    }
                }
            }
            61731 -> {
                // The safe cast yields null for any other parcel type. That null clears collector,
                // blanks the text and makes the form incomplete.
                val model: CollectorBean? =
                    if (resultCode == RESULT_OK) data?.getParcelableExtra<Parcelable>("result_model") as? CollectorBean else null

                collector = model
                // Shows floorName followed directly by gateName, with no separator.
                tv_house_number?.text = model?.run { "$floorName$gateName" }
                btn_confirm?.isEnabled = isFormComplete()
            }
        }
    }

    /**
     * Index of the receiver row whose address is being picked. It is set before the picker starts
     * and read back in onActivityResult.
     */
    private var editPosition = -1
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (adapter is ReceiveAdapter) {
            when (view.id) {
                R.id.bar_touch_receive -> {
                    editPosition = position
                    // Sends index 1 so the result takes the receiver branch in onActivityResult.
                    startActivityForResult(
                        Intent(this, AddressManagerActivity::class.java).apply {
                            putExtra("index", 1)
                            putExtra("return", true)
                        },
                        291
                    )
                }
            }
        }
    }

    override fun onNotClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                finish()
            }
            R.id.bar_express -> {
                // If the load fails, no dialog is kept and the next tap tries again. The dialog's
                // confirm only dismisses it; the chosen company is read later from expressAdapter.
                if (expressCompanyDialog == null) {
                    presenter?.loadExpressCompanies { success, points ->
                        if (success) {
                            expressCompanyDialog = WeightSelectDialog.newInstance(this).apply {
                                this@ExpressOrderCreateActivity.expressAdapter = SelectTextAdapter()
                                this@ExpressOrderCreateActivity.expressAdapter?.setList(points)
                                confirmListener = { dismiss() }
                                remark = "快递公司"
                                remarkView?.text = "快递公司"
                                setRecyclerAdapter(this@ExpressOrderCreateActivity.expressAdapter)
                            }
                            expressCompanyDialog?.show()
                        }
                    }
                } else {
                    expressCompanyDialog?.show()
                }
            }
            R.id.btn_confirm -> {
                // Loading is dismissed only in onOrderCreated, so every path after this point has
                // to end there.
                showLoading()
                presenter?.run {
                    val param = OrderCreateParam().apply {
                        gateNum = collector?.gateName
                        senderName = this@ExpressOrderCreateActivity.senderAddress?.name
                        senderPhone = this@ExpressOrderCreateActivity.senderAddress?.phone
                        senderProvince = this@ExpressOrderCreateActivity.senderAddress?.province
                        senderCity = this@ExpressOrderCreateActivity.senderAddress?.city
                        senderArea = this@ExpressOrderCreateActivity.senderAddress?.area
                        senderAddress = this@ExpressOrderCreateActivity.senderAddress?.address
                        price = edt_price?.text?.toString()
                        checkType = expressType
                        checkPointId = freightPoint?.id
                        checkPointName = freightPoint?.name
                        payType = this@ExpressOrderCreateActivity.payType
                        remark = edt_remark?.text?.toString()
                        // Stays null when the company dialog was never loaded or selectedPosition
                        // is outside the list, because getOrNull returns null for a bad index.
                        companyId = expressAdapter?.run { data.getOrNull(selectedPosition)?.id }
                        // Here this is the OrderCreateParam, not the activity. createOrderCoroutine
                        // signs it again once the area codes and accepter are set.
                        sign = CommonUtils.sign(this)
                    }
                    // The adapter's own data list is passed on directly, not a copy.
                    val receives = receiveAdapter?.data

                    // With no receiver rows, the presenter's view is told the creation failed.
                    // That hides loading and keeps the form open.
                    if (!receives.isNullOrEmpty()) {
                        // The creation request runs on the IO dispatcher, off the main thread.
                        GlobalScope.launch(Dispatchers.IO) {
                            createOrderCoroutine(param, receives)
                        }
                    } else {
                        view?.onOrderCreated(false)
                    }
                }
            }
            R.id.bar_location -> {
                if (freightPointDialog == null) {
                    // The bar is disabled while points load so repeated taps do not start
                    // duplicate requests; showFreightPoints enables it again.
                    v?.isEnabled = false
                    presenter?.loadDefaultFreightPoints()
                } else {
                    freightPointDialog?.show()
                }
            }

            R.id.bar_house_number -> {
                // Sends an explicit null String for "id". The result comes back through the
                // collector branch of onActivityResult.
                startActivityForResult(
                    Intent(this, SearchStallActivity::class.java).apply {
                        putExtra("type", 1)
                        putExtra("id", null as String?)
                        putExtra("map", 0)
                    },
                    61731
                )
            }

            R.id.bar_touch_send -> startActivityForResult(
                Intent(this, AddressManagerActivity::class.java).apply {
                    putExtra("index", 0)
                    putExtra("return", true)
                },
                291
            )

            // Appends a blank receiver row and refreshes the whole list.
            R.id.btn_create_receive -> {
                receiveAdapter?.data?.add(OrderReceiveModel())
                receiveAdapter?.notifyDataSetChanged()
            }
            R.id.bar_touch_receive -> {
                startActivityForResult(
                    Intent(this, AddressManagerActivity::class.java).apply {
                        putExtra("index", 1)
                        putExtra("return", true)
                    },
                    291
                )
            }
        }
    }

    /**
     * True only if every check holds. A collector with floorId 0 and gateId 5 passes, and a price
     * of "0" counts as filled in. Receiver rows are not checked here; confirm only checks that the
     * list is not empty.
     */
    fun isFormComplete() = (collector?.let { it.floorId != 0 || it.gateId != 0L } == true
            && freightPoint?.id?.isNotEmpty() == true
            && senderAddress?.let { it.id != 0 } == true) && edt_price?.text.isNullOrEmpty().not()
            && expressType != 0 && payType != 0

    override fun onRequestDone(success: Boolean) {}

    override fun onOrderLoaded(success: Boolean, result: OrderItemBean?) {}

    override fun onOrderReceived(success: Boolean, result: List<ExpressItemsModel>?) {}

    override fun onLogisticsLoaded(success: Boolean, items: MutableList<ExpressItemsModel>?) {}

    override fun showRecords(success: Boolean, result: BaseRecords<DeliveryBean>?) {}

    override fun onEditResult(success: Boolean, param: OrderEditParam) {}

    override fun loadOrders(success: Boolean) {}

    /**
     * On failure only the loading indicator is dismissed, so the user can retry with the same
     * form. On success the caller gets RESULT_OK.
     */
    override fun onOrderCreated(success: Boolean) {
        dismissLoading()
        if (success) {
            setResult(RESULT_OK)
            finish()
        }
    }

    override fun onCollectorAddressListResult(
        success: Boolean,
        companies: List<StallLabelModel>?,
        datas: SparseArray<List<StallContentModel>>?
    ) {
    }

    override fun showFreightPoints(success: Boolean, points: MutableList<FreightPointBean>?) {
        // Runs on every callback, success or failure, to undo the disable applied on tap.
        bar_location?.isEnabled = true
        // No dialog is kept from a failed or empty first load, so the next tap loads again.
        if (freightPointDialog == null && points.isNullOrEmpty()) return
        // The dialog is created on the first callback with points and then reused.
        if (freightPointDialog == null) {
            freightPointDialog =
                LocationSelectDialog(this).apply {
                    onPointSelected = {
                        freightPoint = it
                        this@ExpressOrderCreateActivity.tv_location?.text = it.name
                        this@ExpressOrderCreateActivity.btn_confirm?.isEnabled = isFormComplete()
                    }
                }
        }

        // Later callbacks with points refresh the list in the existing dialog; an empty later
        // callback keeps the old list.
        if (!points.isNullOrEmpty()) {
            freightPointDialog?.showPoints(points, "")
        }

        // Shows the dialog only if it is not already visible, so repeated callbacks do not show it
        // twice.
        if (freightPointDialog?.isShowing != true) {
            freightPointDialog?.show()
        }
    }

    class FreightPointHolder {
        var point: FreightPointBean? = null

    }

    override fun showStatistics(success: Boolean, bean: StatisticsBean?) {}

    override fun onStatisticsItemLoaded(success: Boolean, items: StatisticsItemBean?) {}

}

/*
 * Edits the weight, price and pickup details of an express order passed in as the "model" extra,
 * then hands the edited order back to the caller. For most types the price comes from a server
 * quote: weight edits post message 123 to the handler, and handleMessage asks the presenter for
 * new real and payable prices. When type is 3 the price is typed by hand, and a pickup point and
 * check mode must also be chosen. The pickup point list is loaded on the first tap into a
 * LocationSelectDialog that is then reused. Confirm builds an OrderEditParam for
 * presenter.updateOrder, and onEditResult copies the saved values back into the model.
 */
package com.dorratia.senxiang.activity

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.util.SparseArray
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import app.ui.dialog.LocationSelectDialog
import app.view.contract.OrderStatisticsView
import com.dorratia.senxiang.R
import com.dorratia.senxiang.base.BaseActivity
import com.dorratia.senxiang.bean.BaseRecords
import com.dorratia.senxiang.bean.DeliveryBean
import com.dorratia.senxiang.bean.FreightPointBean
import com.dorratia.senxiang.bean.OrderItemBean
import com.dorratia.senxiang.bean.StatisticsBean
import com.dorratia.senxiang.bean.StatisticsItemBean
import com.dorratia.senxiang.bean.model.ExpressItemsModel
import com.dorratia.senxiang.bean.model.StallContentModel
import com.dorratia.senxiang.bean.model.StallLabelModel
import com.dorratia.senxiang.presenter.OrderPresenter
import com.dorratia.senxiang.request.OrderEditParam

/**
 * 快递类订单信息编辑界面
 *
 */
class ExpressOrderEditActivity : BaseActivity<OrderPresenter>(), OrderStatisticsView, Handler.Callback {

    // 取货点定位方式
    private var checkMode=DEFAULT_CODE

    // 传过来的实体
    private var expressItem:ExpressItemsModel?=null

    // 确认的取货点
    private var checkPoint:FreightPointBean?=null

    // 取货点选择弹框
    private var locationDialog:LocationSelectDialog?=null

    // 实际价格
    private var realPrice:String?=null

    // 应付价格
    private var payablePrice:String?=null

    /**
     * Built with this activity as its callback, so every message it delivers runs handleMessage;
     * message 123 is the only one posted.
     */
    private val handler = Handler(this)

    override fun createPresenter(): OrderPresenter {
        return OrderPresenter(this, lifecycle)
    }

    override fun layout_Id(): Int = R.layout.activity_order_edit

    override fun initViews() {
        findViewById<TextView>(R.id.tv_title)?.setText(R.string.res_title_order_edit)

        intent.getParcelableExtra<ExpressItemsModel>("model")?.let {
            expressItem=it
            // Shows the real price, falling back to the pre-estimated price and then to an empty
            // field.
            findViewById<EditText>(R.id.edt_price)?.setText(it.realPrice?:it.prePrice?:"")
            findViewById<EditText>(R.id.edt_weight)?.setText(it.goodsWeight?:it.preWeight)

            // 实际价格为空时取预估价格，应付价格为空时取实际价格
            realPrice=it.realPrice?:it.prePrice?:""
            // Can end up as "" when neither price exists, and the confirm check then rejects it as
            // empty.
            payablePrice=it.payablePrice?:realPrice

            // 类型为3时实际价格可编辑
            findViewById<EditText>(R.id.edt_price)?.isEnabled=it.type==3

            // 当前取货点
            val point=FreightPointBean()
            point.id=it.checkPointId
            point.name=it.checkPointName
            // canConfirm runs inside setCheckPoint before the radio buttons below are set, so the
            // button is refreshed again at the end of initViews.
            setCheckPoint(point)

            // 取货点模式
            when(it.checkMode){
                // This sets checkMode only if the group listener from initListener is already
                // attached; otherwise checkMode stays DEFAULT_CODE until the user picks a mode.
                1->findViewById<RadioButton>(R.id.btn_check_1)?.isChecked=true
                2->findViewById<RadioButton>(R.id.btn_check_2)?.isChecked=true
            }
        }

        // 类型为3时才显示取货点的选择界面
        if(expressItem?.type==3){
            // Pickup point and check mode controls are shown only for type 3, matching the extra
            // checks in canConfirm.
            findViewById<FrameLayout>(R.id.bar_location)?.visibility=View.VISIBLE
            findViewById<LinearLayout>(R.id.bar_check_model)?.visibility=View.VISIBLE
        }
        else{
            findViewById<FrameLayout>(R.id.bar_location)?.visibility=View.GONE
            findViewById<LinearLayout>(R.id.bar_check_model)?.visibility=View.GONE
        }

        // 刷新确认按钮状态
        findViewById<TextView>(R.id.btn_confirm)?.isEnabled=canConfirm()
    }

    override fun initListener() {
        // One watcher is shared by the price and weight fields, so both get the same dot cleanup
        // and the same confirm refresh.
        val watcher = object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable?) {
                // ".5" becomes "5". "12.5." splits into three parts, so its last dot is removed.
                // "12." splits into two parts and is kept. Deleting inside afterTextChanged fires
                // the watcher again, and that second pass sees the cleaned text.
                if(editable != null && editable.isNotEmpty()){
                    // .开头的删除.
                    if (editable.isNotEmpty() && editable[0] == '.') {
                        editable.delete(0, 1)
                    }
                    // 以.结尾且出现多个.时删除末尾的.
                    else if (editable.endsWith('.')) {
                        val split = editable.split('.')
                        if(split.size>2){
                            editable.delete(editable.length-1,editable.length)
                        }
                    }
                }
                findViewById<TextView>(R.id.btn_confirm)?.isEnabled=canConfirm()
            }
        }
        findViewById<EditText>(R.id.edt_price)?.addTextChangedListener(watcher)
        findViewById<EditText>(R.id.edt_weight)?.addTextChangedListener(watcher)

        // 重量变化后重新获取报价
        findViewById<EditText>(R.id.edt_weight)?.addTextChangedListener(object:TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int){}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int){}

            override fun afterTextChanged(s: Editable?){
                // 类型为3时价格可编辑，不重新请求报价
                if(expressItem?.type!=3){
                    // Removing the pending message before posting restarts the 500 ms wait on each
                    // keystroke, so typing "1", "12", "125" quickly produces one quote, for 125.
                    handler.removeMessages(123)
                    handler.sendEmptyMessageDelayed(123, 500)
                }
            }
        })
        // Pressing Done quotes at once and drops any delayed request; returning true consumes the
        // action.
        findViewById<EditText>(R.id.edt_weight)?.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // 类型为3时价格可编辑，不重新请求报价
                if(expressItem?.type!=3){
                    handler.removeMessages(123)
                    handler.sendEmptyMessage(123)
                }
                true
            }
            else false
        }

        // 点位选择方式
        findViewById<RadioGroup>(R.id.group_check)?.setOnCheckedChangeListener{radioGroup, checkedId ->
            when(checkedId){
                // The check mode values 1 and 2 are sent to the server as strings on confirm.
                R.id.btn_check_1->checkMode=1
                R.id.btn_check_2->checkMode=2
            }
            findViewById<TextView>(R.id.btn_confirm)?.isEnabled=canConfirm()
        }

        findViewById<ImageView>(R.id.iv_back)?.setOnClickListener(this)
        findViewById<TextView>(R.id.btn_confirm)?.setOnClickListener(this)
        findViewById<FrameLayout>(R.id.bar_location)?.setOnClickListener(this)
    }

    override fun onNotClick(view: View?) {
        when(view?.id){
            R.id.iv_back->{
                finish()
            }
            R.id.btn_confirm->{
                // handleMessage clears both prices before each quote, so confirming is blocked
                // while a quote is pending, or after a quote that returned no prices.
                if(expressItem?.type!=3){
                    if(realPrice.isNullOrEmpty()){
                        showMessage("未获取到实际价格")
                        return
                    }
                    if(payablePrice.isNullOrEmpty()){
                        showMessage("未获取到应付价格")
                        return
                    }
                }

                presenter?.let {
                    // The anonymous OrderEditParam subclass adds the order id; run fills the
                    // inherited fields and returns the same object.
                    it.updateOrder(object: OrderEditParam(){
                        // 订单id
                        val id=expressItem?.orderId?:0
                    }.run {
                        weight=findViewById<EditText>(R.id.edt_weight)?.text?.toString()
                        // Type 3 sends the typed price; other types send the quoted real price,
                        // because their price field shows the payable amount.
                        realPrice=if(expressItem?.type==3) findViewById<EditText>(R.id.edt_price)?.text?.toString() else this@ExpressOrderEditActivity.realPrice
                        payablePrice=this@ExpressOrderEditActivity.payablePrice
                        // When no mode was chosen, checkMode is left at OrderEditParam's own
                        // default.
                        if(this@ExpressOrderEditActivity.checkMode!=DEFAULT_CODE) this.checkMode=this@ExpressOrderEditActivity.checkMode.toString()
                        checkPointId=checkPoint?.id
                        checkPointName=checkPoint?.name

                        return@run this
                    })
                }
            }
            R.id.bar_location->{
                // The bar is disabled while the first load runs, so repeated taps send no
                // duplicate requests; showFreightPoints enables it again.
                if(locationDialog == null){
                    view?.isEnabled=false
                    presenter?.loadDefaultFreightPoints()
                }
                else{
                    locationDialog?.show()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears pending quote requests so handleMessage does not run after the activity is
        // destroyed.
        handler.removeMessages(123)
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * 订单信息更新返回
     */
    override fun onEditResult(result: Boolean, param: OrderEditParam) {
        // On failure the screen stays open with the user's edits.
        if(result){
            expressItem?.realPrice=param.realPrice
            expressItem?.payablePrice=param.payablePrice
            expressItem?.goodsWeight=param.weight
            // A check mode that was never set maps back to 0, which is DEFAULT_CODE.
            expressItem?.checkMode=param.checkMode ?.toInt() ?:0
            expressItem?.checkPointId=param.checkPointId
            expressItem?.checkPointName=param.checkPointName
            setResult(Activity.RESULT_OK, Intent().putExtra("model",expressItem))
            finish()
        }
    }

    /**
     * 重量变更后
     *  1.价格重置
     *  2.重新进行报价
     */
    override fun handleMessage(msg: Message): Boolean {
        // 读取当前重量
        var weight = findViewById<EditText>(R.id.edt_weight)?.text?.toString() ?:""
        // Prices are cleared first and are set again only by the quote callback, so a stale price
        // cannot be confirmed after the weight changes.
        realPrice=null
        payablePrice=null

        // 重量为空时不进行报价请求
        if (weight.isNotEmpty() && "" != weight) {
            // 如果以点结尾，那么先去除末尾点
            if (weight.endsWith('.')) {
                weight = weight.substring(0, weight.length - 1)
            }
        }
        else{
            return true
        }

        presenter?.let {
            // The order number and cleaned weight are sent. The payable price written into the
            // price field fires the shared watcher, which refreshes the confirm button. A null
            // model clears the prices and empties the field.
            it.getOrderRealPrice(expressItem?.no,weight) { _, model ->
                realPrice=model?.realPrice
                payablePrice=model?.payablePrice
                findViewById<EditText>(R.id.edt_price)?.setText(model?.payablePrice)
            }
        }

        return true
    }

    /**
     * 验证当前是否可确认，类型为3时 还需要判断取货点和定位方式是否有值
     */
    private fun canConfirm():Boolean{
        // Both fields must be non-empty for every type.
        if(findViewById<EditText>(R.id.edt_weight)?.text.isNullOrEmpty() || findViewById<EditText>(R.id.edt_price)?.text.isNullOrEmpty()){
            return false
        }
        if(expressItem?.type==3){
            // Type 3 needs a point with a non-empty id, plus one of the two radio buttons checked,
            // read from the views rather than from checkMode.
            if(checkPoint==null || checkPoint?.id.isNullOrEmpty()){
                return false
            }
            val btn1=findViewById<RadioButton>(R.id.btn_check_1)
            if(btn1 !=null && btn1.isChecked){
                return true
            }
            val btn2=findViewById<RadioButton>(R.id.btn_check_2)
            if(btn2 !=null && btn2.isChecked){
                return true
            }
            return false
        }
        return true
    }

    // ********************************************************************下面获取默认取货点**********************************************************************

    override fun showFreightPoints(result: Boolean, freightPoints: MutableList<FreightPointBean>?) {
        // Enabled again whatever the result, so the user can retry.
        findViewById<FrameLayout>(R.id.bar_location)?.isEnabled=true
        // No dialog is kept from a failed or empty first load, so the next tap loads again.
        if(locationDialog==null && freightPoints.isNullOrEmpty()) return
        if(locationDialog==null){
            // The dialog is created once and reused; a chosen point goes through setCheckPoint,
            // which updates the label and the confirm state.
            locationDialog=LocationSelectDialog(this)
            locationDialog?.onPointSelected={
                setCheckPoint(it)
            }
        }
        // The order's stored checkPointId is passed along with the point list.
        if(!freightPoints.isNullOrEmpty()) locationDialog?.showPoints(freightPoints,expressItem?.checkPointId)
        // Avoids calling show on a dialog that is already visible.
        if(locationDialog?.isShowing == false) locationDialog?.show()

    }

    private fun setCheckPoint(freightPointBean: FreightPointBean?) {
        checkPoint=freightPointBean
        findViewById<TextView>(R.id.tv_check_name)?.text=checkPoint?.name
        findViewById<TextView>(R.id.btn_confirm)?.isEnabled=canConfirm()
    }

    /**
     * The remaining view callbacks are empty, so results delivered to them are ignored on this
     * screen.
     */
    override fun showRecords(result: Boolean, items: BaseRecords<DeliveryBean>?) {}
    override fun onRequestDone(result: Boolean) {}
    override fun onOrderReceived(result: Boolean, items: List<ExpressItemsModel>?) {}
    override fun onOrderLoaded(result: Boolean, data: OrderItemBean?) {}
    override fun onCollectorAddressListResult(result: Boolean, parentStalls: List<StallLabelModel>?, stalls: SparseArray<List<StallContentModel>>?) {}
    override fun onLogisticsLoaded(result: Boolean, expressList: MutableList<ExpressItemsModel>?) {}
    override fun loadOrders(show: Boolean) {}
    override fun onOrderCreated(result: Boolean) {}
    override fun showStatistics(result: Boolean, statisticsBean: StatisticsBean?) {}
    override fun onStatisticsItemLoaded(result: Boolean, data: StatisticsItemBean?) {}

    companion object{
        // 未选择定位方式
        const val DEFAULT_CODE = 0
    }
}

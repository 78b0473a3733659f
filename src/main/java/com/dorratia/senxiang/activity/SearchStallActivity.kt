/*
 * Lets the user pick a stall or house number from a two-column screen, with labels such as floors
 * on the left and their entries in a two-column grid on the right, filtered by a typed keyword.
 * The "map" extra picks the mode: 0 and 1 load every label with all its contents in one request,
 * while any other value loads the floor list first and then searches one floor at a time. Keyword
 * edits, the keyboard search key, startup and floor clicks all post message 233 to one Handler,
 * and handleMessage then sends the matching presenter request. The answer arrives in
 * onCollectorAddressListResult, which fills both adapters and the per-label cache. Confirm returns
 * the chosen entry's parent under "result_model", and parseCollectorResult gives it back only when
 * it is a CollectorBean.
 */
package com.dorratia.senxiang.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.util.SparseArray
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.util.keyIterator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import app.order.adapter.StallCheckAdapter
import app.order.adapter.StallLabelAdapter
import app.view.contract.OrderStatisticsView
import app.util.SpaceItemDecoration
import app.shared.core.util.dp2px

import com.dorratia.senxiang.R
import com.dorratia.senxiang.base.BaseActivity
import com.dorratia.senxiang.base.BaseLifecyclePresenter
import com.dorratia.senxiang.bean.BaseRecords
import com.dorratia.senxiang.bean.CollectorBean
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

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 搜索档口/门牌号
 */
class SearchStallActivity : BaseActivity<OrderPresenter>(), OrderStatisticsView, Handler.Callback, OnItemClickListener {

    /**
     * 标签
     */
    private var labelAdapter: StallLabelAdapter? = null

    /**
     * 内容
     */
    private var contentAdapter: StallCheckAdapter? = null

    /**
     * 标签对应的内容
     */
    private var contentsByLabel: SparseArray<List<StallContentModel>>? = null

    /**
     * Id of an entry the caller already chose. A non-empty value shows the cancel-selection
     * button, and in modes 0 and 1 it is compared with each entry's gateId to preselect that
     * entry.
     */
    private val intentId by lazy {
        intent.getStringExtra("id")
    }
    /**
     * 搜索框提示格式
     */
    private val hintFormat = "输入%s查找"

    /**
     * 搜索关键字变化的延时处理类
     */
    private val handler = Handler(this)

    override fun createPresenter(): OrderPresenter {
        return OrderPresenter(this, lifecycle)
    }

    /**
     * Only message 233 runs a search; any other message is consumed with no effect. Mode 1 calls
     * getMarketCollectorList and mode 0 calls getCollectorList with the current keyword, and any
     * other mode searches inside the selected floor. Loading is shown here and dismissed in
     * onCollectorAddressListResult.
     */
    override fun handleMessage(msg: Message): Boolean {
        if (msg.what != 233) {
            return true
        }

        showLoading()
        when(intent.getIntExtra("map", 0)) {
            1 -> {
                val name = findViewById<EditText>(R.id.edt_keyword)?.text?.toString()
                presenter?.getMarketCollectorList(name)
            }

            0 -> {
                val name = findViewById<EditText>(R.id.edt_keyword)?.text?.toString()
                presenter?.getCollectorList(name)
            }

            // 在选中的楼层内搜索
            else -> {
                // Gives null when selectedPosition is -1 or past the end of the label list, so an
                // index that is out of range is never read.
                val selectedLabel = labelAdapter?.let { adapter ->
                    val collectorLabels = adapter.data
                    val labelPosition = adapter.selectedPosition
                    if (labelPosition >= 0 && collectorLabels.size > labelPosition) {
                        collectorLabels[labelPosition]
                    } else null
                }
                // Before the floor list has loaded, or with no valid selection, there is no floor
                // id to search in, and the loading shown above is taken down again.
                if (selectedLabel == null) {
                    dismissLoading()
                    return true
                }

                val name = findViewById<EditText>(R.id.edt_keyword)?.text?.toString()
                // The floor id is sent as text, so keyword "A" in floor 3 becomes
                // getMarketBsGate("3", "A").
                presenter?.getMarketBsGate(
                    selectedLabel.id.toString(),
                    name
                )
            }
        }

        return true
    }

    override fun initListener() {
        // 搜索关键字发生变化
        findViewById<EditText>(R.id.edt_keyword)?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Debounce: each edit cancels the pending search and schedules a new one. The
                // search runs only once, 500 ms after the last change. Floor results cached for
                // the old keyword no longer apply.
                contentsByLabel?.clear()
                handler.removeMessages(233)
                handler.sendEmptyMessageDelayed(233, 500)
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // 搜索关键字
        findViewById<EditText>(R.id.edt_keyword)?.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                // The keyboard search key skips the 500 ms wait. It drops the pending delayed
                // search and runs one at once, and returning true marks the action as handled.
                EditorInfo.IME_ACTION_SEARCH -> {
                    handler.removeMessages(233)
                    handler.sendEmptyMessage(233)
                    return@setOnEditorActionListener true
                }
                else -> return@setOnEditorActionListener false
            }
        }
        // 返回
        findViewById<ImageView>(R.id.iv_back)?.setOnClickListener(this)
        // 取消选择
        findViewById<TextView>(R.id.view_close)?.setOnClickListener(this)
        // 确定按钮
        findViewById<Button>(R.id.btn_confirm)?.setOnClickListener(this)
        // 左侧标签列
        labelAdapter?.setOnItemClickListener(this)
        // 右侧内容列
        contentAdapter?.setOnItemClickListener(this)
    }

    override fun initViews() {
        // A type of 1 titles the screen for house numbers and any other value titles it for stall
        // numbers. The same text fills the search hint through hintFormat.
        val resTitle = when(intent.getIntExtra("type", 0)) {
            // 门牌号
            1 -> R.string.res_title_house_No
            else -> R.string.res_title_stall_number
        }
        findViewById<TextView>(R.id.tv_title)?.text = getString(resTitle)
        findViewById<EditText>(R.id.edt_keyword)?.hint = java.lang.String.format(hintFormat, getString(resTitle))

        // 标签列
        labelAdapter = StallLabelAdapter()
        findViewById<RecyclerView>(R.id.recycler_label)?.layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler_label)?.addItemDecoration(SpaceItemDecoration(this.dp2px(10)))
        findViewById<RecyclerView>(R.id.recycler_label)?.adapter = labelAdapter

        // 内容列
        contentAdapter = StallCheckAdapter()
        findViewById<RecyclerView>(R.id.recycler_content)?.layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.recycler_content)?.addItemDecoration(SpaceItemDecoration(this.dp2px(10), 2))
        // A zero change duration makes selection changes in the grid redraw without the change
        // animation.
        findViewById<RecyclerView>(R.id.recycler_content)?.itemAnimator?.changeDuration = 0
        findViewById<RecyclerView>(R.id.recycler_content)?.adapter = contentAdapter

        // 不分楼层时进入页面立即搜索
        if (intent.getIntExtra("map", 0)
            in arrayOf(0, 1)) {
            // In floor mode this first search is not posted here, because it must wait for the
            // floor list requested in onCreate.
            handler.sendEmptyMessage(233)
        }

        // 传入了id时显示取消选择按钮
        intentId
            ?.let {
                // An empty id counts as no id, so the cancel button stays hidden.
                if (it.isEmpty()) null else it
            }
            ?.let {
                findViewById<TextView>(R.id.view_close)?.visibility = View.VISIBLE
            }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 分楼层时先加载楼层列表，再在第一个楼层内搜索
        when (intent.getIntExtra("map", 0)) {
            0, 1 -> Unit
            else -> {
                // When loading succeeds, the first floor is selected before the search is posted,
                // so handleMessage finds a floor id. When it fails, the labels stay empty and no
                // search runs.
                presenter?.getMarketFloor { success, list ->
                    if (success) {
                        // 设置标签列表
                        labelAdapter?.setList(list)
                        labelAdapter?.selectedPosition = 0
                        handler.sendEmptyMessage(233)
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the queue keeps a delayed search from running after the activity is gone.
        // removeCallbacksAndMessages(null) removes every message and callback, including 233.
        handler.removeMessages(233)
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * A click on the label that is already selected does nothing. A click on a content entry only
     * moves the selection that Confirm reads later.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (adapter is StallLabelAdapter) {
            // 左侧列表选择
            if (adapter.selectedPosition != position) {
                // The new position is set first because the floor search posted below reads
                // selectedPosition to choose its floor id.
                adapter.selectedPosition = position

                // The cache is keyed by label id, and a null label falls back to key 0. An empty
                // cached list is treated as a miss, so in floor mode that floor is searched again.
                val labelContents = contentsByLabel?.get(adapter.data[position]?.id ?: 0)
                if (!labelContents.isNullOrEmpty()) {
                    // 有缓存，则使用缓存
                    contentAdapter?.setList(labelContents)
                    contentAdapter?.selectedPosition = -1
                    return
                } else if (intent.getIntExtra("map", 0) in arrayOf(0, 1)) {
                    // The collector search gave every label's contents at once: this one has none.
                    contentAdapter?.setList(null)
                    contentAdapter?.selectedPosition = -1
                } else {
                    // 楼层内搜索
                    handler.sendEmptyMessage(233)
                }
            }
        }
        else if (adapter is StallCheckAdapter) {
            adapter.selectedPosition = position
        }
    }

    /**
     * Confirm does nothing while no entry is selected, that is while selectedPosition is -1 or out
     * of range.
     */
    override fun onNotClick(v: View?) {
        when(v?.id) {
            R.id.iv_back -> finish()

            R.id.btn_confirm -> contentAdapter?.let { adapter ->
                val contentList = adapter.data
                val contentPosition = adapter.selectedPosition
                if (contentPosition >= 0 && contentList.size > contentPosition) {
                    contentList[contentPosition]
                } else null
            }?.let { selectedContent ->
                // 选择完成
                setResult(Activity.RESULT_OK, Intent().putExtra("result_model", selectedContent.parent))
                finish()
            }

            // This returns RESULT_OK with no data, so parseCollectorResult gives null for it, just
            // as it does for a cancelled screen.
            R.id.view_close -> {
                // 取消选择，直接返回
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    /**
     * The success flag is not read here; the labels and contents passed in alone decide what is
     * shown.
     */
    override fun onCollectorAddressListResult(
        success: Boolean,
        labels: List<StallLabelModel>?,
        contents: SparseArray<List<StallContentModel>>?
    ) {
        dismissLoading()

        when (intent.getIntExtra("map", 0)) {
            0, 1 -> {
                // In modes 0 and 1 the result replaces the whole label list, and the full contents
                // map becomes the cache. Later label clicks are then answered from it without a
                // new request.
                labelAdapter?.setList(labels)
                labelAdapter?.selectedPosition = 0

                contentAdapter?.setList(null)
                contentAdapter?.selectedPosition = -1

                if (!labels.isNullOrEmpty()) {
                    // The first label's contents are looked up by that label's id, so the grid
                    // matches selectedPosition 0.
                    val labelContents = contents?.get(labels[0].id)
                    if (!labelContents.isNullOrEmpty()) {
                        // 显示第一个标签的内容
                        contentAdapter?.setList(labelContents)
                    }
                }

                // 缓存内容数据
                this.contentsByLabel = contents

                // 根据已有门牌号id，查找对应的门牌号进行直接定位
                if (labels != null && contents != null) {
                    // Walks every floor's contents on an IO coroutine, looking for the entry whose
                    // gateId as text equals the given id. On the first match it switches to Main
                    // to select that entry, then ends the whole walk with return@launch. If
                    // nothing matches, the first label stays shown.
                    intentId
                        ?.let {
                            if (it.isEmpty()) null else it
                        }
                        ?.let { okId ->
                            GlobalScope.launch(Dispatchers.IO) {
                                // For example, with id "12" found at index 3 of floor 5, and floor
                                // 5 at label index 1, label 1 is selected, floor 5's list is
                                // shown, and entry 3 is selected.
                                contents.keyIterator().forEach { floorId ->
                                    contents[floorId].forEachIndexed { index, stallContentModel ->
                                        if (okId == stallContentModel.gateId.toString()) {
                                            // 已找到数据
                                            labels.forEachIndexed { labelIndex, stallLabelModel ->
                                                if (stallLabelModel.id == floorId) {
                                                    withContext(Dispatchers.Main) {
                                                        labelAdapter?.selectedPosition = labelIndex
                                                        contentAdapter?.setList(contents[floorId])
                                                        contentAdapter?.selectedPosition = index
                                                    }
                                                }
                                            }

                                            return@launch
                                        }
                                    }
                                }
                            }
                        }
                }
            }

            else -> {
                // In floor mode the cache starts empty on the first answer and then gains one
                // floor for each search.
                if (contentsByLabel == null){
                    contentsByLabel = SparseArray()
                }

                // The grid is cleared first, so a search that returns no contents leaves it empty.
                contentAdapter?.setList(null)
                contentAdapter?.selectedPosition = -1

                // 缓存并显示当前楼层的搜索结果
                if (contents != null) {
                    // Only the list at key 0 of contents is used. It is stored under whichever
                    // floor is selected when the answer arrives, which replaces what was cached
                    // for that floor before.
                    labelAdapter?.let { adapter ->
                        val collectorLabels = adapter.data
                        val labelPosition = adapter.selectedPosition
                        if (labelPosition >= 0 && collectorLabels.size > labelPosition) {
                            collectorLabels[labelPosition]
                        } else null
                    }
                        ?.let { selectedLabel ->
                            contentsByLabel?.put(selectedLabel.id, contents[0])
                            contentAdapter?.setList(contents[0])
                        }
                }
            }
        }
    }

    /**
     * These OrderStatisticsView callbacks are not used on this screen and do nothing.
     */
    override fun onOrderLoaded(success: Boolean, bean: OrderItemBean?) {
    }

    override fun onStatisticsItemLoaded(success: Boolean, bean: StatisticsItemBean?) {
    }

    override fun showStatistics(success: Boolean, bean: StatisticsBean?) {
    }

    override fun showFreightPoints(success: Boolean, list: MutableList<FreightPointBean>?) {
    }

    override fun onOrderReceived(success: Boolean, list: List<ExpressItemsModel>?) {
    }

    override fun onLogisticsLoaded(success: Boolean, list: MutableList<ExpressItemsModel>?) {
    }

    override fun onEditResult(success: Boolean, param: OrderEditParam) {
    }

    override fun loadOrders(success: Boolean) {

    }

    override fun onRequestDone(success: Boolean) {
    }

    override fun layout_Id(): Int = R.layout.activity_stall

    override fun onOrderCreated(success: Boolean) {
    }

    override fun showRecords(success: Boolean, records: BaseRecords<DeliveryBean>?) {
    }

    companion object {
        /**
         * 解析搜索档口结果
         */
        fun parseCollectorResult(resultCode: Int, data: Intent?): CollectorBean? {
            // Returns null for any other result code, for a missing extra, or for a parcelable of
            // another type.
            if (resultCode == Activity.RESULT_OK) {
                val model = data?.getParcelableExtra<Parcelable>("result_model")
                return if (model is CollectorBean) model else null
            }

            return null
        }
    }
}

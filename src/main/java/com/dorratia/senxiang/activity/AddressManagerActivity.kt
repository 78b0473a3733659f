/*
 * Hosts two address lists, one per tab, and lets the user filter the visible list by keyword.
 * switchTab builds each list fragment once, each with a different bar-click handler, and
 * showFragment swaps it in and hands it the current keyword. Text edits are debounced through the
 * Handler with message 233, and the search key posts that message at once; handleMessage then
 * sends the keyword to whichever fragment is current. returnSelectedAddress is the selection path:
 * it packs the tapped address and the tab index into the activity result and returns the
 * returnForResult flag.
 */
package com.dorratia.senxiang.activity

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dorratia.senxiang.R
import app.res.ResourceIds
import app.order.adapter.AddressAdapter
import com.dorratia.senxiang.base.BaseSimpleActivity
import com.dorratia.senxiang.bean.ItemAddressArrayBean
import app.address.ui.AddressListFragment
import app.address.AddressItemChildClickRef
import app.address.AddressItemChildLongClickRef

/**
 * Description:地址管理列表
 */
class AddressManagerActivity : BaseSimpleActivity(), Handler.Callback {

    companion object {

        /**
         * 返回选择的地址
         */
        fun AddressManagerActivity.returnSelectedAddress(index: Int, adapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {

            // Only AddressAdapter rows are read as ItemAddressArrayBean, so any other adapter is
            // reported as not handled by returning false.
            if (adapter !is AddressAdapter) {
                return false
            }

            // Only a tap on the bar_address child counts; the item at position is cast directly,
            // so position must be a valid index into adapter.data.
            if (view.id == R.id.bar_address) {
                val item: ItemAddressArrayBean = adapter.data[position] as ItemAddressArrayBean
                val intent = Intent()
                intent.putExtra("index", index)
                intent.putExtra("result_model", item)
                // The result is set here but the activity is not finished; the caller gets
                // returnForResult back and decides what to do with the tap.
                setResult(Activity.RESULT_OK, intent)
                return returnForResult
            }

            return false
        }
    }

    /**
     * Filled from the "return" extra in initViews and stays false when that extra is absent.
     */
    var returnForResult = false
    /**
     * The fragment shown most recently; debounced keyword messages are applied to it.
     */
    var currentFragment: AddressListFragment? = null
    var sendFragment: AddressListFragment? = null
    var receiveFragment: AddressListFragment? = null
    /**
     * Delivers message 233 back to handleMessage on this activity.
     */
    private val handler = Handler(this)
    /**
     * 当前选中页面
     */
    private var tabIndex = -1

    override fun layout_Id(): Int = R.layout.activity_user_address_manager

    override fun onStatusBarDark(): Boolean = true

    override fun onStatusBarLoad(): Boolean = true

    override fun initViews() {
        // This local shadows the field, and switchTab stores the value itself; a missing "index"
        // extra opens tab 0.
        val tabIndex = intent.getIntExtra("index", 0)
        switchTab(tabIndex)
        returnForResult = intent.getBooleanExtra("return", false)

        val tvTitle = findViewById<TextView>(ResourceIds.tv_title)
        tvTitle?.setText(R.string.res_title_my_address)
    }

    override fun initListener() {
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Cancelling the pending message first restarts the 500 ms wait, so typing a, b
                // and c quickly yields one refresh, 500 ms after c.
                handler.removeMessages(233)
                handler.sendEmptyMessageDelayed(233, 500)
            }
        }
        val edtKeyword = findViewById<EditText>(ResourceIds.edt_keyword)
        edtKeyword?.addTextChangedListener(watcher)

        edtKeyword?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // The search key skips the delay: any queued debounce is dropped and the refresh
                // is posted without waiting.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    handler.removeMessages(233)
                    handler.sendEmptyMessage(233)
                    return true
                }
                return false
            }
        })

        val ivBack = findViewById<ImageView>(ResourceIds.iv_back)
        // onNotClick below dispatches these three view ids.
        ivBack?.setOnClickListener(this)

        val tvSend = findViewById<TextView>(ResourceIds.tv_send)
        tvSend?.setOnClickListener(this)

        val tvReceive = findViewById<TextView>(ResourceIds.tv_receive)
        tvReceive?.setOnClickListener(this)
    }

    override fun onNotClick(view: View?) {
        when (view?.id) {
            R.id.iv_back -> {
                finish()
            }
            R.id.tv_send -> {
                switchTab(0)
            }
            R.id.tv_receive -> {
                switchTab(1)
            }
            else -> {
            }
        }
    }

    private fun switchTab(tabIndex: Int) {

        // Choosing the current tab again does nothing; because tabIndex starts at -1, the first
        // call always goes through.
        if (this.tabIndex == tabIndex) {
            return
        }

        this.tabIndex = tabIndex
        // Both labels are cleared and only the matching one is selected again; an index other than
        // 0 or 1 leaves neither selected and shows nothing, but still becomes tabIndex.
        findViewById<TextView>(ResourceIds.tv_send)?.isSelected = false
        findViewById<TextView>(ResourceIds.tv_receive)?.isSelected = false

        when (tabIndex) {
            0 -> {
                // Each fragment is built once and kept in its field; the send list gets the
                // long-click bar handler and the receive list gets the click handler.
                if (sendFragment == null) {
                    val fragment = AddressListFragment.Factory.newInstance(0)
                    fragment.barClickHandler = AddressItemChildLongClickRef(this)
                    sendFragment = fragment
                }

                showFragment(sendFragment!!, "AddressFragment_Send")
                findViewById<TextView>(ResourceIds.tv_send)?.isSelected = true
            }

            1 -> {
                if (receiveFragment == null) {
                    val fragment = AddressListFragment.Factory.newInstance(1)
                    fragment.barClickHandler = AddressItemChildClickRef(this)
                    receiveFragment = fragment
                }

                showFragment(receiveFragment!!, "AddressFragment_Receive")
                findViewById<TextView>(ResourceIds.tv_receive)?.isSelected = true
            }

            else -> {
            }
        }
    }

    private fun showFragment(fragment: AddressListFragment, tag: String) {
        val transaction = supportFragmentManager.beginTransaction()
        // Every fragment in the manager is detached so that only the target is attached after
        // commit; the cached fragments are reattached on later switches instead of being
        // recreated.
        supportFragmentManager.fragments.forEach {
            transaction.detach(it)
        }

        // The fragment is added only on its first show, because adding a fragment that is already
        // added makes FragmentManager throw.
        if (!fragment.isAdded) {
            transaction.add(R.id.view_pager, fragment, tag)
        }

        transaction.attach(fragment)
        // commit schedules the transaction rather than running it right away.
        transaction.commit()
        this.currentFragment = fragment
        // The new list is filtered by the text already typed, and queued debounce messages are
        // dropped so they can't refresh it again.
        fragment.setKeyword(findViewById<EditText>(ResourceIds.edt_keyword)?.text?.toString())
        handler.removeMessages(233)
        // This clears every message and callback on the handler, so it also covers the
        // removeMessages call above.
        handler.removeCallbacksAndMessages(null)
    }

    // 输入停顿或点击搜索后，按关键字刷新当前列表
    override fun handleMessage(msg: Message): Boolean {
        // Returning true marks every message as handled, including ones with other what values,
        // which are ignored.
        if (msg.what == 233) {
            this.currentFragment?.setKeyword(findViewById<EditText>(ResourceIds.edt_keyword)?.text?.toString())
        }
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropping queued messages keeps a delayed refresh from reaching the fragment after the
        // activity is destroyed.
        handler.removeMessages(233)
        handler.removeCallbacksAndMessages(null)
    }
}

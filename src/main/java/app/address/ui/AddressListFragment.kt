/*
 * Shows a paged list of addresses of one type, loaded through UserPresenter, with pull-to-refresh
 * and load-more. initView reads the type and keyword, wires the list, button and listeners, then
 * requests page 1. Results come back to onAddressesLoaded, which replaces the list for page 1 and
 * appends for later pages. The page field is shared by every load path: refresh resets it to 1,
 * load-more increments it first, and a failed load steps it back. Tapping a row either finishes
 * the host activity through barClickHandler or opens the editor, and the edited address comes back
 * through onActivityResult and is patched into the list.
 */
package app.address.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
import app.order.adapter.AddressAdapter
import app.base.PresenterFragment
import app.order.callback.UserCallbackLambda
import app.util.SpaceItemDecoration
import app.view.contract.UserView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.dorratia.senxiang.MyApplication
import com.dorratia.senxiang.R
import com.dorratia.senxiang.activity.AddressCreateActivity
import com.dorratia.senxiang.base.BaseLifecyclePresenter
import com.dorratia.senxiang.bean.BaseRecords
import com.dorratia.senxiang.bean.ItemAddressArrayBean
import com.dorratia.senxiang.bean.UserBean
import com.dorratia.senxiang.presenter.UserPresenter
import com.dorratia.senxiang.request.BaseStringIdParam
import com.dorratia.senxiang.util.CommonUtils
import kotlinx.android.synthetic.main.fragment_address_manager.*

class AddressListFragment : PresenterFragment<UserPresenter>(), UserView,
        OnRefreshListener, OnLoadMoreListener, OnItemChildClickListener {

    // Read from arguments in initView and passed to every load and every editor launch; only 0 and
    // 1 change the button label.
    private var type = 0
    private var adapter: AddressAdapter? = null
    // The 1-based page last requested; onAddressesLoaded reads it to choose between replacing and
    // appending rows.
    private var page = 1
    // May already hold a value from setKeyword before initView runs, in which case the argument is
    // ignored.
    private var keyword: String? = null

    /**
     * Called when an address bar is tapped; returning true finishes the host activity
     * instead of opening the address editor.
     */
    var barClickHandler: ((Int, AddressAdapter, View, Int) -> Boolean)? = null

    override fun initView(view: View, bundle: Bundle?) {
        // A keyword handed over by setKeyword before the view existed is kept.
        keyword = keyword ?: arguments?.getString("keyword")
        // A missing key gives 0 from getInt, and null arguments also give 0 through the elvis.
        type = arguments?.getInt("type") ?: 0
        context?.let {
            refresh?.run {
                setColorSchemeColors(ContextCompat.getColor(it, R.color.base_theme_red))
            }
        }
        // A single instance is attached to the recycler and receives both listeners below, so
        // loads, deletes and result updates all act on the same data.
        adapter = AddressAdapter()
        recycler?.run {
            layoutManager = LinearLayoutManager(this@AddressListFragment.context)
        }
        recycler?.run {
            addItemDecoration(SpaceItemDecoration(CommonUtils.dp2px(MyApplication.instance, 15)))
        }
        recycler?.run {
            adapter = this@AddressListFragment.adapter
        }
        // Any other type keeps the layout's own button text.
        when (type) {
            0 -> btn_confirm?.run {
                setText(R.string.hint_address_send_create)
            }
            1 -> btn_confirm?.run {
                setText(R.string.hint_address_receive_create)
            }
        }
        btn_confirm?.run {
            setOnClickListener(this@AddressListFragment)
        }
        refresh?.run {
            setOnRefreshListener(this@AddressListFragment)
        }
        adapter?.run {
            setOnItemChildClickListener(this@AddressListFragment)
            loadMoreModule.setOnLoadMoreListener(this@AddressListFragment)
        }
        // The first request always uses page 1, because page starts at 1 and nothing changes it
        // before this call.
        presenter?.loadAddressList(type, page, keyword)
    }

    override fun onViewClick(v: View?) {
        when (v?.id) {
            R.id.btn_confirm -> {
                AddressCreateActivity.launch(this@AddressListFragment, type)
            }
        }
    }

    // Reloads only when the keyword really changes, the view has been set up (adapter exists) and
    // no load-more is in flight; otherwise the new keyword is just stored and used by the next
    // request.
    fun setKeyword(value: String?) {
        if (value != keyword) {
            keyword = value
            if (adapter != null && adapter?.loadMoreModule?.loadMoreStatus != LoadMoreStatus.Loading) {
                onRefresh()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_address_manager
    }

    override fun createPresenter(): UserPresenter {
        return UserPresenter(this, lifecycle)
    }

    override fun onAddressesLoaded(success: Boolean, data: BaseRecords<ItemAddressArrayBean>?) {
        if (success) {
            data?.records?.let {
                if (page == 1) {
                    adapter?.setList(it)
                } else {
                    adapter?.addData(it)
                }
            }
            // A full page is taken to be 10 records: exactly 10 lets load-more continue, and
            // anything else ends paging. For example, 7 records, or null data, call loadMoreEnd.
            if (data?.records?.size == 10) adapter?.loadMoreModule?.loadMoreComplete()
            else adapter?.loadMoreModule?.loadMoreEnd()
        } else {
            // A failed page is asked for again by the next load-more.
            if (page > 1) page--
            adapter?.loadMoreModule?.loadMoreFail()
        }
        // Runs for both outcomes so the pull-to-refresh spinner always stops.
        refresh?.run {
            isRefreshing = false
        }
    }

    override fun onSaveResult(success: Boolean, address: ItemAddressArrayBean?) {
    }

    override fun onPortraitUpdated(success: Boolean, text: String?) {
    }

    override fun onPersonalCenterLoaded(success: Boolean, user: UserBean?) {
    }

    // With page back at 1, the next result replaces the whole list instead of appending to it.
    override fun onRefresh() {
        page = 1
        presenter?.loadAddressList(type, page, keyword)
    }

    override fun onLoadMore() {
        // Pre-increment, so with page 1 this requests page 2 and stores 2 before the result
        // arrives.
        presenter?.loadAddressList(type, ++page, keyword)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The row and the adapter data used below are only read when the click comes from an
        // AddressAdapter.
        if (adapter !is AddressAdapter) {
            return
        }
        when (view.id) {
            R.id.bar_address -> {
                // Stays false when no handler is set, so the editor opens by default.
                var control = false
                barClickHandler?.run {
                    control = invoke(type, adapter, view, position)
                }
                if (control) {
                    activity?.finish()
                } else {
                    AddressCreateActivity.launch(this@AddressListFragment, type, model = adapter.data[position] as ItemAddressArrayBean?)
                }
            }
            R.id.btn_delete -> {
                // Builds a signed id parameter, sends it through the presenter's helper and
                // subscribes with a loading dialog. On success the row at the position captured at
                // click time is removed.
                adapter.data[position]?.let { item ->
                    presenter?.run {
                        val deleteResult: (Boolean) -> Unit = {
                            if (it) adapter.removeAt(position)
                        }
                        val param = BaseStringIdParam()
                        param.id = (item as ItemAddressArrayBean).id.toString()
                        param.sign = CommonUtils.sign(param)
                        val observable = helper.deleteAddress(CommonUtils.sign(param) as Map<String, Any?>)
                        subscribe(observable, UserCallbackLambda(this, deleteResult, this.view?.loadingDialog()))
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with other request codes, a non-OK result or no intent produce no model and
        // change nothing.
        if (requestCode == 4660) {
            val model: ItemAddressArrayBean? = if (resultCode == Activity.RESULT_OK && data != null) {
                data.getParcelableExtra("result_model")
            } else null
            model?.let {
                // A null adapter or empty data counts as empty and triggers a full reload. An edited
                // address replaces its own row; a new one is inserted at the top and scrolled into view.
                val index = adapter?.data?.indexOfFirst { old -> (old as ItemAddressArrayBean?)?.id == it.id } ?: -1
                if (adapter?.data?.isEmpty() != false) {
                    onRefresh()
                } else if (index >= 0) {
                    adapter?.setData(index, it)
                } else {
                    adapter?.addData(0, it)
                    recycler?.scrollToPosition(0)
                }
            }
        }
    }

    // Puts type and keyword into the arguments that initView reads back; @JvmOverloads also gives
    // Java callers a type-only overload.
    companion object Factory {
        @JvmOverloads
        fun newInstance(
                /**0发货，1收货*/
                type: Int, keyword: String? = null
        ): AddressListFragment {
            return AddressListFragment().apply {
                arguments = Bundle().apply {
                    putInt("type", type)
                    putString("keyword", keyword)
                }
            }
        }
    }
}

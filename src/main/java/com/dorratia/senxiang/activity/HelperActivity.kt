/*
 * Shows a help list in a RecyclerView and opens WebActivity with the tapped entry's title and
 * content as extras. initViews creates the adapter, and initListener only wires its item listener
 * if that adapter already exists, because the call is null-safe. onCreate requests the list
 * through RxRequestHelper and passes the response to HelperDataCallback, which is given this
 * activity.
 */
package com.dorratia.senxiang.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.address.HelperDataCallback
import app.net.RetrofitHelper
import app.net.RxRequestHelper
import app.order.adapter.HelperAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dorratia.senxiang.R
import com.dorratia.senxiang.base.BaseSimpleActivity
import com.dorratia.senxiang.bean.HelperBean
import com.dorratia.senxiang.request.BaseParam
import com.dorratia.senxiang.util.CommonUtils
import kotlinx.android.synthetic.main.activity_array.*

class HelperActivity : BaseSimpleActivity(), OnItemClickListener{
    // Null until initViews creates it, so wiring the item listener in initListener before then
    // silently does nothing.
    var adapter: HelperAdapter? = null

    override fun initListener() {
        iv_back?.setOnClickListener(this)
        adapter?.setOnItemClickListener(this)
    }

    override fun initViews() {
        tv_title?.text = "帮助中心"
        adapter = HelperAdapter()
        recycler?.layoutManager = LinearLayoutManager(this)
        recycler?.adapter = adapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The param's sign field is filled from a signature of the param itself, then the whole
        // param is signed again and cast to a MutableMap for the service call; the cast throws
        // ClassCastException if CommonUtils.sign returns any other type.
        RxRequestHelper.getInstance()
            .subscribeRequest(
                RetrofitHelper.getInstance().service.getSysHelpList(CommonUtils.sign(BaseParam().apply {
                    sign =
                        CommonUtils.sign(this)
                }) as MutableMap<String, Any?>), HelperDataCallback(this, this)
            )


    }

    override fun layout_Id() = R.layout.activity_array


    override fun onNotClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> finish()



        }
    }

    // Only HelperAdapter clicks are handled. A null bean at the position gives an empty title and
    // empty content, so WebActivity still receives both extras.
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (adapter) {
            is HelperAdapter -> {
                (adapter.data.get(position) as HelperBean?).run {
                    var title: String? = this?.title ?: ""
                    var content: String? = this?.content ?: ""
                    Intent(this@HelperActivity, WebActivity::class.java).run {
                        putExtra("title", title)
                        putExtra("content", content)
                        startActivity(this)
                    }
                }
            }

        }

    }

    override fun onStatusBarLoad(): Boolean {
        return true
    }

    override fun onStatusBarDark(): Boolean {
        return true
    }


}

/*
 * Lets the user choose one-copy or three-copy printing for each courier in a list.
 * PrintCopiesAdapter supplies Express items to the recycler, and the activity receives item taps
 * through OnItemClickListener. A tap on any courier other than Deppon builds a bottom dialog
 * containing a two-option wheel, preselected from UserConfig.getPrintCopies. Confirm hands the
 * wheel, the courier and the dialog to SelectExpressClickListener. Whenever the dialog is
 * dismissed, AdapterRefreshListener redraws the list.
 */
package com.dorratia.senxiang.activity

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.view.View
import android.widget.TextView

import app.order.adapter.PrintCopiesAdapter
import app.ui.dialog.DialogFactory
import app.ui.dialog.DismissClickListener
import app.ui.dialog.DismissOnClickListener
import app.ui.dialog.SelectExpressClickListener
import app.util.UserConfig

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

import com.dorratia.senxiang.R
import com.dorratia.senxiang.base.BaseSimpleActivity
import com.dorratia.senxiang.bean.express.Express
import com.dorratia.senxiang.widget.WheelRecyclerView1

import kotlinx.android.synthetic.main.activity_setting_print.*

/**
 * @Description: 设置打印方式
 */
class SettingPrintActivity : BaseSimpleActivity(), OnItemClickListener {

    // The Lazy wrapper creates the adapter on first access, so initListener and initViews share
    // one instance whichever of them runs first.
    private val adapter = lazy { PrintCopiesAdapter() }

    override fun onNotClick(view: View?) {
        when{
            view?.id == R.id.iv_back -> finish()
        }
    }

    override fun layout_Id(): Int {
        return R.layout.activity_setting_print
    }

    override fun onStatusBarLoad(): Boolean {
        return true
    }

    override fun onStatusBarDark(): Boolean {
        return true
    }

    override fun initListener() {

        iv_back?.setOnClickListener(this)
        adapter.value.setOnItemClickListener(this)
    }

    override fun initViews() {
        /** 初始化值 **/
        recycler?.adapter = adapter.value
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The adapter parameter shadows the field here. The smart cast to PrintCopiesAdapter is what
        // makes its data items Express.
        when(adapter) {
            is PrintCopiesAdapter -> {
                // position indexes the adapter's data list directly.
                val express: Express = adapter.data[position]
                // Deppon opens no dialog, so tapping it does nothing.
                if (express != Express.Deppon) {
                    DialogFactory.getInstance()
                    val dialog = Dialog(this, R.style.PopDialog)
                    dialog.setContentView(R.layout.dialog_express_print_view_setting)
                    dialog.setCanceledOnTouchOutside(true)
                    val window = dialog.window
                    if (window != null) {
                        window.navigationBarColor = Color.WHITE
                        window.setWindowAnimations(R.style.dialog_animation_from_bottom)
                    }
                    val tv_express_type = dialog.findViewById<TextView>(R.id.tv_express_type)
                    // Title is the courier's displayName followed by "快递".
                    tv_express_type.text = String.format(
                        "%s%s",
                        express.displayName,
                        "快递"
                    )
                    val recycler = dialog.findViewById<WheelRecyclerView1>(R.id.recycler)
                    if (recycler != null) {
                        val strings: ArrayList<String> =
                            ArrayList<String>()
                        // Wheel index 0 is "一联" and index 1 is "三联"; setSelect below depends on
                        // this order.
                        strings.add("一联")
                        strings.add("三联")
                        recycler.setData(strings)
                        val type = UserConfig.getPrintCopies(express)
                        // Only a stored value of 3 selects "三联". Any other value, for example 1 or
                        // a value that was never set, selects "一联".
                        if (type != 3) {
                            recycler.setSelect(0)
                        } else {
                            recycler.setSelect(1)
                        }
                    }
                    dialog.findViewById<View>(R.id.iv_close).setOnClickListener(
                        DismissOnClickListener(
                            dialog
                        )
                    )
                    dialog.findViewById<View>(R.id.view_cancel).setOnClickListener(
                        DismissClickListener(
                            dialog
                        )
                    )
                    dialog.findViewById<View>(R.id.btn_confirm)
                        .setOnClickListener(
                            SelectExpressClickListener(
                                recycler,
                                express,
                                dialog
                            )
                        )
                    // An OnDismissListener fires on every dismissal: confirm, cancel, the close
                    // icon, or a touch outside (enabled above). The list is therefore refreshed in
                    // each of these cases.
                    dialog.setOnDismissListener(AdapterRefreshListener(adapter))
                    dialog.show()
                }
            }
        }
    }

    // A nested, not inner, class, so it holds no reference to the activity, only to the adapter it
    // is given.
    class AdapterRefreshListener(/** 适配器 **/
        private val adapter: BaseQuickAdapter<*, *>
    ) :
        DialogInterface.OnDismissListener {
        override fun onDismiss(dialog: DialogInterface) {
            // Redraws every row rather than only the tapped courier.
            adapter.notifyDataSetChanged()
        }
    }


}

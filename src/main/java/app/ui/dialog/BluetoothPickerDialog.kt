/*
 * Lists the paired Bluetooth devices and reports the tapped device's name and address through
 * onDeviceSelected, then closes. Both createIfEnabled and show refuse to open the picker while
 * Bluetooth is off or missing. The list is filled from the bonded devices in onCreate and again on
 * each refresh tap.
 */
package app.ui.dialog

import android.app.Dialog
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.order.adapter.BluetoothDeviceAdapter
import app.util.ClickGuard
import app.util.DateUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dorratia.senxiang.R

class BluetoothPickerDialog(context: Context) : Dialog(context, R.style.PopDialog), View.OnClickListener, OnItemClickListener {


    var adapter: BluetoothDeviceAdapter? = null

    var onDeviceSelected: ((name: String, address: String) -> Unit)? = null

    companion object {
        @JvmStatic
        fun createIfEnabled(context: Context): BluetoothPickerDialog? {
            val adapter = BluetoothAdapter.getDefaultAdapter()
            if (adapter != null) {
                if (!adapter.isEnabled) {
                    BluetoothAdapter.getDefaultAdapter()?.enable()
                    return null
                } else {
                    return BluetoothPickerDialog(context)
                }
            } else {
                return null
            }
        }
    }


    override fun onClick(v: View?) {
        // Repeated taps within ClickGuard's fast-click window are dropped before any branch runs.
        if (ClickGuard.isFastClick()) {
            return
        }
        when (v?.id) {
            R.id.tv_refresh -> adapter?.setList(BluetoothAdapter.getDefaultAdapter()?.bondedDevices?.toList())
            else -> {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_select_bluetooth)
        window?.navigationBarColor = Color.TRANSPARENT
        window?.setWindowAnimations(R.style.dialog_animation_from_center)
        adapter = BluetoothDeviceAdapter()
        findViewById<RecyclerView>(R.id.recycler)?.layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.recycler)?.adapter = adapter
        findViewById<TextView>(R.id.tv_refresh)?.setOnClickListener(this)
        adapter?.setOnItemClickListener(this)
        // If Bluetooth is off at this point, enable() is only requested, and the list stays empty
        // until refresh is tapped.
        BluetoothAdapter.getDefaultAdapter().apply {
            if (isEnabled) {
                bondedDevices?.toList()?.let { adapter?.setList(it) }
            } else {
                enable()
            }
        }
    }

    /**
     * The adapter parameter shadows the field. The tapped item is cast to BluetoothDevice, and the
     * dialog closes even when that item is null.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (adapter is BluetoothDeviceAdapter) {
            (adapter.data[position] as BluetoothDevice?)?.let {
                onDeviceSelected?.invoke(it.name, it.address)
            }
            dismiss()
        }
    }

    /**
     * The dialog only appears when an adapter exists and is enabled; otherwise a toast is shown
     * instead and the dialog stays hidden.
     */
    override fun show() {
        BluetoothAdapter.getDefaultAdapter().let {
            if (it != null && it.isEnabled) {
                super.show()
            } else {
                DateUtils.showToast(context, "请先打开蓝牙")
            }
        }
    }
}

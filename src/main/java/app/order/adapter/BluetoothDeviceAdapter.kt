/*
 * Lists Bluetooth devices, one row each with the device name and hardware address.
 */
package app.order.adapter

import android.bluetooth.BluetoothDevice
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorratia.senxiang.R

//蓝牙设备
class BluetoothDeviceAdapter : BaseQuickAdapter<Any?, BaseViewHolder>(R.layout.item_bluetooth) {

    override fun convert(holder: BaseViewHolder, item: Any?) {
        // A null item leaves both texts null, while a non-null item of another type throws on this
        // cast.
        val bluetooth = item as BluetoothDevice?
        holder.setText(R.id.tv_bluetooth_name, bluetooth?.name)
        holder.setText(R.id.tv_bluetooth_address, bluetooth?.address)
    }
}

/*
 * Fills the third address wheel with district names from a non-empty result and selects index 0.
 * The confirm button is enabled on every successful response, before the empty check, so an empty
 * district list still allows confirming. Unlike the province and city loaders, it triggers no
 * further selection.
 */
package app.ui.dialog

import android.widget.TextView
import app.net.HttpObserver
import app.res.ResourceIds
import com.dorratia.senxiang.bean.AddressBean
import com.dorratia.senxiang.bean.BaseResult
import com.dorratia.senxiang.widget.WheelRecyclerView1

class DistrictLoadCallback(private val owner: AddressPickerDialog) : HttpObserver<BaseResult<List<AddressBean>>>() {
    override fun onSuccess(response: BaseResult<List<AddressBean>>) {
        owner.findViewById<TextView?>(ResourceIds.tv_confirm)?.isEnabled = true
        val result = response.result
        if (!result.isNullOrEmpty()) {
            owner.districts.clear()
            owner.districts.addAll(response.result!!)
            owner.findViewById<WheelRecyclerView1>(ResourceIds.recycler_start_index_3)?.setData(
                owner.districts.map { it.district })
            owner.findViewById<WheelRecyclerView1>(ResourceIds.recycler_start_index_3)
                ?.setSelect(0)
        }
    }
}

/*
 * Fills the first address wheel with province names from a non-empty result, selects index 0 and
 * reports that index to onItemSelected, so the owner treats the first province as chosen. The city
 * loader repeats this pattern one level down; a null or empty result changes nothing.
 */
package app.ui.dialog

import app.net.HttpObserver
import app.res.ResourceIds
import com.dorratia.senxiang.bean.AddressBean
import com.dorratia.senxiang.bean.BaseResult
import com.dorratia.senxiang.widget.WheelRecyclerView1

class ProvinceLoadCallback(private val owner: AddressPickerDialog) : HttpObserver<BaseResult<List<AddressBean>>>() {
    override fun onSuccess(response: BaseResult<List<AddressBean>>) {
        val result = response.result
        if (!result.isNullOrEmpty()) {
            owner.provinces.clear()
            owner.provinces.addAll(response.result!!)
            owner.findViewById<WheelRecyclerView1>(ResourceIds.recycler_start_index_1)?.setData(
                owner.provinces.map { it.province })
            owner.findViewById<WheelRecyclerView1>(ResourceIds.recycler_start_index_1)?.setSelect(0)
            owner.onItemSelected(
                owner.findViewById(ResourceIds.recycler_start_index_1),
                0,
                null
            )
        }
    }
}

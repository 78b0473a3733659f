/*
 * Fills the second address wheel once a city list arrives. A non-empty result replaces the owner's
 * cities, lists their city names, selects index 0 and passes that index to onItemSelected as if it
 * had been picked. A null or empty result leaves the list and the wheel unchanged.
 */
package app.ui.dialog

import app.net.HttpObserver
import app.res.ResourceIds
import com.dorratia.senxiang.bean.AddressBean
import com.dorratia.senxiang.bean.BaseResult
import com.dorratia.senxiang.widget.WheelRecyclerView1

class CityLoadCallback(private val owner: AddressPickerDialog) : HttpObserver<BaseResult<List<AddressBean>>>() {
    override fun onSuccess(response: BaseResult<List<AddressBean>>) {
        val result = response.result
        if (!result.isNullOrEmpty()) {
            owner.cities.clear()
            owner.cities.addAll(response.result!!)
            owner.findViewById<WheelRecyclerView1>(ResourceIds.recycler_start_index_2)?.setData(
                owner.cities.map { it.city })
            owner.findViewById<WheelRecyclerView1>(ResourceIds.recycler_start_index_2)?.setSelect(0)
            owner.onItemSelected(
                owner.findViewById(ResourceIds.recycler_start_index_2),
                0,
                null
            )
        }
    }
}

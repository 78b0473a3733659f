/*
 * Shows a three-wheel province, city and district picker and passes the chosen entries to
 * onConfirm. Creating the dialog requests the province list. Picking a province requests its
 * cities, and picking a city requests its districts, each through a callback that is given this
 * dialog. The three public lists are indexed by the wheel positions, so each list must stay in
 * step with its wheel.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.net.RetrofitManager
import app.net.RxRequestHelper
import com.dorratia.senxiang.R
import com.dorratia.senxiang.bean.AddressBean
import com.dorratia.senxiang.widget.WheelRecyclerView1

class AddressPickerDialog(context: Context) : Dialog(context, R.style.PopDialog), WheelRecyclerView1.OnSelectListener, View.OnClickListener {

    val cities = arrayListOf<AddressBean>() // 所有城市
    val provinces = arrayListOf<AddressBean>() // 所有省份
    val districts = arrayListOf<AddressBean>() // 所有区县

    /**
     * Receives province, city and district in that order; if left null, confirming only closes the
     * dialog.
     */
    var onConfirm: ((AddressBean, AddressBean, AddressBean) -> Unit)? = null;

    /**
     * Only the first two wheels start loads: a province pick fetches cities by that province's id,
     * and a city pick fetches districts by that city's id. District picks and out-of-range
     * positions do nothing.
     */
    override fun onItemSelected(view: WheelRecyclerView1?, position: Int, text: String?) {
        when (view?.id) {
            R.id.recycler_start_index_1 -> {
                if (provinces.size > position && position >= 0) {
                    RxRequestHelper.getInstance().subscribeRequest(RetrofitManager.getInstance().getService().getCityList(provinces[position].id),CityLoadCallback(this))
                }
            }
            R.id.recycler_start_index_2->{
                if (cities.size > position && position >= 0) {
                    RxRequestHelper.getInstance().subscribeRequest(RetrofitManager.getInstance().getService().getDistrictList(cities[position].id),DistrictLoadCallback(this))
                }
            }
            else -> {}
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.view_back, R.id.tv_cancel -> {
                dismiss()
            }

            R.id.tv_confirm -> {
                // Each wheel's selected index picks from its matching list, falling back to index
                // 0 when the wheel view isn't found; for example, selection 2 on the city wheel
                // passes cities[2].
                onConfirm?.invoke(provinces[findViewById<WheelRecyclerView1>(R.id.recycler_start_index_1)?.getSelected() ?: 0],cities[findViewById<WheelRecyclerView1>(R.id.recycler_start_index_2)?.getSelected() ?: 0],districts[findViewById<WheelRecyclerView1>(R.id.recycler_start_index_3)?.getSelected() ?: 0])
                dismiss()
            }

            else -> {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_date_select_simple)
        window?.setWindowAnimations(R.style.dialog_animation_from_bottom)
        window?.navigationBarColor = ContextCompat.getColor(context, R.color.white)

        RxRequestHelper.getInstance().subscribeRequest(RetrofitManager.getInstance().getService().getProvinceList(),ProvinceLoadCallback(this))

        // Confirm starts disabled, and no code in this class turns it back on.
        findViewById<TextView>(R.id.tv_confirm)?.isEnabled = false
        findViewById<WheelRecyclerView1>(R.id.recycler_start_index_1)?.setOnSelectListener(this)
        findViewById<WheelRecyclerView1>(R.id.recycler_start_index_2)?.setOnSelectListener(this)
        findViewById<WheelRecyclerView1>(R.id.recycler_start_index_3)?.setOnSelectListener(this)
        // content gets this listener too, but onClick has no branch for its id, so taps on it fall
        // through and do nothing.
        findViewById<LinearLayout>(R.id.content)?.setOnClickListener(this)
        findViewById<View>(R.id.view_back)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_confirm)?.setOnClickListener(this)

    }
}

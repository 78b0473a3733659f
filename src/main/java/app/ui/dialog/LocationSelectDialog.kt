/*
 * Shows a dialog with one wheel listing freight points by name and reports the confirmed point
 * through onPointSelected. showPoints stores the list and the preferred id, and onCreate rebuilds
 * the wheel from that same state, so the wheel reflects it whether the data arrives before or
 * after creation. onClick maps the wheel's selected index back into points.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import app.res.ResourceIds
import app.util.ClickGuard
import com.dorratia.senxiang.R
import com.dorratia.senxiang.bean.FreightPointBean
import com.dorratia.senxiang.widget.WheelRecyclerView1

class LocationSelectDialog(context: Context) : Dialog(context, R.style.PopDialog), View.OnClickListener {
    /**
     * Parallel to the wheel: entry i of the wheel shows points[i].name, which lets the confirm
     * handler index straight back into this list.
     */
    private val points = ArrayList<FreightPointBean>()
    private var selectedId: String? = null
    var onPointSelected: ((point: FreightPointBean) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_location_select)
        window?.apply {
            setNavigationBarColor(Color.WHITE)
            setWindowAnimations(R.style.dialog_animation_from_bottom)
        }

        // When the dialog is created, the wheel is rebuilt from points. The last point matching the
        // selectedId given to showPoints is preselected, or the first one if none match.
        var selected = 0
        findViewById<WheelRecyclerView1>(ResourceIds.recycler)?.setData(points.mapIndexed { i, it ->
            if (it.id == selectedId) {
                selected = i
            }
            it.name
        })
        findViewById<WheelRecyclerView1>(ResourceIds.recycler)?.setSelect(selected)

        findViewById<LinearLayout>(ResourceIds.content)?.setOnClickListener(this)
        findViewById<ImageView>(ResourceIds.iv_close)?.setOnClickListener(this)
        findViewById<View>(ResourceIds.view_back)?.setOnClickListener(this)
        findViewById<Button>(ResourceIds.btn_confirm)?.setOnClickListener(this)
    }

    /**
     * Replaces the stored points and preferred id, then refills the wheel if it is found, choosing
     * the preselected entry by the same rule as onCreate.
     */
    fun showPoints(result: List<FreightPointBean>, selectedId: String?) {
        points.clear()
        points.addAll(result)
        this.selectedId = selectedId
        var selected = 0
        findViewById<WheelRecyclerView1>(ResourceIds.recycler)?.setData(result.mapIndexed { i, it ->
            if (selectedId == it.id) {
                selected = i
            }
            it.name
        })
        findViewById<WheelRecyclerView1>(ResourceIds.recycler)?.setSelect(selected)
    }

    override fun onClick(v: View?) {
        if (ClickGuard.isFastClick()) {
            return
        }
        when (v?.id) {
            R.id.view_back, R.id.iv_close -> {
                dismiss()
            }
            R.id.btn_confirm -> {
                // A missing wheel gives -1, and an index past the end, such as any index with an
                // empty list, fails the bounds check, so no point is reported; the dialog
                // dismisses either way.
                val selected = findViewById<WheelRecyclerView1>(ResourceIds.recycler)?.selected ?: -1
                if (points.size > selected && selected >= 0) {
                    onPointSelected?.invoke(points[selected])
                }
                dismiss()
            }
            else -> {}
        }
    }
}

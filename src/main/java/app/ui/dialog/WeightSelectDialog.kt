/*
 * A dialog for choosing an integer quantity with plus and minus buttons, picking from a
 * four-column grid driven by a caller-supplied adapter, and confirming through confirmListener. It
 * uses the dialog_animation_from_bottom window animation. Adapter, remark and listener are plain
 * fields the caller sets; onCreate binds them to the layout and registers this dialog as the click
 * handler for its controls.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.View.OnClickListener
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.res.ResourceIds
import app.util.ClickGuard
import com.dorratia.senxiang.R

class WeightSelectDialog(context: Context) : Dialog(context, com.dorratia.senxiang.R.style.PopDialog),
    OnClickListener {
    /**
     * Cannot drop below 1 because minus only decrements above 1, while plus has no upper limit;
     * the tv_weight label is written only after a button press.
     */
    var quantity: Int = 1
    var remarkView: TextView? = null
    var remark: String? = null
    private var adapter: RecyclerView.Adapter<*>? = null
    var confirmListener: (() -> Unit)? = null
    private var recycler: RecyclerView? = null

    companion object {
        fun newInstance(context: Context): WeightSelectDialog {
            return WeightSelectDialog(context)
        }
    }

    /**
     * Works before or after onCreate: the stored adapter is applied there, and an already-created
     * recycler receives it immediately.
     */
    fun setRecyclerAdapter(adapter: RecyclerView.Adapter<*>?) {
        this.adapter = adapter
        recycler?.adapter = adapter
    }

    override fun onClick(v: View?) {
        if (ClickGuard.isFastClick()) return
        when (v?.id) {
            ResourceIds.iv_close, ResourceIds.view_back -> {
                dismiss()
            }

            // Confirm does not dismiss the dialog; the listener has to do that if needed.
            ResourceIds.btn_confirm -> {
                confirmListener?.invoke()
            }

            ResourceIds.iv_reduce -> {
                if (quantity > 1) {
                    quantity--
                    findViewById<TextView?>(ResourceIds.tv_weight)?.text = quantity.toString()
                }
            }

            ResourceIds.iv_add -> {
                quantity++
                findViewById<TextView?>(ResourceIds.tv_weight)?.text = quantity.toString()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_select)
        window?.setNavigationBarColor(Color.WHITE)
        window?.setWindowAnimations(R.style.dialog_animation_from_bottom)
        // remark is copied only once here, so later changes must go through remarkView.
        findViewById<TextView?>(ResourceIds.tv_select_remark)?.text = remark
        remarkView = findViewById(ResourceIds.tv_select_remark)
        findViewById<RecyclerView?>(ResourceIds.recycler)?.layoutManager =
            GridLayoutManager(context, 4)
        findViewById<RecyclerView?>(ResourceIds.recycler)?.adapter = adapter
        recycler = findViewById(ResourceIds.recycler)
        findViewById<ImageView?>(ResourceIds.iv_add)?.setOnClickListener(this)
        // content gets this listener but matches no branch in onClick, so taps on it do nothing.
        findViewById<LinearLayout?>(ResourceIds.content)?.setOnClickListener(this)
        findViewById<ImageView?>(ResourceIds.iv_close)?.setOnClickListener(this)
        findViewById<ImageView?>(ResourceIds.iv_reduce)?.setOnClickListener(this)
        findViewById<View?>(ResourceIds.view_back)?.setOnClickListener(this)
        findViewById<Button?>(ResourceIds.btn_confirm)?.setOnClickListener(this)
    }
}

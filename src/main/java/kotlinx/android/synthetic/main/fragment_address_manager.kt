// Hand-written stand-in for the Kotlin Android Extensions views of layout fragment_address_manager (no such compiler plugin in this build).
package kotlinx.android.synthetic.main.fragment_address_manager

import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dorratia.senxiang.R

val Fragment.refresh: SwipeRefreshLayout? get() = view?.findViewById(R.id.refresh)
val Fragment.recycler: RecyclerView? get() = view?.findViewById(R.id.recycler)
val Fragment.btn_confirm: TextView? get() = view?.findViewById(R.id.btn_confirm)

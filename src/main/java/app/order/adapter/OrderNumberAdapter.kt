/*
 * Edits a list of order-number inputs, one EditText per BaseOrderAction. A watcher added to each
 * holder sets textChanged and re-posts the adapter itself, as a Runnable, 500 ms later on the
 * RecyclerView. run then copies the text of the visible inputs into each item's outNo and trims or
 * extends the list so that it ends in one blank row. Every row except the first shows a remove
 * button that deletes that row.
 */
package app.order.adapter

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorratia.senxiang.R
import com.dorratia.senxiang.bean.action.BaseOrderAction

class OrderNumberAdapter : BaseQuickAdapter<BaseOrderAction?, BaseViewHolder>(R.layout.item_input_order_number), OnItemChildClickListener, Runnable {

    /**
     * Set by the text watchers and cleared once run has synced; run does nothing while it is
     * false.
     */
    var textChanged = false

    init {
        // Registering the id is what routes clicks on tv_remove to onItemChildClick.
        addChildClickViewIds(R.id.tv_remove)
        setOnItemChildClickListener(this)
    }

    override fun convert(holder: BaseViewHolder, item: BaseOrderAction?) {
        holder.getViewOrNull<View>(R.id.tv_remove)?.run {
            // Position 0 hides the remove button, so the first row cannot be deleted with it.
            visibility = if (holder.absoluteAdapterPosition != 0) View.VISIBLE else View.GONE
        }
        holder.getViewOrNull<EditText>(R.id.edt_order)?.let {
            // setText also fires the watcher, so rebinding a row marks textChanged and schedules a
            // sync too.
            it.setText(item?.outNo)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val viewHolder = super.onCreateViewHolder(parent, viewType)
        // Attached once per holder instead of in convert, so rebinding never stacks more watchers
        // on the same EditText.
        viewHolder.getViewOrNull<EditText>(R.id.edt_order)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                textChanged = true
                // Debounce: sync the inputs 500 ms after the last change
                try {
                    // Removing the pending callback before posting means only the last edit of a
                    // burst runs; three keystrokes 200 ms apart lead to one run, 500 ms after the
                    // third.
                    recyclerView.removeCallbacks(this@OrderNumberAdapter)
                    recyclerView.postDelayed(this@OrderNumberAdapter, 500)
                } catch (e: IllegalStateException) {
                    e.printStackTrace()
                }
            }
        })
        return viewHolder
    }

    /**
     * Copies the visible inputs back into their items, then keeps a single blank row
     * at the end of the list.
     */
    override fun run() {
        try {
            if (textChanged) {
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                // Subtracting the header count turns layout positions into data indices. Only rows
                // with a view on screen are copied, and rows off screen keep their stored outNo.
                val firstItemPosition = layoutManager.findFirstVisibleItemPosition() - headerLayoutCount
                val lastItemPosition = layoutManager.findLastVisibleItemPosition() - headerLayoutCount
                for (i in firstItemPosition..lastItemPosition) {
                    // Header, footer, load-more and empty rows are skipped; only item rows are
                    // copied back.
                    when (getItemViewType(i)) {
                        BaseQuickAdapter.HEADER_VIEW -> {
                        }
                        BaseQuickAdapter.FOOTER_VIEW -> {
                        }
                        BaseQuickAdapter.LOAD_MORE_VIEW -> {
                        }
                        BaseQuickAdapter.EMPTY_VIEW -> {
                        }
                        else -> {
                            val viewItem = layoutManager.findViewByPosition(i)
                            if (viewItem != null) {
                                val action: BaseOrderAction? = data[i]
                                if (action != null) {
                                    val edtOrder: EditText? = viewItem.findViewById(R.id.edt_order)
                                    val orderNo = edtOrder?.text?.toString()
                                    action.outNo = orderNo
                                }
                            }
                        }
                    }
                }
                // The trim-or-extend step runs only when the last visible row is at or past the
                // third-from-last item; with 5 items, that means a last visible index of 2 or
                // more.
                if (lastItemPosition > data.size - 3 || lastItemPosition in data.size - 3 until data.size) {
                    // With more than two rows, two trailing blanks drop the last row and two
                    // trailing filled rows append a blank one. For example, [A, B, "", ""] becomes
                    // [A, B, ""] and [A, B, C] becomes [A, B, C, ""]. A null outNo passes neither
                    // length test, so it counts as neither blank nor filled.
                    if (data.size > 2) {
                        val nextLastModel = data[data.size - 2]
                        if (nextLastModel != null
                                && nextLastModel.outNo?.length == 0
                                && data[data.size - 1] != null
                                && data[data.size - 1]?.outNo?.length == 0
                        ) {
                            removeAt(data.size - 1)
                        } else if (nextLastModel != null
                                && (nextLastModel.outNo?.length ?: 0) > 0
                                && data[data.size - 1] != null
                                && (data[data.size - 1]?.outNo?.length ?: 0) > 0
                        ) {
                            addData(BaseOrderAction())
                        }
                    } else if (data.isNotEmpty()) {
                        // With one or two rows, a blank row is appended only when the last row is
                        // filled.
                        val lastModel = data.last()
                        if (lastModel != null && (lastModel.outNo?.length ?: 0) > 0) {
                            addData(BaseOrderAction())
                        }
                    }
                }
                // Cleared only after a full pass; if an IllegalStateException stops the pass, the
                // flag stays set for the next run.
                textChanged = false
            }
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            R.id.tv_remove -> {
                removeAt(position)
            }
        }
    }


}

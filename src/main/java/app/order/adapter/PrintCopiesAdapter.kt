/*
 * Lists four fixed express carriers as settings rows. Each row shows the carrier's display name
 * followed by 快递, and a label for its print copies taken from UserConfig. The divider above the
 * first row is hidden.
 */
package app.order.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorratia.senxiang.R
import com.dorratia.senxiang.bean.express.Express
import app.util.UserConfig

class PrintCopiesAdapter : BaseQuickAdapter<Express, BaseViewHolder>(R.layout.item_setting) {

    init {
        // The array's order fixes the row order on screen.
        val expresses = arrayOf(Express.STO, Express.ZTO, Express.YunDa, Express.Deppon)
        setList(ArrayList(expresses.asList()))
    }

    override fun convert(holder: BaseViewHolder, item: Express) {
        // Only the top row hides its divider line.
        holder.getViewOrNull<View>(R.id.view_limit_line)?.visibility = if (holder.adapterPosition == 0) View.INVISIBLE else View.VISIBLE
        holder.setText(R.id.tv_title, item.displayName + "快递")
        // Deppon always shows the single-part label. Every other carrier shows the three-part
        // label only when its link count is 3.
        when (item) {
            Express.Deppon -> holder.setText(R.id.tv_value, "一联")
            else -> holder.setText(R.id.tv_value, if (UserConfig.getPrintCopies(item) == 3) "三联" else "一联")
        }
    }
}

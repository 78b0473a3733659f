package app.order.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorratia.senxiang.R
import com.dorratia.senxiang.bean.DeliveryBean

/**
 * Pictures in this list are display-only, so the remove icon is hidden with INVISIBLE, which keeps
 * its layout space and row sizes unchanged.
 */
class DeliveryPicAdapter : c.a.a.a.a.c_2<DeliveryBean.DeliveryPicDOSDTO?, BaseViewHolder>(R.layout.item_pictrue) {

    override fun f(holder: BaseViewHolder, item: DeliveryBean.DeliveryPicDOSDTO?) {
        holder.getViewOrNull<View>(R.id.hint_iv_remove)?.visibility = View.INVISIBLE
        holder.getViewOrNull<ImageView>(R.id.iv_picture)?.let {
            // Load the picture as a bitmap into the view
            c.d.a.b.e(it.context)
                .f()
                .z(item?.pic)
                .x(it)
        }
    }
}

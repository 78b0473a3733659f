/*
 * Binds delivery pictures into picture cells. Each row loads the item's pic through Glide as a
 * bitmap into iv_picture, and hides the remove icon with INVISIBLE, which keeps the icon's layout
 * space.
 */
package app.order.adapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorratia.senxiang.R
import com.dorratia.senxiang.bean.DeliveryBean

class DeliveryPicAdapter : BaseQuickAdapter<DeliveryBean.DeliveryPicDOSDTO?, BaseViewHolder>(R.layout.item_pictrue) {

    override fun convert(holder: BaseViewHolder, item: DeliveryBean.DeliveryPicDOSDTO?) {
        holder.getViewOrNull<View>(R.id.hint_iv_remove)?.visibility = View.INVISIBLE
        // A layout without iv_picture binds nothing. A null item passes a null model to Glide.
        holder.getViewOrNull<ImageView>(R.id.iv_picture)?.let {
            // Load the picture as a bitmap into the view
            Glide.with(it.context)
                .asBitmap()
                .load(item?.pic)
                .into(it)
        }
    }
}

/*
 * Shows delivery pictures as a list of images. Each row loads the item's pic into iv_picture
 * through a Glide bitmap request using fitCenter. The RecyclerView the adapter attaches to has its
 * overscroll effect turned off.
 */
package app.order.adapter

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorratia.senxiang.R
import com.dorratia.senxiang.bean.DeliveryBean

class ImagerAdapter : BaseQuickAdapter<DeliveryBean.DeliveryPicDOSDTO?, BaseViewHolder>(R.layout.item_imager) {

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Overscroll is disabled on whichever RecyclerView this adapter attaches to, so the list
        // never shows the edge glow.
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
    }

    override fun convert(holder: BaseViewHolder, item: DeliveryBean.DeliveryPicDOSDTO?) {
        holder.getViewOrNull<ImageView>(R.id.iv_picture)?.let {
            // A row without iv_picture binds nothing. A null item hands Glide a null model.
            val builder: RequestBuilder<Bitmap> = Glide.with(it.context).asBitmap()
            builder.load(item?.pic)
            // Scale-only transformation: fit the picture inside the view before loading
            builder.fitCenter().into(it)
        }
    }
}

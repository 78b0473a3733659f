package app.order.adapter

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorratia.senxiang.R
import com.dorratia.senxiang.bean.DeliveryBean

class ImagerAdapter : c.a.a.a.a.c_2<DeliveryBean.DeliveryPicDOSDTO?, BaseViewHolder>(R.layout.item_imager) {

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Turns off the edge glow on whichever list this adapter is attached to.
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
    }

    override fun f(holder: BaseViewHolder, item: DeliveryBean.DeliveryPicDOSDTO?) {
        holder.getViewOrNull<ImageView>(R.id.iv_picture)?.let {
            val builder: c.d.a.h_2<Bitmap> = c.d.a.b.e(it.context).f()
            // The item may be null, in which case a null picture is passed on to the load.
            builder.z(item?.pic)
            // Scale-only transformation: apply it, then mark the options as such before loading
            val options = builder.q(c.d.a.m.p.c.m_2.a, c.d.a.m.p.c.r())
            options.C = true
            (options as c.d.a.h_2<*>).x(it)
        }
    }
}

/*
 * Binds one delivery record per row: a nested list of numbers taken from a comma-separated string,
 * a two-column grid of delivery pictures, text fields and a signature image. The adapter also
 * listens for clicks on every row's picture grid. A picture tap opens one shared popup that is
 * created on first use. Its pager is loaded with that row's pictures and opens on the tapped
 * picture.
 */
package app.order.adapter

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorratia.senxiang.R
import com.dorratia.senxiang.bean.DeliveryBean
import com.dorratia.senxiang.tools.popup.PicturePopupWindow
import app.util.GlideImageEngine

/**
 *  @desc    : 投递记录
 */
class DeliveryAdapter :
    BaseQuickAdapter<DeliveryBean?, BaseViewHolder>(R.layout.item_order_array), LoadMoreModule,
    OnItemClickListener {

    /**
     * Kept for reuse after the first picture tap. Each tap gives it a new adapter built from the
     * tapped row's pictures.
     */
    var picturePopup: PicturePopupWindow? = null

    override fun convert(helper: BaseViewHolder, item: DeliveryBean?) {
        helper.getViewOrNull<RecyclerView>(R.id.recycler_order_number)?.apply {
            // A recycled item view keeps its layout manager, so a new one is created only on the
            // first bind of this nested list.
            if (layoutManager == null) {
                layoutManager = LinearLayoutManager(context)
            }
            // For example, "A1,,B2," splits to ["A1","","B2",""] and the filter keeps ["A1","B2"].
            // A null nos gives a null list.
            val list: List<String>? = item?.nos?.split(',')?.filter { it.isNotEmpty() }
            (adapter as? PlainTextAdapter)?.setList(list) ?: PlainTextAdapter().run {
                // This branch runs only when the view has no PlainTextAdapter yet. Later binds of
                // the recycled view refill the existing one instead.
                setList(list)
                adapter = this
            }
        }

        //照片墙
        helper.getViewOrNull<RecyclerView>(R.id.recycler_picture)?.apply {
            if (layoutManager == null) {
                // Two pictures per grid row.
                layoutManager = GridLayoutManager(context, 2)
            }
            (adapter as? DeliveryPicAdapter)?.setList(item?.deliveryPicDOS) ?: DeliveryPicAdapter().also {
                // The click listener is attached only when the grid adapter is first created.
                // Recycled grids keep it when they are refilled.
                it.setList(item?.deliveryPicDOS)
                // Picture taps come back to this adapter's onItemClick, which handles only
                // DeliveryPicAdapter sources.
                it.setOnItemClickListener(this@DeliveryAdapter)
                adapter = it
            }
        }
        helper.setText(R.id.tv_house_number, item?.gate)
        // A null count is shown as 0, so the text reads "0件".
        helper.setText(R.id.tv_weight, "${item?.num ?: 0}件")
        helper.setText(R.id.tv_name, item?.deliveryName)
        helper.getViewOrNull<ImageView>(R.id.iv_signature)
            ?.let { GlideImageEngine.getInstance().loadImage(it.context, item?.signUrl ?: "", it) }
        helper.setText(R.id.tv_time, item?.updateTime)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Only clicks whose source is a DeliveryPicAdapter are handled. Clicks from any other
        // adapter do nothing.
        when (adapter) {
            is DeliveryPicAdapter -> {
                picturePopup ?: run {
                    picturePopup = PicturePopupWindow(view.context)
                }
                // The popup is shown first, and only then are its adapter and pager filled.
                picturePopup?.showPopupWindow(0, 0)

                picturePopup?.run {
                    //设置适配器
                    val imagerAdapter = ImagerAdapter()
                    // adapter here is the tapped grid itself, so its data is the pictures of the
                    // row that was tapped.
                    imagerAdapter.setList(adapter.data)
                    // Tapping any image in the pager closes the popup.
                    imagerAdapter.setOnItemClickListener { _, _, _ ->
                        picturePopup?.dismiss()
                    }
                    this.adapter = imagerAdapter
                }
                picturePopup?.contentView?.run {
                    findViewById<ViewPager2>(R.id.view_pager)?.let {
                        // The pager opens on the tapped picture, once it holds the pictures.
                        it.adapter = picturePopup?.adapter
                        it.adapter?.notifyDataSetChanged()
                        it.setCurrentItem(position, false)
                    }
                }
            }
        }
    }
}

/*
 * Shows a list with two item types, which PictureTypeProvider chooses. Null entries use the
 * default layout (type 0) and every other entry uses the picture layout (type 1). Only type 1 rows
 * are filled here: Glide loads the path chosen from a LocalMedia, or the string form of any other
 * item. Taps on the remove icon are registered as child clicks.
 */
package app.order.adapter

import android.os.Build
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorratia.senxiang.R
import com.luck.picture.lib.entity.LocalMedia

class PictureAdapter : BaseDelegateMultiAdapter<Any?, BaseViewHolder>() {

    init {
        //初始化多类型布局
        setMultiTypeDelegate(PictureTypeProvider())
        getMultiTypeDelegate()?.run {
            addItemType(0, R.layout.item_pictrue_default)
            addItemType(1, R.layout.item_pictrue)
        }
        addChildClickViewIds(R.id.hint_iv_remove)
    }

    override fun convert(helper: BaseViewHolder, item: Any?) {
        when (helper.itemViewType) {
            1 -> {
                val path = when (item) {
                    is LocalMedia -> {
                        item.run {
                            when {
                                // The path is picked in this order: compressed path, then cropped
                                // path, then on Android Q and later androidQToPath with realPath
                                // as fallback, otherwise realPath.
                                isCompressed -> compressPath
                                isCut -> cutPath
                                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> androidQToPath ?: realPath
                                else -> realPath
                            }
                        }
                    }
                    else -> item?.toString()
                }
                helper.getViewOrNull<ImageView>(R.id.iv_picture)?.let {
                    Glide.with(it.context).asBitmap().load(path).into(it)
                }
            }
        }
    }

    class PictureTypeProvider : BaseMultiTypeDelegate<Any?>() {
        override fun getItemType(data: List<Any?>, position: Int): Int {
            val dataSize = data.size
            return when {
                // Positions outside the list also map to type 0. For example, position 3 in a
                // three-item list gives type 0.
                position < 0 || dataSize <= position || data[position] == null -> 0
                else -> 1
            }
        }
    }
}

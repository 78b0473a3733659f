/*
 * Supplies the load-more footer from the adapter library's stock layout. The root view is inflated
 * into the parent, and each state view is then found by id in the holder.
 */
package app.loadmore

import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import com.chad.library.adapter.base.util.getItemView
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SimpleLoadMoreView : BaseLoadMoreView() {

    /**
     * The ids used below must exist in this inflated layout, or the lookups fail.
     */
    override fun getRootView(parent: ViewGroup): View {
        return parent.getItemView(com.chad.library.R.layout.brvah_quick_view_load_more)
    }

    override fun getLoadingView(holder: BaseViewHolder): View {
        return holder.getView(com.chad.library.R.id.load_more_loading_view)
    }

    override fun getLoadComplete(holder: BaseViewHolder): View {
        return holder.getView(com.chad.library.R.id.load_more_load_complete_view)
    }

    override fun getLoadEndView(holder: BaseViewHolder): View {
        return holder.getView(com.chad.library.R.id.load_more_load_end_view)
    }

    override fun getLoadFailView(holder: BaseViewHolder): View {
        return holder.getView(com.chad.library.R.id.load_more_load_fail_view)
    }
}

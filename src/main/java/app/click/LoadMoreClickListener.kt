/*
 * Retries loading when the load-more footer is tapped after a failure or after a completed page;
 * in any other state a tap does nothing.
 */
package app.click

import android.view.View
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.chad.library.adapter.base.module.BaseLoadMoreModule

class LoadMoreClickListener(
    private val owner: BaseLoadMoreModule
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (owner.loadMoreStatus) {
            LoadMoreStatus.Fail -> owner.loadMoreToLoading()
            LoadMoreStatus.Complete -> owner.loadMoreToLoading()
            else -> {
            }
        }
    }
}

package app.click

import android.view.View
import app.loadmore.LoadMoreStatus

class LoadMoreClickListener(
    private val owner: LoadMoreModule
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Only Fail and Complete retry on tap; every other status ignores the click.
        when (owner.loadMoreStatus) {
            LoadMoreStatus.Fail -> owner.loadMore()
            LoadMoreStatus.Complete -> owner.loadMore()
            else -> {
            }
        }
    }
}

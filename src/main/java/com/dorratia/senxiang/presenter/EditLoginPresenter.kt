/*
 * Login-edit presenter that can hold one optional ViewAction. When the lifecycle is destroyed, the
 * base cleanup runs first and then that action's execute, if one was assigned.
 */
package com.dorratia.senxiang.presenter

import android.util.SparseArray
import android.view.View
import androidx.lifecycle.Lifecycle
import app.view.contract.LoginView
import com.dorratia.senxiang.base.BaseLifecyclePresenter
import java.lang.ref.WeakReference

class EditLoginPresenter(view: LoginView?, lifecycle: Lifecycle?) : BaseLifecyclePresenter<LoginView>(view, lifecycle) {

    override fun onDestroyed() {
        if (hasAction) {
            action.execute()
        }
    }


    /**
     * Checked before reading action, since reading an unassigned lateinit property throws.
     */
    val hasAction: Boolean get() = this::action.isInitialized

    lateinit var action: ViewAction

    abstract class ViewAction(presenter: EditLoginPresenter) {
        abstract val rootView: View?
        var state: Int = 0
        private val presenterRef: WeakReference<EditLoginPresenter> = WeakReference(presenter)
        val presenter: EditLoginPresenter?
            get() = presenterRef.get()


        private val views = SparseArray<View>()

        fun <T : View> requireView(id: Int): T =
                findView<T>(id) ?: throw IllegalStateException("No view found with id $id")


        /**
         * Looks in the cache first and falls back to rootView. Only found views are cached, so a
         * missing id is searched again next time.
         */
        fun <T : View> findView(id: Int): T? {
            return views[id] as T? ?: rootView?.findViewById<T>(id)?.also {
                views.put(id, it)
            }
        }


        abstract fun onInputListener(vararg views: View?)

        abstract fun execute()

        abstract fun release()
    }

}

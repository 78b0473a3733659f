package app.view.contract

import android.content.Context
import app.base.BaseView
import com.dorratia.senxiang.bean.BaseRecords
import com.dorratia.senxiang.bean.ItemAddressArrayBean
import com.dorratia.senxiang.bean.UserBean

/**
 * What UserPresenter reports to a screen; each method gets false and null on failure.
 */
interface UserView : BaseView {
    /** 个人中心. */
    fun onPersonalCenterLoaded(success: Boolean, userBean: UserBean?)

    /** One page of the address book. */
    fun onAddressesLoaded(success: Boolean, data: BaseRecords<ItemAddressArrayBean>?)

    /** The address as saved. */
    fun onSaveResult(success: Boolean, bean: ItemAddressArrayBean?)

    /** The new portrait URL. */
    fun onPortraitUpdated(success: Boolean, portraitPath: String?)

    /** The context a request's loading dialog is shown in. */
    fun loadingDialog(): Context? = viewContext
}

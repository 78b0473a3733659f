/*
 * Runs user-side requests through apiHelper and reports each outcome to the UserView or to a given
 * callback. These cover address parsing, the personal center, address lists and edits, and
 * portrait updates. Most methods sign a BaseParam subclass twice: once into its sign field and
 * once into the Map that is sent. analyzeAddress sends the raw word unsigned, and
 * updateCollectorAddress signs the caller's param without writing its sign field. Loading the
 * personal center also stores the returned user in UserConfig.
 */
package com.dorratia.senxiang.presenter

import androidx.lifecycle.Lifecycle
import app.base.BaseBean
import app.net.HttpObserver
import app.order.callback.UserCallbackLambda
import app.util.UserConfig
import app.view.contract.UserView
import com.dorratia.senxiang.base.BaseLifecyclePresenter
import com.dorratia.senxiang.bean.AnalysisBean
import com.dorratia.senxiang.bean.BasePageResult
import com.dorratia.senxiang.bean.BaseRecords
import com.dorratia.senxiang.bean.BaseResult
import com.dorratia.senxiang.bean.ItemAddressArrayBean
import com.dorratia.senxiang.bean.UserBean
import com.dorratia.senxiang.request.AddressArrayParam
import com.dorratia.senxiang.request.AddressCreateParam
import com.dorratia.senxiang.request.BaseParam
import com.dorratia.senxiang.util.CommonUtils

class UserPresenter(view: UserView, owner: Lifecycle) : BaseLifecyclePresenter<UserView>(view, owner) {

    /**
     * 分析地址
     *
     * @param word 地址
     * @param callback 返回
     */
    fun analyzeAddress(word: String?, callback: ((Boolean, AnalysisBean?) -> Unit)?) {
        // The word is sent without signing. The observer gets no view context and reports only
        // through the optional callback.
        subscribe(apiHelper.resolveNameAndAddress(word), AddressAnalysisObserver(callback))
    }

    /**
     * 加载个人中心
     */
    fun loadPersonalCenter() {
        val param = BaseParam()
        param.sign = CommonUtils.sign(param)
        subscribe(apiHelper.onPersonalCenter(CommonUtils.sign(param) as Map<String, Any?>), object : HttpObserver<BaseBean>(view?.viewContext) {
            override fun onError(e: Throwable) {
                super.onError(e)
                view?.onPersonalCenterLoaded(false, null)
            }

            override fun onSuccess(response: BaseBean?) {
                // The user is saved to UserConfig before the view is told, so anything reading
                // UserConfig from the view's handler already sees the new user.
                val result = response as BaseResult<UserBean>
                //保存用户信息
                UserConfig.saveUser(result.result)
                view?.onPersonalCenterLoaded(true, result.result)
            }
        })
    }

    /**
     * 项目成员地址列表
     * @param type 地址类型
     * @param page 页码, 每页10条
     * @param nameOrPhone 姓名/手机号
     */
    fun loadAddressList(type: Int, page: Int, nameOrPhone: String?) {
        val param = AddressArrayParam()
        // Maps type 1 to 2 and every other value to 1; for example, 0 gives 1 and 2 also gives 1.
        param.type = if (type == 1) 2 else 1
        // Pages hold a fixed 10 entries. The page number is sent as given, and only page 1 gives
        // the observer the view context.
        param.pageSize = 10
        param.pageNumber = page
        param.nameOrPhone = nameOrPhone
        param.sign = CommonUtils.sign(param)
        subscribe(apiHelper.getAddressList(CommonUtils.sign(param) as Map<String, Any?>),
                object : HttpObserver<BaseBean>(if (page == 1) view?.viewContext else null) {
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        view?.onAddressesLoaded(false, null)
                    }

                    override fun onSuccess(response: BaseBean?) {
                        val basePage = response as BasePageResult<BaseRecords<ItemAddressArrayBean>>
                        view?.onAddressesLoaded(true, basePage.page)
                    }
                })
    }

    /**
     * 新增地址  编辑地址  项目成员
     **/
    fun updateCollectorAddress(param: AddressCreateParam) {
        // Signs the caller's param with its sign field left as the caller set it. The observer
        // gets no view context, and on success the saved ItemAddressArrayBean is passed to the
        // view.
        subscribe(apiHelper.updateCollectorAddress(CommonUtils.sign(param) as Map<String, Any?>), object : HttpObserver<BaseBean>() {
            override fun onError(e: Throwable) {
                super.onError(e)
                view?.onSaveResult(false, null)
            }

            override fun onSuccess(response: BaseBean?) {
                val result = response as BaseResult<ItemAddressArrayBean>
                view?.onSaveResult(true, result.result)
            }
        })
    }

    /**
     * 更新头像: the view gets the new portrait URL
     */
    fun updateAvatar(url: String?) {
        val param = UpdateAvatarParam(url)
        param.sign = CommonUtils.sign(param)
        // On success the view gets back the url passed in, and on failure it gets null, because
        // the response carries nothing that is read.
        subscribe(apiHelper.updateCollectorPortrait(CommonUtils.sign(param) as Map<String, Any?>),
                UserCallbackLambda(this, { success -> view?.onPortraitUpdated(success, if (success) url else null) }, view?.viewContext))
    }

}

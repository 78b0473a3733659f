package app.address

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dorratia.senxiang.activity.AddressManagerActivity
import kotlin.jvm.internal.Reflection

/**
 * Bound reference to AddressManagerActivity.returnSelectedAddress: invoke's four parameters, and
 * the activity is the receiver.
 */
class AddressItemChildClickRef(private val receiver: AddressManagerActivity) : Function4<Int, BaseQuickAdapter<*, *>, View, Int, Boolean> {

    override fun invoke(index: Int, adapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {
        // the bound receiver is the activity passed to the constructor
        return with(AddressManagerActivity) { receiver.returnSelectedAddress(index, adapter, view, position) }
    }

    fun getName(): String {
        return "onItemChildClick"
    }

    fun getOwner(): kotlin.reflect.KClass<*> {
        return Reflection.getOrCreateKotlinClass(AddressManagerActivity::class.java)
    }

    /**
     * JVM descriptor for (Int, BaseQuickAdapter, View, Int) returning Boolean, as reported to
     * reflection.
     */
    fun getSignature(): String {
        return "onItemChildClick(ILcom/chad/library/adapter/base/BaseQuickAdapter;Landroid/view/View;I)Z"
    }
}

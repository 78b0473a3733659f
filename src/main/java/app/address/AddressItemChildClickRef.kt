package app.address

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dorratia.senxiang.activity.AddressManagerActivity
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection

/**
 * Bound function reference: arity 4 matches invoke's four parameters, and the activity is the
 * receiver.
 */
class AddressItemChildClickRef(activity: AddressManagerActivity) : FunctionReference(4, activity), Function4<Int, BaseQuickAdapter<*, *>, View, Int, Boolean> {

    override fun invoke(p1: Int, p2: BaseQuickAdapter<*, *>, p3: View, p4: Int): Boolean {
        // the bound receiver is the activity passed to the constructor
        return AddressManagerActivity.returnSelectedAddress(receiver as AddressManagerActivity, p1, p2, p3, p4)
    }

    override fun getName(): String {
        return "onItemChildClick"
    }

    override fun getOwner(): kotlin.reflect.KClass<*> {
        return Reflection.getOrCreateKotlinClass(AddressManagerActivity::class.java)
    }

    /**
     * JVM descriptor for (Int, BaseQuickAdapter, View, Int) returning Boolean, as reported to
     * reflection.
     */
    override fun getSignature(): String {
        return "onItemChildClick(ILcom/chad/library/adapter/base/BaseQuickAdapter;Landroid/view/View;I)Z"
    }
}

/*
 * Subclasses choose a view type for each position; layouts is an int-keyed table.
 */
package app.layout

import android.util.SparseIntArray

abstract class MultiTypeDelegate<in T>(
    var layouts: SparseIntArray = SparseIntArray()
) {
    abstract fun getItemType(data: List<T>, position: Int): Int

}

/*
 * Casts both arguments to ExpressModel and compares timestamps second against first, so later
 * timestamps sort earlier.
 */
package app.util

import com.dorratia.senxiang.bean.express.ExpressModel

// Orders express entries newest first.
internal class ExpressTimeComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        val n1 = (o1 as ExpressModel).timestamp()
        val n2 = (o2 as ExpressModel).timestamp()
        return compareValues(n2, n1)
    }
}

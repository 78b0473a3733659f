/*
 * Enum of courier companies, each with a code, a display name and a logo resource. It picks a
 * printer implementation per courier and turns raw tracking info into per-key lists split into
 * status buckets 1 to 5. It also resolves a courier from a code or display name by two-way regex
 * containment in declaration order, falling back to Default.
 */
package com.dorratia.senxiang.bean.express

import android.text.TextUtils
import android.util.ArrayMap
import android.util.SparseArray
import app.printer.bridge.PrintCanvas
import app.printer.bridge.PrintPpCpclPrinter
import app.printer.bridge.ZpBluetoothPrinter
import app.util.decorateByStatus
import app.util.ExpressTimeComparator
import com.dorratia.senxiang.R
import java.util.regex.Pattern

enum class Express private constructor(val no: String, @get:JvmName("getName") val displayName: String, val logo: Int) {
    Default("default", "unknown", 0), STO("ST", "申通", R.drawable.icon_logo_sto), ZTO("ZT", "中通", R.drawable.icon_logo_zto), YTO("YT", "圆通", R.drawable.icon_logo_yd), Best("BS", "百世", R.drawable.icon_logo_yd), YunDa("YD", "韵达", R.drawable.icon_logo_yd), Deppon("DB", "德邦", R.drawable.icon_logo_yd);

    /**
     * A new printer is built on every call: Deppon gets ZpBluetoothPrinter, and every other
     * constant, Default included, gets PrintPpCpclPrinter.
     */
    fun newInstance(): PrintCanvas =
            when (this) {
                Deppon -> ZpBluetoothPrinter()
                else ->{
                   PrintPpCpclPrinter()
                }
            }

    fun onCollect(info: String?): Map<String, SparseArray<MutableList<DecorateExpressModel>>> {
        val result = ArrayMap<String, SparseArray<MutableList<DecorateExpressModel>>>()
        // STO and Deppon have their own parsers; all other constants, Default included, go through
        // Express_100_Impl.
        val collected = when (this) {
            STO -> {
                STOExpressImpl.onCollect(info)
            }

            Deppon -> {
                DepponExpressImpl.onCollect(info)
            }

            else -> Express_100_Impl.onCollect(info)
        }
        /**
         * 返回的结果集中，首先进行类型分拣
         */
        if (collected != null && collected.isNotEmpty()) {
            for (key in collected.keys) {
                val models = collected[key]
                if (models != null && models.isNotEmpty()) {
                    // Sort by the comparator, then group the entries by status 1..5
                    val sorted = models.sortedWith(ExpressTimeComparator())
                    val statusSparse = SparseArray<MutableList<DecorateExpressModel>>()
                    for (status in 1..5) {
                        statusSparse.put(status, decorateByStatus(sorted, status).toMutableList())
                    }
                    result.put(key, statusSparse)
                }
            }
        }
        return result
    }

    companion object {

        @JvmStatic
        fun obtain(name: String?): Express {
            var match = Default
            if (!TextUtils.isEmpty(name)) {
                for (express in Express.values()) {
                    // The code is used as a regex fragment and matches when either string contains
                    // the other. The first constant in declaration order wins: for "ST-123",
                    // Default's "default" fails both ways, then ".*ST.*" matches, so STO is
                    // returned.
                    if (Pattern.matches(String.format(".*%s.*", name), express.no) || Pattern.matches(String.format(".*%s.*", express.no), name)) {
                        match = express
                        break
                    }
                }
            }
            return match
        }

        @JvmStatic
        fun obtainName(displayName: String?): Express {
            var match = Default
            // A null or empty display name skips the loop and returns Default; otherwise the same
            // two-way containment test is applied to display names.
            if (!TextUtils.isEmpty(displayName)) {
                for (express in Express.values()) {
                    if (Pattern.matches(String.format(".*%s.*", displayName), express.displayName) || Pattern.matches(String.format(".*%s.*", express.displayName), displayName)) {
                        match = express
                        break
                    }
                }

            }
            return match
        }
    }
}

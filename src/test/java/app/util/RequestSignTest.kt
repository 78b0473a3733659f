package app.util

import com.dorratia.senxiang.request.BaseParam
import com.dorratia.senxiang.util.CommonUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import java.security.MessageDigest

/** The request map and its sign, built as the presenters build them: `param.sign = CommonUtils.sign(param)`, then `CommonUtils.sign(param)` is sent. */
class RequestSignTest {

    private fun md5Upper(text: String) =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02X".format(it) }

    @Test
    fun mapHoldsSuperclassAndAnonymousFieldsWithoutNulls_andSignCoversSortedNonEmptyPairs() {
        val orderNos: String? = "N1,N2"
        val param = object : BaseParam() {
            val nos = orderNos
            val remark: String? = null
            val weight = ""
            val status = 10
            // No field of its own, but it keeps orderNos in a synthetic one, which is not sent.
            val count get() = orderNos!!.split(",").size
        }
        val plain = CommonUtils.sign(param)
        assertEquals(setOf("app_key", "nonce_str", "time_stamp", "nos", "weight", "status"), plain.keys)
        assertEquals("app_android_client", plain["app_key"])
        assertEquals("10", plain["status"])

        param.sign = CommonUtils.sign(param)
        val sent = CommonUtils.sign(param)
        val expected = md5Upper("app_key=app_android_client&nonce_str=${plain["nonce_str"]}&nos=N1,N2&status=10" +
                "&time_stamp=${plain["time_stamp"]}&app_secret=YOUR_APP_SECRET")
        assertEquals(expected, sent["sign"])
        assertEquals(plain + ("sign" to expected), sent)

        // Signing again over the sent map, which holds the old sign, gives the same sign.
        param.sign = sent
        assertEquals(expected, CommonUtils.sign(param)["sign"])
    }

    @Test
    fun passwordIsUpperCaseMd5() {
        assertEquals("E10ADC3949BA59ABBE56E057F20F883E", CommonUtils.encrypt("123456"))
    }
}

package app.util

import android.content.Context
import android.content.SharedPreferences
import com.dorratia.senxiang.bean.ExpressType
import com.dorratia.senxiang.bean.UserBean
import com.google.gson.Gson

/**
 * The login store: token, user type, market id and user in the "UserConfig" preferences, which MyApplication opens.
 * MyConfig, Prefs and currentUser are other names for it and read and write the same keys.
 */
object UserConfig {
    lateinit var preferences: SharedPreferences

    val sharedPreferences: SharedPreferences get() = preferences

    /** The stored user, kept in memory once read so a change to it is seen by every reader. */
    private var user: UserBean? = null

    @JvmStatic
    fun initialize(context: Context) {
        if (!::preferences.isInitialized) preferences = context.getSharedPreferences("UserConfig", Context.MODE_PRIVATE)
    }

    /** Never null: "" when logged out, because the token goes into a request header. */
    @JvmStatic
    fun getToken(): String = preferences.getString("token", "") ?: ""

    @JvmStatic
    fun saveToken(token: String?) = preferences.edit().putString("token", token ?: "").apply()

    @JvmStatic
    fun setLoginToken(token: String?) = saveToken(token)

    @JvmStatic
    fun saveUserType(type: Int) = preferences.edit().putInt("type", type).apply()

    /** 1 DEFAULT, 2 CITY, anything else UNKNOWN. */
    @JvmStatic
    fun getExpressType(): ExpressType = ExpressType.onMappingExpressType(preferences.getInt("type", 0))

    @JvmStatic
    fun getManagementType(): ExpressType = getExpressType()

    @JvmStatic
    fun getNoSource(): ExpressType = getExpressType()

    @JvmStatic
    fun saveMarketId(marketId: String?) = preferences.edit().putString("marketId", marketId).apply()

    @JvmStatic
    fun getMarketId(): String? = preferences.getString("marketId", null)

    @JvmStatic
    fun getUser(): UserBean? {
        if (user == null) user = preferences.getString("user", null)?.let { Gson().fromJson(it, UserBean::class.java) }
        return user
    }

    @JvmStatic
    fun getUserBean(): UserBean? = getUser()

    @JvmStatic
    fun saveUser(bean: UserBean?) {
        user = bean
        preferences.edit().putString("user", bean?.let { Gson().toJson(it) }).apply()
    }

    @JvmStatic
    fun saveUserInfo(bean: UserBean?) = saveUser(bean)

    @JvmStatic
    fun setLoginUser(bean: UserBean?) = saveUser(bean)

    @JvmStatic
    fun setLoginId(id: Int) = preferences.edit().putInt("id", id).apply()

    @JvmStatic
    fun setLoginState(id: Int) = setLoginId(id)

    @JvmStatic
    fun setLoginAccount(account: String?) = preferences.edit().putString("account", account).apply()

    /** Copies (联) printed per carrier: 3 = 三联, anything else 一联 (the default). */
    @JvmStatic
    fun setPrintCopies(express: Enum<*>, copies: Int) = preferences.edit().putInt("copies_" + express.name, copies).apply()

    @JvmStatic
    fun getPrintCopies(express: Enum<*>): Int = preferences.getInt("copies_" + express.name, 1)

    @JvmStatic
    fun getLinkCount(express: Enum<*>): Int = getPrintCopies(express)

    fun setToken(token: String?) = saveToken(token)
    fun setType(type: Int) = saveUserType(type)
    fun setMarketId(marketId: String?) = saveMarketId(marketId)
}

object MyConfig {
    fun saveToken(token: String?) = UserConfig.saveToken(token)
}

object Prefs {
    val preferences: SharedPreferences get() = UserConfig.preferences
    fun initialize() = UserConfig.initialize(com.dorratia.senxiang.MyApplication.instance)
}

val currentUser: UserBean? get() = UserConfig.getUser()

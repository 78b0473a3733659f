package app.net

/**
 * Another name for app.net.RetrofitManager: the same instance, with service and apiHelper giving its ApiService.
 */
object RetrofitHelper {
    @JvmStatic
    fun getInstance(): app.net.RetrofitManager = app.net.RetrofitManager.getInstance()
}

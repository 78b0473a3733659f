/*
 * Logs in and then loads an order list through the presenters, against the server that
 * Backend.start launches. Each screen contract is replaced by a proxy that records every call's
 * arguments under its method name. Backend.until polls until a given name appears, and only then
 * do the assertions read that call's arguments. Login comes first, and the order request is made
 * only after the test has checked that UserConfig holds a token.
 */
package app.net

import androidx.fragment.app.FragmentActivity
import app.util.UserConfig
import app.view.contract.OrderStatisticsView
import app.view.contract.LoginScreenView
import backend.BackendServer
import com.dorratia.senxiang.bean.OrderItemBean
import com.dorratia.senxiang.presenter.LoginPresenter
import com.dorratia.senxiang.presenter.OrderPresenter
import com.dorratia.senxiang.request.LoginParam
import com.dorratia.senxiang.request.OrderArrayParam
import com.dorratia.senxiang.util.CommonUtils
import app.order.callback.LoginCallback
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testsupport.Backend
import java.lang.reflect.Proxy

/** The app's network layer (RetrofitManager, ApiService, presenters and their callbacks) against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class BackendNetworkTest {
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = Backend.start()
    }

    @After
    fun tearDown() = server.stop()

    /** A view of the given contract that records the calls it gets. */
    private inline fun <reified V> view(host: FragmentActivity, calls: MutableMap<String, Array<Any?>>): V =
        Proxy.newProxyInstance(V::class.java.classLoader, arrayOf(V::class.java)) { _, method, args ->
            calls[method.name] = args ?: emptyArray()
            // Only getViewContext returns something: the host activity. Every other call returns
            // null, which a proxy cannot return for a primitive return type. A repeated call
            // overwrites the stored arguments, so only the last call of each name is kept.
            if (method.name == "getViewContext") host else null
        } as V

    @Test
    fun loginStoresTheToken_thenASignedOrderListReturnsThatCouriersOrders() {
        // setup() takes the activity to the resumed state, so host.lifecycle is already active
        // when the presenters are given it.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val loginCalls = mutableMapOf<String, Array<Any?>>()
        val login = LoginPresenter(view<LoginScreenView>(host, loginCalls), host.lifecycle)
        // The param is signed twice. Inside apply, sign = CommonUtils.sign(this) fills the field.
        // The outer sign(...) then builds the map that is actually sent. The password goes as the
        // output of CommonUtils.encrypt.
        login.subscribe2(login.helper.login(CommonUtils.sign(LoginParam().apply {
            phone = "13800000001"
            password = CommonUtils.encrypt("123456")
            sign = CommonUtils.sign(this)
        }) as Map<String, Any?>), LoginCallback(login, "13800000001", host))
        // Waits until the login view receives setConfirmEnabled, the call this test uses to tell
        // that the login response has been handled. Its first argument must then be true.
        Backend.until("login") { loginCalls.containsKey("setConfirmEnabled") }
        assertEquals(true, loginCalls["setConfirmEnabled"]!![0])
        assertTrue(UserConfig.getToken().isNotEmpty())

        val orderCalls = mutableMapOf<String, Array<Any?>>()
        val orders = OrderPresenter(view<OrderStatisticsView>(host, orderCalls), host.lifecycle)
        // The order param is signed in place, just as the login param was, before
        // reloadArrayOrders sends it.
        orders.reloadArrayOrders(OrderArrayParam().apply { status = 0; sign = CommonUtils.sign(this) })
        Backend.until("order list") { orderCalls.containsKey("onOrderLoaded") }
        assertEquals(true, orderCalls["onOrderLoaded"]!![0])
        // The second argument of onOrderLoaded is the loaded bean. The first argument, checked
        // just above, is the success flag.
        val list = (orderCalls["onOrderLoaded"]!![1] as OrderItemBean).list
        // The seed's waiting orders of courier 1: two at stall 11, one at stall 12.
        assertEquals(mapOf("11" to 2, "12" to 1), list.associate { it.bsId to it.count })
    }
}

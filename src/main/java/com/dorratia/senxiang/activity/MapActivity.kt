/*
 * Lets the user pick an address on a Tencent map, returning the chosen search result's address and
 * title as the activity result. Location updates run only between onResume and onPause. Each good
 * fix goes to the map through the listener passed to activate and is kept in lastLatLng. The first
 * fix and debounced keyword input start POI searches whose results arrive in onSuccess, which
 * fills the adapter, moves the camera and auto-selects row 0 through onItemClick, which owns the
 * single marker. The companion checks permissions and the GPS provider before launching, and
 * decodes the returned address.
 */
package com.dorratia.senxiang.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import androidx.annotation.Keep
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import app.order.adapter.PoiSearchAdapter
import com.example.app.util.hasPermissions
import com.example.app.util.requestPermissions
import com.example.app.util.setStatusBarPadding
import com.example.app.util.showToast

import com.dorratia.senxiang.MyApplication
import com.dorratia.senxiang.R
import com.dorratia.senxiang.base.BaseSimpleActivity
import com.tencent.lbssearch.TencentSearch
import com.tencent.lbssearch.httpresponse.HttpResponseListener
import com.tencent.lbssearch.`object`.result.SearchResultObject
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener
import com.tencent.map.geolocation.TencentLocationManager
import com.tencent.map.geolocation.TencentLocationRequest
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory
import com.tencent.tencentmap.mapsdk.maps.LocationSource
import com.tencent.tencentmap.mapsdk.maps.MapView
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.tencent.tencentmap.mapsdk.maps.model.Marker
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions
import com.tencent.tencentmap.mapsdk.maps.model.MyLocationStyle

import kotlin.math.min

class MapActivity : BaseSimpleActivity(), TencentLocationListener, LocationSource, HttpResponseListener<SearchResultObject>, OnItemClickListener, Handler.Callback {
    /**
     * Handler(Callback) binds to the looper of the constructing thread, so handleMessage runs on
     * that thread's queue and delayed searches can be cancelled by message code.
     */
    private val handler: Handler = Handler(this)
    private val request: TencentLocationRequest = TencentLocationRequest.create().apply {
        // Asks for a location update every 30000 ms (30 seconds) while updates are requested.
        setInterval(30000)
        isAllowGPS = true
        setAllowDirection(true)
        setIndoorLocationMode(true)
    }

    /**
     * Stays null until the first successful fix; it is the search centre and the second point for
     * the zoom-to-span calculation.
     */
    private var lastLatLng: LatLng? = null
    private var adapter: PoiSearchAdapter? = null
    private var listener: LocationSource.OnLocationChangedListener? = null
    private lateinit var search: TencentSearch

    /**
     * Becomes 1 on the first good fix, which makes the default nearby search run once per activity
     * instance.
     */
    private var defaultSearchCount = 0
    /**
     * Holds at most one marker, the one for the selected result; onItemClick removes it before
     * adding another.
     */
    private var marker: Marker? = null

    @Keep
    override fun handleMessage(message: Message?): Boolean {
        // Nothing is searched until a first location fix has set lastLatLng; earlier keyword
        // searches are dropped and their loading is taken down.
        if (message?.what == HANDLER_SEARCH) {
            showLoading()
            // An empty field falls back to the nearby default-keyword search around lastLatLng,
            // while typed text uses the keyword-only overload.
            val keyword = findViewById<EditText>(R.id.edt_keyword)?.text?.toString() ?: ""
            lastLatLng?.let{
                if(keyword.isNotEmpty())
                    MyApplication.onMapPoi(search, keyword, this)
                else
                    MyApplication.onMapPoi(search, DEFAULT_KEYWORD, it, this)
            } ?: dismissLoading()
        }
        // Returning true marks every message as handled, including codes other than
        // HANDLER_SEARCH.
        return true
    }

    override fun deactivate() {

    }

    override fun onStatusUpdate(
        name: String?,
        status: Int,
        desc: String?
    ) {

    }

    override fun onLocationChanged(
        location: TencentLocation,
        error: Int,
        reason: String?
    ) {
        // Failed fixes are ignored, so the map and lastLatLng keep the last good position.
        if (error == TencentLocation.ERROR_OK) {
            // Forwards the fix to the map's own location layer by copying bearing, accuracy and
            // coordinates into an android.location.Location.
            listener?.onLocationChanged(Location(location.provider).apply {
                bearing = location.bearing
                accuracy = location.accuracy
                latitude = location.latitude
                longitude = location.longitude
            })

            // These two calls run on every good fix, not only the first.
            findViewById<MapView>(R.id.map)?.map?.isMyLocationEnabled = false
            findViewById<MapView>(R.id.map)?.map?.setMyLocationStyle(MyLocationStyle().apply {
                myLocationType(3)
            })

            lastLatLng = LatLng(location.latitude, location.longitude)

            // The default nearby search only runs on the first location fix
            if(defaultSearchCount == 0){
                defaultSearchCount++
                showLoading()
                lastLatLng?.let{
                    MyApplication.onMapPoi(search, DEFAULT_KEYWORD, it, this)
                }
            }
        }
    }

    /**
     * The map calls this after initListener registers this class as the location source and
     * enables my-location, and the stored listener is what onLocationChanged feeds.
     */
    override fun activate(listener: LocationSource.OnLocationChangedListener?) {
        this.listener = listener

    }


    override fun onPause() {
        super.onPause()
        findViewById<MapView>(R.id.map)?.onPause()
        // Updates stop here and restart in onResume, so no fixes or first-fix search happen while
        // the screen is paused.
        TencentLocationManager.getInstance(application).removeUpdates(this)
    }

    override fun onResume() {
        super.onResume()
        findViewById<MapView>(R.id.map)?.onResume()
        TencentLocationManager.getInstance(application).requestLocationUpdates(request, this)
    }

    override fun onStart() {
        super.onStart()
        findViewById<MapView>(R.id.map)?.onStart()
    }

    override fun onStop() {
        super.onStop()
        findViewById<MapView>(R.id.map)?.onStop()
    }

    override fun onSuccess(
        statusCode: Int,
        responseObj: SearchResultObject?
    ) {
        responseObj?.data?.let{
            if(it.isNotEmpty()){
                it[0]?.latLng?.let{ latLng ->
                    val zoom : Float = lastLatLng?.let {
                        findViewById<MapView>(R.id.map)?.map?.getZoomToSpanLevel(latLng, it)
                    } ?: 16F

                    val update = CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(latLng, min(zoom, 16F)))
                    findViewById<MapView>(R.id.map)?.map?.moveCamera(update)
                }
            }
            // The list is replaced and the selection cleared before auto-selecting. Otherwise
            // onItemClick would see an unchanged position and skip the marker.
            adapter?.setList(it)
            adapter?.selectedPosition = -1

            // Only a non-empty result list auto-selects row 0. The RecyclerView is passed as the
            // view argument, which onItemClick does not read.
            adapter?.data?.takeIf { list -> list.isNotEmpty() }?.apply {
                adapter?.let { poiAdapter ->
                    onItemClick(poiAdapter, findViewById<RecyclerView>(R.id.recycler), 0)
                }
            }
        }

        // Loading is taken down even when the response or its data is null.
        dismissLoading()
    }

    override fun onFailure(
        statusCode: Int,
        error: String?,
        exception: Throwable?
    ) {
        // Shows the SDK's error text, or a fixed fallback when it is null.
        showToast(error ?: "unknown error")
        dismissLoading()
    }

    override fun layout_Id(): Int = R.layout.activity_map

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The navigation bar is made translucent, and the status-bar view gets padding so content
        // starts below the status bar.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        findViewById<View>(R.id.view_status)?.run {
            setStatusBarPadding(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<MapView>(R.id.map)?.onDestroy()
        // Clears pending searches so a delayed handleMessage cannot run after the activity is
        // destroyed. The following call clears everything else posted to the handler.
        handler.removeMessages(HANDLER_SEARCH)
        handler.removeCallbacksAndMessages(null)
    }

    override fun initViews() {
        // search is lateinit, so this must run before any search starts in onLocationChanged or
        // handleMessage.
        search = TencentSearch(applicationContext)
        adapter = PoiSearchAdapter()
        findViewById<RecyclerView>(R.id.recycler)?.layoutManager = LinearLayoutManager(this)
        // A zero change duration makes item-change animations finish at once.
        findViewById<RecyclerView>(R.id.recycler)?.itemAnimator?.changeDuration = 0
        findViewById<RecyclerView>(R.id.recycler)?.adapter = adapter
    }

    override fun initListener() {
        findViewById<EditText>(R.id.edt_keyword)?.addTextChangedListener(object: TextWatcher{
            override fun afterTextChanged(editable: Editable?) {
                // Each edit cancels the pending search and posts a new one 500 ms later. Edits at
                // 0, 200 and 400 ms therefore give a single search at about 900 ms.
                handler.removeMessages(HANDLER_SEARCH)
                handler.sendEmptyMessageDelayed(HANDLER_SEARCH, DELAYED)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        findViewById<EditText>(R.id.edt_keyword)?.setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(
                v: TextView?,
                actionId: Int,
                event: KeyEvent?
            ): Boolean {
                return when(actionId){
                    EditorInfo.IME_ACTION_SEARCH -> {
                        // The keyboard's search action runs at once and drops any debounced search
                        // still waiting. Returning true consumes the action, while other actions
                        // fall through to the default handling.
                        handler.removeMessages(HANDLER_SEARCH)
                        handler.sendEmptyMessage(HANDLER_SEARCH)
                        true
                    }
                    else -> {
                        false
                    }
                }
            }
        })

        // These two ids are the ones onNotClick handles.
        findViewById<TextView?>(R.id.btn_cancel)?.setOnClickListener(this)
        findViewById<TextView?>(R.id.btn_confirm)?.setOnClickListener(this)
        findViewById<MapView>(R.id.map)?.map?.setLocationSource(this)
        // Enabling my-location after setting the source is what leads the map to call activate
        // with its listener.
        findViewById<MapView>(R.id.map)?.map?.isMyLocationEnabled = true

        adapter?.setOnItemClickListener(this)
    }

    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        (adapter as? PoiSearchAdapter)?.let{
            // Tapping the row that is already selected changes nothing. Otherwise the old marker
            // goes and the new position is stored even when that entry or its coordinates are
            // null, in which case no marker is added.
            if(it.selectedPosition != position){
                marker?.remove()

                it.selectedPosition = position

                it.data[position]?.let{ resultData ->
                    resultData.latLng?.let{ latLng ->

                        marker = findViewById<MapView>(R.id.map)?.map?.addMarker(
                                MarkerOptions(latLng)
                                        .icon(BitmapDescriptorFactory.fromResource(com.dorratia.senxiang.R.mipmap.icon_map_mark))
                        )
                    }
                }
            }
        }
    }

    override fun onStatusBarLoad(): Boolean = true

    override fun onStatusBarDark(): Boolean = true

    override fun onStatusBarColor(): Int = Color.TRANSPARENT


    override fun onNotClick(v: View?) {
        when (v?.id) {
            R.id.btn_cancel -> {
                // Cancel finishes without setResult, so the caller gets RESULT_CANCELED and
                // onIntentResult returns null.
                finish()
            }
            R.id.btn_confirm -> {
                adapter?.run {
                    if (data.isNotEmpty()) {
                        val count = data.size
                        val selectPosition = selectedPosition
                        // Only a selection inside 0 until size is returned. The -1 set after a
                        // search, or an out-of-range index, finishes without a result.
                        if (selectPosition in 0 until count) {
                            val result = data[selectPosition]
                            // Address and title are joined with no separator, and a null part
                            // becomes empty. For example, "12 Main St" and "Tower" give "12 Main
                            // StTower".
                            val address = "${result?.address ?: ""}${result?.title ?: ""}"

                            setResult(Activity.RESULT_OK, Intent().putExtra(INTENT_RESULT_ADDRESS, address))
                        }
                    }
                    // Runs whether or not a result was set, but only when adapter is non-null,
                    // because run is skipped on null.
                    finish()
                }
            }
        }
    }

    companion object {
        private const val TAG = "MapActivity"
        private const val INTENT_RESULT_ADDRESS = "address"
        private const val DELAYED: Long = 500
        /**
         * This keyword is used for nearby searches when the field is empty and for the first-fix
         * search.
         */
        private const val DEFAULT_KEYWORD: String = "楼"
        private const val HANDLER_SEARCH = 233

        /**
         * Callers match this code in onActivityResult and then pass the result to onIntentResult.
         */
        const val REQUEST_CODE = 10821

        private val permission: Array<String> = arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        )

        @JvmStatic
        fun start(context: Activity) {
            // Without both permissions this only requests them and returns, so the caller must
            // call start again after the grant.
            if (!context.hasPermissions(permission)) {
                context.requestPermissions(permission)
            } else if(onScanLocationSettingDialog(context)){
                context.startActivityForResult(Intent(context, MapActivity::class.java), REQUEST_CODE)
            }
        }

        @JvmStatic
        fun onIntentResult(resultCode: Int, intent: Intent?): String? = when(resultCode) {
            Activity.RESULT_OK -> intent?.getStringExtra(INTENT_RESULT_ADDRESS)
            else -> null
        }

        @JvmStatic
        fun onScanLocationSettingDialog(context: Activity): Boolean {
            // Only the GPS provider is checked, so network-only location still shows the dialog.
            return if(!(context.getSystemService(Context.LOCATION_SERVICE) as LocationManager).isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                AlertDialog.Builder(context)
                        .setIcon(R.drawable.logo)
                        .setTitle("获取位置失败")
                        .setMessage("未开启位置信息，请先打开")
                        .setNegativeButton(context.getString(R.string.res_cancel), LocationDialogClickListener(LocationDialogClickListener.ACTION_CANCEL, context))
                        .setPositiveButton(context.getString(R.string.res_hint_confirm), LocationDialogClickListener(LocationDialogClickListener.ACTION_CONFIRM, context))
                        .create()
                        .show()
                // Returns false while the dialog is up, so start does not open the map. The user
                // must enable location and call start again.
                false
            }else{
                true
            }
        }
    }
}

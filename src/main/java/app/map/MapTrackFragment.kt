/*
 * Shows a tracked device on a Google map. It fetches the device's recent positions with a signed
 * POST request, stores the newest as the current location and up to two older ones as history, and
 * draws them as markers. onAttach keeps the MapsActivity whose selectedDevice supplies and
 * receives the data. onViewCreated starts the fetch and requests the map, and onMapReady stores
 * mMap, enables the my-location layer and installs the info-window adapter and listener. The fetch
 * callback saves the device and posts MapUpdateRunnable to the UI thread, while showDevice clears
 * the map and redraws it through addDarkMarker, addMarker and drawTrack, all of which need mMap to
 * be set first.
 */
package app.map

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Looper
import android.os.RemoteException
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.clicks.DispatchTask
import common.CommonUtils
import app.coord.CoordinateConverter
import app.codec.EncodeUtils
import app.helper.ContextHelper
import app.location.ApiResponseHandler
import app.location.LocationApi
import app.request.RequestParams
import geocoding.GeocoderHelper
import app.ui.ImageUtils
import app.ui.LoadingDialog
import com.obvanex.bean.DeviceListBean
import com.obvanex.bletracker.MapsActivity
import com.obvanex.bletracker.india.R
import androidx.core.content.ContextCompat
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.InfoWindowAdapterWrapper
import com.google.android.gms.maps.ListenerWrapper
import com.google.android.gms.maps.MapReadyCallbackWrapper
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.RuntimeRemoteException
import okhttp3.FormBody
import okhttp3.Request
import java.util.ArrayList
import java.util.HashMap
import java.util.Objects
import java.util.UUID
import org.json.JSONObject

/**
 * 地图轨迹展示 Fragment
 */
class MapTrackFragment : SupportMapFragment(), OnMapReadyCallback {

    /**
     * Assigned only in onMapReady. Reading it earlier throws UninitializedPropertyAccessException,
     * which the marker methods' catch swallows and which propagates out of showDevice and a direct
     * drawTrack call.
     */
    lateinit var mMap: GoogleMap
    /**
     * Stays null when the host activity is not a MapsActivity; then fetchHistory returns without
     * requesting anything and enabling my location is skipped.
     */
    @JvmField var mActivity: MapsActivity? = null
    /**
     * Created in onViewCreated just before fetchHistory runs, so the first fetch can show it;
     * while it is null the safe call skips showing.
     */
    @JvmField var dialog: LoadingDialog? = null

    override fun onAttach(activity: Activity) {
        mCalled = true
        mapHelper.activity = activity
        // The delegate must exist by onViewCreated; if it does not, that method queues this
        // fragment in pendingCallbacks instead of requesting the map at once.
        mapHelper.createDelegate()

        if (activity is MapsActivity) {
            mActivity = activity
        }
    }

    override fun onViewCreated(view: View) {
        dialog = ContextHelper.createProgressDialog(getContext())

        // The history request starts before the map is requested, so its response may arrive
        // before onMapReady has set mMap.
        fetchHistory()

        // 验证是否在主线程
        if (Looper.getMainLooper() !== Looper.myLooper()) throw IllegalStateException("getMapAsync must be called on the main thread.")

        val delegate = mapHelper.delegate
        if (delegate != null) {
            try {
                // onMapReady is delivered through MapReadyCallbackWrapper. A RemoteException is
                // rethrown unchecked as RuntimeRemoteException, the pattern used for every map
                // call below.
                delegate.binder.getMapAsync(MapReadyCallbackWrapper(this))
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
        } else {
            // 地图尚未创建，先入队等待回调
            mapHelper.pendingCallbacks.add(this)
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        this.mMap = googleMap

        // 启用定位功能
        val activity = mActivity
        // The guarded call runs only when fine-location permission is granted.
        if (activity != null && ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            try {
                mMap.delegate.enableMyLocation()
            } catch (e: RemoteException) { throw RuntimeRemoteException(e) }
        }

        Log.d("TAG", "onMapReady")

        // 注册自定义 InfoWindow 适配器
        val windowAdapter = object : GoogleMap.InfoWindowAdapter {
            private val view1: View
            private var nameText1: TextView? = null
            private var timeText1: TextView? = null

            init {
                view1 = getLayoutInflater().inflate(R.layout.custom_info, null)
            }

            private val view2: View
            private var nameText2: TextView? = null
            private var timeText2: TextView? = null

            init {
                view2 = getLayoutInflater().inflate(R.layout.custom_info, null)
            }

            // Shows the marker's title and snippet, which addMarker and addDarkMarker set to the
            // tag name and the formatted time.
            override fun getInfoWindow(marker: Marker): View {
                nameText1 = view1.findViewById<View>(R.id.tv_tag_name) as TextView
                timeText1 = view1.findViewById<View>(R.id.tv_tag_tiem) as TextView

                nameText1?.text = try { marker.delegate.getTitle() } catch (e: RemoteException) { throw RuntimeRemoteException(e) }
                timeText1?.text = try { marker.delegate.getSnippet() } catch (e: RemoteException) { throw RuntimeRemoteException(e) }

                return view1
            }

            override fun getInfoContents(marker: Marker): View {
                nameText2 = view2.findViewById<View>(R.id.tv_tag_name) as TextView
                timeText2 = view2.findViewById<View>(R.id.tv_tag_tiem) as TextView

                nameText2?.text = try { marker.delegate.getTitle() } catch (e: RemoteException) { throw RuntimeRemoteException(e) }
                timeText2?.text = try { marker.delegate.getSnippet() } catch (e: RemoteException) { throw RuntimeRemoteException(e) }

                return view2
            }
        }

        try {
            mMap.delegate.setInfoWindowAdapter(InfoWindowAdapterWrapper(windowAdapter))
        } catch (e: RemoteException) { throw RuntimeRemoteException(e) }

        try {
            // TaskWrapper gets this fragment and the code 2; it is installed in the same
            // onMapReady call, after the info-window adapter.
            mMap.delegate.setListener(ListenerWrapper(TaskWrapper(this, 2)))
        } catch (e: RemoteException) { throw RuntimeRemoteException(e) }
    }

    /**
     * Returns at once when there is no MapsActivity or no selected device. Otherwise it shows the
     * dialog and sends the request asynchronously, so results arrive only through the callback
     * below.
     */
    fun fetchHistory() {
        // 检查当前设备
        if (mActivity == null || mActivity?.selectedDevice == null) return

        dialog?.show()

        val params = HashMap<String, String>()
        params.put("guid", EncodeUtils.encode(UUID.randomUUID().toString()))
        params.put("sn", mActivity!!.selectedDevice!!.devSn)
        params.put("unique", mActivity!!.selectedDevice!!.unque)
        params.put("sver", "1.0")
        params.put("cver", "1.6.3")
        params.put("type", "1")
        params.put("time", CommonUtils.getTimes())
        params.put("fwcver", "1.0.0")

        if (LocationApi.instance == null) LocationApi.instance = LocationApi()
        val api = LocationApi.instance!!

        val responseHandler = object : LocationApi.ResultCallback {
            override fun onSuccess(response: String?) {
                // A malformed body, or one without a data array, throws JSONException here before
                // any device field changes.
                val result = JSONObject(response)
                val dataArray = result.getJSONArray("data")
                val len = dataArray.length()
                var maxT: Long = 0
                var addrLat = 0.0
                var addrLng = 0.0
                var index = 0
                var i = 0
                // 时间最新的点作为当前位置，其余的前两个点保存为历史位置
                while (i < len) {
                    val itemObj = dataArray.getJSONObject(i)
                    // optLong yields 0 for a missing timestamp, so such a point never becomes the
                    // newest and is treated as history.
                    val pointT = itemObj.optLong("timestamp")

                    if (pointT > maxT) {
                        maxT = pointT
                        addrLat = itemObj.optDouble("latitude")
                        addrLng = itemObj.optDouble("longitude")
                    } else {
                        if (index == 0) {
                            mActivity!!.selectedDevice!!.setLat_1(itemObj.optDouble("latitude"))
                            mActivity!!.selectedDevice!!.setLon_1(itemObj.optDouble("longitude"))
                            mActivity!!.selectedDevice!!.setLocationTime_1(pointT.toString())
                        } else if (index == 1) {
                            mActivity!!.selectedDevice!!.setLat_2(itemObj.optDouble("latitude"))
                            mActivity!!.selectedDevice!!.setLon_2(itemObj.optDouble("longitude"))
                            mActivity!!.selectedDevice!!.setLocationTime_2(pointT.toString())
                        }
                        index++
                    }
                    i++
                }

                // maxT stays 0 on an empty array or when no timestamp is positive. The history
                // slots may then have been set in memory, but the device is not saved.
                if (maxT > 0) {
                    // The times are compared as decimal strings, character by character. For
                    // example "200" against a stored "150" is greater, so the position is replaced
                    // and the device saved.
                    if (maxT.toString().compareTo(mActivity!!.selectedDevice!!.locationTime) > 0) {
                        mActivity!!.selectedDevice!!.setLat(addrLat)
                        mActivity!!.selectedDevice!!.setLon(addrLng)
                        mActivity!!.selectedDevice!!.setLocationTime(maxT.toString())
                        // The address is looked up only when the position actually advanced, and
                        // the device is saved after the location fields are set. The activity is
                        // the context, as the fragment may have been detached meanwhile.
                        val addrInfo = GeocoderHelper.getAddress(mActivity!!, addrLat, addrLng)
                        mActivity!!.selectedDevice!!.setLocationName(addrInfo.name)
                        mActivity!!.selectedDevice!!.setChina(addrInfo.china)
                        mActivity!!.selectedDevice!!.saveOrUpdate()
                        // Code 0 is posted only after the save. When getActivity() returns null,
                        // nothing is posted.
                        getActivity()?.runOnUiThread(MapUpdateRunnable(this@MapTrackFragment, 0))
                        return
                    } else {
                        // Code 1 is posted when the newest point is not later than the stored
                        // locationTime. Any history slots written above stay unsaved.
                        getActivity()?.runOnUiThread(MapUpdateRunnable(this@MapTrackFragment, 1))
                        return
                    }
                } else {
                    getActivity()?.runOnUiThread(MapUpdateRunnable(this@MapTrackFragment, 1))
                    return
                }
            }

            override fun onError(errorMsg: String?) {
                // Failures reach DispatchTask on the UI thread with the message and the same code
                // 1.
                getActivity()?.runOnUiThread(DispatchTask(this@MapTrackFragment, errorMsg, 1))
            }
        }

        val asyncReqParams = RequestParams<String>()
        // One nonce serves three uses: it derives the encryption key, prefixes sid, and travels in
        // the params given to ApiResponseHandler.
        asyncReqParams.nonce = CommonUtils.generateKey()

        val json = JSONObject(params)
        val jsonText = json.toString()
        try {
            // 签名参数
            val encStr = CommonUtils.encrypt(CommonUtils.deriveKey(asyncReqParams.nonce), jsonText)
            // Clearing the map leaves sid as the only form field, so the plain parameters travel
            // only inside the encrypted text.
            params.clear()
            // The sid format is nonce, "-", then the JSON encrypted with the key derived from
            // the nonce, as in the other requests.
            params.put("sid", asyncReqParams.nonce + "-" + encStr)

            val form = FormBody.Builder()
            for (entry in params.entries) {
                form.add(entry.key, entry.value)
            }

            val builder = Request.Builder()
            builder.url(api.baseUrl + "/D/Gd")
            builder.method("POST", form.build())

            val call = api.client.newCall(builder.build())
            // OkHttp runs enqueued callbacks on a background thread, which is why every UI update
            // above goes through runOnUiThread.
            call.enqueue(ApiResponseHandler(responseHandler, asyncReqParams))

        } catch (ex: Exception) {
            // A failure while encrypting or building the request is only printed. No request is
            // sent and neither callback runs.
            ex.printStackTrace()
        }
    }

    override fun onHiddenChanged(value: Boolean) {
    }

    /**
     * Marks the current position: it draws a line to my location, adds a marker whose icon is
     * rendered from a layout, opens its info window and centres the camera on it. The outer catch
     * prints every exception, the rethrown RuntimeRemoteException included, so a failure partway
     * leaves on the map whatever was already added.
     */
    fun addMarker(baseLat: Double, baseLng: Double, type: Int, name: String, time: String) {
        // 添加标记，并与当前定位连线
        try {
            val point1 = LatLng(baseLat, baseLng)
            // The line runs from the new marker to my location. No line is drawn
            // when that point is null.
            val myLocation = try { mMap.delegate.getMyLocation() } catch (e: RemoteException) { throw RuntimeRemoteException(e) }

            if (myLocation != null) {
                val point2 = LatLng(myLocation.latitude, myLocation.longitude)
                val pts = ArrayList<LatLng>()
                pts.add(point1)
                pts.add(point2)
                drawTrack(pts)
            }

            val markerOption = MarkerOptions()
            markerOption.position = point1
            markerOption.snippet = time
            markerOption.title = name

            // The type's icon goes into the inflated custom_info_window layout, and ImageUtils
            // turns the whole view into the marker's bitmap.
            val markerView = getLayoutInflater().inflate(R.layout.custom_info_window, null)
            (markerView.findViewById<View>(R.id.iv_tag) as ImageView).setImageResource(getIconRes(type))

            val markerBitmap = ImageUtils.getBitmapByScorw(markerView)

            markerOption.icon = BitmapDescriptorFactory.fromBitmap(markerBitmap)

            val marker = mMap.addMarker(markerOption)
            Objects.requireNonNull(marker)
            try {
                // Opening the info window runs the adapter installed in onMapReady, which writes
                // this marker's title and snippet.
                marker.delegate.showInfoWindow()
            } catch (e: RemoteException) { throw RuntimeRemoteException(e) }

            // A null CameraUpdateFactory delegate fails the precondition with an exception that
            // the outer catch prints, and then the camera does not move.
            val cameraUpdate = try {
                val factory = CameraUpdateFactory.delegate
                Preconditions.checkNotNull(factory, "CameraUpdateFactory is not initialized")
                factory.newLatLng(point1)
            } catch (e: RemoteException) { throw RuntimeRemoteException(e) }
            Objects.requireNonNull(cameraUpdate, "null reference")

            try {
                mMap.delegate.moveCamera(cameraUpdate)
            } catch (e: RemoteException) { throw RuntimeRemoteException(e) }
        } catch (exc: Exception) {
            exc.printStackTrace()
        }
    }

    /**
     * Builds its marker the same way as addMarker, but from the custom_info_window_dark layout and
     * without the line or the camera move, so history markers never shift the view.
     */
    fun addDarkMarker(baseLat: Double, baseLng: Double, type: Int, name: String, time: String) {
        // 添加暗色样式的标记
        try {
            val point1 = LatLng(baseLat, baseLng)

            val markerOption = MarkerOptions()
            markerOption.position = point1
            markerOption.snippet = time
            markerOption.title = name

            val markerView = getLayoutInflater().inflate(R.layout.custom_info_window_dark, null)
            (markerView.findViewById<View>(R.id.iv_tag) as ImageView).setImageResource(getIconRes(type))
            val markerBitmap = ImageUtils.getBitmapByScorw(markerView)

            markerOption.icon = BitmapDescriptorFactory.fromBitmap(markerBitmap)

            val marker = mMap.addMarker(markerOption)
            Objects.requireNonNull(marker)
            try {
                marker.delegate.showInfoWindow()
            } catch (e: RemoteException) { throw RuntimeRemoteException(e) }
        } catch (exc: Exception) {
            exc.printStackTrace()
        }
    }

    /**
     * Redraws the map for one device: history markers first, then the current one through
     * addMarker, which draws the line and moves the camera last.
     */
    fun showDevice(bean: DeviceListBean) {
        // 显示设备
        val lTime = bean.locationTime
        // A device without a location time is skipped and the map keeps its old content.
        if (lTime == null || lTime.length == 0) return

        val timeStr = CommonUtils.formatTime(bean.locationTime.toLong())

        // 设备在附近时用当前定位更新位置
        if (bean.isAround) {
            val myLocation = try { mMap.delegate.getMyLocation() } catch (e: RemoteException) { throw RuntimeRemoteException(e) }
            if (myLocation != null) {
                bean.lat = myLocation.latitude
                bean.lon = myLocation.longitude
                bean.locationTime = System.currentTimeMillis().toString()
                bean.saveOrUpdateAysn()
            }
        }

        try {
            // Clearing removes all earlier markers and polylines, so each call shows only this
            // device.
            mMap.delegate.clear()
        } catch (e: RemoteException) { throw RuntimeRemoteException(e) }

        var finalLat = 0.0
        var finalLng = 0.0
        var typeUser = 0
        var tName = ""

        // For china devices every position goes through CoordinateConverter, which is passed
        // longitude then latitude; index 1 of the result is read as latitude and index 0 as
        // longitude.
        if (bean.china) {
            // 国内坐标需要转换
            val converted = CoordinateConverter.convert(bean.lon, bean.lat)

            // A longitude of exactly 0.0 marks an empty history slot, so that point gets no
            // marker.
            if (bean.lon_1 != 0.0) {
                val converted1 = CoordinateConverter.convert(bean.lon_1, bean.lat_1)
                val timeStr1 = CommonUtils.formatTime(bean.locationTime_1.toLong())
                addDarkMarker(converted1[1], converted1[0], bean.type, bean.tagName, timeStr1)
            }

            if (bean.lon_2 != 0.0) {
                val converted2 = CoordinateConverter.convert(bean.lon_2, bean.lat_2)
                val timeStr2 = CommonUtils.formatTime(bean.locationTime_2.toLong())
                addDarkMarker(converted2[1], converted2[0], bean.type, bean.tagName, timeStr2)
            }

            finalLat = converted[1]
            finalLng = converted[0]
            typeUser = bean.type
            tName = bean.tagName

        } else {
            if (bean.lon_1 != 0.0) {
                val timeStr1 = CommonUtils.formatTime(bean.locationTime_1.toLong())
                addDarkMarker(bean.lat_1, bean.lon_1, bean.type, bean.tagName, timeStr1)
            }
            if (bean.lon_2 != 0.0) {
                val timeStr2 = CommonUtils.formatTime(bean.locationTime_2.toLong())
                addDarkMarker(bean.lat_2, bean.lon_2, bean.type, bean.tagName, timeStr2)
            }

            // Outside china the stored latitude and longitude are used unchanged.
            finalLat = bean.lat
            finalLng = bean.lon
            typeUser = bean.type
            tName = bean.tagName
        }

        addMarker(finalLat, finalLng, typeUser, tName, timeStr)
    }

    /**
     * Adds one polyline through the points in list order, 8 pixels wide, in the
     * design_default_color_secondary_variant colour.
     */
    fun drawTrack(points: List<LatLng>) {
        // Nothing is drawn when getContext() returns null.
        if (getContext() == null) return
        val polyOpt = PolylineOptions()
        polyOpt.width = 8f
        polyOpt.color = ContextCompat.getColor(requireContext(), R.color.design_default_color_secondary_variant)

        for (po in points) {
            Preconditions.checkNotNull(polyOpt.points, "point must not be null.")
            polyOpt.points.add(po)
        }

        try {
            // A null result from addPolyline throws NullPointerException, which addMarker's catch
            // prints.
            Objects.requireNonNull(mMap.delegate.addPolyline(polyOpt), "null reference")
        } catch (e: RemoteException) { throw RuntimeRemoteException(e) }
    }

    // 根据类型获取对应的图标资源
    fun getIconRes(type: Int): Int {
        // Type codes 0 to 19 each have an icon. Any other value, negative ones included, falls
        // back to the same icon as 0.
        return when (type) {
            0 -> R.mipmap.c3
            1 -> R.mipmap.bicycle
            2 -> R.mipmap.motorbike
            3 -> R.mipmap.car
            4 -> R.mipmap.backpack
            5 -> R.mipmap.wallet
            6 -> R.mipmap.handbag
            7 -> R.mipmap.camera
            8 -> R.mipmap.trunk
            9 -> R.mipmap.key
            10 -> R.mipmap.pet
            11 -> R.mipmap.perla
            12 -> R.mipmap.tommy
            13 -> R.mipmap.papa
            14 -> R.mipmap.mama
            15 -> R.mipmap.dhl
            16 -> R.mipmap.fedex
            17 -> R.mipmap.ups
            18 -> R.mipmap.sf
            19 -> R.mipmap.suitcase
            else -> R.mipmap.c3
        }
    }
}

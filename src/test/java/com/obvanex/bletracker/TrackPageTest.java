/*
 * Robolectric tests for the track page of MapsActivity. The stored tag sits at 1.5, 2.5 with a
 * given location time, and the phone's last known location is 10, 20. Positions for serial
 * SN-AA0000000001 are added to the backend field, and the track fragment fetches them off the main
 * thread. runUntil polls until the map delegate reflects the answer. The tests check the markers,
 * camera target, info window and line to the phone, and that a newer fix is stored on the tag.
 * They also check what happens with an older answer, an error code and a stopped backend.
 */
package com.obvanex.bletracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.MapDelegate;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.obvanex.bean.DeviceListBean;

import common.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class TrackPageTest extends AppTestSupport {
    private static final String ADDRESS = "AA:00:00:00:00:01";

    /**
     * Runs up to 100 rounds, each advancing the main looper by 100 ms and sleeping 20 ms of real
     * time so background requests can answer; that is about 2 s of real waiting. The final assert
     * fails if the condition never held.
     */
    private static void runUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The main screen with a stored tag, the phone's location known and its permission granted. */
    private MapsActivity startWithTag(String storedTime) throws Exception {
        // storedTime decides whether the backend's positions count as newer than what the tag
        // already has.
        DeviceListBean bean = storeTag(ADDRESS, "Bag", 4);
        bean.setLat(1.5);
        bean.setLon(2.5);
        bean.setLocationTime(storedTime);
        bean.saveOrUpdate();
        // Fine location is granted; the first test expects myLocationEnabled on the map.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(10.0);
        here.setLongitude(20.0);
        here.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        return startMaps();
    }

    /** Selects the tag and opens the track page. */
    private static void openTrack(MapsActivity activity) {
        // Clicking row 0 selects the tag, so the track page opened next loads that tag's history.
        activity.getBinding().tagList.getChildAt(0).findViewById(com.obvanex.bletracker.india.R.id.container).performClick();
        activity.getBinding().rightButton.performClick();
    }

    private static MapDelegate map(MapsActivity activity) {
        // The MapDelegate records markers, polylines and the camera target for the asserts.
        return activity.trackFragment.getMap().delegate;
    }

    @Test
    public void newerPositionIsStoredAndDrawnWithHistoryAndALineToMe() throws Exception {
        // A stored time of 1600000000000 is older than all three positions below.
        MapsActivity activity = startWithTag("1600000000000");
        backend.addPosition("SN-AA0000000001", 31.0, 41.0, 1_700_000_002_000L);
        backend.addPosition("SN-AA0000000001", 30.0, 40.0, 1_700_000_003_000L);
        // The positions are added out of order; the newest is 30, 40 at 1_700_000_003_000.
        backend.addPosition("SN-AA0000000001", 32.0, 42.0, 1_700_000_001_000L);
        openTrack(activity);
        MapDelegate map = map(activity);
        runUntil(() -> map.markers.size() == 3);

        assertTrue(map.myLocationEnabled);
        // The newest fix is drawn last, at index 2, with the tag name, its formatted time and an
        // open info window. Indices 0 and 1 hold the older fixes, newest first: 31, 41 at ...002
        // and then 32, 42 at ...001.
        Marker current = map.markers.get(2);
        assertEquals(new LatLng(30.0, 40.0), current.delegate.options.position);
        assertEquals("Bag", current.delegate.getTitle());
        assertEquals(CommonUtils.formatTime(1_700_000_003_000L), current.delegate.getSnippet());
        assertTrue(current.delegate.infoWindowShown);
        assertEquals(new LatLng(31.0, 41.0), map.markers.get(0).delegate.options.position);
        assertEquals(new LatLng(32.0, 42.0), map.markers.get(1).delegate.options.position);
        // Because the answer is newer than the stored time, the camera moves to the newest fix.
        assertEquals(new LatLng(30.0, 40.0), map.cameraTarget);
        assertEquals(1, map.polylines.size());
        // The line's second point is the phone's location, 10, 20.
        assertEquals(new LatLng(10.0, 20.0), map.polylines.get(0).points.get(1));

        DeviceListBean stored = LitePal.where("devAddress = ?", ADDRESS).findFirst(DeviceListBean.class);
        // The stored time becomes the newest timestamp, and lat_1 and lat_2 take the next two
        // latitudes, 31 and 32.
        assertEquals("1700000003000", stored.getLocationTime());
        assertEquals(31.0, stored.getLat_1(), 0);
        assertEquals(32.0, stored.getLat_2(), 0);
        assertFalse(activity.trackFragment.dialog.isShowing());

        // back on the around page (the track page detached), picking the tag still stores its newer position
        activity.getBinding().leftButton.performClick();
        // Added after leaving the track page; selecting the row alone fetches it and stores
        // 1700000004000.
        backend.addPosition("SN-AA0000000001", 33.0, 43.0, 1_700_000_004_000L);
        activity.getBinding().tagList.getChildAt(0).findViewById(com.obvanex.bletracker.india.R.id.container).performClick();
        runUntil(() -> "1700000004000".equals(LitePal.where("devAddress = ?", ADDRESS).findFirst(DeviceListBean.class).getLocationTime()));
    }

    @Test
    public void olderAnswerErrorCodeAndNetworkFailure() throws Exception {
        MapsActivity activity = startWithTag("1600000000000");
        // 1.5e12 is older than the stored 1.6e12, so one marker is drawn but the camera stays on
        // the stored 1.5, 2.5.
        backend.addPosition("SN-AA0000000001", 30.0, 40.0, 1_500_000_000_000L);
        openTrack(activity);
        MapDelegate map = map(activity);
        runUntil(() -> map.markers.size() == 1);
        assertEquals(new LatLng(1.5, 2.5), map.cameraTarget);

        // With a unique id the backend does not know, the fetch gets error code 1004, and its
        // message shows as a toast.
        activity.selectedDevice.setUnque("WRONG");
        activity.trackFragment.fetchHistory();
        runUntil(() -> "Unknown tag".equals(ShadowToast.getTextOfLatestToast()));

        // With the server stopped, the next fetch fails to connect. The dialog opens and then
        // closes without any toast.
        backend.stop();
        ShadowToast.reset();
        activity.trackFragment.fetchHistory();
        assertTrue(activity.trackFragment.dialog.isShowing());
        runUntil(() -> !activity.trackFragment.dialog.isShowing());
        assertEquals(0, ShadowToast.shownToastCount());
        // start binds a new free port and updates the URL properties for the tests that follow.
        backend.start();
    }
}

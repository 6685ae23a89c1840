/*
 * Handles a finished last-location request. It reverse-geocodes the position once and writes the
 * same coordinates, place name, region flag and timestamp onto every device in the activity's list
 * that is marked as around. Each such device is then persisted. A failed task, a null location or
 * an empty device list writes nothing.
 */
package app.clicks;

import android.location.Location;

import app.devicelist.DeviceListAdapter;

import kotlin.jvm.internal.Intrinsics;

import com.obvanex.bean.DeviceListBean;
import com.obvanex.bletracker.MapsActivity;

import geocoding.GeocoderHelper;

import java.util.Iterator;

import address.AddressInfo;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class AroundLocationListener implements DeviceListAdapter.OnSelectListener, DeviceListAdapter.OnRenameListener, OnCompleteListener {
    public final MapsActivity activity;

    public AroundLocationListener(MapsActivity activity) {
        this.activity = activity;
    }

    /**
     * Only completion is handled here; the other listener interfaces implemented by this class
     * have no bodies shown.
     */
    @Override
    public final void onComplete(Task task) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(task, "it");
        if (task.isSuccessful()) {
            Location location = (Location) task.getResult();
            if (location != null && !activity.devices.isEmpty()) {
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                boolean isChina = false;
                // These defaults stay in place when geocoding throws. Devices then still get
                // coordinates and a timestamp, but an empty name and a false region flag.
                String address = "";

                try {
                    AddressInfo addressInfo = GeocoderHelper.INSTANCE.getAddress(activity, latitude, longitude);
                    address = addressInfo.name;
                    Intrinsics.checkNotNullExpressionValue(address, "addressBean.address");
                    isChina = addressInfo.china;
                } catch (Exception e) {
                    address = "";
                    e.printStackTrace();
                }

                // The inner do-while skips beans whose isAround() is false, and returns once the
                // iterator is exhausted. The outer loop therefore only ever stops through that
                // return.
                Iterator deviceIterator = activity.devices.iterator();
                while(true) {
                    DeviceListBean bean;
                    do {
                        if (!deviceIterator.hasNext()) {
                            return;
                        }

                        bean = (DeviceListBean)deviceIterator.next();
                    } while(!bean.isAround());

                    bean.setLocationName(address);
                    bean.setChina(isChina);
                    bean.setLat(latitude);
                    bean.setLon(longitude);
                    // The time is stored as the decimal string of milliseconds since the epoch,
                    // not as a number.
                    bean.setLocationTime(String.valueOf(System.currentTimeMillis()));
                    // Each matching bean is saved on its own, so a failure part-way leaves earlier
                    // beans already written.
                    bean.saveOrUpdate();
                }
            }
        }
    }
}

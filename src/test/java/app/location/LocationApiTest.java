/*
 * Checks how a location refresh merges backend positions into a stored tag row. Each test binds a
 * serial on LocatorBackend and stores a DeviceListBean carrying that binding's unique id and a
 * location time. It then queues positions on the backend and either starts MapsActivity, whose
 * start runs the refresh, or calls LocationApi.updateLocation directly. Finally it reads the row
 * back from LitePal by serial.
 */
package app.location;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.obvanex.bean.DeviceListBean;
import com.obvanex.bletracker.AppTestSupport;
import com.obvanex.bletracker.MapsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

import standin.LocatorBackend;

@RunWith(RobolectricTestRunner.class)
public class LocationApiTest extends AppTestSupport {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Binds on the backend first so the row holds a unique id the backend accepts. The latitude
     * 1.0 and the given location time are the baseline that later assertions compare against.
     */
    private DeviceListBean storedTag(String sn, String locationTime) {
        LocatorBackend.Binding binding = backend.bind(sn, "555", "bag", 4);
        DeviceListBean bean = new DeviceListBean();
        bean.setDevAddress("AA:" + sn);
        bean.setDevSn(sn);
        bean.setUnque(binding.unique);
        bean.setLat(1.0);
        bean.setLocationTime(locationTime);
        bean.setLocationName("Home");
        bean.saveOrUpdate();
        return bean;
    }

    /**
     * Rereads the saved row instead of the in-memory bean, so the assertions see what the update
     * actually persisted.
     */
    private static DeviceListBean stored(String sn) {
        return LitePal.where("devSn = ?", sn).findFirst(DeviceListBean.class);
    }

    @Test
    public void startRefreshStoresNewerPositionWithBothHistorySlots() throws Exception {
        // The stored time 1000 is older than all three queued positions (2000, 3000, 1500). The
        // assertions expect 3000 as current, 2000 in slot 1 and 1500 in slot 2, so the slots
        // follow time order, not the order the positions were added.
        storedTag("SN1", "1000");
        backend.addPosition("SN1", 10.0, 20.0, 2000);
        backend.addPosition("SN1", 30.0, 40.0, 3000);
        backend.addPosition("SN1", 11.0, 21.0, 1500);

        MapsActivity activity = startMaps();

        assertEquals(30.0, activity.devices.get(0).getLat(), 0);
        DeviceListBean row = stored("SN1");
        assertEquals(30.0, row.getLat(), 0);
        assertEquals(40.0, row.getLon(), 0);
        assertEquals("3000", row.getLocationTime());
        assertEquals(10.0, row.getLat_1(), 0);
        assertEquals("2000", row.getLocationTime_1());
        assertEquals(11.0, row.getLat_2(), 0);
        assertEquals("1500", row.getLocationTime_2());
    }

    @Test
    public void olderAnswerOrUnknownTagLeavesThePosition() {
        DeviceListBean bean = storedTag("SN2", "5000");
        // The backend answer at 3000 is older than the stored 5000, so latitude must stay 1.0.
        backend.addPosition("SN2", 30.0, 40.0, 3000);
        new LocationApi().updateLocation(context, bean);
        assertEquals(1.0, stored("SN2").getLat(), 0);

        // With a unique id that matches no binding, even the newer 9000 position is not taken, so
        // the time stays "5000".
        bean.setUnque("WRONG");
        backend.addPosition("SN2", 50.0, 60.0, 9000);
        new LocationApi().updateLocation(context, bean);
        assertEquals("5000", stored("SN2").getLocationTime());
    }
}

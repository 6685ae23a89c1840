package app.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import app.request.RequestParams;

import com.obvanex.bean.DeviceListBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.LocatorBackend;

@RunWith(RobolectricTestRunner.class)
public class LocationApiTest {
    private final LocatorBackend backend = new LocatorBackend();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startBackend() throws Exception {
        backend.start();
        LocationApi.instance = new LocationApi();
    }

    @After
    public void stopBackend() {
        backend.stop();
        LocationApi.instance = null;
    }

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

    private static DeviceListBean stored(String sn) {
        return LitePal.where("devSn = ?", sn).findFirst(DeviceListBean.class);
    }

    @Test
    public void refreshStoresNewerPositionWithBothHistorySlots() {
        DeviceListBean bean = storedTag("SN1", "1000");
        backend.addPosition("SN1", 10.0, 20.0, 2000);
        backend.addPosition("SN1", 30.0, 40.0, 3000);
        backend.addPosition("SN1", 11.0, 21.0, 1500);

        LocationApi.instance.updateLocation(context, bean);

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
        backend.addPosition("SN2", 30.0, 40.0, 3000);
        LocationApi.instance.updateLocation(context, bean);
        assertEquals(1.0, stored("SN2").getLat(), 0);

        bean.setUnque("WRONG");
        backend.addPosition("SN2", 50.0, 60.0, 9000);
        LocationApi.instance.updateLocation(context, bean);
        assertEquals("5000", stored("SN2").getLocationTime());
    }

    @Test
    public void replyWithAnotherCodeReachesOnError() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        String[] message = {"unset"};
        LocationApi.ResultCallback callback = new LocationApi.ResultCallback() {
            @Override
            public void onSuccess(String data) {
                message[0] = null;
                done.countDown();
            }

            @Override
            public void onError(String msg) {
                message[0] = msg;
                done.countDown();
            }
        };
        HashMap<String, String> params = new HashMap<>();
        params.put("sn", "NOPE");
        params.put("unique", "X");
        LocationApi.instance.postParams("/D/Gd", params, new ApiResponseHandler(callback, new RequestParams<>()));
        done.await(10, TimeUnit.SECONDS);
        assertEquals("Unknown tag", message[0]);
        assertNull(stored("NOPE"));
    }
}

/*
 * Robolectric tests for BleManager, run with Bluetooth device and GATT shadows from StandInTag.
 * Each test starts from a fresh singleton bound to a new activity, and teardown clears both the
 * singleton and the shadow state, so no connection or queue carries over between tests. The tests
 * call BleManager's callbacks directly for scan results, connection changes, notifications and
 * write completions, then idle the main looper so anything posted there runs before the checks.
 * Listener calls are recorded as strings in events, so the asserts check their order as well as
 * their content.
 */
package app.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import listener.ConnectListener;
import listener.ContinueListener;
import listener.PendingListener;
import listener.VoidListener;
import model.DeviceInfo;
import protocol.GattUuids;
import standin.StandInTag;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StandInTag.Device.class, StandInTag.Gatt.class})
public class BleManagerTest {
    private BleManager ble;
    private BluetoothAdapter adapter;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        // Clearing the singleton first makes getInstance build a new manager bound to this test's
        // activity.
        BleManager.instance = null;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ble = BleManager.getInstance(activity);
        ble.initAdapter();
        // Uses the adapter the manager itself picked up, so the devices the tests make from it are
        // ones the shadows track.
        adapter = ble.bluetoothAdapter;
    }

    @After
    public void tearDown() {
        BleManager.instance = null;
        StandInTag.reset();
    }

    private ConnectListener connectListener() {
        return new ConnectListener() {
            @Override
            public void onResult(Boolean success) {
                events.add("result " + success);
            }

            @Override
            public void onDisconnected() {
                events.add("dropped");
            }
        };
    }

    // Feeds bytes to the manager as if the tag had notified them on the NOTIFY characteristic,
    // then runs whatever that posted to the main looper.
    private void reply(byte[] value) {
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(GattUuids.NOTIFY_UUID, 0, 0);
        notify.setValue(value);
        ble.gattCallback.onCharacteristicChanged(ble.gatt, notify);
        ShadowLooper.idleMainLooper();
    }

    private StandInTag connectedSilentTag() {
        StandInTag tag = StandInTag.inRange(adapter, "AA:00:00:00:00:01", "CityTag", "SN1");
        tag.silent = true;
        ble.connectDevice("AA:00:00:00:00:01", connectListener());
        // Three seconds of main-looper time let the connection finish, so the manager has already
        // reported result true when the helper returns.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return tag;
    }

    @Test
    public void scanParsesRecordsFiltersNamesAndKeepsEachAddressOnce() {
        List<String> seen = new ArrayList<>();
        ble.scanListener = (device, rssi) -> seen.add(device.name + "@" + device.address);
        BluetoothAdapter.LeScanCallback scan = ble.scanCallback;
        // flags, a 16-bit UUID list, a 128-bit UUID list, then the name "CityTag"
        byte[] record = {2, 1, 6, 3, 3, (byte) 0xAA, (byte) 0xFE, 17, 7, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16,
                8, 9, 'C', 'i', 't', 'y', 'T', 'a', 'g'};
        // This device has no name of its own, so the CityTag reported for it must come from the
        // name field parsed out of the record.
        BluetoothDevice unnamed = adapter.getRemoteDevice("AA:00:00:00:00:01");
        scan.onLeScan(unnamed, -50, record);
        // The same address seen again is still passed to scanListener, but scannedDevices keeps it
        // once.
        scan.onLeScan(unnamed, -51, record);
        BluetoothDevice speaker = adapter.getRemoteDevice("AA:00:00:00:00:02");
        shadowOf(speaker).setName("Speaker");
        // Speaker, with an empty record, never appears in seen.
        scan.onLeScan(speaker, -40, new byte[0]);
        BluetoothDevice ota = adapter.getRemoteDevice("AA:00:00:00:00:03");
        shadowOf(ota).setName("TagOTA");
        // The first TagOTA sighting is not reported; only once filterByPrefix is set does the same
        // record get through, as the expected list shows.
        scan.onLeScan(ota, -40, new byte[]{0x1e, (byte) 0xff, 0x4c, 0x00, 0x12, 0x19});
        ble.filterByPrefix = true;
        scan.onLeScan(ota, -40, new byte[]{0x1e, (byte) 0xff, 0x4c, 0x00, 0x12, 0x19});
        ShadowLooper.idleMainLooper();

        assertEquals(Arrays.asList("CityTag@AA:00:00:00:00:01", "CityTag@AA:00:00:00:00:01", "TagOTA@AA:00:00:00:00:03"), seen);
        // Two distinct addresses were reported, ending in 01 and 03, so the map holds two entries.
        assertEquals(2, ble.scannedDevices.size());
    }

    @Test
    public void connectReportsAfterServicesAndBroadcastsAndMalformedAddressFails() {
        // A malformed address fails at once with result false, before any looper time passes.
        ble.connectDevice("not an address", connectListener());
        assertEquals(Arrays.asList("result false"), events);

        connectedSilentTag();
        assertTrue(ble.connected);
        assertEquals(Arrays.asList("result false", "result true"), events);
        // the tag goes out of range
        ble.gattCallback.onConnectionStateChange(ble.gatt, 0, BluetoothProfile.STATE_DISCONNECTED);
        ShadowLooper.idleMainLooper();
        assertFalse(ble.connected);
        List<String> actions = new ArrayList<>();
        for (Intent intent : LocalBroadcastManager.getInstance(ble.context).sent) {
            actions.add(intent.getAction());
        }
        assertEquals(Arrays.asList("com.cititap.citytag.ACTION_GATT_CONNECTED", "com.cititap.citytag.ACTION_GATT_DISCONNECTED"),
                actions.subList(actions.size() - 2, actions.size()));
        assertEquals("dropped", events.get(events.size() - 1));
    }

    @Test
    public void reconnectsThreeTimesOnStatus8ThenDrops() {
        BluetoothDevice device = adapter.getRemoteDevice("AA:00:00:00:00:09");
        ble.connectDevice("AA:00:00:00:00:09", connectListener());
        // Four drops with status 8: the first connection plus three reconnect attempts give four
        // GATT objects for the device, and only the last drop reaches the listener, with no result
        // call at all.
        for (int drop = 0; drop < 4; drop++) {
            ble.gattCallback.onConnectionStateChange(ble.gatt, 8, BluetoothProfile.STATE_DISCONNECTED);
        }
        ShadowLooper.idleMainLooper();
        assertEquals(4, shadowOf(device).getBluetoothGatts().size());
        assertEquals(Arrays.asList("dropped"), events);
    }

    @Test
    public void writeQueueSendsOneChunkPerCompletedWrite() {
        StandInTag tag = connectedSilentTag();
        List<byte[]> chunks = new ArrayList<>(Arrays.asList(new byte[]{1}, new byte[]{2}, new byte[]{3}));
        // While the tag is not busy, every completed write sends the next chunk, so all three go
        // out in order before enqueueWrite returns.
        assertTrue(ble.enqueueWrite(chunks));
        assertEquals(Arrays.asList(1, 2, 3), tag.commands);
        // a command enqueued while a write is outstanding goes out when that write completes
        tag.busy = true;
        assertTrue(ble.enqueueWrite(new ArrayList<>(Arrays.asList(new byte[]{5}))));
        tag.busy = false;
        // Reporting the outstanding write as complete is what sends the queued chunk 5.
        ble.gattCallback.onCharacteristicWrite(ble.gatt, ble.writeCharacteristic, BluetoothGatt.GATT_SUCCESS);
        assertEquals(Arrays.asList(1, 2, 3, 5), tag.commands);
        // After disconnecting, enqueueWrite refuses new chunks by returning false.
        ble.disconnectAll();
        assertFalse(ble.enqueueWrite(new ArrayList<>(Arrays.asList(new byte[]{4}))));
    }

    @Test
    public void repliesGoToOneListenerInOrder() {
        connectedSilentTag();
        ble.continueListener = new ContinueListener() {
            @Override
            public void onSuccess() {
                events.add("continue none");
            }

            @Override
            public void onFailure(int value) {
                events.add("continue " + value);
            }
        };
        ble.voidListener = new VoidListener() {
            @Override
            public void onSuccess() {
                events.add("void ok");
            }

            @Override
            public void onFailure() {
                events.add("void failed");
            }
        };
        ble.pendingListener = new PendingListener() {
            @Override
            public void onSuccess() {
                events.add("pending ok");
            }

            @Override
            public void onFailure() {
                events.add("pending failed");
            }
        };
        // Three replies give three listener calls in order: the first 0x82 reply's byte 42 reaches
        // continueListener as the level, the 7 of the second never appears as a level, and the
        // events end with pending ok and then void ok.
        reply(new byte[]{(byte) 0x82, 0, 42});
        reply(new byte[]{(byte) 0x82, 0, 7});
        reply(new byte[]{(byte) 0x88, 1, 2, 3, 4, 5, 6, 7, 8, 9, 0});
        assertEquals(Arrays.asList("result true", "continue 42", "pending ok", "void ok"), events);
    }
}

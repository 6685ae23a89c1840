// Stand-in for the BLE tag (a device), hosted by Robolectric's Bluetooth shadows: it advertises a
// name and address, accepts a GATT connection with the three characteristics, and answers each
// command byte written to it as the tag does. It can stay silent, refuse connections, answer with
// the wrong length, or stay busy with an earlier write. Tests use @Config(shadows = {StandInTag.Device.class, StandInTag.Gatt.class}).
package standin;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import protocol.GattUuids;

import static org.robolectric.Shadows.shadowOf;

public class StandInTag {
    private static final Map<String, StandInTag> TAGS = new HashMap<>();
    private static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");

    public final BluetoothDevice device;
    public final String serial;
    public int level = 80;
    public boolean silent;
    public boolean refuseConnect;
    public boolean wrongLength;
    /** Refuses the bind command (0x50). */
    public boolean refuseBind;
    /** The link is still busy with an earlier write: each write is refused and never reaches the tag. */
    public boolean busy;
    /** Every command byte received, in order. */
    public final List<Integer> commands = new ArrayList<>();
    private final Handler radio = new Handler(Looper.getMainLooper());

    private StandInTag(BluetoothDevice device, String serial) {
        this.device = device;
        this.serial = serial;
    }

    /** A tag in range of the phone's adapter, with this address, name and serial. */
    public static StandInTag inRange(BluetoothAdapter adapter, String address, String name, String serial) {
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        StandInTag tag = new StandInTag(device, serial);
        TAGS.put(address, tag);
        return tag;
    }

    public static void reset() {
        TAGS.clear();
    }

    /** Sends one advertisement to the scan that is running. */
    public void advertise(BluetoothAdapter adapter) {
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(device, -55, new byte[0]);
    }

    private void connect(BluetoothGatt gatt, BluetoothGattCallback callback) {
        if (refuseConnect) {
            radio.post(() -> callback.onConnectionStateChange(gatt, 133, BluetoothProfile.STATE_DISCONNECTED));
            return;
        }
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(GattUuids.NOTIFY_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(GattUuids.CLIENT_CONFIG_UUID, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        service.addCharacteristic(new BluetoothGattCharacteristic(GattUuids.INDICATE_UUID,
                BluetoothGattCharacteristic.PROPERTY_INDICATE, BluetoothGattCharacteristic.PERMISSION_READ));
        service.addCharacteristic(new BluetoothGattCharacteristic(GattUuids.WRITE_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(notify);
        radio.post(() -> callback.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED));
    }

    /** The tag's answer to one command, as the tag's protocol gives it. */
    private void answer(BluetoothGatt gatt, BluetoothGattCallback callback, int command) {
        commands.add(command);
        if (silent) {
            return;
        }
        byte[] ok = {(byte) 0x82, 0, 0};
        byte[] reply;
        switch (command) {
            case 0x21:
            case 0x41:
                reply = new byte[]{(byte) 0x82, 0, (byte) level};
                break;
            case 0x50:
                reply = refuseBind ? new byte[]{(byte) 0x82, 1} : ok;
                break;
            default:
                reply = ok;
        }
        if (wrongLength) {
            reply = new byte[]{(byte) 0x82, 1, 0, 0};
        }
        notify(gatt, callback, reply);
        if (command == 0x50 && !refuseBind) {
            notify(gatt, callback, serial.getBytes(StandardCharsets.US_ASCII));
        }
    }

    private void notify(BluetoothGatt gatt, BluetoothGattCallback callback, byte[] value) {
        radio.post(() -> {
            BluetoothGattCharacteristic notify = gatt.getService(SERVICE).getCharacteristic(GattUuids.NOTIFY_UUID);
            notify.setValue(value);
            callback.onCharacteristicChanged(gatt, notify);
        });
    }

    /** The phone's side of the tag's radio: connects to stand-in tags. */
    @Implements(BluetoothDevice.class)
    public static class Device extends ShadowBluetoothDevice {
        @Override
        @Implementation
        protected BluetoothGatt connectGatt(Context context, boolean autoConnect, BluetoothGattCallback callback, int transport) {
            BluetoothGatt gatt = super.connectGatt(context, autoConnect, callback, transport);
            StandInTag tag = TAGS.get(gatt.getDevice().getAddress());
            if (tag != null) {
                tag.connect(gatt, callback);
            }
            return gatt;
        }
    }

    /** A GATT link whose writes reach the stand-in tag. */
    @Implements(BluetoothGatt.class)
    public static class Gatt extends ShadowBluetoothGatt {
        @RealObject
        private BluetoothGatt realGatt;

        @Override
        @Implementation
        protected boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
            // The tag takes the command before the write completes, which may send the next one.
            byte[] value = characteristic.getValue();
            StandInTag tag = TAGS.get(realGatt.getDevice().getAddress());
            if (tag != null && tag.busy) {
                return false;
            }
            if (tag != null && characteristic.getService() != null && value != null && value.length > 0) {
                tag.answer(realGatt, getGattCallback(), value[0] & 0xff);
            }
            return super.writeCharacteristic(characteristic);
        }
    }
}

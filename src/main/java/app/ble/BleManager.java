/*
 * Manages one Bluetooth LE peripheral link. It filters scan results, opens a GATT client and
 * reconnects it, enables notifications, queues outgoing command bytes, and routes each device
 * reply to whichever request listener is waiting. GATT callbacks run off the main thread and pass
 * their data to one Handler as Messages: code 10 carries a notification, 11 a finished connection
 * and 12 a final disconnect. Outgoing commands enter writeQueue through enqueueWrite, and each
 * write completion sends the next chunk through writeNext; both hold the same write lock. The
 * request listeners are mostly one-shot, because the reply that resolves one also clears it.
 * initAdapter must run first, since connectDevice, stopScan and notification setup skip their work
 * while bluetoothAdapter is null.
 */
package app.ble;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.map.BindConfirmFragment;
import app.map.BindRequestRunnable;
import app.map.TaskWrapper;

import event.ConnectionEvent;

import listener.BindListener;
import listener.ConnectListener;
import listener.ContinueListener;
import listener.DeviceListener;
import listener.PendingListener;
import listener.ScanListener;
import listener.VoidListener;

import model.DeviceInfo;

import protocol.GattUuids;

import support.EventDispatcher;
import support.ScanRecordData;

import common.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class BleManager {
    /**
     * Starts at -1 and is set to 1 by enqueueWrite. onCharacteristicWrite uses it to decide how
     * the next queued chunk is sent.
     */
    public int writeMode = -1;
    /**
     * Created lazily by getInstance, so the Context from the first call is kept and later contexts
     * are ignored.
     */
    public static BleManager instance;
    /**
     * Set only by initAdapter. Scanning, connecting and notification setup all check it for null.
     */
    public BluetoothAdapter bluetoothAdapter;
    public Context context;
    public boolean connected = false;
    public BluetoothGattCharacteristic writeCharacteristic = null;
    /**
     * Captured from the default adapter when the object is built, and read only by
     * checkBluetoothEnabled.
     */
    public BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    /**
     * Reconnect budget, from 0 to 3: a disconnect while it is below 3 triggers a reconnect and
     * adds 1. It starts at 3, so nothing reconnects before connectDevice resets it to 0.
     */
    public int connectState = 3;
    /**
     * Counts the status-8 disconnects that reopened the reconnect budget, at most three until
     * connectDevice resets it.
     */
    public int retryCount = 0;
    /**
     * Maps each device address to the latest GATT client opened for it. Reconnects overwrite the
     * entry, and a final disconnect removes it.
     */
    public HashMap<String, BluetoothGatt> gattMap = new HashMap<>();
    /**
     * Maps each GATT client to the write characteristic found during its service discovery.
     */
    public HashMap<BluetoothGatt, BluetoothGattCharacteristic> characteristicMap = new HashMap<>();
    /**
     * The GATT client currently in use. enqueueWrite and writeNext write through it.
     */
    public BluetoothGatt gatt;
    /**
     * Holds each scanned device once, compared by address. The timeout handler reads its size to
     * tell whether anything was found.
     */
    public ArrayList<BluetoothDevice> scannedDevices = new ArrayList<>();
    /**
     * Bundle key under which the device travels in notification messages. keyExtraKey below holds
     * the payload bytes.
     */
    public String gattExtraKey = "res_gatt";
    public String keyExtraKey = "res_key";
    /**
     * When true, the scan callback drops advertisements whose raw record starts with one fixed hex
     * prefix.
     */
    public boolean filterByPrefix = false;
    public ConnectListener connectListener;
    public ScanListener scanListener;
    public TimeoutThread timeoutThread;
    /**
     * Built without a Looper argument, so it runs on the looper of the thread that constructed the
     * manager. Every listener dispatched from here is called on that thread.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Scan timeout sent by TimeoutThread in mode 1. It reports a null device when
                // nothing was found, ends the timer and stops scanning.
                case 1:
                    if (scannedDevices.size() == 0) {
                        if (deviceListener != null) {
                            deviceListener.onDeviceFound(null);
                        }
                    }

                    if (timeoutThread != null) {
                        timeoutThread.finished = true;
                        timeoutThread = null;
                    }
                    stopScan();
                    break;
                // Timeout for mode 2. It only ends the timer, without touching the scan.
                case 2:
                    if (timeoutThread != null) {
                        timeoutThread.finished = true;
                        timeoutThread = null;
                    }
                    break;
                // Device notification. Listeners are tried in a fixed priority: TAG_SN, then
                // continueListener, then bindListener, each of which returns. After that, the
                // pending and void listeners are both resolved, and the first byte is inspected.
                case 10:
                    byte[] response = msg.getData().getByteArray(keyExtraKey);
                    final BluetoothDevice device = msg.getData().getParcelable(gattExtraKey);
                    // The first byte is read unsigned, so a reply starting 0x88 gives 136 and
                    // matches the case below.
                    final int cmd = (response[0] & 0xFF);
                    // A waiting TAG_SN takes the whole reply and stops every other dispatch for
                    // this message.
                    if (TAG_SN != null) {
                        Log.d("onDeviceSnLisenter", "回调数据");
                        BindConfirmFragment fragment = (BindConfirmFragment) TAG_SN.target;
                        String hex = CommonUtils.bytesToHex(response);
                        // The raw bytes are decoded with the platform default charset. The decoded
                        // text is handed to the fragment's bind request 1500 ms later, posted on
                        // the fragment's root view.
                        String str = new String(response, Charset.defaultCharset());
                        ((ConstraintLayout) fragment.binding.root).postDelayed(new BindRequestRunnable(fragment, str, 0), 1500);
                        Log.d("BleControl", "TAG-SN:" + hex);
                        Log.d("BleControl", "TAG-snStr:" + str);
                        // Cleared so the next reply falls through to the other listeners.
                        TAG_SN = null;
                        return;
                    }
                    Log.d("onDeviceSnLisenter", "is null");
                    Log.d("onDeviceUniqueLisenter", "is null");

                    // Answers the request sent by startContinueWrite, which writes the single byte
                    // 33.
                    if (continueListener != null) {
                        String msgHex = CommonUtils.bytesToHex(response);
                        // An exact three-byte reply 82 00 00 schedules the single byte 65 for 3 s
                        // later and returns. continueListener stays set, so the reply to that
                        // write reaches it too.
                        if (response.length == 3 && msgHex.equals("820000")) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ArrayList<byte[]> bytes = new ArrayList<>();
                                    bytes.add(new byte[]{65});
                                    enqueueWrite(bytes);
                                }
                            }, 3000);
                            return;
                        }
                        if (response.length == 3 && msgHex.startsWith("8200")) {
                            // The third byte is read unsigned. With mtu 200, a reply of 82 00 50
                            // reports 80 to onFailure, and a third byte of 0x90 reports 144. mtu
                            // goes back to 200 after every outcome.
                            int callBackMtu = response[2] & 0xFF;
                            if (mtu > callBackMtu) {
                                mtu = callBackMtu;
                            }
                            continueListener.onFailure(mtu);
                            mtu = 200;
                        } else {
                            // Any other reply counts as success: one that isn't three bytes long,
                            // or one that doesn't start 82 00. For example, a four-byte reply 82
                            // 00 00 01 ends up here.
                            mtu = 200;
                            continueListener.onSuccess();
                        }
                        // One reply settles the request, so a later notification no longer reaches
                        // this listener.
                        continueListener = null;
                        return;
                    }
                    // Answers goBinding. A reply starting 82 00 00 is success, and anything else,
                    // including a longer reply with another prefix, is failure.
                    if (bindListener != null) {
                        String msgHex = CommonUtils.bytesToHex(response);
                        // Cancels the delayed message 64 that goBinding queued. That message has
                        // no case of its own and would only fall to default.
                        handler.removeMessages(64);
                        if (msgHex.startsWith("820000")) {
                            bindListener.onSuccess();
                        } else {
                            bindListener.onFailure();
                        }
                        bindListener = null;
                        return;
                    }
                    Log.d("onDeviceBundinLisenter", "is null");
                    Log.d("onDeviceVoidLisenter", "is null");
                    Log.d("onDeviceUnique1Lisenter", "is null");
                    Log.d("onDeviceUnique2Lisenter", "is null");

                    // A pending listener and a void listener set together are both resolved by the
                    // same reply. Only the length matters: exactly three bytes is success.
                    if (pendingListener != null) {
                        if (response.length == 3) {
                            pendingListener.onSuccess();
                        } else {
                            pendingListener.onFailure();
                        }
                        pendingListener = null;
                    }

                    if (voidListener != null) {
                        if (response.length == 3) {
                            voidListener.onSuccess();
                        } else {
                            voidListener.onFailure();
                        }
                        voidListener = null;
                    }

                    // A 0x88 reply carries a four-byte value at offsets 1 to 4, which is assembled
                    // below into key.
                    int address_0 = 0;
                    int address_1 = 0;
                    int address_2 = 0;
                    int address_3 = 0;
                    String key = "";
                    byte[] bytes5;
                    String strBytes5;
                    byte[] bytes4;
                    switch (cmd) {
                        case 0x88:
                            Log.d("----BLE_DEVICE_INFOR:", CommonUtils.bytesToHex(response));
                            bytes5 = new byte[5];
                            bytes4 = new byte[4];
                            // The reply needs at least ten bytes: one command byte, four key bytes
                            // and the five bytes copied from offset 5. Shorter replies are
                            // ignored.
                            if (response.length < 5 + bytes5.length) {
                                break;
                            }

                            byte checksum = response[response.length - 1];
                            System.arraycopy(response, 5, bytes5, 0, bytes5.length);
                            //自定义key
                            System.arraycopy(response, 1, bytes4, 0, bytes4.length);
                            strBytes5 = CommonUtils.bytesToHex(bytes5);
                            if (!TextUtils.isEmpty(strBytes5)) {
                                for (int i = 0; i < strBytes5.length() - 1; i += 2) {
                                    String hexByte = strBytes5.substring(i, (i + 2));
                                    Integer.parseInt(hexByte, 16);
                                }
                            }
                            address_3 = (bytes4[3]) & 0xFF;
                            address_2 = (bytes4[2]) & 0xFF;
                            address_1 = (bytes4[1]) & 0xFF;
                            address_0 = (bytes4[0]) & 0xFF;
                            // Little-endian assembly, with byte 1 lowest and byte 4 highest. Bytes
                            // 01 02 03 04 give 0x04030201, that is "67305985". A fourth byte of
                            // 0x80 or more sets the sign bit, so the string is negative.
                            key = String.valueOf(address_0 | address_3 << 24 | address_1 << 8 | address_2 << 16);
                            break;

                        default:
                            break;
                    }

                    break;
                // Posted 2500 ms after service discovery. The connect listener hears true only
                // after notifications and the write characteristic have been set up.
                case 11:
                    if (connectListener != null) {
                        connectListener.onResult(Boolean.TRUE);
                    }
                    EventDispatcher.getDefault().post(new ConnectionEvent());
                    break;

                // Final disconnect, sent only after reconnect attempts are used up.
                case 12:
                    BluetoothDevice droppedDevice = msg.getData().getParcelable("device");
                    EventDispatcher.getDefault().post(new ConnectionEvent());
                    if (connectListener != null) {
                        connectListener.onDisconnected();
                    }
                    // Closes and forgets the GATT client for the dropped address. It also removes
                    // characteristicMap entries whose client belongs to the same device, so no
                    // stale write characteristic stays keyed.
                    if (gattMap != null && gattMap.get(droppedDevice.getAddress()) != null) {
                        gattMap.get(droppedDevice.getAddress()).close();
                        gattMap.remove(droppedDevice.getAddress());
                        // The explicit Iterator allows removal while walking the map, which a
                        // for-each loop would reject with ConcurrentModificationException.
                        for (Iterator<HashMap.Entry<BluetoothGatt, BluetoothGattCharacteristic>> it = characteristicMap.entrySet().iterator(); it.hasNext(); ) {
                            if (it.next().getKey().getDevice().equals(droppedDevice))
                                it.remove();
                        }

                    }
                    break;

                case 13:
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * These callbacks run on a Bluetooth binder thread rather than the handler thread, which is
     * why replies and connection results are forwarded as Messages.
     */
    public final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, int status, int newState) {
            Log.d("---StateChange", "" + status + "，=newState" + newState);
            // A successful connection refills the reconnect budget to 3 before services are
            // discovered.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                Log.d("---STATE_CONNECTED", "");
                connectState = 3;
                gatt.discoverServices();
            }
            Log.d("---StateChange", ("gatt:" + gatt.getDevice()));
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {//断开连接
                // A status-8 drop reopens the budget to one more attempt (connectState becomes 2),
                // but only for the first three such drops after connectDevice.
                if (status == 8) {
                    if (retryCount < 3) {
                        connectState = 2;
                        retryCount++;
                    }
                }
                Log.d("---STATE_DISCONNECTED", "");

                // reconnect while attempts remain
                if (connectState < 3) {
                    // Trace from connectDevice, which sets connectState to 0: three failed
                    // attempts take it to 1, 2 and 3, and the fourth disconnect is final. After a
                    // connection (state 3), a status-8 drop sets 2, giving one reconnect.
                    if (BleManager.this.gatt != null) {
                        BleManager.this.gatt.disconnect();
                        BleManager.this.gatt.close();
                        BleManager.this.gatt = null;
                    }
                    // The connectGatt overload with a transport argument exists from API 23. It
                    // forces an LE link, and older releases fall back to the default overload.
                    if (android.os.Build.VERSION.SDK_INT >= 23) {
                        BleManager.this.gatt = gatt.getDevice().connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
                    } else {
                        BleManager.this.gatt = gatt.getDevice().connectGatt(context, false, gattCallback);
                    }
                    gattMap.put(gatt.getDevice().getAddress(), BleManager.this.gatt);
                    connectState += 1;
                } else {
                    // Out of attempts. The link is marked down, and a local broadcast announces
                    // the disconnect.
                    connected = false;
                    sendBroadcast(BleManager.this, "com.cititap.citytag.ACTION_GATT_DISCONNECTED");
                    if (connectListener != null) {
                        // Message 12 is sent only when a connect listener exists, so gattMap
                        // cleanup depends on that listener too.
                        Message message = new Message();
                        message.what = 12;
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("device", gatt.getDevice());
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                    // Pending chunks are dropped, so nothing queued for the lost link is sent
                    // after a later reconnect.
                    lock.writeLock().lock();
                    writeQueue.clear();
                    lock.writeLock().unlock();
                }
            }
        }

        // Walks every characteristic of every service once, matching three UUIDs. It enables
        // notifications on the notify characteristic at once and on the indicate one after a
        // delay, and stores the write characteristic. connected then becomes true whatever status
        // the discovery reported.
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            Log.d("--StateChange-D", "" + status);
            for (int i = 0; i < gatt.getServices().size(); i++) {

                for (int j = 0; j < gatt.getServices().get(i).getCharacteristics().size(); j++) {
                    // setCharacteristicNotification only enables local delivery. The peer starts
                    // sending only after the client configuration descriptor is written below.
                    if (gatt.getServices().get(i).getCharacteristics().get(j).getUuid().equals(GattUuids.NOTIFY_UUID)) {
                        BluetoothGattCharacteristic mCharacteristic = gatt.getServices().get(i).getCharacteristics().get(j);
                        if (bluetoothAdapter != null) {
                            if (!gatt.setCharacteristicNotification(mCharacteristic, true)) {
                                Log.d("ContentValues", "Seting proper notification status for characteristic failed!");
                            }
                            List<BluetoothGattDescriptor> descriptors = mCharacteristic.getDescriptors();
                            for (BluetoothGattDescriptor bgd : descriptors) {
                                if (bgd != null && GattUuids.CLIENT_CONFIG_UUID.equals(bgd.getUuid())) {
                                    // The descriptor gets the notification value when the
                                    // characteristic supports notify, and the indication value
                                    // otherwise.
                                    if ((mCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                                        bgd.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                    } else if ((mCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) {
                                        bgd.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);

                                    }
                                    gatt.writeDescriptor(bgd);
                                }
                            }
                        }
                    }
                    // Android's GATT client handles one request at a time, so a descriptor write
                    // issued while the first one is still pending is refused. The 700 ms delay
                    // leaves time for the notify descriptor write to finish.
                    if (gatt.getServices().get(i).getCharacteristics().get(j).getUuid().equals(GattUuids.INDICATE_UUID)) {
                        final BluetoothGattCharacteristic mCharacteristic = gatt.getServices().get(i).getCharacteristics().get(j);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (bluetoothAdapter == null) {
                                    return;
                                }
                                if (gatt == null) {
                                    return;
                                }
                                if (!gatt.setCharacteristicNotification(mCharacteristic, true)) {
                                    Log.d("ContentValues", "Seting proper notification status for characteristic failed!");
                                }
                                List<BluetoothGattDescriptor> descriptors = mCharacteristic.getDescriptors();
                                for (BluetoothGattDescriptor bgd : descriptors) {
                                    if (bgd != null && GattUuids.CLIENT_CONFIG_UUID.equals(bgd.getUuid())) {
                                        if ((mCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                                            bgd.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                        } else if ((mCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) {
                                            bgd.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                                        }
                                        gatt.writeDescriptor(bgd);
                                    }
                                }
                            }
                        }, 700);
                    }
                    // enqueueWrite refuses to send until this has been found.
                    if (gatt.getServices().get(i).getCharacteristics().get(j).getUuid().equals(GattUuids.WRITE_UUID)) {
                        writeCharacteristic = gatt.getServices().get(i).getCharacteristics().get(j);
                        characteristicMap.put(gatt, writeCharacteristic);
                    }
                }
            }
            // Set before the delayed connect result, so writes are accepted during the 2500 ms
            // wait.
            connected = true;
            if (connectListener != null) {
                // The 2500 ms delay before message 11 gives the descriptor writes, including the
                // 700 ms one, time to complete.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.what = 11;
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("device", gatt.getDevice());
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }, 2500);
            } else {
                Log.d("---StateChange", "" + status);
            }

            // The connected broadcast goes out whether or not a connect listener exists.
            sendBroadcast(BleManager.this, "com.cititap.citytag.ACTION_GATT_CONNECTED");
        }

        // Reads only log the value, and failed reads are ignored.
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.d("---onReadData", CommonUtils.bytesToHex(characteristic.getValue()));
            }
        }

        // Only non-empty values on the notify characteristic are forwarded. The bytes and the
        // device go to the handler as message 10.
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {

            if (GattUuids.NOTIFY_UUID.equals(characteristic.getUuid())) {
                if (characteristic.getValue().length <= 0) return;
                Log.v("[Phone]<<==[device]:", CommonUtils.bytesToHex(characteristic.getValue()));

                Message msg = new Message();
                msg.what = 10;
                Bundle bundle = new Bundle();
                byte[] data = characteristic.getValue();
                bundle.putByteArray(BleManager.this.keyExtraKey, data);
                bundle.putParcelable(BleManager.this.gattExtraKey, gatt.getDevice());
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        }

        // Drives the write queue: each successful completion on the write characteristic releases
        // the next chunk.
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {

            if (characteristic.getUuid().equals(GattUuids.WRITE_UUID)) {
                // After a failed write no further chunk is sent. The queue waits until the next
                // enqueueWrite calls writeNext.
                if (status != BluetoothGatt.GATT_SUCCESS) return;
                else
                    switch (writeMode) {
                        // Mode 1 continues through writeNext, which sets the next chunk on the
                        // write characteristic before writing it.
                        case 1:
                            writeNext();
                            break;

                        // Mode 2 removes the head chunk under the lock and writes the
                        // characteristic directly from this callback.
                        case 2:
                            lock.writeLock().lock();
                            try {
                                if (writeQueue.size() <= 0) return;
                                if (writeQueue.size() > 0) {
                                    if (writeQueue.get(0).size() > 0) {
                                        Log.v("[Phone]==>>[device]", CommonUtils.bytesToHex(writeQueue.get(0).get(0)));
                                        byte[] value = writeQueue.get(0).get(0);
                                        if (writeQueue.get(0).size() > 1)
                                            writeQueue.get(0).remove(writeQueue.get(0).get(0));
                                        else
                                            writeQueue.remove(writeQueue.get(0));
                                        gatt.writeCharacteristic(characteristic);
                                    }
                                }
                            } finally {
                                lock.writeLock().unlock();
                            }
                            break;
                        default:
                            break;
                    }
            }
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            super.onReadRemoteRssi(gatt, rssi, status);
        }
    };
    /**
     * The remaining listener fields below are the one-shot reply slots that message 10 resolves in
     * priority order.
     */
    public ContinueListener continueListener;
    public BindListener bindListener;
    public VoidListener voidListener;
    public PendingListener pendingListener;
    public DeviceListener deviceListener;
    /**
     * When set, it takes priority over every other listener, and its target must be a
     * BindConfirmFragment.
     */
    public TaskWrapper TAG_SN;
    /**
     * Guards writeQueue between callers and the GATT completion thread. The write lock is
     * reentrant, so enqueueWrite can call writeNext after releasing it.
     */
    public ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * Each entry is one command split into chunks. The first chunk of the first entry is always
     * the next one to send.
     */
    public ArrayList<List<byte[]>> writeQueue = new ArrayList<>();
    /**
     * Reset to 200 after every continue outcome. A failure reply can only lower it for that one
     * report.
     */
    public int mtu = 200;
    /**
     * Number of one-second ticks TimeoutThread waits before it posts its timeout message.
     */
    public int maxWaitSeconds = 15;

    public BleManager(Context context) {
        this.context = context;
    }

    /**
     * Returns the shared manager, keeping whatever Context the first call supplied.
     */
    public static BleManager getInstance(Context context) {
        if (instance == null)
            instance = new BleManager(context);

        return instance;
    }

    /**
     * Sends the single byte 67. The next reply settles the void listener: success if it is three
     * bytes long, failure otherwise.
     */
    public final void startVoidRequest(VoidListener Listener) {
        this.voidListener = Listener;
        ArrayList<byte[]> bytes = new ArrayList<>();
        bytes.add(new byte[]{67});
        enqueueWrite(bytes);
    }

    /**
     * Sends the single byte 66. voidListener is cleared first so the reply doesn't also settle a
     * previous void request.
     */
    public final void startPending(PendingListener Listener) {
        this.pendingListener = Listener;
        voidListener = null;
        ArrayList<byte[]> bytes = new ArrayList<>();
        bytes.add(new byte[]{66});
        enqueueWrite(bytes);
    }

    /**
     * Stops both classic discovery and the LE scan that used scanCallback. With no adapter it does
     * nothing.
     */
    @SuppressLint("MissingPermission")
    public final void stopScan() {
        if (bluetoothAdapter != null) {
            bluetoothAdapter.cancelDiscovery();
            bluetoothAdapter.stopLeScan(scanCallback);
        }
    }

    /**
     * Called for each advertisement. It moves to the UI thread through runOnUiThread, which needs
     * the stored Context to be an Activity; any other Context makes the cast throw.
     */
    public BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            ((Activity) context).runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            // Parses the advertisement as a sequence of structures, each laid out
                            // as a length byte, a type byte, and length-1 data bytes.
                            String advertisedName = null;
                            List<UUID> advertisingUuids = new ArrayList<>();
                            ScanRecordData scanResult;
                            if (scanRecord != null) {
                                ByteBuffer buf = ByteBuffer.wrap(scanRecord).order(ByteOrder.LITTLE_ENDIAN);
                                while (buf.remaining() > 2) {
                                    // length is a signed byte, so values from 0x80 up read as
                                    // negative and end parsing, like a zero length or one longer
                                    // than what remains.
                                    byte length = buf.get();
                                    if (length == 0)
                                        break;
                                    if (length < 0 || length > buf.remaining())
                                        break;

                                    byte type = buf.get();
                                    switch (type) {
                                        case 0x02: // Partial list of 16-bit UUIDs
                                        case 0x03: // Complete list of 16-bit UUIDs
                                            while (length >= 2 && buf.remaining() >= 2) {
                                                // Two little-endian bytes 0F 18 give the short
                                                // 0x180F, which is placed into the Bluetooth base
                                                // UUID as 0000180f-0000-1000-8000-00805f9b34fb.
                                                // Formatting a negative Short with x yields its
                                                // unsigned 16-bit value.
                                                advertisingUuids.add(UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", buf.getShort())));
                                                length -= 2;
                                            }
                                            break;
                                        case 0x06: // Partial list of 128-bit UUIDs
                                        case 0x07: // Complete list of 128-bit UUIDs
                                            // length still counts the type byte, so one 128-bit
                                            // UUID (length 17) leaves 1 and the loop stops. The
                                            // 16-bit loop likewise stops at 1.
                                            while (length >= 16 && buf.remaining() >= 16) {
                                                // The record is little-endian, so the first eight
                                                // bytes read are the low half of the UUID and go in
                                                // as lsb.
                                                long lsb = buf.getLong();
                                                long msb = buf.getLong();
                                                advertisingUuids.add(new UUID(msb, lsb));
                                                length -= 16;
                                            }
                                            break;
                                        case 0x09:// Complete local device name
                                            // The name takes length-1 bytes because the type byte
                                            // has already been read.
                                            byte[] name = new byte[length - 1];
                                            buf.get(name);
                                            try {
                                                advertisedName = new String(name, "utf-8");
                                            } catch (UnsupportedEncodingException e) {
                                                e.printStackTrace();
                                            }
                                            break;
                                        default: //skip
                                            // Unhandled types are skipped by moving forward over
                                            // their data bytes (length minus the type byte already
                                            // read).
                                            buf.position(buf.position() + length - 1);
                                            break;
                                    }
                                }
                                scanResult = new ScanRecordData(advertisingUuids, advertisedName);
                            } else {
                                scanResult = new ScanRecordData(advertisingUuids, null);
                            }
                            // The device's cached name wins, and the advertised name is used only
                            // when the system has none.
                            String name = null;
                            if (!(device.getName() == null))
                                name = device.getName();
                            else
                                name = (String) scanResult.name;
                            if (null != name) {
                                Log.d("Scan", "name:--------" + (String) scanResult.name + "-----");
                                Log.d("Scan", "UUID:--------" + (List) scanResult.uuids + "-----");
                            }
                            if (null != name && (null != device.getAddress())) {
                                // Keeps only names that end in "ota", case-insensitive, or that
                                // equal one of two fixed names, ignoring case.
                                if (!name.toLowerCase().endsWith("ota")
                                        && !name.equalsIgnoreCase("citytag")
                                        && !name.equalsIgnoreCase("CityFinder")) {
                                    return;
                                }
                                if (filterByPrefix == true) {
                                    String recordHex = CommonUtils.bytesToHex(scanRecord);

                                    if (recordHex.startsWith("1eff4c001219")) {
                                        return;
                                    }
                                }

                                Log.d("Scan", "name:--------" + (String) scanResult.name + "-----");
                                Log.e("Scan-Device-All:", device.toString() + "  " + rssi + "  " + CommonUtils.bytesToHex(scanRecord));
                                String address = device.getAddress();
                                // size becomes 0 when the address is already listed, so each
                                // device is added once. Listeners are still told about every
                                // advertisement, repeats included.
                                int size = 1;
                                for (int i = 0; i < scannedDevices.size(); i++) {
                                    if (scannedDevices.get(i).getAddress().toString().equals(address.toString()))
                                        size = 0;
                                }
                                if (size != 0) {
                                    scannedDevices.add(device);
                                }
                                // id joins address and name, so the same address under a different
                                // name gives a different id.
                                DeviceInfo infor = new DeviceInfo();
                                infor.name = name;
                                infor.address = device.getAddress();
                                infor.id = device.getAddress() + name;
                                infor.rssi = rssi;
                                infor.flags = 0;
                                if (deviceListener != null) {
                                    deviceListener.onDeviceFound(infor);
                                }
                                if (scanListener != null) {
                                    scanListener.onScanResult(infor, rssi);
                                }
                            }
                        }
                    }
            );
        }
    };

    /**
     * The listener is stored before the adapter check. It therefore stays set even when the method
     * returns early without connecting.
     */
    @SuppressLint("MissingPermission")
    public final void connectDevice(String address, ConnectListener listener) {
        this.connectListener = listener;
        if (bluetoothAdapter == null) {
            Log.d("connectDevice", "bluetoothAdapter is null");
            return;
        }
        BluetoothDevice device = null;
        try {
            // getRemoteDevice accepts only uppercase hex addresses, so the address is uppercased
            // first. A malformed address throws and is reported as false.
            device = bluetoothAdapter.getRemoteDevice(address.toUpperCase());
        } catch (IllegalArgumentException exception) {
            connectListener.onResult(Boolean.FALSE);
            return;
        }
        // Only one active client is kept. The previous one is released before a new connection
        // opens.
        if (this.gatt != null) {
            this.gatt.close();
            this.gatt.disconnect();
            this.gatt = null;
        }
        Log.d("connectDevice", "connectGatt");
        // Resetting both counters gives the new connection up to three automatic reconnects before
        // a final disconnect.
        connectState = 0;
        retryCount = 0;
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            this.gatt = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
        } else {
            this.gatt = device.connectGatt(context, false, gattCallback);
        }
        this.gattMap.put(device.getAddress(), gatt);
    }

    /**
     * Returns an empty string whenever the link isn't marked connected or no client exists.
     */
    public final String getConnectedAddress() {
        if (connected && gatt != null)
            return gatt.getDevice().getAddress();
        return "";
    }

    /**
     * Disconnects and closes every client in gattMap plus the current one, then clears the map.
     * connected becomes false, so enqueueWrite refuses until the next service discovery.
     */
    @SuppressLint("MissingPermission")
    public final void disconnectAll() {
        if (gattMap != null && gattMap.size() > 0) {
            for (String address : gattMap.keySet()) {
                gattMap.get(address).disconnect();
                gattMap.get(address).close();
            }
        }

        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
        }
        connected = false;
        gattMap.clear();
    }

    /**
     * Returns true when the command was queued, not when it was delivered. If a write is still
     * outstanding, writeNext restores the chunk and that write's completion sends it.
     */
    @SuppressLint("MissingPermission")
    public final boolean enqueueWrite(List<byte[]> bytes) {
        if (!connected) {

            return false;
        }
        if (writeCharacteristic == null || gatt == null) {
            return false;
        }
        writeMode = 1;
        lock.writeLock().lock();
        writeQueue.add(bytes);
        lock.writeLock().unlock();
        // Kicks the queue right away. Later chunks follow from onCharacteristicWrite.
        writeNext();
        return true;
    }

    /**
     * Sends the single byte 33 and logs whether it was queued. A false result leaves
     * continueListener set anyway.
     */
    public final void startContinueWrite(ContinueListener listener) {
        continueListener = listener;
        ArrayList<byte[]> bytes = new ArrayList<>();
        bytes.add(new byte[]{33});
        boolean queued = enqueueWrite(bytes);
        Log.e("Tag", "continueWriteBLECommind:" + queued);
    }

    /**
     * Sends the single byte 64 and queues message 64 for 3 s later. The bind reply cancels that
     * message.
     */
    public final void goBinding(BindListener listener) {
        bindListener = listener;
        ArrayList<byte[]> bytes = new ArrayList<>();
        bytes.add(new byte[]{64});
        enqueueWrite(bytes);
        handler.sendEmptyMessageDelayed(64, 3000);
        Log.e("Tag", "goBindin:>>>>");
    }

    /**
     * The chunk is copied into the characteristic and removed from the queue before the write is
     * issued, so the queue head is always the next chunk still to send. A refused write (an earlier
     * one still outstanding) puts the chunk back at the head, and that write's completion sends it.
     * The write lock keeps the caller and the binder thread from touching the queue at once.
     */
    @SuppressLint("MissingPermission")
    public final void writeNext() {
        lock.writeLock().lock();
        try {
            if (writeQueue.size() <= 0) return;
            if (writeQueue.size() <= 0) return;
            if (writeQueue.get(0).size() <= 0) return;
            // The head list and chunk are kept before removal so a refused write can restore them.
            List<byte[]> head = writeQueue.get(0);
            byte[] chunk = head.get(0);
            Log.v("[Phone]==>>[device]", CommonUtils.bytesToHex(writeQueue.get(0).get(0)));
            writeCharacteristic.setValue(writeQueue.get(0).get(0));
            if (writeQueue.get(0).size() > 1)
                writeQueue.get(0).remove(writeQueue.get(0).get(0));
            else
                writeQueue.remove(writeQueue.get(0));
            // In the restore below, a one-chunk head list was removed whole but still holds the
            // chunk, so the list goes back at index 0. For a longer list, the chunk was taken out
            // of the list, so it is reinserted at position 0.
            if (!gatt.writeCharacteristic(writeCharacteristic)) {
                if (head.contains(chunk)) writeQueue.add(0, head); else head.add(0, chunk);
            }
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Must run before connectDevice, stopScan or service discovery can do their work.
     */
    public final void initAdapter() {
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
    }

    /**
     * Returns false, and shows a toast, only when the device has no Bluetooth adapter. Otherwise
     * it reports whether the adapter is switched on.
     */
    public final boolean checkBluetoothEnabled() {
        if (mBluetoothAdapter == null) {
            // Device does not support Bluetooth
            Toast.makeText(context, "Bluetooth is not available", Toast.LENGTH_LONG).show();
            return false;
        }
        return mBluetoothAdapter.isEnabled();
    }

    /**
     * Sends the action through LocalBroadcastManager, so only receivers registered in this app
     * process see it.
     */
    public static void sendBroadcast(BleManager manager, String action) {
        Intent intent = new Intent(action);
        LocalBroadcastManager receiMannager = LocalBroadcastManager.getInstance(manager.context);
        receiMannager.sendBroadcast(intent);
    }

    /**
     * Counts seconds on its own thread and, unless stopped, posts one timeout message to the
     * handler.
     */
    public final class TimeoutThread extends Thread {
        /**
         * Set by the handler to stop the loop. The flag is checked between one-second sleeps, so
         * stopping takes up to a second.
         */
        public boolean finished = false;

        /**
         * 1 posts message 1, which ends a scan. 2 posts message 2, which only ends the timer. Any
         * other value exits silently.
         */
        public int mode = 1;

        public void run() {
            int time = 0;
            while (!finished) {
                try {
                    // With maxWaitSeconds at 15, the message is posted after fifteen sleeps, about
                    // 15 s.
                    if (time >= BleManager.this.maxWaitSeconds) {
                        switch (mode) {
                            case 1:
                                handler.sendEmptyMessage(1);
                                return;
                            case 2:
                                handler.sendEmptyMessage(2);
                                return;
                            default:
                                return;
                        }
                    } else {
                        Thread.sleep(1000);
                        time++;
                    }
                } catch (InterruptedException e) {
                    // An interrupt is logged and the loop goes on. That interrupted sleep isn't
                    // counted, so the timeout moves back by a tick.
                    e.printStackTrace();
                }
            }
        }
    }

}

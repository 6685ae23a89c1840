/*
 * Runs the main screen: stored tags are loaded from LitePal into a list that DeviceListAdapter
 * shows, item actions go to click listeners, and pages switch through MapsTabClickListener. A
 * Bluetooth scan adds each newly seen address to nearby, reloads the list so those tags are
 * marked, and asks for the phone's last location. The selection survives each reload by matching
 * addresses. onResume reloads the list, and onDestroy detaches the scan listener and stops the
 * scan.
 */
package com.obvanex.bletracker;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.ble.BleManager;
import app.clicks.AroundLocationListener;
import app.clicks.DeviceClickHandler;
import app.clicks.DeviceItemClickListener;
import app.clicks.MapsTabClickListener;
import app.clicks.MapsTaskRunnable;
import app.clicks.UnbindCallback;
import app.codec.EncodeUtils;
import app.databinding.ActivityMapsBinding;
import app.devicelist.DeviceListAdapter;
import app.helper.ContextHelper;
import app.location.LocationApi;
import app.map.AroundFragment;
import app.map.MapTrackFragment;
import app.ui.LoadingDialog;

import com.google.android.gms.location.LocationServices;
import com.obvanex.bean.DeviceListBean;
import com.obvanex.bletracker.india.R;

import common.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import listener.ScanListener;
import model.DeviceInfo;

import org.litepal.LitePal;

/** The main screen: the around and track pages, and the list of stored tags. */
public class MapsActivity extends FragmentActivity {
    public ActivityMapsBinding binding;
    /** The stored tags; the adapter shows this same list. */
    public List<DeviceListBean> devices = new ArrayList<>();
    public DeviceListAdapter adapter;
    public BleManager bleManager;
    public LoadingDialog progressDialog;
    public DeviceListBean selectedDevice;
    /** 0 at start, 1 while the around page shows, 2 while the track page shows. */
    public int pageMode;
    /** Whether the tag list is unfolded. */
    public boolean ready;
    public Fragment aroundFragment;
    public MapTrackFragment trackFragment;
    /** Addresses that the scan has seen since the screen started. */
    private final Set<String> nearby = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        // The arguments must follow the constructor's order: the two page buttons, the list, the
        // list button, the selected name and the add button.
        binding = new ActivityMapsBinding(findViewById(R.id.left_button), findViewById(R.id.right_button),
                findViewById(R.id.tag_list), findViewById(R.id.tag_list_button),
                findViewById(R.id.selected_tag_name), findViewById(R.id.add_button));
        bleManager = BleManager.getInstance(this);
        bleManager.initAdapter();
        progressDialog = ContextHelper.createProgressDialog(this);

        adapter = new DeviceListAdapter(this);
        // One AroundLocationListener serves the select and rename actions and also receives the
        // location result in scanNearby; one DeviceClickHandler serves both the ble and update
        // actions.
        AroundLocationListener aroundListener = new AroundLocationListener(this);
        adapter.selectListener = aroundListener;
        adapter.renameListener = aroundListener;
        adapter.aboutListener = new DeviceItemClickListener(this);
        DeviceClickHandler clickHandler = new DeviceClickHandler(this);
        adapter.bleListener = clickHandler;
        adapter.updateListener = clickHandler;
        binding.tagList.setLayoutManager(new LinearLayoutManager(this));
        binding.tagList.setAdapter(adapter);

        aroundFragment = new AroundFragment();
        trackFragment = new MapTrackFragment();
        binding.leftButton.setOnClickListener(new MapsTabClickListener(this, 0));
        binding.rightButton.setOnClickListener(new MapsTabClickListener(this, 1));
        binding.tagListButton.setOnClickListener(new MapsTabClickListener(this, 2));
        binding.addButton.setOnClickListener(new MapsTabClickListener(this, 3));
        // The kind 0 listener is run once by hand with a null view, so the around page is chosen
        // at start; for kind 0 it must not read the view.
        new MapsTabClickListener(this, 0).onClick(null);

        loadDevices();
        new Thread(new MapsTaskRunnable(this, 0)).start();
        scanNearby(aroundListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadDevices();
    }

    @Override
    protected void onDestroy() {
        // The listener is cleared before the scan stops so this activity no longer receives scan
        // results.
        bleManager.scanListener = null;
        bleManager.stopScan();
        super.onDestroy();
    }

    public ActivityMapsBinding getBinding() {
        return binding;
    }

    /** Reloads the stored tags into the same list, keeping the selection and what the scan saw. */
    public void loadDevices() {
        // The list is cleared and refilled in place instead of being replaced.
        devices.clear();
        devices.addAll(LitePal.findAll(DeviceListBean.class));
        DeviceListBean selected = null;
        for (DeviceListBean bean : devices) {
            // The nearby mark comes from the address set, so a tag seen before a reload stays
            // marked after it.
            bean.setAround(nearby.contains(bean.getDevAddress()));
            // Each reload makes new beans, so the old selection is matched by address; if that tag
            // was deleted, no bean matches and the selection becomes null. Two stored beans with
            // the selected address both get isSelect, but only the first becomes selectedDevice.
            bean.isSelect = selectedDevice != null && selectedDevice.getDevAddress().equals(bean.getDevAddress());
            if (bean.isSelect && selected == null) {
                selected = bean;
            }
        }
        selectedDevice = selected;
        adapter.setDevices(devices);
        binding.selectedTagName.setText(selectedDevice == null ? "" : selectedDevice.getTagName());
    }

    /**
     * Scans for tags; a listed tag that the scan sees is marked nearby, and the phone's last
     * location is then asked for, so that aroundListener places the nearby tags.
     */
    private void scanNearby(final AroundLocationListener aroundListener) {
        bleManager.scanListener = new ScanListener() {
            @Override
            public void onScanResult(DeviceInfo device, int rssi) {
                // Set.add returns false for an address already seen, so each address causes at
                // most one reload and one location request while the screen lives; unlisted
                // addresses still count.
                if (nearby.add(device.address)) {
                    loadDevices();
                    LocationServices.getFusedLocationProviderClient(MapsActivity.this).getLastLocation()
                            .addOnCompleteListener(aroundListener);
                }
            }
        };
        // Without a Bluetooth adapter no scan starts and nearby stays empty, though the listener
        // is still set.
        if (bleManager.bluetoothAdapter != null) {
            bleManager.bluetoothAdapter.startLeScan(bleManager.scanCallback);
        }
    }

    /** Reports to the backend that the tag was unbound; UnbindCallback handles the reply. */
    public static void uploadDeviceInfo(MapsActivity activity, DeviceListBean bean) {
        HashMap<String, String> params = new HashMap<>();
        // The guid is Base64 of a random 36-character UUID string, so it is 48 characters long.
        params.put("guid", EncodeUtils.encode(UUID.randomUUID().toString()));
        params.put("sn", bean.getDevSn());
        params.put("unique", bean.getUnque());
        params.put("phone", bean.getPhone());
        params.put("sver", "1.0");
        params.put("cver", "1.6.3");
        params.put("type", "1");
        params.put("time", CommonUtils.getTimes());
        params.put("fwcver", "1.0.0");
        // The shared LocationApi is created on first use and reused by later calls.
        if (LocationApi.instance == null) {
            LocationApi.instance = new LocationApi();
        }
        LocationApi.instance.postParams("/U/unbind", params, new UnbindCallback(activity, bean));
    }
}

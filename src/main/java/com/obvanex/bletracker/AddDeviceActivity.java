package com.obvanex.bletracker;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import app.ble.BleManager;
import app.clicks.SwitchTask;
import app.map.BindConfirmFragment;
import app.map.LoginFragment;
import app.map.SeekFragment;
import app.map.WaitFragment;

import com.obvanex.bletracker.india.R;

/** Adding a tag in four steps: 0 scan, 1 tag name and contact, 2 bind, 3 bind by phone and unique id. */
public class AddDeviceActivity extends FragmentActivity {
    public BleManager bleManager;
    public boolean deviceFound = false;
    /** The address of the first tag the scan found. */
    public String deviceMac = "";
    public WaitFragment waitFragment;
    public String tagName = "";
    /** The phone number or e-mail address typed in step 1. */
    public String phone = "";
    /** 1 for a phone number, 2 for an e-mail address. */
    public int contactType = 1;
    public int deviceType = 0;
    private Fragment[] steps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device);
        bleManager = BleManager.getInstance(this);
        bleManager.initAdapter();
        waitFragment = new WaitFragment();
        steps = new Fragment[]{waitFragment, new LoginFragment(), new BindConfirmFragment(), new SeekFragment()};
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment step : steps) {
            transaction.add(R.id.add_container, step);
        }
        for (int i = 1; i < steps.length; i++) {
            transaction.hide(steps[i]);
        }
        transaction.commit();
        scanDevice();
    }

    public void showStep(int step) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < steps.length; i++) {
            if (i != step) {
                transaction.hide(steps[i]);
            }
        }
        transaction.show(steps[step]).commit();
    }

    /** Forgets the tag found before and scans again. */
    public void scanDevice() {
        deviceFound = false;
        deviceMac = "";
        new SwitchTask(this, 0).run();
    }
}

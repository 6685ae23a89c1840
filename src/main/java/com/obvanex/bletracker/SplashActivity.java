/*
 * Shows the splash, asks for location access, runs SwitchTask kind 1 after one second and opens
 * MapsActivity after two, finishing itself so Back does not return here. Both timers run whatever
 * the permission answer is.
 */
package com.obvanex.bletracker;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import app.clicks.SwitchTask;

import com.obvanex.bletracker.india.R;

import databinding.ScreenBinding;

/** The launcher: shows the splash, asks for location access, then opens the main screen. */
public class SplashActivity extends Activity {
    public ScreenBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        binding = new ScreenBinding(findViewById(R.id.splash_root), findViewById(R.id.splash_logo));
        // Runtime permission requests exist only from API 23; below that the call is skipped.
        if (Build.VERSION.SDK_INT >= 23) {
            requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION",
                    "android.permission.ACCESS_COARSE_LOCATION"}, 1);
        }
        binding.root.postDelayed(new SwitchTask(this, 1), 1000);
        binding.root.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, MapsActivity.class));
                finish();
            }
        }, 2000);
    }
}

/*
 * Shared base for screen tests. Each test gets a new LocatorBackend that starts before the test
 * and stops after it, and the LocationApi and BleManager singletons are cleared on both sides so
 * no state passes between tests. Helpers store bound tags and start MapsActivity, waiting for its
 * background refresh. Other helpers find the visible view with an id and collect visible texts.
 */
package com.obvanex.bletracker;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ble.BleManager;
import app.location.LocationApi;

import com.obvanex.bean.DeviceListBean;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.LocatorBackend;

/** Starts each test with the stand-in backend and fresh app singletons. */
public abstract class AppTestSupport {
    protected final LocatorBackend backend = new LocatorBackend();

    @Before
    public void startBackend() throws Exception {
        backend.start();
        // Clearing the singletons makes the next access build new instances against this test's
        // backend instead of one held from an earlier test.
        LocationApi.instance = null;
        BleManager.instance = null;
    }

    @After
    public void stopBackend() {
        backend.stop();
        LocationApi.instance = null;
        BleManager.instance = null;
    }

    /** A tag stored on the phone and bound on the backend. */
    protected DeviceListBean storeTag(String address, String name, int type) {
        // The serial is "SN-" plus the address without colons, so AA:00:00:00:00:01 becomes
        // SN-AA0000000001. The phone is always 5550100.
        DeviceListBean bean = new DeviceListBean();
        bean.setDevAddress(address);
        bean.setDevName("CityTag");
        bean.setDevSn("SN-" + address.replace(":", ""));
        bean.setTagName(name);
        bean.setType(type);
        bean.setPhone("5550100");
        bean.setUnque(backend.bind(bean.getDevSn(), "5550100", name, type).unique);
        bean.saveOrUpdate();
        return bean;
    }

    /**
     * setup launches the activity, and settle waits for the position refresh its start triggers.
     */
    protected MapsActivity startMaps() throws InterruptedException {
        ActivityController<MapsActivity> controller = Robolectric.buildActivity(MapsActivity.class).setup();
        settle();
        return controller.get();
    }

    /** Waits for the start's position refresh (a worker thread) to end, then runs the main looper. */
    protected static void settle() throws InterruptedException {
        // Polls at most 100 times at 100 ms, about 10 s, then idles the main looper for 100 ms to
        // run posted results.
        for (int i = 0; i < 100 && refreshRunning(); i++) {
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /**
     * Finds the refresh by scanning every live thread's stack for a frame in
     * app.clicks.MapsTaskRunnable.
     */
    private static boolean refreshRunning() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().equals("app.clicks.MapsTaskRunnable")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The shown view with this id (pages that share a screen reuse ids). */
    protected static <T extends View> T shown(View root, int id) {
        // The search is depth-first and the first visible match wins, so hidden views with the
        // same id are skipped.
        if (root.getId() == id && root.isShown()) {
            @SuppressWarnings("unchecked") T found = (T) root;
            return found;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = shown(((ViewGroup) root).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Only VISIBLE views count, and a parent that is not visible hides its whole subtree. Empty
     * texts are left out.
     */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return texts;
    }
}

/*
 * Runs whole tag flows against Bluetooth tags modelled by StandInTag and the LocatorBackend. On
 * MapsActivity it covers the popup menu's battery query, unbind with confirmation and error
 * toasts, and ringing from the seek button. On AddDeviceActivity it covers binding a scanned tag
 * and its failures. Each flow advances the phone's looper and worker threads with runUntil, then
 * checks the commands the tag received, backend records and bindings, and LitePal rows.
 */
package com.obvanex.bletracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import app.map.AroundFragment;

import com.obvanex.bean.DeviceListBean;
import com.obvanex.bletracker.india.R;

import common.CommonUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.StandInTag;

/**
 * Installs StandInTag's Device and Gatt shadows so connections to a device end at a StandInTag
 * that records commands.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StandInTag.Device.class, StandInTag.Gatt.class})
public class DeviceFlowsTest extends AppTestSupport {
    // storeTag turns this address into serial SN-AA0000000001, used below for backend records.
    private static final String ADDRESS = "AA:00:00:00:00:01";

    @After
    public void forgetTags() {
        // Resets StandInTag after each test so one test's tags do not carry into the next.
        StandInTag.reset();
    }

    /** Runs the phone's clock and threads until the condition holds (at most 20 s of phone time). */
    private static void runUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 steps of 100 ms looper time, about 20 s, with a 10 ms real sleep so worker
        // threads can progress.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static boolean toasted(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    // Backend records are keyed by "/" plus the serial.
    private JSONObject record(String sn) {
        return backend.records.get("/" + sn);
    }

    // The one-element array returns the tag to the caller alongside the activity. The tag
    // advertises after the map starts so the running scan sees it.
    private MapsActivity mapsWithNearbyTag(StandInTag[] tagOut) throws Exception {
        storeTag(ADDRESS, "Bag", 4);
        MapsActivity activity = startMaps();
        StandInTag tag = StandInTag.inRange(activity.bleManager.bluetoothAdapter, ADDRESS, "CityTag", "SN-TAG");
        tag.advertise(activity.bleManager.bluetoothAdapter);
        ShadowLooper.idleMainLooper();
        tagOut[0] = tag;
        return activity;
    }

    // Finds the row by address because list order depends on loadDevices. It then opens that row's
    // popup and clicks the item in the latest popup window.
    private static void menu(MapsActivity activity, int item) {
        int row = 0;
        while (!activity.devices.get(row).getDevAddress().equals(ADDRESS)) {
            row++;
        }
        activity.getBinding().tagList.getChildAt(row).findViewById(R.id.iv_load).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
    }

    @Test
    public void aboutUploadsTheLevelOrNotAvailable() throws Exception {
        StandInTag[] tag = new StandInTag[1];
        MapsActivity activity = mapsWithNearbyTag(tag);
        // The second tag has no StandInTag in range and shows as row 1 after the reload.
        storeTag("AA:00:00:00:00:05", "Far", 1);
        activity.loadDevices();
        String far = "SN-AA0000000005";

        // not nearby: "N/A" at once
        activity.getBinding().tagList.getChildAt(1).findViewById(R.id.iv_load).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rl_about).performClick();
        // No runUntil is needed: the not-nearby case records "N/A" without touching Bluetooth.
        assertEquals("N/A", record(far).getString("eq"));

        // nearby: level 0 asks again after 3 s, then the level is stored and uploaded
        tag[0].level = 0;
        menu(activity, R.id.rl_about);
        assertTrue(activity.progressDialog.isShowing());
        runUntil(() -> tag[0].commands.size() == 1);
        tag[0].level = 57;
        runUntil(() -> record("SN-AA0000000001") != null);
        assertEquals(Arrays.asList(0x21, 0x41), tag[0].commands);
        assertEquals("57", record("SN-AA0000000001").getString("eq"));
        DeviceListBean stored = LitePal.where("devAddress = ?", ADDRESS).findFirst(DeviceListBean.class);
        assertEquals("57", stored.getEq());
        // eqdate is compared with CommonUtils.getCurrentDate, so the row records today's date.
        assertEquals(CommonUtils.getCurrentDate(), stored.getEqdate());
        assertFalse(activity.progressDialog.isShowing());

        // any other reply uploads "N/A"; the tag still connected is asked on the same link
        tag[0].wrongLength = true;
        menu(activity, R.id.rl_about);
        runUntil(() -> "N/A".equals(record("SN-AA0000000001").optString("eq")));
        assertEquals(1, shadowOf(tag[0].device).getBluetoothGatts().size());
    }

    @Test
    public void unbindAsksThenUnbindsOnTheBackend() throws Exception {
        StandInTag[] tag = new StandInTag[1];
        MapsActivity activity = mapsWithNearbyTag(tag);

        // the tag refuses
        tag[0].wrongLength = true;
        menu(activity, R.id.rl_ble);
        runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runUntil(() -> toasted("Could not unbind the tag"));

        // the tag accepts: the backend unbinds, the record is flagged and the tag deleted
        tag[0].wrongLength = false;
        menu(activity, R.id.rl_ble);
        runUntil(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runUntil(() -> toasted("Tag unbound"));
        assertEquals(0x42, (int) tag[0].commands.get(tag[0].commands.size() - 1));
        assertNull(backend.bindings.get("SN-AA0000000001"));
        assertEquals(1, record("SN-AA0000000001").getInt("Delete"));
        assertNull(LitePal.where("devAddress = ?", ADDRESS).findFirst(DeviceListBean.class));
        assertEquals(0, activity.getBinding().tagList.getChildCount());
    }

    @Test
    public void unbindErrorPaths() throws Exception {
        StandInTag[] tag = new StandInTag[1];
        MapsActivity activity = mapsWithNearbyTag(tag);

        // cancel drops the link
        menu(activity, R.id.rl_ble);
        runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Cancelling the confirmation must leave BleManager disconnected.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.bleManager.connected);

        // another code from the backend is shown as is
        DeviceListBean bean = activity.devices.get(0);
        // A saved unique id the backend does not know makes it answer with another code. The
        // reloaded row is marked nearby so the menu goes on to Bluetooth.
        bean.setUnque("WRONG");
        bean.saveOrUpdate();
        activity.loadDevices();
        activity.devices.get(0).setAround(true);
        menu(activity, R.id.rl_ble);
        // Waits for a new confirmation dialog, different from the one cancelled above.
        runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != confirm);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runUntil(() -> toasted("Wrong unique id"));

        // no network
        backend.stop();
        // Calls the upload step directly with the backend stopped to reach the network-error
        // toast.
        MapsActivity.uploadDeviceInfo(activity, bean);
        runUntil(() -> toasted("Network error, the tag was not unbound"));
        backend.start();

        // a tag that is not nearby
        activity.devices.get(0).setAround(false);
        // A row not marked nearby is refused at once with a toast, so no waiting is needed.
        menu(activity, R.id.rl_ble);
        assertTrue(toasted("The tag is not nearby"));
    }

    @Test
    public void seekButtonRingsTheSelectedTag() throws Exception {
        StandInTag[] tag = new StandInTag[1];
        MapsActivity activity = mapsWithNearbyTag(tag);
        // The row is selected first, since the seek button acts on the selected tag.
        activity.getBinding().tagList.getChildAt(0).findViewById(R.id.container).performClick();
        activity.findViewById(R.id.iv_seek).performClick();
        runUntil(() -> toasted("The tag is ringing"));
        assertEquals(Arrays.asList(0x43), tag[0].commands);

        // With a malformed reply the loading dialog shows while waiting. It closes after the
        // second command is answered.
        tag[0].wrongLength = true;
        activity.findViewById(R.id.iv_seek).performClick();
        AroundFragment around = (AroundFragment) activity.aroundFragment;
        assertTrue(around.loadingDialog.isShowing());
        runUntil(() -> tag[0].commands.size() == 2);
        ShadowLooper.idleMainLooper();
        assertFalse(around.loadingDialog.isShowing());
    }

    @Test
    public void bindNewTagEndToEnd() throws Exception {
        AddDeviceActivity activity = Robolectric.buildActivity(AddDeviceActivity.class).setup().get();
        // The tag advertises before any wait, and one looper idle is enough for the scan to take
        // its address.
        StandInTag tag = StandInTag.inRange(activity.bleManager.bluetoothAdapter, "AA:00:00:00:00:0B", "CityTag", "SN555");
        tag.advertise(activity.bleManager.bluetoothAdapter);
        ShadowLooper.idleMainLooper();
        assertEquals("AA:00:00:00:00:0B", activity.deviceMac);

        // Fields are set directly and the activity jumps to step 2, skipping the info form covered
        // in AddDeviceScreenTest.
        activity.tagName = "Suitcase";
        activity.phone = "5550123";
        activity.deviceType = 19;
        activity.showStep(2);
        clickShown(activity, R.id.tv_continue);
        runUntil(activity::isFinishing);

        assertTrue(toasted("Tag bound"));
        // Binding sends two commands in the asserted order. The stored row and the backend record
        // share the scanned address and the backend's unique id.
        assertEquals(Arrays.asList(0x50, 0x40), tag.commands);
        DeviceListBean stored = LitePal.where("devSn = ?", "SN555").findFirst(DeviceListBean.class);
        assertEquals("AA:00:00:00:00:0B", stored.getDevAddress());
        assertEquals(backend.bindings.get("SN555").unique, stored.getUnque());
        assertEquals("Suitcase", stored.getTagName());
        assertEquals("AA:00:00:00:00:0B", record("SN555").getString("mac"));
    }

    @Test
    public void bindErrorPaths() throws Exception {
        // Binding SN555 to another contact first makes the backend refuse this phone's bind.
        backend.bind("SN555", "someone else", "", 1);
        AddDeviceActivity activity = Robolectric.buildActivity(AddDeviceActivity.class).setup().get();
        StandInTag tag = StandInTag.inRange(activity.bleManager.bluetoothAdapter, "AA:00:00:00:00:0B", "CityTag", "SN555");
        tag.advertise(activity.bleManager.bluetoothAdapter);
        ShadowLooper.idleMainLooper();
        activity.phone = "5550123";
        activity.showStep(2);

        clickShown(activity, R.id.tv_continue);
        runUntil(() -> toasted("The tag is bound to another account"));

        // refuseBind makes the tag itself reject the bind, giving the connection-failure toast.
        tag.refuseBind = true;
        clickShown(activity, R.id.tv_continue);
        runUntil(() -> toasted("Could not connect to the tag"));

        tag.refuseBind = false;
        backend.stop();
        clickShown(activity, R.id.tv_continue);
        runUntil(() -> toasted("Network error, the tag was not added"));
        backend.start();
        // None of the three failures leaves a saved row for the serial.
        assertNull(LitePal.where("devSn = ?", "SN555").findFirst(DeviceListBean.class));
    }

    // Asserts the view is visible before clicking, so a missing step fails here rather than with a
    // null pointer.
    private static void clickShown(AddDeviceActivity activity, int id) {
        View view = shown(activity.getWindow().getDecorView(), id);
        assertNotNull(view);
        view.performClick();
    }
}

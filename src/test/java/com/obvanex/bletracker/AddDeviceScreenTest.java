/*
 * Drives AddDeviceActivity through its screens with clicks and typed text. It covers the Bluetooth
 * scan with timeout and rescan, and the tag-info step with the name picker, phone/e-mail toggle
 * and validation toasts. It also covers moving between steps and restoring a tag by contact and
 * unique id against LocatorBackend. Views are found through AppTestSupport.shown, because the
 * steps reuse view ids, and every click idles the main looper before the screen is checked.
 */
package com.obvanex.bletracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvanex.bean.DeviceListBean;
import com.obvanex.bletracker.india.R;
import com.obvanex.view.PickerScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddDeviceScreenTest extends AppTestSupport {

    /**
     * setup runs the activity through create, start and resume, so its scan has begun when this
     * returns.
     */
    private AddDeviceActivity start() {
        return Robolectric.buildActivity(AddDeviceActivity.class).setup().get();
    }

    private static <T extends View> T shown(AddDeviceActivity activity, int id) {
        return shown(activity.getWindow().getDecorView(), id);
    }

    private static void type(AddDeviceActivity activity, int id, String text) {
        ((TextView) shown(activity, id)).setText(text);
    }

    /**
     * Idling the main looper after the click runs any work the click posted before the test
     * inspects the screen.
     */
    private static void click(AddDeviceActivity activity, int id) {
        shown(activity, id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void scanTakesTheFirstTagOrShowsNoDeviceAndRescans() throws Exception {
        AddDeviceActivity activity = start();
        assertTrue(shown(activity, R.id.tv_find) != null);
        // The adapter is kept to fetch the registered scan callback later.
        BluetoothAdapter adapter = activity.bleManager.bluetoothAdapter;
        // With a 1 s limit, sleeping 2.5 s of real time lets the scan time out. The idle that
        // follows runs the posted "no tag" update.
        activity.bleManager.maxWaitSeconds = 1;
        Thread.sleep(2500);
        ShadowLooper.idleMainLooper();
        assertEquals("No tag found", ((TextView) shown(activity, R.id.tv_find)).getText().toString());
        assertTrue(shown(activity, R.id.ll_open) != null);

        // Rescanning shows the searching text and hides the rescan button.
        click(activity, R.id.tv_rescan);
        assertEquals("Searching for a new tag…", ((TextView) shown(activity, R.id.tv_find)).getText().toString());
        assertNull(shown(activity, R.id.tv_rescan));
        BluetoothDevice other = adapter.getRemoteDevice("AA:00:00:00:00:09");
        shadowOf(other).setName("Speaker");
        BluetoothDevice tag = adapter.getRemoteDevice("AA:00:00:00:00:07");
        shadowOf(tag).setName("CityTag");
        // getSingleLeScanCallback needs exactly one registered callback, so the rescan must have
        // replaced, not added to, the earlier scan.
        BluetoothAdapter.LeScanCallback callback = shadowOf(adapter).getSingleLeScanCallback();
        // The speaker is reported first and with the stronger signal (-40 vs -60), yet deviceMac
        // ends as the CityTag address.
        callback.onLeScan(other, -40, new byte[0]);
        callback.onLeScan(tag, -60, new byte[0]);
        ShadowLooper.idleMainLooper();
        assertEquals("AA:00:00:00:00:07", activity.deviceMac);
        assertTrue(shown(activity, R.id.tv_seek_device) != null);
    }

    @Test
    public void tagInfoPickerSwitchValidationAndContinue() throws Exception {
        AddDeviceActivity activity = start();
        // Jumps straight to the tag-info step without a scanned device.
        activity.showStep(1);

        click(activity, R.id.tv_continue);
        assertEquals("Please enter a tag name", toast());

        // Confirming the picker without choosing fills "Bicycle". Tapping tv_name in the dialog
        // instead clears the field to "".
        click(activity, R.id.iv_sanjiao);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        assertEquals("Bicycle", ((TextView) shown(activity, R.id.tv_tag_name)).getText().toString());
        click(activity, R.id.iv_sanjiao);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_name).performClick();
        assertEquals("", ((TextView) shown(activity, R.id.tv_tag_name)).getText().toString());

        click(activity, R.id.iv_sanjiao);
        Dialog picker = ShadowDialog.getLatestDialog();
        PickerScrollView wheel = picker.findViewById(R.id.pickervier);
        ViewGroup rows = (ViewGroup) wheel.getChildAt(0);
        // The wheel holds 19 rows. Row index 2 gives "Car", which is later asserted as deviceType
        // 3.
        assertEquals(19, rows.getChildCount());
        rows.getChildAt(2).performClick();
        picker.findViewById(R.id.tv_sure).performClick();
        assertFalse(picker.isShowing());
        assertEquals("Car", ((TextView) shown(activity, R.id.tv_tag_name)).getText().toString());

        click(activity, R.id.tv_continue);
        assertEquals("Please enter a phone number or e-mail", toast());
        // The field keeps a separate value per contact kind. After phone, toggle, e-mail, toggle,
        // the phone returns, and a third toggle brings the e-mail back.
        type(activity, R.id.et_phoneoremail, "5550100");
        click(activity, R.id.iv_email);
        type(activity, R.id.et_phoneoremail, "me@example.org");
        click(activity, R.id.iv_email);
        assertEquals("5550100", ((TextView) shown(activity, R.id.et_phoneoremail)).getText().toString());
        click(activity, R.id.iv_email);
        assertEquals("me@example.org", ((TextView) shown(activity, R.id.et_phoneoremail)).getText().toString());

        // After the odd number of toggles, the e-mail is the active contact. The e-mail lands in
        // phone with contactType 2 and is echoed in tv_user on the next step.
        click(activity, R.id.tv_continue);
        assertEquals("Car", activity.tagName);
        assertEquals("me@example.org", activity.phone);
        assertEquals(2, activity.contactType);
        assertEquals(3, activity.deviceType);
        assertEquals("me@example.org", ((TextView) shown(activity, R.id.tv_user)).getText().toString());

        // step 2: back returns to step 1; continue without a scanned address fails
        click(activity, R.id.tv_continue);
        assertEquals("Could not add the tag", toast());
        // From step 2, back shows tv_seek_device. That leads to a page with its own back button,
        // and back there finishes the activity.
        click(activity, R.id.tv_back);
        assertTrue(shown(activity, R.id.tv_seek_device) != null);
        click(activity, R.id.tv_seek_device);
        assertTrue(shown(activity, R.id.tv_back) != null);
        assertNull(shown(activity, R.id.tv_seek_device));
        click(activity, R.id.tv_back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bindByPhoneAndUniqueIdStoresTheTag() throws Exception {
        // Binding first yields the unique id the backend will accept for this serial and phone.
        String unique = backend.bind("SN77", "5550100", "Bike", 1).unique;
        AddDeviceActivity activity = start();
        // tv_command opens the restore form, where tv_tag_name takes the contact and
        // et_phoneoremail takes the unique id.
        click(activity, R.id.tv_command);

        click(activity, R.id.tv_continue);
        assertEquals("Please enter a phone number or e-mail", toast());
        type(activity, R.id.tv_tag_name, "5550100");
        click(activity, R.id.tv_continue);
        assertEquals("Please enter the unique id", toast());

        // Sixteen typed characters are regrouped into four blocks joined by dashes.
        type(activity, R.id.et_phoneoremail, "AAAABBBBCCCCDDDD");
        assertEquals("AAAA-BBBB-CCCC-DDDD", ((TextView) shown(activity, R.id.et_phoneoremail)).getText().toString());
        click(activity, R.id.tv_continue);
        // The backend call finishes off the main thread, so the toast is polled rather than read
        // at once.
        waitForToast("No tag with this id and contact");

        type(activity, R.id.et_phoneoremail, unique);
        click(activity, R.id.tv_continue);
        waitForToast("Tag restored");
        // The restored row takes the name, type and phone from the backend binding, not from
        // anything typed here.
        DeviceListBean stored = LitePal.where("devSn = ?", "SN77").findFirst(DeviceListBean.class);
        assertEquals(unique, stored.getUnque());
        assertEquals("Bike", stored.getTagName());
        assertEquals(1, stored.getType());
        assertEquals("5550100", stored.getPhone());
        assertTrue(activity.isFinishing());

        // With the backend stopped, the same valid input must fail with a network error. It is
        // restarted so the closing @After stop finds it running.
        backend.stop();
        AddDeviceActivity offline = start();
        click(offline, R.id.tv_command);
        type(offline, R.id.tv_tag_name, "5550100");
        type(offline, R.id.et_phoneoremail, unique);
        click(offline, R.id.tv_continue);
        waitForToast("Network error");
        backend.start();
    }

    /**
     * Polls up to 50 times at 100 ms, about 5 s, running the main looper between checks. A timeout
     * then fails with the last toast shown.
     */
    private static void waitForToast(String expected) throws InterruptedException {
        for (int i = 0; i < 50 && !expected.equals(toast()); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(expected, toast());
    }
}

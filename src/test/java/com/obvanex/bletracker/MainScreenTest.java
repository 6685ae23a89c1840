/*
 * Robolectric tests that drive the splash screen and the MapsActivity main screen through their
 * views. Tags saved with storeTag appear as list rows, and the tabs switch between the around page
 * and the track page. Row menus rename, remove or update a tag. A simulated BLE scan marks a
 * listed tag as nearby and stores the phone's last known location on it, along with an address
 * taken from the ListGeocoder shadow. That shadow keeps its answers in one static list, so each
 * test that uses it clears the list first.
 */
package com.obvanex.bletracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.map.MapTrackFragment;

import com.obvanex.bean.DeviceListBean;
import com.obvanex.bletracker.india.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTestSupport {

    /**
     * Returns the child view at that index of the binding's tagList. Rows follow the order in
     * which tags were stored: in these tests the first stored tag is at 0.
     */
    private static View row(MapsActivity activity, int position) {
        return activity.getBinding().tagList.getChildAt(position);
    }

    /**
     * Pass true to read the background drawable and false to read the image drawable.
     * Robolectric's drawable shadow reports the resource id the drawable was created from, so the
     * result can be compared with R.mipmap ids.
     */
    private static int resId(ImageView view, boolean background) {
        return shadowOf(background ? view.getBackground() : view.getDrawable()).getCreatedFromResId();
    }

    /**
     * Clicks the row's iv_load view and returns the latest PopupWindow the application shadow
     * recorded. This assumes the click opens a popup; otherwise an earlier popup, or null, comes
     * back.
     */
    private static PopupWindow openMenu(MapsActivity activity, int position) {
        row(activity, position).findViewById(R.id.iv_load).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The screen's scan sees a tag at this address. */
    private static void scanSees(MapsActivity activity, String address) {
        // Uses the screen's own adapter so the scan callback the screen registered receives the
        // result.
        BluetoothAdapter adapter = activity.bleManager.bluetoothAdapter;
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName("CityTag");
        // Delivers the device to the screen's single LE scan callback with an RSSI of -50 and an
        // empty scan record.
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(device, -50, new byte[0]);
        // Runs the work posted to the main looper so list and database updates land before the
        // caller asserts.
        ShadowLooper.idleMainLooper();
    }

    private static DeviceListBean stored(String address) {
        // LitePal's findFirst returns null when no row matches; the remove test relies on this.
        return LitePal.where("devAddress = ?", address).findFirst(DeviceListBean.class);
    }

    @Test
    public void splashLeadsToTheMainScreenWithTheStoredTags() throws Exception {
        storeTag("AA:00:00:00:00:01", "Bag", 4);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Idling in two one-second steps checks that the logo is hidden before MapsActivity is
        // started.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, splash.findViewById(R.id.splash_logo).getVisibility());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MapsActivity.class.getName(), next.getComponent().getClassName());

        // Builds MapsActivity from the splash's own intent, so whatever the splash put into it
        // reaches the screen.
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class, next).setup().get();
        settle();
        assertEquals(1, maps.getBinding().tagList.getChildCount());
        assertTrue(texts(row(maps, 0)).contains("Bag"));
    }

    @Test
    public void tabsSwapPagesAndIconsAndTheListFolds() throws Exception {
        MapsActivity activity = startMaps();
        assertNotNull(activity.findViewById(R.id.iv_seek));
        // On the first page the left tab shows left2.
        assertEquals(R.mipmap.left2, resId(activity.getBinding().leftButton, false));

        // The right tab sets pageMode to 2, removes the around page's iv_seek view and swaps both
        // tab icons.
        activity.getBinding().rightButton.performClick();
        assertEquals(2, activity.pageMode);
        assertNull(activity.findViewById(R.id.iv_seek));
        assertEquals(R.mipmap.right2, resId(activity.getBinding().rightButton, false));
        assertEquals(R.mipmap.left, resId(activity.getBinding().leftButton, false));
        MapTrackFragment track = activity.trackFragment;
        assertNotNull(track.getMap());
        // A second click on the already selected tab keeps the same trackFragment instance and
        // page mode.
        activity.getBinding().rightButton.performClick();
        assertSame(track, activity.trackFragment);
        assertEquals(2, activity.pageMode);

        activity.getBinding().leftButton.performClick();
        assertNotNull(activity.findViewById(R.id.iv_seek));

        // The list button toggles the list: the first click shows it and relabels the button
        // "Fold", the second hides it and restores "Tag list".
        activity.getBinding().tagListButton.performClick();
        assertEquals(View.VISIBLE, activity.getBinding().tagList.getVisibility());
        assertEquals("Fold", activity.getBinding().tagListButton.getText().toString());
        activity.getBinding().tagListButton.performClick();
        assertEquals(View.GONE, activity.getBinding().tagList.getVisibility());
        assertEquals("Tag list", activity.getBinding().tagListButton.getText().toString());

        // The add button starts AddDeviceActivity.
        activity.getBinding().addButton.performClick();
        assertEquals(AddDeviceActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rowsShowNameIconPlaceNearbyBindingAndSelection() throws Exception {
        // The first tag is type 4 with a stored place and time and is not bound. The second is
        // type 42, has no place and is bound, which gives contrasting rows.
        DeviceListBean placed = storeTag("AA:00:00:00:00:01", "Bag", 4);
        placed.setLocationName("Main Street");
        placed.setLocationTime("1700000000000");
        placed.saveOrUpdate();
        DeviceListBean elsewhere = storeTag("AA:00:00:00:00:02", "Keys", 42);
        elsewhere.setBinding(true);
        elsewhere.saveOrUpdate();
        MapsActivity activity = startMaps();

        View first = row(activity, 0);
        // Type 4 gives the backpack icon; type 42 below gives c3.
        assertEquals(R.mipmap.backpack, resId(first.findViewById(R.id.iv_icon), true));
        // A stored location name and time make both text views visible; the second row has neither
        // and hides both as GONE.
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_tag_location).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_tag_time).getVisibility());
        assertTrue(texts(first).contains("Main Street"));
        // arround is the icon while no scan has seen the tag; scanMarksListedTagsNearby expects
        // arround02 after a sighting.
        assertEquals(R.mipmap.arround, resId(first.findViewById(R.id.iv_play), true));
        // The unbound tag's name is drawn in #333333 and the bound one's in #999999.
        assertEquals(Color.parseColor("#333333"), ((TextView) first.findViewById(R.id.tv_tag_name)).getCurrentTextColor());

        View second = row(activity, 1);
        assertEquals(R.mipmap.c3, resId(second.findViewById(R.id.iv_icon), true));
        assertEquals(View.GONE, second.findViewById(R.id.tv_tag_location).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.tv_tag_time).getVisibility());
        assertEquals(Color.parseColor("#999999"), ((TextView) second.findViewById(R.id.tv_tag_name)).getCurrentTextColor());
        // An unselected row keeps its marker INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, second.findViewById(R.id.img_select_point).getVisibility());

        // Selecting a tag names it in the header and marks its row
        second.findViewById(R.id.container).performClick();
        assertEquals("Keys", activity.getBinding().selectedTagName.getText().toString());
        // Only the clicked row shows the marker; the rows are fetched again after the click.
        assertEquals(View.VISIBLE, row(activity, 1).findViewById(R.id.img_select_point).getVisibility());
        assertEquals(View.INVISIBLE, row(activity, 0).findViewById(R.id.img_select_point).getVisibility());
    }

    @Test
    public void scanMarksListedTagsNearby() throws Exception {
        storeTag("AA:00:00:00:00:01", "Bag", 4);
        MapsActivity activity = startMaps();
        scanSees(activity, "AA:00:00:00:00:01");

        // devices index 0 is the stored Bag, flagged around by the scan.
        assertTrue(activity.devices.get(0).isAround());
        assertEquals(R.mipmap.arround02, resId(row(activity, 0).findViewById(R.id.iv_play), true));
    }

    @Test
    public void renameStoresTheNameOnConfirmOnly() throws Exception {
        storeTag("AA:00:00:00:00:01", "Bag", 4);
        MapsActivity activity = startMaps();

        // The rl_qr menu entry opens the rename dialog with the current name filled in.
        openMenu(activity, 0).getContentView().findViewById(R.id.rl_qr).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.tv_name);
        assertEquals("Bag", name.getText().toString());
        name.setText("Wallet");
        // Cancel discards the edited text, so the stored name stays "Bag".
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertEquals("Bag", stored("AA:00:00:00:00:01").getTagName());

        // The menu is opened again because the rename entry was used from the previous popup.
        openMenu(activity, 0).getContentView().findViewById(R.id.rl_qr).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.tv_name)).setText("Wallet");
        // btn_retry confirms: it dismisses the dialog, saves "Wallet" and redraws the row.
        dialog.findViewById(R.id.btn_retry).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Wallet", stored("AA:00:00:00:00:01").getTagName());
        assertTrue(texts(row(activity, 0)).contains("Wallet"));
    }

    @Test
    public void tagBoundElsewhereOffersOnlyRemove() throws Exception {
        // Bag is bound and Keys is stored too, so one row remains after the removal.
        DeviceListBean bean = storeTag("AA:00:00:00:00:01", "Bag", 4);
        bean.setBinding(true);
        bean.saveOrUpdate();
        storeTag("AA:00:00:00:00:02", "Keys", 9);
        MapsActivity activity = startMaps();

        View menu = openMenu(activity, 0).getContentView();
        // A bound tag's menu has no rl_ble entry.
        assertNull(menu.findViewById(R.id.rl_ble));
        // Remove deletes the stored record and drops the row, which leaves Keys at position 0.
        menu.findViewById(R.id.tv_remove).performClick();
        assertNull(stored("AA:00:00:00:00:01"));
        assertEquals(1, activity.getBinding().tagList.getChildCount());
        assertTrue(texts(row(activity, 0)).contains("Keys"));
    }

    @Test
    public void updateItemShowsTheProgressDialog() throws Exception {
        storeTag("AA:00:00:00:00:01", "Bag", 4);
        MapsActivity activity = startMaps();
        // The rl_updata entry shows the activity's progressDialog.
        openMenu(activity, 0).getContentView().findViewById(R.id.rl_updata).performClick();
        assertTrue(activity.progressDialog.isShowing());
    }

    /** Geocoder answers from one list for every instance (GeocoderHelper makes a new one per call). */
    @Implements(Geocoder.class)
    public static class ListGeocoder {
        /**
         * Static, so the list outlives a single test; each test using the shadow clears it before
         * adding answers.
         */
        static final List<Address> answers = new ArrayList<>();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // The same list is returned whatever the coordinates or maxResults, so an empty list
            // stands for "no address found".
            return answers;
        }
    }

    /** Stores a tag last placed in China and a far one, sets the phone's last location, and lets the scan see the tag. */
    private MapsActivity scanWithPhoneAt(double latitude, double longitude) throws Exception {
        // Bag starts with the china flag set; scanSeeingATagPlacesItAtThePhonesLocation checks
        // that the scan clears it.
        DeviceListBean bag = storeTag("C0:FF:EE:00:00:61", "Bag", 4);
        bag.setChina(true);
        bag.saveOrUpdate();
        // Keys is never seen by the scan, so its latitude staying at 0.0 shows that only the seen
        // tag moves.
        storeTag("AA:00:00:00:00:02", "Keys", 9);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The provider and last known location are set before startMaps so the screen can read
        // them when the scan arrives.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        MapsActivity activity = startMaps();
        scanSees(activity, "C0:FF:EE:00:00:61");
        return activity;
    }

    @Test
    @Config(shadows = ListGeocoder.class)
    public void scanSeeingATagPlacesItAtThePhonesLocation() throws Exception {
        Address found = new Address(Locale.UK);
        found.setAddressLine(0, "221B Baker Street, London");
        found.setCountryCode("GB");
        ListGeocoder.answers.clear();
        ListGeocoder.answers.add(found);
        // These coordinates are the ones the seen tag must take.
        MapsActivity activity = scanWithPhoneAt(51.5237, -0.1585);

        DeviceListBean nearby = stored("C0:FF:EE:00:00:61");
        assertEquals(51.5237, nearby.getLat(), 1e-9);
        assertEquals(-0.1585, nearby.getLon(), 1e-9);
        assertEquals("221B Baker Street, London", nearby.getLocationName());
        // After placement with this GB address, the china flag reads false.
        assertFalse(nearby.getChina());
        assertFalse(nearby.getLocationTime().isEmpty());
        // The unseen tag keeps latitude 0.0.
        assertEquals(0.0, stored("AA:00:00:00:00:02").getLat(), 0);

        // The around page shows the address looked up last
        activity.getBinding().rightButton.performClick();
        // Going to the track page and back rebuilds the around page, whose tv_dis then shows the
        // address looked up last.
        activity.getBinding().leftButton.performClick();
        assertEquals("221B Baker Street, London", ((TextView) activity.findViewById(R.id.tv_dis)).getText().toString());
    }

    @Test
    @Config(shadows = ListGeocoder.class)
    public void tagPlacedWithoutAnAddressWhenTheGeocoderFindsNone() throws Exception {
        // An empty answer list makes the lookup find no address.
        ListGeocoder.answers.clear();
        scanWithPhoneAt(48.85, 2.35);
        DeviceListBean nearby = stored("C0:FF:EE:00:00:61");
        assertEquals(48.85, nearby.getLat(), 1e-9);
        // Without an address the tag still takes the phone's coordinates, and its location name is
        // the empty string.
        assertEquals("", nearby.getLocationName());
    }
}

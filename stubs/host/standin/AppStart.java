// The start command's host run (Robolectric plays the phone): starts the stand-in backend on
// 127.0.0.1, launches SplashActivity as the launcher would, follows it to MapsActivity and prints
// what the screen shows, then opens the add screen, where a stand-in tag comes into range. Run by
// README's start command; not part of the test suite.
package standin;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvanex.bletracker.AddDeviceActivity;
import com.obvanex.bletracker.MapsActivity;
import com.obvanex.bletracker.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;


@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        LocatorBackend backend = new LocatorBackend();
        System.out.println("Stand-in backend on " + backend.start());
        try {
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            System.out.println("== SplashActivity ==");
            print(splash.getWindow().getDecorView());
            // Robolectric's idleMainLooper moves the paused main looper's clock ahead by two
            // seconds and runs whatever falls due in that time. It does not wait in real time as a
            // phone would, so any delayed start of the next screen happens at once.
            ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
            Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
            MapsActivity maps = Robolectric.buildActivity(MapsActivity.class, next).setup().get();
            Thread.sleep(500);
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            System.out.println("== " + next.getComponent().getShortClassName() + " ==");
            print(maps.getWindow().getDecorView());

            maps.getBinding().addButton.performClick();
            Intent add = Shadows.shadowOf(maps).getNextStartedActivity();
            AddDeviceActivity adding = Robolectric.buildActivity(AddDeviceActivity.class, add).setup().get();
            System.out.println("== " + add.getComponent().getShortClassName() + " ==");
            print(adding.getWindow().getDecorView());
            StandInTag.inRange(adding.bleManager.bluetoothAdapter, "AA:00:00:00:00:0B", "CityTag", "SN555")
                    .advertise(adding.bleManager.bluetoothAdapter);
            ShadowLooper.idleMainLooper();
            System.out.println("== " + add.getComponent().getShortClassName() + ": a tag in range ==");
            print(adding.getWindow().getDecorView());
        } finally {
            backend.stop();
        }
    }

    /** Prints each shown text, and each image by its description and the image that it shows. */
    static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() == null ? "" : "(" + text.getHint() + ")";
            if (!shown.isEmpty()) {
                System.out.println((view.hasOnClickListeners() ? "[button] " : "  ") + shown);
            }
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            int image = Shadows.shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
            System.out.println((view.hasOnClickListeners() ? "[button] " : "[image] ")
                    + (view.getContentDescription() == null ? "" : view.getContentDescription() + " ")
                    + "(" + (image == -1 ? "drawn" : view.getResources().getResourceName(image)) + ")");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

/*
 * Serves as the click handler for the map screen's bottom controls, with tabIndex chosen per
 * button at construction. The around and track tabs swap the fragment in the container and swap
 * the left/right button images. pageMode records which page is shown, so that a repeated tap does
 * nothing. The tag-list button flips a shared boolean that drives both the list's visibility and
 * the button label.
 */
package app.clicks;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import kotlin.jvm.internal.Intrinsics;

import com.obvanex.bletracker.AddDeviceActivity;
import com.obvanex.bletracker.MapsActivity;
import com.obvanex.bletracker.india.R;

/**
 * tabIndex 0 shows the around page, 1 the track page, 2 toggles the tag list, and any other value opens
 * AddDeviceActivity.
 */
public final class MapsTabClickListener implements View.OnClickListener {
    public final int tabIndex;
    public final MapsActivity activity;

    public MapsTabClickListener(MapsActivity activity, int tabIndex) {
        this.tabIndex = tabIndex;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (tabIndex) {
            case 0:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // pageMode 1 means the around fragment is already in the container. Returning
                // avoids replacing it with itself.
                if (activity.pageMode == 1) {
                    return;
                }

                activity.getBinding().leftButton.setImageResource(R.mipmap.left2);
                activity.getBinding().rightButton.setImageResource(R.mipmap.right);

                FragmentTransaction aroundTransaction = activity.getSupportFragmentManager().beginTransaction();
                aroundTransaction.replace(R.id.fl_contain, activity.aroundFragment);
                aroundTransaction.commit();
                // pageMode is set after commit. commit is asynchronous, so the fragment may appear
                // later than the flag changes.
                activity.pageMode = 1;
                break;
            case 1:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                if (activity.pageMode == 2) {
                    return;
                }

                activity.getBinding().leftButton.setImageResource(R.mipmap.left);
                activity.getBinding().rightButton.setImageResource(R.mipmap.right2);
                FragmentTransaction trackTransaction = activity.getSupportFragmentManager().beginTransaction();
                trackTransaction.replace(R.id.fl_contain, activity.trackFragment);
                trackTransaction.commit();
                activity.pageMode = 2;
                break;
            case 2:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // XOR with true flips ready. For example, false becomes true, which shows the list
                // and labels the button to fold it.
                activity.ready ^= true;
                activity.getBinding().tagList.setVisibility(activity.ready ? View.VISIBLE : View.GONE);
                activity.getBinding().tagListButton.setText(activity.ready ? R.string.fold : R.string.taglist);
                break;
            default:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Every tabIndex above 2, and every negative one, ends up here.
                Intent intent = new Intent(activity, AddDeviceActivity.class);
                activity.startActivity(intent);
                break;
        }
    }
}

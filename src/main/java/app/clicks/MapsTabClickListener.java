package app.clicks;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import com.obvanex.bletracker.AddDeviceActivity;
import com.obvanex.bletracker.MapsActivity;
import com.obvanex.bletracker.india.R;

/**
 * tabIndex 0 shows the map, 1 shows search, 2 toggles the tag list, and any other value opens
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
                MapsActivity activity1 = activity;
                int flag = MapsActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(activity1, "this$0");
                // pageMode 1 means the map is already shown. Returning early avoids replacing the
                // same fragment again.
                if (activity1.pageMode == 1) {
                    return;
                }

                // Tab 0 uses left2/right and tab 1 uses left/right2. Keep these icon pairs in step
                // with pageMode.
                activity1.getBinding().leftButton.setImageResource(R.mipmap.left2);
                activity1.getBinding().rightButton.setImageResource(R.mipmap.right);

                androidx.fragment.app.FragmentTransaction trans1 = activity1.getSupportFragmentManager().beginTransaction();
                trans1.replace(R.id.fl_contain, activity1.mapFragment);
                trans1.commit();
                activity1.pageMode = 1;
                break;
            case 1:
                MapsActivity activity2 = activity;
                int flag2 = MapsActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(activity2, "this$0");
                // Same guard for pageMode 2, so a repeat tap does nothing.
                if (activity2.pageMode == 2) {
                    return;
                }

                activity2.getBinding().leftButton.setImageResource(R.mipmap.left);
                activity2.getBinding().rightButton.setImageResource(R.mipmap.right2);
                androidx.fragment.app.FragmentTransaction trans2 = activity2.getSupportFragmentManager().beginTransaction();
                trans2.replace(R.id.fl_contain, activity2.searchFragment);
                trans2.commit();
                activity2.pageMode = 2;
                break;
            case 2:
                MapsActivity activity3 = activity;
                int flag3 = MapsActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(activity3, "this$0");
                // ready flips on every tap. Visibility and label both read the new value, so they
                // stay in step.
                activity3.ready ^= true;
                activity3.getBinding().tagList.setVisibility(activity3.ready ? View.VISIBLE : View.GONE);
                boolean ready = activity3.ready;
                activity3.getBinding().tagListButton.setText((ready) ? R.string.fold : R.string.taglist);
                break;
            default:
                // Negative values also land here and open AddDeviceActivity.
                Context context = activity;
                int flag4 = MapsActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(context, "this$0");
                Intent intent = new Intent(context, AddDeviceActivity.class);
                context.startActivity(intent);
                break;
        }
    }
}

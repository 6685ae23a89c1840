/*
 * Inflates the around screen, checks that each of six child views exists, and keeps them in a
 * binding that the rest of the screen reads. Once the view is created, it shows the current
 * geocoded address in the distance text, makes the seek image clickable through a click handler,
 * and builds the loading dialog. The loading dialog field is shared: DialogActionRunnable
 * dismisses it after BLE callbacks such as ConnectionCallback and RetryCallback report back. That
 * runnable checks it for null because it is set only in onViewCreated.
 */
package app.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import androidx.fragment.app.Fragment;

import app.clicks.ClickHandler;
import app.databinding.FragmentAroundBinding;
import app.helper.ContextHelper;
import geocoding.GeocoderHelper;
import com.obvanex.bletracker.india.R;
import com.obvanex.view.MyCirCle;

public final class AroundFragment extends Fragment {
    /**
     * Assigned only when every required view is found in onCreateView. onViewCreated uses it
     * without a null check.
     */
    public FragmentAroundBinding binding;
    public app.ui.LoadingDialog loadingDialog;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = getLayoutInflater().inflate(R.layout.fragment_around, null, false);
        // missingId always names the lookup in progress, so a failed lookup makes the exception
        // name that view. For example, if iv_seek exists but mycircle does not, missingId is
        // mycircle when the throw is reached.
        int missingId = R.id.iv_seek;
        ImageView seekImage = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_seek);
        if (seekImage != null) {
            missingId = R.id.mycircle;
            MyCirCle circle = (MyCirCle) ViewBindings.findChildViewById(view, R.id.mycircle);
            if (circle != null) {
                missingId = R.id.rl_circle;
                ConstraintLayout circleLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.rl_circle);
                if (circleLayout != null) {
                    missingId = R.id.tips;
                    TextView tipsText = (TextView) ViewBindings.findChildViewById(view, R.id.tips);
                    if (tipsText != null) {
                        missingId = R.id.tv_dis;
                        TextView distanceText = (TextView) ViewBindings.findChildViewById(view, R.id.tv_dis);
                        if (distanceText != null) {
                            missingId = R.id.tv_version;
                            TextView versionText = (TextView) ViewBindings.findChildViewById(view, R.id.tv_version);
                            if (versionText != null) {
                                // The layout root itself is cast to ConstraintLayout, so a layout
                                // with another root type throws ClassCastException here.
                                ConstraintLayout root = (ConstraintLayout) view;
                                binding = new FragmentAroundBinding(root, seekImage, circle, circleLayout, tipsText, distanceText, versionText);
                                return root;
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its full resource name, which gives a readable
        // message.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        // A layout lacking any of the six views fails at inflation instead of later in onViewCreated.
        throw new NullPointerException(message);
    }

    @Override
    public final void onViewCreated(View view) {
        // The address is read from the shared geocoder singleton once, when the view is created,
        // and is not refreshed by this class.
        binding.tvDis.setText(GeocoderHelper.INSTANCE.getAddress());
        binding.ivSeek.setOnClickListener(new ClickHandler(this, 1));
        // The dialog is built here but not shown. DialogActionRunnable later dismisses it through
        // this field.
        this.loadingDialog = ContextHelper.createProgressDialog(getContext());
    }
}

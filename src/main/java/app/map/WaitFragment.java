/*
 * Fragment for a waiting screen with cancel, open, command, find and rescan controls. onCreateView
 * inflates the fragment_wait layout, requires six children, and stores them in a
 * FragmentWaitBinding. A missing child throws a NullPointerException that names the first one not
 * found. onViewCreated then reads that binding to attach ScanClickListener modes 0, 1 and 2. It
 * therefore depends on onCreateView having completed.
 */
package app.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.databinding.FragmentWaitBinding;
import androidx.viewbinding.ViewBindings;

import kotlin.jvm.internal.Intrinsics;

public final class WaitFragment extends Fragment {
    /**
     * Null until onCreateView finds every required child.
     */
    public FragmentWaitBinding binding;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Inflated with no parent and attachToRoot false. The container argument is not used.
        View rootView = getLayoutInflater().inflate(com.obvanex.bletracker.india.R.layout.fragment_wait, null, false);
        // id always holds the id being looked up, so the failure message names the first missing
        // view.
        int id = com.obvanex.bletracker.india.R.id.img_cancel;
        ImageView imgCancel = (ImageView) ViewBindings.findChildViewById(rootView, com.obvanex.bletracker.india.R.id.img_cancel);
        if (imgCancel != null) {
            id = com.obvanex.bletracker.india.R.id.ll_open;
            LinearLayout llOpen = (LinearLayout) ViewBindings.findChildViewById(rootView, com.obvanex.bletracker.india.R.id.ll_open);
            if (llOpen != null) {
                id = com.obvanex.bletracker.india.R.id.tv_command;
                TextView tvCommand = (TextView) ViewBindings.findChildViewById(rootView, com.obvanex.bletracker.india.R.id.tv_command);
                if (tvCommand != null) {
                    id = com.obvanex.bletracker.india.R.id.tv_find;
                    TextView tvFind = (TextView) ViewBindings.findChildViewById(rootView, com.obvanex.bletracker.india.R.id.tv_find);
                    if (tvFind != null) {
                        id = com.obvanex.bletracker.india.R.id.tv_open;
                        TextView tvOpen = (TextView) ViewBindings.findChildViewById(rootView, com.obvanex.bletracker.india.R.id.tv_open);
                        if (tvOpen != null) {
                            id = com.obvanex.bletracker.india.R.id.tv_rescan;
                            TextView tvRescan = (TextView) ViewBindings.findChildViewById(rootView, com.obvanex.bletracker.india.R.id.tv_rescan);
                            if (tvRescan != null) {
                                // The layout root must be a RelativeLayout, or this cast throws
                                // ClassCastException.
                                RelativeLayout root = (RelativeLayout) rootView;
                                // All six children found are kept in the binding, after the root.
                                this.binding = new FragmentWaitBinding(root, imgCancel, llOpen, tvCommand, tvFind, tvOpen, tvRescan);
                                return root;
                            }
                        }
                    }
                }
            }
        }
        // For example, if tv_find is missing, id still holds its id and the message ends with that
        // id's package-qualified name, such as "...:id/tv_find".
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Only delegates to Fragment, so there is no setup to order against onCreateView.
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onViewCreated(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Fails at once if binding is null.
        FragmentWaitBinding waitBinding = this.binding;
        if (waitBinding != null) {
            // Cancel, rescan and command get modes 0, 1 and 2. llOpen, tvFind and tvOpen get no
            // listener here.
            waitBinding.imgCancel.setOnClickListener(new ScanClickListener(this, 0));
            waitBinding.tvRescan.setOnClickListener(new ScanClickListener(this, 1));
            waitBinding.tvCommand.setOnClickListener(new ScanClickListener(this, 2));
            return;
        }
        // Throws Kotlin's uninitialized-property error, and the throw null after it is never
        // reached.
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }
}

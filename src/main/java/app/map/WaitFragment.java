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

/**
 * Screen bound to fragment_wait by hand. Its cancel, rescan and command views get
 * ScanClickListener with modes 0, 1 and 2.
 */
public final class WaitFragment extends Fragment {
    public static final int INITIAL_CODE;
    /**
     * Set in onCreateView. onViewCreated throws an uninitialized-property error if it is still
     * null, so the view must be created first.
     */
    public FragmentWaitBinding binding;

    static {
        INITIAL_CODE = 0;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Inflated without a parent. The root is cast to RelativeLayout later, so the layout's
        // root must be one or the cast throws.
        View inflate = getLayoutInflater().inflate(com.obvanex.bletracker.india.R.layout.fragment_wait, null, false);
        // i always holds the id being looked up, so the failure message names the first missing
        // view.
        int i = com.obvanex.bletracker.india.R.id.img_cancel;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(inflate, com.obvanex.bletracker.india.R.id.img_cancel);
        if (imageView != null) {
            i = com.obvanex.bletracker.india.R.id.ll_open;
            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(inflate, com.obvanex.bletracker.india.R.id.ll_open);
            if (linearLayout != null) {
                i = com.obvanex.bletracker.india.R.id.tv_command;
                TextView textView = (TextView) ViewBindings.findChildViewById(inflate, com.obvanex.bletracker.india.R.id.tv_command);
                if (textView != null) {
                    i = com.obvanex.bletracker.india.R.id.tv_find;
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate, com.obvanex.bletracker.india.R.id.tv_find);
                    if (textView2 != null) {
                        i = com.obvanex.bletracker.india.R.id.tv_open;
                        TextView textView3 = (TextView) ViewBindings.findChildViewById(inflate, com.obvanex.bletracker.india.R.id.tv_open);
                        if (textView3 != null) {
                            i = com.obvanex.bletracker.india.R.id.tv_rescan;
                            TextView textView4 = (TextView) ViewBindings.findChildViewById(inflate, com.obvanex.bletracker.india.R.id.tv_rescan);
                            if (textView4 != null) {
                                RelativeLayout relativeLayout = (RelativeLayout) inflate;
                                this.binding = new FragmentWaitBinding(relativeLayout, imageView, linearLayout, textView, textView2, textView3, textView4);
                                return relativeLayout;
                            }
                        }
                    }
                }
            }
        }
        // Reached when any required child is absent. The message carries the resource name of that
        // id.
        String resourceName = inflate.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onViewCreated(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Each step reads binding again and fails at once if it is null.
        FragmentWaitBinding waitBinding = this.binding;
        if (waitBinding != null) {
            // The int picks the branch inside ScanClickListener, so each view gets a different
            // action.
            waitBinding.imgCancel.setOnClickListener(new ScanClickListener(this, 0));
            FragmentWaitBinding waitBinding2 = this.binding;
            if (waitBinding2 != null) {
                ((TextView) waitBinding2.tvRescan).setOnClickListener(new ScanClickListener(this, 1));
                FragmentWaitBinding waitBinding3 = this.binding;
                if (waitBinding3 != null) {
                    waitBinding3.tvCommand.setOnClickListener(new ScanClickListener(this, 2));
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }
}

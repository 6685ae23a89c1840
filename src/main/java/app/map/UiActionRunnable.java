/*
 * Runs on the UI thread to report the state of the seek request on SeekFragment, using a code
 * chosen by ResponseCallback. Code 0 follows any response, code 1 follows a non-200 status, and
 * code 2 follows a transport failure.
 */
package app.map;

import com.obvanex.bletracker.india.R;

import common.CommonUtils;

public final class UiActionRunnable implements Runnable {
    public final int type;
    public final SeekFragment fragment;

    public UiActionRunnable(SeekFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    // 0: hide the loading dialog, 1: network error toast, otherwise both
    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                SeekFragment seekFragment = this.fragment;
                app.ui.LoadingDialog loadingDialog = seekFragment.loadingDialog;
                // The dialog is set in onViewCreated, so a post that arrives before then finds
                // null and skips the dismiss.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                return;
            }
            case 1: {
                // Code 1 leaves the dialog alone because ResponseCallback has already posted code
                // 0 for the same response.
                CommonUtils.showToast(fragment.getActivity(), R.string.net_error);
                return;
            }
            default: {
                SeekFragment seekFragment = this.fragment;
                app.ui.LoadingDialog loadingDialog = seekFragment.loadingDialog;
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                CommonUtils.showToast(seekFragment.getActivity(), R.string.net_error);
                return;
            }
        }
    }
}

/*
 * Runs on the UI thread to close out a BLE action on the around screen. The type code, chosen by
 * ConnectionCallback and RetryCallback, decides between only dismissing the fragment's loading
 * dialog and showing the voice toast first. The codes they use are 0 and 1 for connection failure
 * and success, 2 for a disconnect, and 3 and 4 for the retry's success and failure.
 */
package app.map;

import com.obvanex.bletracker.india.R;

import common.CommonUtils;

public final class DialogActionRunnable implements Runnable {
    /**
     * Any value outside 0 to 3 takes the default branch, which only dismisses the dialog. For
     * example, code 4 behaves exactly like 0 and 2.
     */
    public final int type;
    public final AroundFragment fragment;

    public DialogActionRunnable(AroundFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    // 1 and 3 also show the voice toast; every action hides the loading dialog
    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                AroundFragment aroundFragment = this.fragment;
                app.ui.LoadingDialog loadingDialog = aroundFragment.loadingDialog;
                // The dialog is set in AroundFragment.onViewCreated, so a callback that arrives
                // before then finds null and skips the dismiss.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                return;
            }
            case 1: {
                AroundFragment aroundFragment = this.fragment;
                // The toast uses the fragment's context and is shown before the dialog is
                // dismissed.
                CommonUtils.showToast(aroundFragment.getContext(), R.string.dev_voice);
                app.ui.LoadingDialog loadingDialog = aroundFragment.loadingDialog;
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                return;
            }
            case 2: {
                AroundFragment aroundFragment = this.fragment;
                app.ui.LoadingDialog loadingDialog = aroundFragment.loadingDialog;
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                return;
            }
            case 3: {
                AroundFragment aroundFragment = this.fragment;
                CommonUtils.showToast(aroundFragment.getContext(), R.string.dev_voice);
                app.ui.LoadingDialog loadingDialog = aroundFragment.loadingDialog;
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                return;
            }
            default: {
                AroundFragment aroundFragment = this.fragment;
                app.ui.LoadingDialog loadingDialog = aroundFragment.loadingDialog;
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                return;
            }
        }
    }
}

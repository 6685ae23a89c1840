/*
 * Handles clicks on the bind confirmation page according to the type fixed at construction: 0
 * closes the host activity, 1 asks AddDeviceActivity to show step 1, and any other value starts a
 * connection to the fragment's sn. It reads the fragment's fields at click time, so bindViews must
 * have filled them first.
 */
package app.map

import android.text.TextUtils
import android.view.View
import com.obvanex.bletracker.AddDeviceActivity
import com.obvanex.bletracker.india.R
import common.CommonUtils

// Shared click handler for the bind confirmation page; type selects the action.
class BindConfirmClickListener(
    val fragment: BindConfirmFragment,
    val type: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> {
                fragment.getActivity()?.finish()
            }
            1 -> {
                val parent = fragment.getActivity()
                if (parent is AddDeviceActivity) {
                    parent.showStep(1)
                }
            }
            else -> {
                // An empty sn only shows add_fail; it opens no dialog and makes no connection.
                if (TextUtils.isEmpty(fragment.sn)) {
                    CommonUtils.showToast(fragment.getContext(), R.string.add_fail)
                } else {
                    fragment.progressDialog?.show()
                    // Existing links are dropped before the new connection starts; the fragment's
                    // onDeviceBound and showError both dismiss the dialog shown above.
                    fragment.presenter?.disconnectAll()
                    fragment.presenter?.connectDevice(fragment.sn, ResultCallback(fragment))
                }
            }
        }
    }
}

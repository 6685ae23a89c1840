/*
 * Handles clicks on the scan page according to the type fixed at construction. 0 closes the host
 * activity. 1 restores the title text, hides the open and rescan views, and asks AddDeviceActivity
 * to scan again. Any other value moves the activity to step 3.
 */
package app.map

import android.view.View
import com.obvanex.bletracker.AddDeviceActivity
import com.obvanex.bletracker.india.R

// Shared click handler for the scan page; type selects the action.
class ScanClickListener(
    val fragment: WaitFragment,
    val type: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> {
                fragment.getActivity()?.finish()
            }
            1 -> {
                fragment.binding.tvFind.setText(R.string.scan_newtag)
                fragment.binding.llOpen.visibility = View.GONE

                fragment.binding.tvRescan.visibility = View.GONE
                val parent = fragment.getActivity()
                if (parent is AddDeviceActivity) {
                    parent.scanDevice()
                }
            }
            else -> {
                val parent = fragment.getActivity()
                if (parent is AddDeviceActivity) {
                    // TagPickerClickListener type 3 moves to the same step.
                    parent.showStep(3)
                }
            }
        }
    }
}

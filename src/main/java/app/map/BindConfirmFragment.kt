/*
 * Runs the step that confirms binding a tag: it builds its view binding by hand, copies the values
 * that earlier steps stored on AddDeviceActivity, and wires three views to
 * BindConfirmClickListener. The continue view starts a connection through BleManager. On success,
 * onDeviceBound writes a record to the database, keyed by serial, and closes the activity; on
 * failure, showError dismisses the progress dialog and shows a toast. presenter and progressDialog
 * are created in onViewCreated, so they are null before it runs, and the listener's safe calls
 * then do nothing.
 */
package app.map

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import app.ble.BleManager
import com.obvanex.bean.DeviceListBean
import com.obvanex.bletracker.AddDeviceActivity
import com.obvanex.bletracker.india.R
import common.CommonUtils
import databinding.FragmentLoginConfirmBinding
import app.helper.ContextHelper
import app.ui.LoadingDialog
import java.util.Locale

class BindConfirmFragment : Fragment() {

    /**
     * Set only in onCreateView, so reading it before that throws.
     */
    lateinit var binding: FragmentLoginConfirmBinding
    @JvmField var phone = ""
    @JvmField var progressDialog: LoadingDialog? = null
    @JvmField var tagName = ""
    /**
     * Starts at 1; bindViews replaces it with the activity's contactType.
     */
    @JvmField var tagType = 1
    /**
     * Filled from the activity's deviceMac. The continue listener connects with this value and
     * refuses when it is empty.
     */
    @JvmField var sn = ""
    @JvmField var presenter: BleManager? = null
    @JvmField var deviceType = 0

    override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View {
        // Inflated without a parent; the returned view is attached by the fragment framework.
        val rootView = layoutInflater.inflate(R.layout.fragment_login_confirm, null, false)
        // Id of the view being looked up, reported if it is missing
        var id = R.id.citytagicon

        // Each step moves id to the next view before looking it up, so on failure id names the
        // first missing view. For example, if tv_back is absent, id is R.id.tv_back.
        val citytagicon = ViewBindings.findChildViewById<ImageView>(rootView, R.id.citytagicon)
        if (citytagicon == null) {} else {
            id = R.id.img_cancel
            val imgCancel = ViewBindings.findChildViewById<ImageView>(rootView, R.id.img_cancel)
            if (imgCancel == null) {} else {
                id = R.id.tv_back
                val tvBack = ViewBindings.findChildViewById<TextView>(rootView, R.id.tv_back)
                if (tvBack == null) {} else {
                    id = R.id.tv_command
                    val tvCommand = ViewBindings.findChildViewById<TextView>(rootView, R.id.tv_command)
                    if (tvCommand == null) {} else {
                        id = R.id.tv_continue
                        val tvContinue = ViewBindings.findChildViewById<TextView>(rootView, R.id.tv_continue)
                        if (tvContinue == null) {} else {
                            id = R.id.tv_title
                            val tvTitle = ViewBindings.findChildViewById<TextView>(rootView, R.id.tv_title)
                            if (tvTitle == null) {} else {
                                id = R.id.tv_user
                                val tvUser = ViewBindings.findChildViewById<TextView>(rootView, R.id.tv_user)
                                if (tvUser == null) {} else {
                                    // The cast throws ClassCastException if the layout's root is
                                    // any other view type.
                                    val layout = rootView as ConstraintLayout
                                    binding = FragmentLoginConfirmBinding(layout, citytagicon, imgCancel, tvBack, tvCommand, tvContinue, tvTitle, tvUser)
                                    return layout
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when a lookup returned null; getResourceName turns the id into its full
        // resource name for the exception message.
        val name = rootView.resources.getResourceName(id)
        val concat = "Missing required view with ID: " + name
        throw NullPointerException(concat)
    }

    fun onDeviceBound(device: DeviceListBean) {
        // The dialog and BLE links are closed before success is reported. Then the bind record is
        // stored and the activity finishes.
        progressDialog?.dismiss()
        presenter?.disconnectAll()

        if (getActivity() != null) {
            CommonUtils.showToast(getActivity(), getString(R.string.bind_suc))
        }

        val serial = device.devSn
        val phone = device.phone
        val address = device.devAddress
        val time = System.currentTimeMillis()
        // The country comes from the phone's default locale, for example "IN" for an India locale,
        // not from the device record.
        val countryCode = Locale.getDefault().country

        val param = hashMapOf(
            "sn" to serial,
            "phone" to phone,
            "mac" to address,
            "time" to time,
            "code" to countryCode
        )
        // The record is written under a child named by devSn, so binding the same serial again
        // replaces the earlier record.
        CommonUtils.getDatabase().getReference().child(device.devSn).setValue(param)
        getActivity()?.finish()
    }

    /**
     * This runs from both onViewCreated and onHiddenChanged(false), so values set in earlier steps are read again each time
     * this page is shown.
     */
    fun bindViews() {
        // Each call sets new listeners, and each one replaces the previous listener, so repeated
        // showings leave one handler per view.
        binding.imgCancel.setOnClickListener(BindConfirmClickListener(this, 0))

        val parent = getActivity()
        // Outside AddDeviceActivity the fields keep their earlier values, and sn stays empty
        // unless it was set before.
        if (parent is AddDeviceActivity) {
            sn = parent.deviceMac
            tagType = parent.contactType
            phone = parent.phone
            tagName = parent.tagName
            deviceType = parent.deviceType
            binding.tvUser.text = phone
        }

        binding.tvBack.setOnClickListener(BindConfirmClickListener(this, 1))
        binding.tvContinue.setOnClickListener(BindConfirmClickListener(this, 2))
    }

    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            bindViews()
        }
    }

    override fun onViewCreated(view: View) {
        // This is the only BleManager instance the click listener uses for disconnecting and
        // connecting.
        presenter = BleManager.getInstance(getActivity())
        progressDialog = ContextHelper.createProgressDialog(getActivity())
        bindViews()
    }

    /**
     * Failure counterpart to onDeviceBound: it dismisses the dialog and shows the message, but
     * leaves the activity open and makes no BLE calls.
     */
    fun showError(s: String) {
        progressDialog?.dismiss()
        if (getActivity() != null) {
            CommonUtils.showToast(getActivity(), s)
        }
    }
}

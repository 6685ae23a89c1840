/*
 * Handles clicks on the tag info page according to the type fixed at construction. 0 closes the
 * activity, 1 opens a picker dialog of tag kinds, 2 toggles the single input between phone and
 * e-mail, 3 jumps to step 3, and any other value validates the page. A valid page hands the tag
 * name, contact, contact type and picked type to AddDeviceActivity and shows step 2. State is
 * shared with LoginFragment through its public fields: the picker writes deviceList, tagNameInput
 * and selectedIndex, the toggle writes isPhoneInput, phoneNumber and emailAddress, and the submit
 * branch reads them back.
 */
package app.map

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.obvanex.bletracker.AddDeviceActivity
import com.obvanex.bletracker.india.R
import com.obvanex.view.PickerScrollView
import common.CommonUtils
import model.PickerItem
import app.ui.ImageUtils
import widget.BaseDialog

// Shared click handler for the tag info page; type selects the action.
class TagPickerClickListener(
    val fragment: LoginFragment,
    val type: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> {
                fragment.getActivity()?.finish()
            }
            1 -> {
                // A fresh list is built on every open and assigned to the fragment before it is
                // filled, so later reads of fragment.deviceList see this same list.
                val deviceList = ArrayList<PickerItem>()
                fragment.deviceList = deviceList

                // The list ends up with 19 items, each holding a label, an icon and a type id
                // string, with ids "1" to "19" in list order.
                deviceList.add(PickerItem(fragment.getString(R.string.bycycle), R.mipmap.bicycle, "1"))
                fragment.deviceList?.add(PickerItem(fragment.getString(R.string.motorbike), R.mipmap.motorbike, "2"))
                fragment.deviceList?.add(PickerItem(fragment.getString(R.string.car), R.mipmap.car, "3"))
                fragment.deviceList?.add(PickerItem(fragment.getString(R.string.backpack), R.mipmap.backpack, "4"))
                fragment.deviceList?.add(PickerItem(fragment.getString(R.string.wallet), R.mipmap.wallet, "5"))
                fragment.deviceList?.add(PickerItem(fragment.getString(R.string.handbag), R.mipmap.handbag, "6"))
                fragment.deviceList?.add(PickerItem(fragment.getString(R.string.camera), R.mipmap.camera, "7"))
                fragment.deviceList?.add(PickerItem(fragment.getString(R.string.trunk), R.mipmap.trunk, "8"))
                fragment.deviceList?.add(PickerItem(fragment.getString(R.string.key), R.mipmap.key, "9"))
                fragment.deviceList?.add(PickerItem(fragment.getString(R.string.pet), R.mipmap.pet, "10"))
                fragment.deviceList?.add(PickerItem(fragment.getString(R.string.perla), R.mipmap.perla, "11"))
                fragment.deviceList?.add(PickerItem(fragment.getString(R.string.tommy), R.mipmap.tommy, "12"))
                fragment.deviceList?.add(PickerItem(fragment.getString(R.string.papa), R.mipmap.papa, "13"))
                fragment.deviceList?.add(PickerItem(fragment.getString(R.string.mama), R.mipmap.mama, "14"))
                fragment.deviceList?.add(PickerItem(fragment.getString(R.string.dhl), R.mipmap.dhl, "15"))
                fragment.deviceList?.add(PickerItem(fragment.getString(R.string.fedex), R.mipmap.fedex, "16"))
                fragment.deviceList?.add(PickerItem(fragment.getString(R.string.ups), R.mipmap.ups, "17"))
                fragment.deviceList?.add(PickerItem(fragment.getString(R.string.sf), R.mipmap.sf, "18"))
                fragment.deviceList?.add(PickerItem(fragment.getString(R.string.suitcase), R.mipmap.suitcase, "19"))

                val dialog = BaseDialog(fragment.getActivity())
                val dialogView = View.inflate(fragment.getActivity(), R.layout.dialog_list, null)
                dialog.setContentView(dialogView)
                // The dialog is 320 by 250 dp, converted to pixels by ImageUtils.dp, and centred
                // with no offset.
                val width = ImageUtils.dp(fragment.getActivity(), 320f)
                val height = ImageUtils.dp(fragment.getActivity(), 250f)
                // The window is stored on the dialog before its attributes are edited;
                // setAttributes then applies the new size and position.
                dialog.dialogWindow = dialog.window
                val params = dialog.dialogWindow.getAttributes()
                params.x = 0
                params.y = 0
                params.width = width
                params.height = height
                params.alpha = 1.0f
                params.gravity = Gravity.CENTER
                dialog.dialogWindow.setAttributes(params)
                dialog.setCanceledOnTouchOutside(true)
                dialog.show()
                // Before the user scrolls, the first item counts as chosen: tagNameInput gets its
                // label and selectedIndex its parsed type id, so "1" gives 1.
                fragment.tagNameInput = fragment.deviceList?.get(0)!!.showConetnt
                fragment.selectedIndex = fragment.deviceList?.get(0)!!.typeId.toInt()

                val pickerScrollView = dialogView.findViewById<View>(R.id.pickervier) as PickerScrollView
                val clearButton = dialogView.findViewById<View>(R.id.tv_name) as TextView
                val okButton = dialogView.findViewById<View>(R.id.tv_sure) as TextView
                clearButton.setOnClickListener(DismissClickListener(dialog, fragment, 0))
                okButton.setOnClickListener(DismissClickListener(dialog, fragment, 1))

                pickerScrollView.setData(fragment.deviceList)
                // Selecting index 0 keeps the visible item in step with the defaults set above.
                pickerScrollView.setSelected(0)
                // Picks after the first go through the fragment's typeSelectListener.
                pickerScrollView.setOnSelectListener(fragment.typeSelectListener)
            }
            2 -> {
                // Swap between phone and e-mail input, keeping what was typed for each
                if (!fragment.isPhoneInput) {
                    // The icons swap resources, so ivPhone always shows the kind of contact being
                    // entered.
                    fragment.binding.ivPhone.setImageResource(R.mipmap.phone)
                    fragment.binding.ivEmail.setImageResource(R.mipmap.email)
                    fragment.emailAddress = fragment.binding.etPhoneOrEmail.text.toString()
                    fragment.binding.etPhoneOrEmail.setText(fragment.phoneNumber)
                    fragment.binding.etPhoneOrEmail.setHint(R.string.enter_phone)
                } else {
                    fragment.binding.ivPhone.setImageResource(R.mipmap.email)
                    fragment.binding.ivEmail.setImageResource(R.mipmap.phone)
                    fragment.phoneNumber = fragment.binding.etPhoneOrEmail.text.toString()
                    fragment.binding.etPhoneOrEmail.setText(fragment.emailAddress)
                    fragment.binding.etPhoneOrEmail.setHint(R.string.enter_email)
                }
                fragment.isPhoneInput = !fragment.isPhoneInput
            }
            3 -> {
                val parent = fragment.getActivity()
                if (parent is AddDeviceActivity) {
                    parent.showStep(3)
                }
            }
            else -> {
                // Validation reads the views' current text and checks the tag name first, so when
                // both are empty only the tag name toast appears.
                val tagNameStr = fragment.binding.tvTagName.text.toString()
                val phoneStr = fragment.binding.etPhoneOrEmail.text.toString()

                when {
                    TextUtils.isEmpty(tagNameStr) -> {
                        CommonUtils.showToast(fragment.getContext(), R.string.please_enter_tagname)
                    }
                    TextUtils.isEmpty(phoneStr) -> {
                        CommonUtils.showToast(fragment.getContext(), R.string.please_phone)
                    }
                    else -> {
                        val parent = fragment.getActivity()
                        if (parent is AddDeviceActivity) {
                            // contactType is 1 for phone and 2 for e-mail, taken from the toggle
                            // state at submit time.
                            val userType = if (!fragment.isPhoneInput) 2 else 1
                            // This is 1 if the picker was opened but no other item was picked. If
                            // the picker never opened, it is whatever value the fragment already
                            // held.
                            val selectedIndex = fragment.selectedIndex

                            // These activity fields are the ones BindConfirmFragment.bindViews
                            // copies when its page is shown.
                            parent.tagName = tagNameStr
                            parent.phone = phoneStr
                            parent.contactType = userType
                            parent.deviceType = selectedIndex

                            parent.showStep(2)
                        }
                    }
                }
            }
        }
    }
}

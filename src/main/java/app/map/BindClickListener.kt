/*
 * Handles a fragment's button taps, with the behaviour chosen by the action code fixed at
 * construction. Code 0 closes the host activity, and code 1 sends an AddDeviceActivity host back
 * to step 0. Any other code validates two text fields and then posts them to the LocationApi base
 * URL plus /U/Gu. That request's only form field, sid, joins a generated session id with the JSON
 * parameters encrypted under a key derived from that id. The reply goes to a ResponseCallback
 * holding the fragment and the entered phone text.
 */
package app.map

import android.text.TextUtils
import android.view.View
import app.codec.EncodeUtils
import app.location.LocationApi
import common.CommonUtils
import com.obvanex.bletracker.AddDeviceActivity
import com.obvanex.bletracker.india.R
import okhttp3.FormBody
import okhttp3.Request
import org.json.JSONObject
import java.util.Locale
import java.util.UUID

class BindClickListener: View.OnClickListener {
    /**
     * Set once in the constructor: 0 and 1 are special cases, and every other value triggers the
     * bind request.
     */
    val action: Int
    val fragment: SeekFragment

    constructor(fragment:SeekFragment, action: Int) {
        this.fragment = fragment
        this.action = action
    }

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                fragment.getActivity()?.finish()
            }
            1 -> {
                if (fragment.getActivity() is AddDeviceActivity) {
                    (fragment.getActivity() as AddDeviceActivity).showStep(0)
                }
            }
            else -> {
                val phoneNo = fragment.binding.tvTagName.text.toString()
                // Both checks return before the loading dialog is shown, so rejected input never
                // leaves a dialog open.
                if (TextUtils.isEmpty(phoneNo)) {
                    CommonUtils.showToast(fragment.getActivity(), fragment.getString(R.string.please_phone))
                    return
                }
                val uniqueId = EncodeUtils.encode(fragment.binding.etPhoneOrEmail.text.toString())
                if (TextUtils.isEmpty(uniqueId)) {
                    CommonUtils.showToast(fragment.getActivity(), fragment.getString(R.string.please_unq_id))
                    return
                }
                val loadingDialog = fragment.loadingDialog
                // Nothing in this method dismisses the dialog, even when the try block below
                // throws.
                loadingDialog?.show()
                val paramMap = HashMap<String, String>().apply {
                    put("guid", EncodeUtils.encode(UUID.randomUUID().toString()))
                    put("uinfo", phoneNo)
                    put("ukey", uniqueId)
                    put("sver", "1.0")
                    put("cver", "1.6.3")
                    put("type", "1")
                    put("time", CommonUtils.getTimes())
                    put("fwcver", "1.0.0")
                }
                // Creates the shared instance on first use, so the non-null assertion that follows
                // holds.
                if (LocationApi.instance == null) {
                    LocationApi.instance = LocationApi()
                }
                val instance = LocationApi.instance!!
                val callback = ResponseCallback(fragment, phoneNo)
                val sessionId = CommonUtils.generateKey()
                val json = JSONObject(paramMap).toString()
                try {
                    // Sign the parameters with a key derived from the session id
                    val digest = CommonUtils.digest(sessionId)
                    // Keeps the last 15 characters of the digest in lowercase, or the whole digest
                    // if it has 15 or fewer, then appends a fixed suffix. For example, a
                    // 40-character digest keeps characters 25 to 39.
                    val key = (if (digest.length > 15)
                        digest.substring(digest.length - 15, digest.length).lowercase(Locale.getDefault())
                    else digest) + "KEY_SUFFIX_PLACEHOLDER"
                    val sign = CommonUtils.encrypt(key, json)
                    // The plain parameters are dropped here, so they travel only inside the
                    // encrypted sid value.
                    paramMap.clear()
                    paramMap["sid"] = sessionId + "-" + sign
                    val formBuilder = FormBody.Builder()
                    for ((name, value) in paramMap) {
                        formBuilder.add(name, value)
                    }
                    val request = Request.Builder()
                        .url(instance.baseUrl + "/U/Gu")
                        .method("POST", formBuilder.build())
                        .build()
                    instance.client.newCall(request).enqueue(callback)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}

/*
 * Opens a rename dialog for a row and dismisses the popup. The dialog is prefilled with the
 * current tag name, and its confirm button passes the edited text to a TagNameCallback. The
 * callback is built for that device, activity and position.
 */
package app.devicelist;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import app.clicks.AroundLocationListener;
import app.clicks.TagNameCallback;
import app.dialog.RenameConfirmListener;
import app.dialog.TipsDialog;

import com.obvanex.bean.DeviceListBean;
import com.obvanex.bletracker.MapsActivity;
import com.obvanex.bletracker.india.R;

// 修改名字点击事件
public final class PopupRenameClick implements View.OnClickListener {
    public final DeviceListAdapter adapter;
    public final int position;
    public final PopupWindow window;

    public PopupRenameClick(DeviceListAdapter adapter, int position, PopupWindow popupWindow) {
        this.adapter = adapter;
        this.position = position;
        this.window = popupWindow;
    }

    @Override
    public final void onClick(View view) {
        DeviceListAdapter.OnRenameListener onRenameListener = this.adapter.renameListener;
        if (onRenameListener != null) {
            int i = this.position;
            // The rename listener must be an AroundLocationListener, because the activity is taken
            // from it.
            AroundLocationListener listener = (AroundLocationListener) onRenameListener;
            MapsActivity activity = listener.activity;
            // The position indexes activity.devices, so that list must match the adapter's order.
            DeviceListBean deviceListBean = activity.devices.get(i);
            String tagName = deviceListBean.getTagName();
            TagNameCallback callback = new TagNameCallback(deviceListBean, activity, i);

            TipsDialog dialog = TipsDialog.create(activity, R.layout.tips_rename_zdialog);
            View nameView = dialog.findViewById(R.id.tv_name);
            EditText editText = (EditText) nameView;
            editText.setText(tagName);
            // Puts the cursor after the last character of the prefilled name. The tag name must be
            // non-null, since its length is read.
            editText.setSelection(tagName.length());
            // btn_retry and btn_cancel are the dialog's two buttons, both handled by
            // RenameConfirmListener.
            dialog.setButtonListener(new RenameConfirmListener(editText, callback), R.id.btn_retry, R.id.btn_cancel);
        }
        // Runs whether or not a rename listener is set, so the popup always closes.
        this.window.dismiss();
    }
}

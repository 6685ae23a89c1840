/*
 * Opens a dropdown menu under the tapped row's menu area, with its content chosen by whether the
 * device is bound. A bound device gets a single remove item in a 114x55 dp popup. Any other device
 * gets BLE, rename, update and about items in a 114x130 dp popup. Each item gets a click class
 * holding the adapter, the row position and the popup, so the handler can dismiss it.
 */
package app.devicelist;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import app.ui.ImageUtils;

import com.obvanex.bletracker.india.R;

// 弹出窗点击事件
public final class PopupMenuClick implements View.OnClickListener {
    public final DeviceListAdapter adapter;
    public final int position;

    public PopupMenuClick(DeviceListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        if (adapter.devices.get(position).isBinding()) {
            // The adapter context must be an Activity for this cast. The view is inflated with a
            // null parent, since the popup is its container.
            View popupView = ((Activity) adapter.context).getLayoutInflater().inflate(R.layout.popupwindow_remove, null);
            View removeItem = popupView.findViewById(R.id.tv_remove);
            // Width and height are converted from dp so the popup has the same physical size on
            // any screen density.
            PopupWindow popupWindow = new PopupWindow(popupView, ImageUtils.dp(adapter.context, 114.0f), ImageUtils.dp(adapter.context, 55.0f));
            popupWindow.setBackgroundDrawable(adapter.createOvalBackground());
            removeItem.setOnClickListener(new PopupDeleteClick(adapter, popupWindow, position));
            popupWindow.setAnimationStyle(R.style.popup_window_anim);
            // Focusable together with outside-touchable lets a tap outside the popup dismiss it.
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.update();
            // Anchored under the tapped view, shifted 80 dp left and 2 dp down.
            popupWindow.showAsDropDown(view, ImageUtils.dp(adapter.context, -80.0f), ImageUtils.dp(adapter.context, 2.0f));
        } else {
            View popupView = ((Activity) adapter.context).getLayoutInflater().inflate(R.layout.popupwindow, null);
            View bleItem = popupView.findViewById(R.id.rl_ble);
            // The rl_qr item is the one wired to renaming below.
            View renameItem = popupView.findViewById(R.id.rl_qr);
            View updateItem = popupView.findViewById(R.id.rl_updata);
            View aboutItem = popupView.findViewById(R.id.rl_about);
            PopupWindow popupWindow = new PopupWindow(popupView, ImageUtils.dp(adapter.context, 114.0f), ImageUtils.dp(adapter.context, 130.0f));
            popupWindow.setBackgroundDrawable(adapter.createOvalBackground());
            bleItem.setOnClickListener(new PopupBleClick(adapter, position, popupWindow));
            renameItem.setOnClickListener(new PopupRenameClick(adapter, position, popupWindow));
            updateItem.setOnClickListener(new PopupUpdateClick(adapter, popupWindow, position));
            aboutItem.setOnClickListener(new PopupAboutClick(adapter, popupWindow, position));
            popupWindow.setAnimationStyle(R.style.popup_window_anim);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.update();
            popupWindow.showAsDropDown(view, ImageUtils.dp(adapter.context, -80.0f), ImageUtils.dp(adapter.context, 2.0f));
        }
    }
}

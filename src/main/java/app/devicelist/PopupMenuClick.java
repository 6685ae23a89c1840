package app.devicelist;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.ImageUtils;

import com.obvanex.bletracker.india.R;

// 弹出窗点击事件
public final class PopupMenuClick implements View.OnClickListener {
    public final DeviceListAdapter adapter;
    public final int position;

    public PopupMenuClick(DeviceListAdapter adapter, int i) {
        this.adapter = adapter;
        this.position = i;
    }

    /**
     * Rows where isBinding() is true get a popup with only a remove item. The others get the BLE,
     * rename, update and about menu. Both popups open below the tapped view.
     */
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (adapter.devices.get(position).isBinding()) {
            DeviceListAdapter deviceListAdapter = adapter;
            int i2 = position;
            // The adapter's context must be an Activity for this cast. With a null root, the popup
            // size comes from the PopupWindow, not the layout.
            View inflate = ((Activity) deviceListAdapter.context).getLayoutInflater().inflate(R.layout.popupwindow_remove, (ViewGroup) null);
            View view2 = (TextView)inflate.findViewById(R.id.tv_remove);
            // Sizes are in dp: 114 by 55 for the remove popup, 114 by 130 for the four-item menu.
            PopupWindow popupWindow = new PopupWindow(inflate, ImageUtils.dp(deviceListAdapter.context, 114.0f), ImageUtils.dp(deviceListAdapter.context, 55.0f));
            popupWindow.setBackgroundDrawable(deviceListAdapter.createOvalBackground());
            view2.setOnClickListener(new PopupDeleteClick(deviceListAdapter, popupWindow, i2));
            popupWindow.setAnimationStyle(2131755724);
            // Focusable plus outside-touchable lets back or a tap outside close the popup.
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.update();
            // Shifted 80dp left and 2dp down from the anchor's lower-left corner.
            popupWindow.showAsDropDown(view, ImageUtils.dp(deviceListAdapter.context, -80.0f), ImageUtils.dp(deviceListAdapter.context, 2.0f));
        } else {
            DeviceListAdapter deviceListAdapter2 = adapter;
            int i3 = position;
            View inflate2 = ((Activity) deviceListAdapter2.context).getLayoutInflater().inflate(R.layout.popupwindow, (ViewGroup) null);
            View view3 = (RelativeLayout)inflate2.findViewById(R.id.rl_ble);
            View view4 = (RelativeLayout)inflate2.findViewById(R.id.rl_qr);
            View view5 = (RelativeLayout)inflate2.findViewById(R.id.rl_updata);
            View view6 = (RelativeLayout)inflate2.findViewById(R.id.rl_about);
            PopupWindow popupWindow2 = new PopupWindow(inflate2, ImageUtils.dp(deviceListAdapter2.context, 114.0f), ImageUtils.dp(deviceListAdapter2.context, 130.0f));
            popupWindow2.setBackgroundDrawable(deviceListAdapter2.createOvalBackground());
            // Each handler gets this popup so it can dismiss it, plus the row position captured at
            // bind time.
            view3.setOnClickListener(new PopupBleClick(deviceListAdapter2, i3, popupWindow2));
            view4.setOnClickListener(new PopupRenameClick(deviceListAdapter2, i3, popupWindow2));
            view5.setOnClickListener(new PopupUpdateClick(deviceListAdapter2, popupWindow2, i3));
            view6.setOnClickListener(new PopupAboutClick(deviceListAdapter2, popupWindow2, i3));
            popupWindow2.setAnimationStyle(R.style.popup_window_anim);
            popupWindow2.setFocusable(true);
            popupWindow2.setOutsideTouchable(true);
            popupWindow2.update();
            popupWindow2.showAsDropDown(view, ImageUtils.dp(deviceListAdapter2.context, -80.0f), ImageUtils.dp(deviceListAdapter2.context, 2.0f));
        }
    }
}

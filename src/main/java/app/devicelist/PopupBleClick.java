/*
 * Reports the row position to the adapter's BLE listener, if one is set, and then dismisses the
 * popup.
 */
package app.devicelist;

import android.view.View;
import android.widget.PopupWindow;

// 蓝牙弹出窗点击事件
public final class PopupBleClick implements View.OnClickListener {
    public final DeviceListAdapter adapter;
    public final int position;
    public final PopupWindow window;

    public PopupBleClick(DeviceListAdapter adapter, int position, PopupWindow popupWindow) {
        this.adapter = adapter;
        this.position = position;
        this.window = popupWindow;
    }

    @Override
    public final void onClick(View view) {
        DeviceListAdapter.OnBleItemListener onBleItemListener = this.adapter.bleListener;
        if (onBleItemListener != null) {
            onBleItemListener.onBleItemSelected(this.position);
        }
        // Dismissal runs even when no listener is set, so the popup always closes.
        this.window.dismiss();
    }
}

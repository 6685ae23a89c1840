/*
 * Dismisses the row's popup and then calls the adapter's update listener, if one is set.
 */
package app.devicelist;

import android.view.View;
import android.widget.PopupWindow;

// 更新点击事件
public final class PopupUpdateClick implements View.OnClickListener {
    public final DeviceListAdapter adapter;
    public final PopupWindow window;
    public final int position;

    public PopupUpdateClick(DeviceListAdapter adapter, PopupWindow popupWindow, int position) {
        this.adapter = adapter;
        this.window = popupWindow;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        this.window.dismiss();
        DeviceListAdapter.OnUpdateListener onUpdateListener = this.adapter.updateListener;
        if (onUpdateListener != null) {
            // The row position is not passed on, so the handler gets no indication of which device
            // was chosen.
            onUpdateListener.onUpdate();
        }
    }
}

/*
 * Dismisses the row's popup and then reports the row position to the adapter's about listener, if
 * one is set.
 */
package app.devicelist;

import android.view.View;
import android.widget.PopupWindow;

// 关于点击事件
public final class PopupAboutClick implements View.OnClickListener {
    public final DeviceListAdapter adapter;
    public final PopupWindow window;
    public final int position;

    public PopupAboutClick(DeviceListAdapter adapter, PopupWindow popupWindow, int position) {
        this.adapter = adapter;
        this.window = popupWindow;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        this.window.dismiss();
        DeviceListAdapter.OnAboutListener onAboutListener = this.adapter.aboutListener;
        if (onAboutListener != null) {
            // Only the position is passed on, and the handler resolves the device itself.
            onAboutListener.onAboutClick(this.position);
        }
    }
}

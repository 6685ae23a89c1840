/*
 * Removes a bound device from the popup menu by deleting its stored record by address, then
 * dropping it from the adapter's list and rebinding.
 */
package app.devicelist;

import android.view.View;
import android.widget.PopupWindow;

import app.db.DbHelper;

import com.obvanex.bean.DeviceListBean;

// 删除标签点击事件
public final class PopupDeleteClick implements View.OnClickListener {
    public final DeviceListAdapter adapter;
    public final PopupWindow window;
    public final int position;

    public PopupDeleteClick(DeviceListAdapter adapter, PopupWindow popupWindow, int position) {
        this.adapter = adapter;
        this.window = popupWindow;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        this.window.dismiss();
        // The address must be read before the list entry is removed. Reversed, the record deleted
        // would belong to the next device, or the lookup would overflow when the last row is
        // removed.
        DbHelper.deleteByAddress(DeviceListBean.class, this.adapter.devices.get(this.position).getDevAddress());
        this.adapter.devices.remove(this.position);
        // The full rebind gives later rows their new, shifted positions.
        adapter.setDevices(adapter.devices);
    }
}

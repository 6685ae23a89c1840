/*
 * Runs on the UI thread to hand a bound device's bean to BindConfirmFragment.onDeviceBound; mode 0
 * and every other mode behave the same.
 */
package app.map;

import com.obvanex.bean.DeviceListBean;

import kotlin.jvm.internal.Intrinsics;

public final class DeviceUpdateRunnable implements Runnable {
    public final int mode;
    public final BindConfirmFragment owner;
    public final DeviceListBean device;

    public DeviceUpdateRunnable(BindConfirmFragment bindConfirmFragment, DeviceListBean deviceListBean, int i) {
        this.mode = i;
        this.owner = bindConfirmFragment;
        this.device = deviceListBean;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0 : {
                BindConfirmFragment bindConfirmFragment = owner;
                DeviceListBean deviceListBean = this.device;
                Intrinsics.checkNotNullParameter(bindConfirmFragment, "this$0");
                // A null fragment or bean throws here, before onDeviceBound is called.
                Intrinsics.checkNotNullParameter(deviceListBean, "$deviceListBean");
                bindConfirmFragment.onDeviceBound(deviceListBean);
                return;
            }
            default : {
                BindConfirmFragment bindConfirmFragment = owner;
                DeviceListBean deviceListBean = this.device;
                Intrinsics.checkNotNullParameter(bindConfirmFragment, "this$0");
                Intrinsics.checkNotNullParameter(deviceListBean, "$deviceListBean");
                bindConfirmFragment.onDeviceBound(deviceListBean);
                return;
            }
        }
    }
}

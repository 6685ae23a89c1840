package com.obvanex.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import app.db.DbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceListBeanTest {

    private static DeviceListBean bean(String address, String name) {
        DeviceListBean bean = new DeviceListBean();
        bean.setDevAddress(address);
        bean.setDevName(name);
        bean.setDevSn("SN-" + address);
        bean.setLat(22.5);
        return bean;
    }

    private static DeviceListBean stored(String address) {
        return LitePal.where("devAddress = ?", address).findFirst(DeviceListBean.class);
    }

    @Test
    public void saveOrUpdateInsertsThenUpdatesWithoutWritingDefaults() {
        bean("AA:01", "first").saveOrUpdate();
        bean("AA:02", "second").saveOrUpdate();

        DeviceListBean update = new DeviceListBean();
        update.setDevAddress("AA:01");
        update.setDevName("renamed");
        update.saveOrUpdate();

        List<DeviceListBean> all = LitePal.findAll(DeviceListBean.class);
        assertEquals(2, all.size());
        assertEquals("renamed", stored("AA:01").getDevName());
        // fields left at their defaults are not written by an update
        assertEquals("SN-AA:01", stored("AA:01").getDevSn());
        assertEquals(22.5, stored("AA:01").getLat(), 0);
        assertEquals("second", stored("AA:02").getDevName());
    }

    @Test
    public void asyncSaveAndDeleteByAddress() throws InterruptedException {
        bean("BB:01", "async").saveOrUpdateAysn();
        for (int i = 0; i < 100 && stored("BB:01") == null; i++) {
            Thread.sleep(20);
        }
        assertEquals("async", stored("BB:01").getDevName());

        assertEquals(1, DbHelper.deleteByAddress(DeviceListBean.class, "BB:01"));
        assertNull(stored("BB:01"));
    }

    @Test
    public void parcelRoundTripKeepsParceledFieldsOnly() {
        DeviceListBean bean = bean("CC:01", "parcel");
        bean.setAround(true);
        bean.setTagName("bag");
        bean.setLocationTime_2("1700000000000");
        Parcel parcel = Parcel.obtain();
        bean.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        DeviceListBean copy = DeviceListBean.CREATOR.createFromParcel(parcel);

        assertEquals("CC:01", copy.getDevAddress());
        assertEquals("SN-CC:01", copy.getDevSn());
        assertTrue(copy.isAround());
        assertEquals("1700000000000", copy.getLocationTime_2());
        assertEquals("", copy.getTagName());
        assertFalse(copy.getChina());
    }
}

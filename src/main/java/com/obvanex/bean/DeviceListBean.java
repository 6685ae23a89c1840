/*
 * Device record that is stored as a LitePal table row and passed between Android components as a
 * Parcelable. Both save methods look up an existing row by devAddress and then insert or update
 * it. One works on the calling thread; the other works on a new background thread that runs async
 * saves one at a time under the class lock. Most string getters turn null into an empty string,
 * and getTagName URL-decodes the stored tag. writeToParcel and the Parcel constructor must keep
 * the same field order.
 */
package com.obvanex.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import common.CommonUtils;

import java.net.URLDecoder;

import org.litepal.LitePal;
import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

/**
 * 描述：设备表DeviceListBean
 */
public class DeviceListBean extends LitePalSupport implements Parcelable {

    private String devName;//设备名称
    /**
     * Unique column with default "unknown"; it is the value both save methods use to match an
     * existing row.
     */
    @Column(defaultValue = "unknown", unique = true)
    private String devAddress;//设备地址
    private String devSn;//设备的sn
    private boolean isBinding;//是否绑定
    private String unque;
    private int type;
    private String tagName;
    /**
     * Not stored in the database, but still carried through the Parcel.
     */
    @Column(ignore = true)
    private boolean isAround;//是否在附近
    private String locationName;//地址名称
    private String phone;//电话
    private double lat;//纬度
    private double lon;//经度

    private String version;//当前设备的版本号

    private String eq;
    private String eqdate;
    private String locationTime;//定位时间
    /**
     * Boxed, so it can be null through setChina; writeToParcel writes null as false.
     */
    private Boolean isChina = false;//是不是中国的经纬度

    /**
     * Neither stored nor parceled, so it is false again on any bean read from the database or
     * rebuilt from a Parcel.
     */
    @Column(ignore = true)
    public Boolean isSelect = false;

    /**
     * Extra coordinate pairs with their own time strings; they are stored and parceled like lat
     * and lon.
     */
    private double lat_1;//纬度
    private double lon_1;//经度
    private double lat_2;//纬度
    private double lon_2;//经度
    private String locationTime_1;//定位时间
    private String locationTime_2;//定位时间

    /**
     * Logged by saveOrUpdate after each update. It covers the main fields only, not isChina, the
     * extra coordinate pairs and their times, or isSelect, and it shows tagName undecoded.
     */
    @Override
    public String toString() {
        return "DeviceListBean{" +
                "devName='" + devName + '\'' +
                ", locationTime='" + CommonUtils.formatTime(locationTime) + '\'' +
                ", devAddress='" + devAddress + '\'' +
                ", devSn='" + devSn + '\'' +
                ", unque='" + unque + '\'' +
                ", type=" + type +
                ", tagName='" + tagName + '\'' +
                ", isAround=" + isAround +
                ", locationName='" + locationName + '\'' +
                ", phone='" + phone + '\'' +
                ", lat=" + lat +
                ", lon=" + lon +
                ", version='" + version + '\'' +
                ", eq='" + eq + '\'' +
                ", eqdate='" + eqdate + '\'' +
                ", isBinding=" + isBinding +
                '}';
    }

    public DeviceListBean() {
        super();
    }

    /**
     * Like the other string getters below, it maps an unset value to an empty string so callers
     * need no null check.
     */
    public String getDevName() {
        return devName == null ? "" : devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public String getDevAddress() {
        return devAddress == null ? "" : devAddress;
    }

    public void setDevAddress(String devAddress) {
        this.devAddress = devAddress;
    }

    public String getDevSn() {
        return devSn == null ? "" : devSn;
    }

    public void setDevSn(String devSn) {
        this.devSn = devSn;
    }

    public String getUnque() {
        return unque == null ? "" : unque;
    }

    public void setUnque(String unque) {
        this.unque = unque;
    }
    public String getLocationName() {
        return locationName == null ? "" : locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getVersion() {
        return version == null ? "" : version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean isBinding() {
        return isBinding;
    }

    public void setBinding(boolean binding) {
        isBinding = binding;
    }

    public String getPhone() {
        return phone == null ? "" : phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isAround() {
        return isAround;
    }

    public void setAround(boolean around) {
        isAround = around;
    }

    /**
     * Decodes the tag as UTF-8 URL text; a stored "a%20b" comes back as "a b". A null or empty
     * tag, or one that fails to decode, yields an empty string because the exception is swallowed.
     */
    public String getTagName() {
        String name = "";
        if (tagName != null && (!tagName.equals(""))) {
            try {
                name = URLDecoder.decode(tagName, "UTF-8");
            } catch (Exception e) {
            }
        }
        return name;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getEq() {
        return eq == null ? "" : eq;
    }

    public void setEq(String eq) {
        this.eq = eq;
    }

    public String getEqdate() {
        return eqdate == null ? "" : eqdate;
    }

    public void setEqdate(String eqdate) {
        this.eqdate = eqdate;
    }

    public String getLocationTime() {
        return locationTime == null ? "" : locationTime;
    }

    public void setLocationTime(String locationTime) {
        this.locationTime = locationTime;
    }

    /**
     * Can return null if null was passed to setChina.
     */
    public Boolean getChina() {
        return isChina;
    }

    public void setChina(Boolean china) {
        isChina = china;
    }

    public double getLat_1() {
        return lat_1;
    }

    public void setLat_1(double lat_1) {
        this.lat_1 = lat_1;
    }

    public double getLon_1() {
        return lon_1;
    }

    public void setLon_1(double lon_1) {
        this.lon_1 = lon_1;
    }

    public double getLat_2() {
        return lat_2;
    }

    public void setLat_2(double lat_2) {
        this.lat_2 = lat_2;
    }

    public double getLon_2() {
        return lon_2;
    }

    public void setLon_2(double lon_2) {
        this.lon_2 = lon_2;
    }

    /**
     * Unlike the other string getters, this one and getLocationTime_2 return the raw value, which
     * may be null.
     */
    public String getLocationTime_1() {
        return locationTime_1;
    }

    public void setLocationTime_1(String locationTime_1) {
        this.locationTime_1 = locationTime_1;
    }

    public String getLocationTime_2() {
        return locationTime_2;
    }

    public void setLocationTime_2(String locationTime_2) {
        this.locationTime_2 = locationTime_2;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; any change to one must be
     * mirrored in the other. Booleans arrive as ints, where any positive value means true.
     */
    public DeviceListBean(Parcel in) {
        devName = in.readString();
        devAddress = in.readString();
        devSn = in.readString();
        unque = in.readString();
        isAround = in.readInt() > 0 ? true : false;
        locationName = in.readString();
        version = in.readString();
        lat = in.readDouble();
        lon = in.readDouble();
        eq = in.readString();
        eqdate = in.readString();
        phone = in.readString();
        isBinding = in.readInt() > 0 ? true : false;
        locationTime = in.readString();
        isChina = in.readInt() > 0 ? true : false;
        lat_1 = in.readDouble();
        lon_1 = in.readDouble();
        lat_2 = in.readDouble();
        lon_2 = in.readDouble();

        locationTime_1 = in.readString();
        locationTime_2 = in.readString();
        tagName = in.readString();
        type = in.readInt();


    }

    /**
     * Returns 0 because the parcel holds only strings, numbers and flags, no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(devName);
        dest.writeString(devAddress);
        dest.writeString(devSn);
        dest.writeString(unque);
        // Flags go out as 1 or 0 to match the int reads in the Parcel constructor.
        dest.writeInt(isAround == true ? 1 : 0);
        dest.writeString(locationName);
        dest.writeString(version);
        dest.writeDouble(lat);
        dest.writeDouble(lon);
        dest.writeString(eq);
        dest.writeString(eqdate);
        dest.writeString(phone);
        dest.writeInt(isBinding == true ? 1 : 0);
        dest.writeString(locationTime);
        // A null isChina is written as 0, so it reads back as false rather than null.
        dest.writeInt(isChina != null && isChina ? 1 : 0);
        dest.writeDouble(lat_1);
        dest.writeDouble(lon_1);
        dest.writeDouble(lat_2);
        dest.writeDouble(lon_2);
        dest.writeString(locationTime_1);
        dest.writeString(locationTime_2);
        dest.writeString(tagName);
        dest.writeInt(type);

    }

    /**
     * Android uses this to rebuild single beans and arrays of beans from a Parcel.
     */
    public static final Creator<DeviceListBean> CREATOR = new Creator() {
        @Override
        public DeviceListBean createFromParcel(Parcel source) {
            return new DeviceListBean(source);
        }

        @Override
        public DeviceListBean[] newArray(int size) {
            return new DeviceListBean[size];
        }
    };


    /**
     * 保存或更新  某个设备
     */
    public void saveOrUpdate() {
        // Gets the first row with this address, or null when none exists yet.
        DeviceListBean stored = LitePal.where("devAddress = ?", devAddress).findFirst(DeviceListBean.class);
        if (stored == null) {
            // New device: inserts this bean as a new row and logs whether it succeeded.
            Boolean saved = this.save();
            Log.d("TAG", "Save:" + saved);
        } else {
            // updateAll skips fields that hold their default value, so false flags are named.
            if (!isBinding) setToDefault("isBinding");
            if (Boolean.FALSE.equals(isChina)) setToDefault("isChina");
            // Writes this bean's values into every row with the same address and logs how many
            // rows changed; the unique column keeps that to one row.
            int updated = this.updateAll("devAddress = ?", devAddress);
            Log.d("TAG", this.toString());
            Log.d("TAG", "saveOr Update:" + updated);
        }
    }

    /**
     * 保存或更新
     */
    public void saveOrUpdateAysn() {

        // Returns before any database work happens; the outcome is only logged, so callers cannot
        // see it.
        new Thread() {
            @Override
            public void run() {
                // The class lock makes concurrent async saves run one after another, so their
                // lookup and their insert or update do not interleave.
                synchronized (DeviceListBean.class) {
                    DeviceListBean stored = LitePal.where("devAddress = ?", devAddress).findFirst(DeviceListBean.class);
                    String text;
                    if (stored == null) {
                        text = "Save:" + DeviceListBean.this.save();
                    } else {
                        // Same default-value handling as in saveOrUpdate, so false flags still
                        // reach the existing row.
                        if (!isBinding) DeviceListBean.this.setToDefault("isBinding");
                        if (Boolean.FALSE.equals(isChina)) DeviceListBean.this.setToDefault("isChina");
                        text = "Update 123:" + DeviceListBean.this.updateAll("devAddress = ?", devAddress);
                    }

                    Log.d("TAG", text);
                }
            }
        }.start();
    }
}

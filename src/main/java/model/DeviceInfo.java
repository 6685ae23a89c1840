package model;

/** A tag seen by a scan. */
public class DeviceInfo {
    public String name;
    public String address;
    public String id;
    public int rssi;
    public int flags;
}

// Stand-in for the Baidu location SDK options (not served by any registry).
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    String coorType = "gcj02";
    int scanSpan;
    boolean needAddress;
    boolean openGps;
    boolean needDeviceDirect;
    LocationMode locationMode = LocationMode.Hight_Accuracy;
    int timeOut = 12000;

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** Interval between fixes in ms; below 1000 means a single fix per start. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    /** "all" asks for the address as well. */
    public void setAddrType(String addrType) {
        this.needAddress = "all".equals(addrType);
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setNeedDeviceDirect(boolean needDeviceDirect) {
        this.needDeviceDirect = needDeviceDirect;
    }

    public void setLocationMode(LocationMode mode) {
        this.locationMode = mode;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }
}

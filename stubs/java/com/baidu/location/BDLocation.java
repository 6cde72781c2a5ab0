// Stand-in for the Baidu location SDK result (not served by any registry).
package com.baidu.location;

public class BDLocation {

    /** A GPS fix. */
    public static final int TypeGpsLocation = 61;
    /** No fix: conditions for locating were missing (e.g. no location permission). */
    public static final int TypeCriteriaException = 62;
    /** No fix: network error. */
    public static final int TypeNetWorkException = 63;
    /** No fix: offline locating failed. */
    public static final int TypeOffLineLocationFail = 67;
    /** A network fix. */
    public static final int TypeNetWorkLocation = 161;
    /** No fix: the location server failed. */
    public static final int TypeServerError = 167;

    private int locType = TypeServerError;
    private double latitude = Double.MIN_VALUE;
    private double longitude = Double.MIN_VALUE;
    private float radius;
    private float speed;
    private float direction = -1;
    private String province;
    private String city;
    private String district;
    private String street;
    private String streetNumber;
    private String addrStr;
    private String coorType;

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /** Accuracy radius in metres. */
    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    /** Speed in km/h. */
    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    /** Heading in degrees, -1 when unknown. */
    public float getDirection() {
        return direction;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public void setAddress(String province, String city, String district, String street, String streetNumber) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
        this.streetNumber = streetNumber;
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{province, city, district, street, streetNumber}) {
            if (part != null) {
                sb.append(part);
            }
        }
        this.addrStr = sb.toString();
    }

    public String getCoorType() {
        return coorType;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    @Override
    public String toString() {
        return "BDLocation [locType=" + locType + ", latitude=" + latitude + ", longitude=" + longitude
                + ", city=" + city + "]";
    }
}

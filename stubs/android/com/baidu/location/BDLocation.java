/*
 * Stand-in for the Baidu location SDK (not served by any registry): a location fix. The
 * stand-in knows only the Baidu city code (from the system property clzx.cityCode) and reports
 * it as a network fix; the province, city and address are unknown (null).
 */
package com.baidu.location;

public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;

    private final String cityCode;
    private final int locType;

    BDLocation(String cityCode, int locType) {
        this.cityCode = cityCode;
        this.locType = locType;
    }

    public String getProvince() {
        return null;
    }

    public String getCity() {
        return null;
    }

    public String getCityCode() {
        return cityCode;
    }

    public int getLocType() {
        return locType;
    }

    public String getAddrStr() {
        return null;
    }

    public float getDirection() {
        return 0f;
    }
}

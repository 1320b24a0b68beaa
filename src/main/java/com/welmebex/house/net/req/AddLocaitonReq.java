/*
 * Request object with longitude, latitude and address, all passed as strings and fixed at
 * construction.
 */
package com.welmebex.house.net.req;

import com.welmebex.house.net.BaseReq;

public class AddLocaitonReq extends BaseReq {
    private String lon;
    private String lat;
    private String address;

    public AddLocaitonReq(String lon, String lat, String address) {
        this.lon = lon;
        this.lat = lat;
        this.address = address;
    }
}

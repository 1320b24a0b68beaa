/*
 * Request object holding one city name, set once by the constructor.
 */
package com.welmebex.house.net.req;

import com.welmebex.house.net.BaseReq;

public class CityFreeReq extends BaseReq {
    private String city;

    public CityFreeReq(String city) {
        this.city = city;
    }
}

/*
 * List of track points, each with a creation time and a latitude and longitude kept as strings, so
 * callers must parse them before plotting.
 */
package com.welmebex.house.net.res;

import java.util.List;

/**
 * 某段时间的轨迹点，新的在前
 */
public class LocationRecord {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        /**
         * yyyy-MM-dd HH:mm:ss
         */
        private String createTime;
        private String lat;
        private String lon;

        public String getCreateTime() {
            return createTime;
        }

        public String getLat() {
            return lat;
        }

        public String getLon() {
            return lon;
        }
    }
}

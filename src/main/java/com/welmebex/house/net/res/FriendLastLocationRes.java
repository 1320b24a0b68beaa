/*
 * Gson shape wrapping one location record, of which only the address string is mapped.
 */
package com.welmebex.house.net.res;

public class FriendLastLocationRes {
    private LocationRecordBean locationRecord;

    public LocationRecordBean getLocationRecord() {
        return locationRecord;
    }

    public static class LocationRecordBean {
        private String address;

        public String getAddress() {
            return address;
        }
    }
}

/*
 * Gson shape for one page of friends. Each ListBean gives the friendship id, the friend's
 * username, an optional type code, the request id and the latest location record. Besides the JSON
 * fields, ListBean has one local flag, location. It is marked transient, so Gson neither reads nor
 * writes it, and setLocation is its only accessor here.
 */
package com.welmebex.house.net.res;

import java.util.List;

public class QueryFriendRes {
    private PageInfoBean pageInfo;

    public PageInfoBean getPageInfo() {
        return pageInfo;
    }

    public static class PageInfoBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            /**
             * 好友关系 id
             */
            private String id;
            private String friendUsername;
            /**
             * "1" 亲戚，"2" 同事，"3" 同学，"4" 其他，空为未设置
             */
            private String friendType;
            private String friendRequestId;
            /**
             * 好友最近一次位置，没有时为空对象
             */
            private LocationRecordBean locationRecord;
            /**
             * 本地标记：已查看过位置
             */
            private transient boolean location;

            public String getId() {
                return id;
            }

            public String getFriendUsername() {
                return friendUsername;
            }

            public String getFriendType() {
                return friendType;
            }

            public String getFriendRequestId() {
                return friendRequestId;
            }

            public LocationRecordBean getLocationRecord() {
                return locationRecord;
            }

            public void setLocation(boolean location) {
                this.location = location;
            }
        }
    }

    /**
     * Separate from FriendLastLocationRes.LocationRecordBean, although both map the same single
     * address field.
     */
    public static class LocationRecordBean {
        private String address;

        public String getAddress() {
            return address;
        }
    }
}

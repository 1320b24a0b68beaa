/*
 * Gson shape for a paged list of location records: pageInfo holds one page's list plus
 * hasNextPage, which tells whether another page exists. Each ListDTO keeps the update time,
 * address and coordinates as strings, so callers parse lat and lon themselves.
 */
package com.welmebex.house.net.res;

import java.util.List;

public class AllLocationRecordRes {
    private PageInfoDTO pageInfo;

    public PageInfoDTO getPageInfo() {
        return pageInfo;
    }

    public static class PageInfoDTO {
        private List<ListDTO> list;
        private boolean hasNextPage;

        public List<ListDTO> getList() {
            return list;
        }

        public boolean getHasNextPage() {
            return hasNextPage;
        }

        public static class ListDTO {
            private String updateTime;
            private String address;
            private String lat;
            private String lon;

            public String getUpdateTime() {
                return updateTime;
            }

            public String getAddress() {
                return address;
            }

            public String getLat() {
                return lat;
            }

            public String getLon() {
                return lon;
            }
        }
    }
}

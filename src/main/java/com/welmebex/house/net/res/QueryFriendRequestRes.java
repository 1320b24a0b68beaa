/*
 * Gson shape for one page of incoming friend requests: pageInfo.list holds entries with a numeric
 * id, the sender's username and the update time. Unlike in QueryFriendRes, the id here is a long,
 * not a string.
 */
package com.welmebex.house.net.res;

import java.util.List;

public class QueryFriendRequestRes {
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
             * 好友请求 id
             */
            private long id;
            private String fromUsername;
            /**
             * yyyy-MM-dd HH:mm:ss
             */
            private String updateTime;

            public long getId() {
                return id;
            }

            public String getFromUsername() {
                return fromUsername;
            }

            public String getUpdateTime() {
                return updateTime;
            }
        }
    }
}

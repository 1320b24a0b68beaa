/*
 * Gson shape of a login reply. userVo carries the session token, a ConfigBean of integer switches
 * and service settings, and a free-form string map. Its ProductFeatureBean is null for users
 * without membership, so callers must check it before reading expireTime.
 */
package com.welmebex.house.net.res;

import java.util.Map;

public class LoginRes {
    private UserVoBean userVo;

    public UserVoBean getUserVo() {
        return userVo;
    }

    public static class UserVoBean {
        private String token;
        private ConfigBean config;
        /**
         * Keys and values are whatever the server sends; nothing here fixes them.
         */
        private Map<String, String> map;
        /**
         * 只有购买过会员才有
         */
        private ProductFeatureBean productFeature;

        public String getToken() {
            return token;
        }

        public ConfigBean getConfig() {
            return config;
        }

        public Map<String, String> getMap() {
            return map;
        }

        public ProductFeatureBean getProductFeature() {
            return productFeature;
        }

        public static class ConfigBean {
            /**
             * 1 收费
             */
            private int isCharge;
            private int isAlipay;
            private int isWchat;
            private String wxAppid;
            private String kfqq;

            public int getIsCharge() {
                return isCharge;
            }

            public int getIsAlipay() {
                return isAlipay;
            }

            public int getIsWchat() {
                return isWchat;
            }

            public String getWxAppid() {
                return wxAppid;
            }

            public String getKfqq() {
                return kfqq;
            }
        }

        public static class ProductFeatureBean {
            /**
             * 会员到期时间（毫秒）
             */
            private long expireTime;

            public long getExpireTime() {
                return expireTime;
            }
        }
    }
}

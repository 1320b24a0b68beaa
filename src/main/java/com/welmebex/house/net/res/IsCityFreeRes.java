/*
 * Gson shape wrapping configAddress, whose string isCharge tells whether the city is charged;
 * compare it as a string, not a number.
 */
package com.welmebex.house.net.res;

public class IsCityFreeRes {
    private ConfigAddressBean configAddress;

    public ConfigAddressBean getConfigAddress() {
        return configAddress;
    }

    public static class ConfigAddressBean {
        /**
         * "0" 免费城市，"1" 收费
         */
        private String isCharge;

        public String getIsCharge() {
            return isCharge;
        }
    }
}

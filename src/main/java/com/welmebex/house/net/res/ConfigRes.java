/*
 * Carries the server's configuration as a flat string-to-string map, resultMap.
 */
package com.welmebex.house.net.res;

import java.util.Map;

public class ConfigRes {
    private Map<String, String> resultMap;

    public Map<String, String> getResultMap() {
        return resultMap;
    }
}

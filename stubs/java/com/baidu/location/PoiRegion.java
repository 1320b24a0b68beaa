/** Stand-in for the Baidu location SDK's PoiRegion: the area (building, campus) the position lies in. */
package com.baidu.location;

public class PoiRegion {
    private final String derectionDesc;
    private final String name;
    private final String tags;

    PoiRegion(String derectionDesc, String name, String tags) {
        this.derectionDesc = derectionDesc;
        this.name = name;
        this.tags = tags;
    }

    public String getDerectionDesc() {
        return derectionDesc;
    }

    public String getName() {
        return name;
    }

    public String getTags() {
        return tags;
    }
}

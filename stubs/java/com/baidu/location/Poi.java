/** Stand-in for the Baidu location SDK's Poi: a named place near the position. */
package com.baidu.location;

public class Poi {
    private final String name;
    private final String tags;

    Poi(String name, String tags) {
        this.name = name;
        this.tags = tags;
    }

    public String getName() {
        return name;
    }

    public String getTags() {
        return tags;
    }
}

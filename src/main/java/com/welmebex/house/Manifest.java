/*
 * Holds the app's custom permission name for JPush messages as a string constant.
 */
package com.welmebex.house;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.welmebex.house.permission.JPUSH_MESSAGE";
  }
}

/*
 * Data binding ID holder whose only entry, _all, is fixed at 0.
 */
package com.welmebex.house;

public class BR {
  public static final int _all = 0;
}

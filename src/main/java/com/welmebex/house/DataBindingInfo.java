/*
 * Empty class with only a no-argument constructor and no state.
 */
package com.welmebex.house;

public class DataBindingInfo {
    public DataBindingInfo() {
    }
}

/*
 * Immutable event payload carrying one address string, read back through getAddress.
 */
package com.welmebex.house.event;

public class AddressEvent {
    private String address;

    public AddressEvent(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}

/** Stand-in for the Baidu location SDK's LocationClientOption: whether to look up the address (every device provider is asked). */
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy
    }

    boolean isNeedAddress;

    public void setLocationMode(LocationMode mode) {
        // every provider is asked in turn
    }

    public void setCoorType(String coorType) {
        // positions are reported as the device's providers give them
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }
}

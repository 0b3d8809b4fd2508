// Stand-in for the Baidu location SDK's LocationClientOption (com.baidu.location). The
// stand-in's position comes from a setting (see LocationClient), so mode, coordinate type and
// address are not used, and it reports once per request, not every scan span.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        Battery_Saving
    }

    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String coorType) {
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
    }

    public void setScanSpan(int scanSpan) {
    }
}

// Stand-in for the AMap location SDK (device positioning): receives the client's location reports; see README.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}

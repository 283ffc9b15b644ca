// Stand-in for the AMap location SDK (device positioning): a location fix as the client reports it; see README.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    public AMapLocation(String provider) {
        super(provider);
    }
}

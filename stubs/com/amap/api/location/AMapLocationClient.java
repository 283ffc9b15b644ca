// Stand-in for the AMap location SDK (device positioning): this small replacement reports the location given by the system properties below to its listener on the main thread, once at start and then every option interval; see README.
//
// System properties (read at each report):
//   kllrs.location.lat   latitude in degrees   (default 39.9042)
//   kllrs.location.lng   longitude in degrees  (default 116.4074)
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            AMapLocation location = new AMapLocation("lbs");
            location.setLatitude(Double.parseDouble(System.getProperty("kllrs.location.lat", "39.9042")));
            location.setLongitude(Double.parseDouble(System.getProperty("kllrs.location.lng", "116.4074")));
            location.setTime(System.currentTimeMillis());
            if (listener != null) {
                listener.onLocationChanged(location);
            }
            handler.postDelayed(this, option.getInterval());
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        handler.removeCallbacks(report);
        handler.post(report);
    }
}

// Stand-in for the AMap map SDK (map renderer): a marker placed on the map from its options; see README.
package com.amap.api.maps.model;

public class Marker {
    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.position;
    }
}

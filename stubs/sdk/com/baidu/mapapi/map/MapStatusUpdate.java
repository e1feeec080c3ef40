package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK's status change (not served by any registry): the status the map moves to. */
public class MapStatusUpdate {
    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}

package com.baidu.mapapi.search.geocode;

/** Stand-in for the Baidu map SDK's reverse-geocoding request (not served by any registry); only declared, never sent. */
public class ReverseGeoCodeOption {
}

package com.baidu.location;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Stand-in for the Baidu location SDK's fix (not served by any registry; the device is not
 * rebuilt). The fix is read from a properties file: the system property sellerix.location.file,
 * else stubs/sdk-config/location.properties under the working directory. Its coordinates are
 * gcj02 and are turned into bd09ll when the option asks for that. Without the file there is no
 * fix: type 62 and no address.
 */
public class BDLocation {
    static final String FILE_PROPERTY = "sellerix.location.file";
    static final String DEFAULT_FILE = "stubs/sdk-config/location.properties";

    private final Properties values;
    private final String coorType;
    private final int locType;
    private final double latitude;
    private final double longitude;

    private BDLocation(Properties values, String coorType, int locType) {
        this.values = values;
        this.coorType = coorType;
        this.locType = locType;
        double lat = Double.parseDouble(values.getProperty("latitude", "0"));
        double lng = Double.parseDouble(values.getProperty("longitude", "0"));
        if ("bd09ll".equals(coorType)) {
            // gcj02 -> bd09ll, the published offset between the two datums.
            double xPi = Math.PI * 3000.0 / 180.0;
            double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * xPi);
            double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * xPi);
            lng = z * Math.cos(theta) + 0.0065;
            lat = z * Math.sin(theta) + 0.006;
        }
        latitude = lat;
        longitude = lng;
    }

    static BDLocation read(String coorType) {
        String type = coorType == null ? "gcj02" : coorType;
        File file = new File(System.getProperty(FILE_PROPERTY, DEFAULT_FILE));
        Properties values = new Properties();
        try {
            Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
            try {
                values.load(reader);
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            Log.w("LocationClient", "no location settings at " + file.getAbsolutePath());
            return new BDLocation(new Properties(), type, 62);
        }
        return new BDLocation(values, type, 61);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCoorType() {
        return coorType;
    }

    public int getLocType() {
        return locType;
    }

    public float getRadius() {
        return Float.parseFloat(values.getProperty("radius", "0"));
    }

    public String getAddrStr() {
        return values.getProperty("address");
    }

    public String getCountry() {
        return values.getProperty("country");
    }

    public String getProvince() {
        return values.getProperty("province");
    }

    public String getCity() {
        return values.getProperty("city");
    }

    public String getDistrict() {
        return values.getProperty("district");
    }

    public String getStreet() {
        return values.getProperty("street");
    }

    public String getLocationDescribe() {
        return values.getProperty("describe");
    }

    public List<Poi> getPoiList() {
        List<Poi> pois = new ArrayList<Poi>();
        for (String name : values.getProperty("pois", "").split(",")) {
            if (name.trim().length() > 0) pois.add(new Poi(name.trim()));
        }
        return pois;
    }
}

// Part of the stand-in for the Baidu location/map SDKs (not served by any registry): the fixed
// location this device reports. It is read from the app's settings file in assets
// (app_config.properties: mockLatitude, mockLongitude, mockProvince, mockCity, mockDistrict,
// mockStreet, mockStreetNumber), with the place table the map searches answer from (mapPlaces:
// "name,city,district,latitude,longitude" entries joined by ';'); nothing is looked up on the network.
package com.baidu.location;

import android.content.Context;
import android.text.TextUtils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public final class LocationSettings {

    private static final String FILE = "app_config.properties";

    public final boolean hasLocation;
    public final double latitude;
    public final double longitude;
    public final String province;
    public final String city;
    public final String district;
    public final String street;
    public final String streetNumber;
    public final List<Place> places = new ArrayList<Place>();

    /** A named place of the table, at its point. */
    public static final class Place {
        public String name;
        public String city;
        public String district;
        public double latitude;
        public double longitude;
    }

    private LocationSettings(Properties p) {
        double lat = parse(p.getProperty("mockLatitude"));
        double lng = parse(p.getProperty("mockLongitude"));
        hasLocation = !Double.isNaN(lat) && !Double.isNaN(lng);
        latitude = hasLocation ? lat : 0;
        longitude = hasLocation ? lng : 0;
        province = trim(p.getProperty("mockProvince"));
        city = trim(p.getProperty("mockCity"));
        district = trim(p.getProperty("mockDistrict"));
        street = trim(p.getProperty("mockStreet"));
        streetNumber = trim(p.getProperty("mockStreetNumber"));
        String table = p.getProperty("mapPlaces");
        for (String entry : TextUtils.isEmpty(table) ? new String[0] : table.split(";")) {
            String[] f = entry.split(",");
            if (f.length == 5 && !Double.isNaN(parse(f[3])) && !Double.isNaN(parse(f[4]))) {
                Place place = new Place();
                place.name = f[0].trim();
                place.city = trim(f[1]);
                place.district = trim(f[2]);
                place.latitude = parse(f[3]);
                place.longitude = parse(f[4]);
                places.add(place);
            }
        }
    }

    /** The place whose name the text holds (the longest such name), or null. */
    public Place placeIn(String text) {
        Place found = null;
        for (Place place : places) {
            if (!TextUtils.isEmpty(text) && text.contains(place.name) && (found == null || place.name.length() > found.name.length())) {
                found = place;
            }
        }
        return found;
    }

    /** context may be null: the running application is used then. */
    public static LocationSettings get(Context context) {
        Properties p = new Properties();
        Context app = context != null ? context.getApplicationContext() : currentApplication();
        if (app != null) {
            InputStream in = null;
            try {
                in = app.getAssets().open(FILE);
                p.load(new InputStreamReader(in, "UTF-8"));
            } catch (Exception ignored) {
                // no settings file: no location
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        return new LocationSettings(p);
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    private static double parse(String s) {
        if (TextUtils.isEmpty(s)) {
            return Double.NaN;
        }
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    private static String trim(String s) {
        return TextUtils.isEmpty(s) ? null : s.trim();
    }
}

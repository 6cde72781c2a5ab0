/*
 * Packs a longitude and a latitude into a JSONObject with numeric "lon" and "lat" entries.
 */
package com.belnevia.solrifen.campus.mvp.base.track.shence;

import com.module.basis.util.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class RefreshLocationEventProperty implements ShenCeEventProperty {
    private double lon, lat;

    public RefreshLocationEventProperty(double lon, double lat) {
        this.lon = lon;
        this.lat = lat;
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject object = new JSONObject();
        try {
            // org.json rejects NaN and infinite doubles with JSONException; if lon is NaN, neither
            // key is written and an empty object is returned.
            object.put("lon", lon);
            object.put("lat", lat);
        } catch (JSONException e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.w(e.getMessage(), e);
            }
        } finally {
            return object;
        }
    }
}

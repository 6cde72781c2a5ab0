/*
 * One SKU dimension, a key id and name plus the values it can take, built from a JSON SKU-tree
 * node or from a single SkuProperty. equals and hashCode use only kid, so two dimensions with the
 * same id count as equal in hash collections whatever their names or values.
 */
package com.youzan.androidsdk.hybrid.internal;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class SkuDimension {
    // region Fields
    public int kid;
    public String kName;
    public List<SkuProperty> values;
    // endregion


    public SkuDimension(JSONObject json) throws JSONException {
        // A null node leaves kid at 0 and kName and values null. optInt gives 0 for a missing
        // k_id, and values stays null when there is no values object.
        if (json == null) {
            return;
        }
        this.kid = json.optInt("k_id");
        this.kName = json.optString("k");
        JSONObject vObj = json.optJSONObject("values");
        if (vObj != null) {
            values = new LinkedList<>();
            Iterator<String> keys = vObj.keys();
            while (keys.hasNext()) {
                try {
                    String key = keys.next();
                    // Each key of the values object must parse as an integer value id. Keys that
                    // don't parse are skipped silently, and the SkuProperty records this
                    // dimension's id and name alongside its own.
                    int vid = Integer.valueOf(key);
                    String vname = vObj.optString(key);
                    SkuProperty v = new SkuProperty(this.kid, this.kName, vid, vname);
                    values.add(v);
                } catch (NumberFormatException ignored) {
                }
            }
        }
    }

    /**
     * Copies only the key id and name, and values stays null.
     */
    public SkuDimension(SkuProperty value) {
        this.kid = value.keyId;
        this.kName = value.keyName;
    }


    public SkuDimension(int kid, String kName) {

        this.kid = kid;
        this.kName = kName;
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        SkuDimension that = (SkuDimension) obj;
        return this.kid == that.kid;
    }

    @Override
    public int hashCode() {
        return kid;
    }

    @Override
    public String toString() {
        return kName;
    }
}

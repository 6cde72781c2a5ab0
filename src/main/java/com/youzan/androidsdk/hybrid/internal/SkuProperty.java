/*
 * Holds one SKU specification pair: a key id and name plus a value id and name. It is built either
 * directly or from a JSON object with fields kid, vid, k and v. Equality and hashing use only the
 * two ids and ignore the names. getID joins the ids so SkuSelectorView can use them as tag item
 * ids.
 */
package com.youzan.androidsdk.hybrid.internal;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuProperty {
    public int keyId;
    public int valueId;
    public String keyName;
    public String valueName;

    public SkuProperty(int kid, String k, int vid, String v) {
        this.keyId = kid;
        this.keyName = k;
        this.valueId = vid;
        this.valueName = v;
    }

    /**
     * A null object leaves both ids at 0 and both names null; missing ids default to 0.
     */
    public SkuProperty(JSONObject obj) throws JSONException {
        if (obj != null) {
            this.keyId = obj.optInt("kid", 0);
            this.valueId = obj.optInt("vid", 0);
            this.keyName = obj.optString("k");
            this.valueName = obj.optString("v");
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SkuProperty that = (SkuProperty) o;

        return (keyId == that.keyId && valueId == that.valueId);
    }

    @Override
    public int hashCode() {
        int result = keyId;
        result = 31 * result + valueId;
        return result;
    }

    /**
     * A key id of 3 with a value id of 17 gives "3:17".
     */
    public String getID() {
        return keyId + ":" + valueId;
    }

    @Override
    public String toString() {
        return valueName;
    }
}

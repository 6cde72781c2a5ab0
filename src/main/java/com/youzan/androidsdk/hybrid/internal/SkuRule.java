/*
 * Turns a goods detail's JSON SKU tree and SKU list into an index that answers, for any partial
 * selection of key:value pairs, the summed stock and the price list of every SKU that matches it.
 * prepare must run first: it parses the dimensions, builds one normalized SkuItem per SKU, then
 * files each SKU under every non-empty subset of its pairs in skuMap. Queries go through findSku
 * or getSku, with keys joined by joinKeys. joinKeys sorts the same way SkuItem normalizes, so both
 * sides produce the same key form.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.Size;
import android.text.TextUtils;

import com.youzan.androidsdk.model.goods.GoodsDetailModel;
import com.youzan.androidsdk.model.goods.GoodsSkuModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SkuRule {

    static final String SEPARATOR = ";";
    /**
     * Stays true until prepare runs, and prepare sets it false when no dimension could be parsed.
     */
    private boolean hasDimensions = true;
    private String[] dimensionNames;
    private boolean hasFixedPrice = false;
    private List<SkuDimension> dimensions;
    private Map<String, SkuItem> skuMap;

    public SkuRule() {
    }


    public SkuRule(GoodsDetailModel detail) {
        prepare(detail, null);
    }

    private static String[] splitKey(@NonNull String key) {
        // Reverses normalization: "1:2;3:4" becomes ["1:2", "3:4"], sorted as strings.
        String[] result = key.split(SkuRule.SEPARATOR);
        Arrays.sort(result);
        return result;

    }

    /**
     * join keys
     */
    @Nullable
    public static String joinKeys(@Nullable List<String> keys) {
        String key;
        if (keys != null && keys.size() != 0) {
            // Sorts the caller's list in place, so the order of the list passed in doesn't matter.
            // For example, ["3:7", "1:2"] gives "1:2;3:7" and leaves the list reordered. Null or
            // empty input gives null, which getSku turns into a null result.
            Collections.sort(keys);
            int size = keys.size();
            StringBuilder joiner = new StringBuilder(size << 1);
            for (int i = 0; i < size; i++) {
                if (i > 0) {
                    joiner.append(SEPARATOR);
                }
                joiner.append(keys.get(i));
            }
            key = joiner.toString();
        } else {
            key = null;
        }
        return key;
    }

    /**
     * fixedPrices maps SKU id strings to fixed prices; a non-empty map turns on fixed-price mode. This
     * must run before getDimensions or getSku.
     */
    public void prepare(GoodsDetailModel detail, Map<String, Double> fixedPrices) {
        // Null from parseDimensions leaves dimensions null, so getDimensions keeps throwing. With
        // no dimensions skuMap also stays unset, and getSku throws as well.
        this.dimensions = parseDimensions(detail.getSkuTree());
        hasFixedPrice = fixedPrices != null && fixedPrices.size() > 0;

        if (dimensions != null && dimensions.size() > 0) {
            hasDimensions = true;
            // count is the number of full combinations, the product of value counts per dimension.
            // For example, 2 colors × 3 sizes = 6, so the map is presized to 18, since each SKU
            // lands under several subset keys. A dimension with no values makes count 0.
            int count = 1;
            for (SkuDimension dimen : dimensions) {
                count *= dimen.values == null ? 0 : dimen.values.size();
            }

            skuMap = new HashMap<String, SkuItem>(count * 3);

            // Keyed by normalized properties, so of two SKUs with the same key only the later one
            // is kept.
            Map<String, SkuItem> pureSkuMap = buildSkuMap(detail.getSkus(), dimensions.size(), fixedPrices);

            // With no SKUs, skuMap stays empty but non-null, so getSku returns null instead of
            // throwing.
            if (pureSkuMap != null && pureSkuMap.size() > 0) {
                indexSkus(pureSkuMap);
            }
        } else {
            hasDimensions = false;
        }

    }

    public List<SkuDimension> getDimensions() {
        if (dimensions == null) {
            throw new IllegalStateException("call \"prepare(List<GoodsSkuModel>)\" before  invoking getDimensions method");
        }
        return dimensions;
    }

    @Nullable
    public SkuItem getSku(@Nullable String key) {
        if (skuMap == null) {
            throw new IllegalStateException("call \"prepare(List<GoodsSkuModel>)\" before  invoking searching method");
        }
        return key != null ? skuMap.get(key) : null;
    }

    @Nullable
    public SkuItem findSku(@Nullable List<String> keys) {
        return getSku(SkuRule.joinKeys(keys));
    }


    /**
     * A SKU with n pairs is filed under 2^n − 1 keys. For "1:2;3:4" these are "1:2", "3:4" and
     * "1:2;3:4", and keys shared by several SKUs build up through addToIndex.
     */
    private void indexSkus(@NonNull Map<String, SkuItem> map) {
        for (Map.Entry<String, SkuItem> entity : map.entrySet()) {
            String properties = entity.getKey();
            SkuItem sku = entity.getValue();

            List<String> combines = combinations(SkuRule.splitKey(properties));
            int size = combines.size();
            for (int i = 0; i < size; i++) {
                addToIndex(combines.get(i), sku);
            }
        }
    }

    /**
     * The first SKU seen for a key creates a new SkuItem, so the per-SKU items from buildSkuMap
     * are never changed. Later SKUs add their quantity and append their price. For example, SKUs
     * with quantity 5 at 10.0 and quantity 3 at 12.0 sharing "1:2" give quantity 8 and prices
     * [10.0, 12.0]. skuId and price on the aggregate belong to whichever SKU HashMap iteration
     * reached first.
     */
    private void addToIndex(@NonNull String key, @NonNull SkuItem sku) {
        SkuItem item = skuMap.get(key);
        if (item != null) {
            item.quantity += sku.quantity;
            item.prices.add(sku.price);
            if (hasFixedPrice) {
                item.fixedPrices.add(sku.fixedPrice);
            }
        } else {
            SkuItem clone = new SkuItem();
            clone.skuId = sku.skuId;
            clone.quantity = sku.quantity;
            clone.propertiesKey = key;
            clone.price = sku.price;
            clone.prices = new ArrayList<Double>();
            clone.prices.add(sku.price);

            if (hasFixedPrice) {
                clone.fixedPrice = sku.fixedPrice;
                clone.fixedPrices = new ArrayList<Double>();
                clone.fixedPrices.add(sku.fixedPrice);
            }

            skuMap.put(key, clone);
        }
    }

    /**
     * Each select from 1 to 2^size − 1 is a bitmask that picks keys. With size 2, select 1, 2 and
     * 3 pick key 0, key 1 and both. The size bound of 30 keeps 1 << size a positive int.
     */
    @NonNull
    private List<String> combinations(@Size(max = 30) String[] keys) {
        final List<String> result = new ArrayList<String>();
        if (keys != null && keys.length > 0) {
            int size = keys.length;
            int maxCombinationCount = 1 << size;
            for (int select = 1; select < maxCombinationCount; select++) {
                List<String> combination = new ArrayList<String>();
                for (int bitIdx = 0; bitIdx < size; bitIdx++) {
                    // << binds tighter than &, so this reads as (1 << bitIdx) & select.
                    int bitResult = 1 << bitIdx & select;
                    if (bitResult > 0) {
                        combination.add(keys[bitIdx]);
                    }
                }
                String key = joinKeys(combination);
                if (key != null) {
                    result.add(key);
                }

            }

        }

        return result;
    }

    /**
     * Fixed prices are looked up by the SKU id as a string. A SKU missing from a non-null map gets
     * fixedPrice 0, and a null map leaves every fixedPrice at 0.
     */
    private Map<String, SkuItem> buildSkuMap(List<GoodsSkuModel> models, int dimens, Map<String, Double> fixedPrices) {
        final Map<String, SkuItem> result = new HashMap<String, SkuItem>(models.size());
        for (GoodsSkuModel m : models) {
            SkuItem item = new SkuItem(m, dimens);
            if (fixedPrices != null) {
                Double fixedPrice = fixedPrices.get(String.valueOf(m.getSkuId()));
                item.fixedPrice = fixedPrice != null ? fixedPrice : 0d;
            }
            result.put(item.propertiesKey, item);
        }
        return result;

    }

    @Nullable
    private List<SkuDimension> parseDimensions(String data) {
        List<SkuDimension> dimens = null;
        // Empty or malformed data gives null, so prepare sets hasDimensions to false.
        if (!TextUtils.isEmpty(data)) {
            try {
                List<SkuDimension> parsed = new LinkedList<SkuDimension>();
                JSONArray tree = new JSONArray(data);
                int size = tree.length();
                // Filled in tree order. SkuSelectView.reset uses these names as the starting
                // unselected list.
                this.dimensionNames = new String[size];
                for (int i = 0; i < size; i++) {
                    JSONObject dJSON = tree.optJSONObject(i);
                    // optJSONObject gives null for an entry that isn't an object, which yields a
                    // dimension with kid 0 and no values.
                    SkuDimension dimen = new SkuDimension(dJSON);
                    parsed.add(dimen);
                    dimensionNames[i] = dimen.kName;
                }
                dimens = parsed;
            } catch (JSONException e) {
            }
        }
        return dimens;
    }


    public boolean hasDimensions() {
        return hasDimensions;
    }

    public boolean hasFixedPrice() {
        return hasFixedPrice;

    }

    public String[] getDimensionNames() {
        return dimensionNames;
    }


}

/*
 * Plain data holder for one SKU, or, once SkuRule indexes it, for an aggregate over every SKU that
 * matches a partial selection. The GoodsSkuModel constructor turns the properties name into a
 * canonical key: digit pairs, sorted and joined by SkuRule.SEPARATOR. This lets the same
 * combination give the same map key in whatever order the pairs arrive.
 */
package com.youzan.androidsdk.hybrid.internal;

import com.youzan.androidsdk.model.goods.GoodsSkuModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SkuItem implements Cloneable {
    private static final Pattern PAIR_PATTERN = Pattern.compile("\\d+:\\d+");
    public String skuId;
    public int quantity;
    public String propertiesKey;
    public double price;
    public double fixedPrice;
    /**
     * prices and fixedPrices are filled only by SkuRule.addToIndex, with one entry per SKU merged
     * into the item. fixedPrices is filled only in fixed-price mode, and both stay null on items
     * from the GoodsSkuModel constructor.
     */
    public List<Double> prices;
    public List<Double> fixedPrices;


    public SkuItem() {
    }

    public SkuItem(GoodsSkuModel sku, int dimLen) throws IllegalArgumentException {
        this.skuId = sku.getSkuId();
        this.quantity = sku.getQuantity();
        // dimLen only presizes the pair list in normalizeProperties and doesn't limit how many
        // pairs are kept.
        this.propertiesKey = normalizeProperties(sku.getPropertiesName(), dimLen);
        this.price = sku.getPrice();
    }

    /**
     * 从properties_name中提取出所有"k:v"对，排序后以{@link SkuRule#SEPARATOR}连接；
     * 没有匹配时原样返回<br>
     * 例如:
     * <p/>
     * <ul>
     * <li>input: 1:2</li>
     * <li>output: 1:2</li>
     * </ul>
     * <p/>
     * <ul>
     * <li>input: 11:20;10:11</li>
     * <li>output: 10:11;11:20</li>
     * </ul>
     *
     * @return 序列后的字符串
     */
    private static String normalizeProperties(String propertyName, int size) {

        // Only substrings matching digits:digits survive, so any other text in the name is dropped
        // once at least one pair matches.
        List<String> properties = new ArrayList<String>(size);
        Matcher m = PAIR_PATTERN.matcher(propertyName);
        String result;
        if (m.find()) {
            // The builder capacity is only an allocation estimate and doesn't limit the result.
            int cap = (int) (propertyName.length() * 0.6d);
            StringBuilder header = new StringBuilder(cap);
            do {
                properties.add(m.group());
            } while (m.find());
            // Sorting compares strings, not numbers, so "9:1" sorts after "10:2". SkuRule.joinKeys
            // sorts the same way, which keeps lookup keys matching these.
            Collections.sort(properties);
            int pairCount = properties.size();
            for (int i = 0; i < pairCount; i++) {
                if (i > 0) {
                    header.append(SkuRule.SEPARATOR);
                }
                header.append(properties.get(i));
            }

            result = header.toString();

        } else {
            result = propertyName;
        }

        return result;

    }
}

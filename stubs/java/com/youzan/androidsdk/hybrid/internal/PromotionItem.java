// Stand-in for the shop SDK (com.youzan.androidsdk.hybrid.internal): one promotion of a goods item.
package com.youzan.androidsdk.hybrid.internal;

public class PromotionItem {
    public String title;
    public String content;
    /** Whether the summary row shows tagText. */
    public boolean tagged;
    public String tagText;
}

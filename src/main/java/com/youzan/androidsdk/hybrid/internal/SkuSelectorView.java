/*
 * Builds one title and one TagGroupView per SKU dimension of a SkuRule, and keeps each tag enabled
 * only when choosing it can still reach an in-stock SKU. setRule builds the groups and calls
 * refreshTags(true), which sets states from single-value stock and clicks any lone available tag.
 * Tag clicks come back through onStateChanged. That method recomputes states through
 * updateTagStates, or through refreshTags(false) when nothing is selected. It then calls
 * notifySelectionChanged, which stores the matched SKU and informs the listener. getSelectedSku
 * throws until every dimension has a selection.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.androidsdk.hybrid.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

final class SkuSelectorView extends LinearLayout implements ItemStateListener {
    /**
     * In dp; initDefaults converts it into margin.
     */
    private static final int DEFAULT_PADDING = 4;
    private static final int WRAP = LayoutParams.WRAP_CONTENT;
    private SkuRule rule;
    /**
     * One entry per built group, in the same order as the dimensions that produced them.
     */
    private List<TagGroupView> tagGroups;
    private OnSkuChangeListener listener;
    /**
     * setRule reads this while building groups, so setTagBackground affects only groups built by a
     * later setRule.
     */
    private Drawable tagBackground;
    /**
     * Set only in notifySelectionChanged, which runs only when a listener is registered; without
     * one getSelectedSku returns null.
     */
    private SkuItem selectedSku;
    /**
     * Static, so each new instance rewrites the one value that every instance's setRule reads.
     */
    private static int margin = 0;

    public SkuSelectorView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        initDefaults(context);
        initSubviews(context);
        initLayouts(context);
        initListeners(context);
    }

    private void initDefaults(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        tagGroups = new ArrayList<>(5);
        tagBackground = HybridStyles.Drawables.priceButtonSelector(false);
        margin = HybridStyles.Dimens.dpToPx(DEFAULT_PADDING);
    }

    private void initSubviews(Context context) {

    }

    private void initLayouts(Context context) {

    }

    private void initListeners(Context context) {

    }

    /**
     * A null rule is ignored and the current groups stay. Otherwise all views are rebuilt, and
     * every title and group shares one params object with margin on all four sides. Dimensions
     * with no values are skipped entirely, including their title.
     */
    public void setRule(SkuRule rule) {
        if (rule == null) {
            return;
        }
        this.rule = rule;
        removeAllViews();
        tagGroups.clear();
        Context context = getContext();
        List<SkuDimension> dimensions = this.rule.getDimensions();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(WRAP, WRAP);
        params.rightMargin = margin;
        params.leftMargin = margin;
        params.topMargin = margin;
        params.bottomMargin = margin;
        for (SkuDimension skuDimension : dimensions) {
            List<ItemInfo> infoList = toTagItems(skuDimension.values);
            if (infoList == null) {
                continue;
            }
            TextView titleView = createTitleView(context);
            titleView.setText(skuDimension.kName);
            addView(titleView, params);
            TagGroupView tagGroupView = new TagGroupView(context);
            tagGroupView.setTagTypeTitle(skuDimension.kName);
            tagGroupView.setOnTagClickListener(this);
            tagGroupView.setTagTextColor(HybridStyles.Drawables.textColorSelector());
            tagGroupView.setTagBackground(tagBackground);
            tagGroupView.setTags(infoList);
            tagGroups.add(tagGroupView);
            addView(tagGroupView, params);
        }
        // Runs after all groups exist, because auto-selection clicks can trigger onStateChanged,
        // which walks every group.
        refreshTags(true);
    }

    public void setTagBackground(Drawable drawable) {
        this.tagBackground = drawable;
    }

    /**
     * Returns null for null or empty input, which setRule treats as a skipped dimension. Each
     * ItemInfo keeps its SkuProperty in tag so selections can be turned back into properties.
     */
    @Nullable
    private List<ItemInfo> toTagItems(List<SkuProperty> types) {
        List<ItemInfo> infoList = null;
        if (types != null && !types.isEmpty()) {
            infoList = new LinkedList<>();
            for (SkuProperty t : types) {
                ItemInfo info = new ItemInfo();
                info.content = t.valueName;
                info.itemId = t.getID();
                info.tag = t;
                infoList.add(info);
            }
        }
        return infoList;
    }

    private TextView createTitleView(Context context) {
        TextView textView = new TextView(context);
        textView.setSingleLine();
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(0xff333333);
        return textView;
    }

    @NonNull
    private List<SkuProperty> getSelectedProperties() {
        List<SkuProperty> properties = new ArrayList<>();
        for (TagGroupView tagGroup : tagGroups) {
            ItemInfo itemInfo = tagGroup.getSelectedTag();
            if (itemInfo != null && itemInfo.tag instanceof SkuProperty) {
                properties.add((SkuProperty) itemInfo.tag);
            }
        }
        return properties;
    }

    @NonNull
    private List<String> getUnselectedTitles() {
        List<String> titles = new ArrayList<>();
        for (TagGroupView tagGroup : tagGroups) {
            ItemInfo itemInfo = tagGroup.getSelectedTag();
            if (itemInfo == null) {
                titles.add(tagGroup.getTagTypeTitle());
            }
        }
        return titles;
    }

    /**
     * 刷新标签，清除或添加默认选中标签
     *
     * @param autoSelectFirst 是否自动选择第一个（可用的）
     */
    private void refreshTags(boolean autoSelectFirst) {
        List<View> defaultSelectedViews = new LinkedList<>();
        for (TagGroupView group : tagGroups) {
            int childCount = group.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = group.getChildAt(i);
                if (child == null) {
                    continue;
                }
                Object tag = child.getTag();
                if (!(tag instanceof ItemInfo)) {
                    continue;
                }
                ItemInfo info = (ItemInfo) tag;
                SkuItem inScopeSku = rule.getSku(info.itemId);
                boolean valid = inScopeSku != null && inScopeSku.quantity > 0;
                info.state = valid ? ViewStates.NORMAL : ViewStates.DISABLED;
                if (valid && childCount == 1 && autoSelectFirst) {
                    defaultSelectedViews.add(child);
                }
            }
            group.refresh();
        }
        //默认选择第一个
        if (defaultSelectedViews.size() > 0) {
            for (View v : defaultSelectedViews) {
                v.performClick();
            }
        }
    }

    @Override
    public void onStateChanged(View tagView, ItemInfo tag, int index) {
        List<SkuProperty> selectedList = getSelectedProperties();
        int size = selectedList.size();
        List<String> selectedIDs = null;
        if (size > 0) {
            selectedIDs = new ArrayList<>(size);
            for (SkuProperty selectedItem : selectedList) {
                selectedIDs.add(selectedItem.getID());
            }
            updateTagStates(tagView, selectedIDs);
        } else {
            refreshTags(false);
        }
        notifySelectionChanged(selectedIDs);
    }

    /**
     * Recomputes enabled and disabled states for the given ids only; it neither selects tags nor
     * notifies the listener.
     */
    public void setSelectedIds(@NonNull List<String> ids) {
        updateTagStates(null, ids);
    }

    /**
     * Nothing happens without a listener. The title array names the dimensions still unselected,
     * and specs joins the selected value names with single spaces, so values a and b give "a b".
     */
    private void notifySelectionChanged(@Nullable List<String> selectedIDs) {
        if (listener != null) {
            SkuItem selectedItem = rule.findSku(selectedIDs);
            List<String> unselectedTitles = getUnselectedTitles();
            List<SkuProperty> selectedProperties = getSelectedProperties();
            String[] title = new String[unselectedTitles.size()];
            int index = 0;
            for (String s : unselectedTitles) {
                title[index++] = s;
            }
            String specs = "";
            index = 0;
            for (SkuProperty property : selectedProperties) {
                if (index++ > 0) {
                    specs += " ";
                }
                specs += property.valueName;
            }
            selectedSku = selectedItem;
            listener.updateSkuState(selectedItem, title, specs);
        }
    }

    @Nullable
    public SkuItem getSelectedSku() throws IllegalStateException {
        List<String> unselectedTitles = getUnselectedTitles();
        if (unselectedTitles.size() > 0) {
            String message = getResources().getString(R.string.yzappsdk_sku_please_select);
            for (String title : unselectedTitles) {
                message += " " + title;
            }
            throw new IllegalStateException(message);
        }
        return this.selectedSku;
    }

    /**
     * 根据已选的规格类型 ID 列表刷新可用标签的状态
     *
     * @param clickedView 被点击的标签，可为 null
     * @param selectedIDs 已选的值属性 ID 列表
     */
    private void updateTagStates(View clickedView, @NonNull List<String> selectedIDs) {
        for (TagGroupView tagGroupView : tagGroups) {
            ItemInfo selectedTag = tagGroupView.getSelectedTag();
            int childCount = tagGroupView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View tagView = tagGroupView.getChildAt(i);
                Object tag = tagView.getTag();
                ItemInfo info = null;
                if (tag instanceof ItemInfo) {
                    info = (ItemInfo) tag;
                }

                // Selected tags and the tag just clicked keep their current state.
                if (!tagView.isSelected() && tagView != clickedView && info != null) {
                    List<String> tagList = new ArrayList<>(childCount);
                    // This group's current selection is dropped because picking this tag would
                    // replace it, not combine with it.
                    if (selectedTag != null) {
                        for (String selectedID : selectedIDs) {
                            if (!TextUtils.equals(selectedID, selectedTag.itemId)) {
                                tagList.add(selectedID);
                            }
                        }
                    } else {
                        for (String selectedID : selectedIDs) {
                            tagList.add(selectedID);
                        }
                    }
                    tagList.add(info.itemId);
                    SkuItem inScopeSku = rule.findSku(tagList);
                    boolean valid = inScopeSku != null && inScopeSku.quantity > 0;
                    info.state = valid ? ViewStates.NORMAL : ViewStates.DISABLED;
                    tagGroupView.updateTag(tagView, info);
                }
            }
        }
    }

    /**
     * Does nothing before any groups are built. Otherwise it recomputes states from single-value
     * stock and clicks lone available tags again.
     */
    public void reset() {
        if (tagGroups != null && tagGroups.size() > 0) {
            refreshTags(true);
        }
    }

    public void setOnSkuChangeListener(OnSkuChangeListener l) {
        this.listener = l;
    }
}

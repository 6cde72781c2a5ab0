/*
 * Renders a user's tags into views. One method shows the icon of the first "红人" tag on a given
 * ImageView. The other fills a row with icon tags followed by bordered text tags for "职务" entries.
 * Icons are loaded through GlideHelper from each tag's smallIcon. The bordered style comes from
 * getBackgroundDrawable, using the tag's own colour.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.module.basis.comm.publicclazz.UserTag;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.shsxy.R;

import java.util.List;

public class UserTagRenderer {

    // 是否红人
    public static void showRedPersonIcon(Context context, ImageView personIcon, List<UserTag> userTags) {
        // An empty list, or one with no "红人" tag, leaves the icon's visibility as it was.
        if (ListUtils.isEmpty(userTags)) {
            return;
        }
        for (UserTag tag : userTags) {
            if (TextUtils.equals("红人", tag.tagCategoryName)) {
                personIcon.setVisibility(View.VISIBLE);
                GlideHelper.with(UIUtils.getContext())
                        .load(tag.smallIcon)
                        .dontAnimate()
                        .into(personIcon);
                // Only the first "红人" tag is used.
                return;
            }
        }
    }

    public static void showUserTags(Context context, LinearLayout parent, List<UserTag> userTags) {
        if (ListUtils.isEmpty(userTags)) {
            parent.setVisibility(View.GONE);
            return;
        }
        parent.setVisibility(View.VISIBLE);
        // Clearing first stops repeated calls on the same parent from stacking tags.
        parent.removeAllViews();

        for (UserTag tag : userTags) {
            // "红人" tags are skipped here and "职务" tags are added by the second loop, so this loop
            // adds only the remaining tags as icons. If every tag is skipped, the parent stays
            // visible but empty.
            if (TextUtils.equals("红人", tag.tagCategoryName)) {
                continue;
            }
            if (TextUtils.equals("职务", tag.tagCategoryName)) {
                continue;
            }

            ImageView img = new ImageView(context);
            GlideHelper.with(UIUtils.getContext())
                    .load(tag.smallIcon)
                    .dontAnimate()
                    .into(img);

            // Each icon is 16dp square with a 5dp left gap.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(UIUtils.dip2px(16), UIUtils.dip2px(16));
            param.setMargins(UIUtils.dip2px(5), 0, 0, 0);

            parent.addView(img, param);
        }

        // This second pass runs after all icons are added, so "职务" tags always follow the icons in
        // the row, whatever their order in the list.
        for (UserTag tag : userTags) {
            if (TextUtils.equals("职务", tag.tagCategoryName)) {

                View tagView = LayoutInflater.from(context).inflate(R.layout.user_tag_item_for_circle, null);

                LinearLayout tag_frame = (LinearLayout) tagView.findViewById(R.id.tag_frame);
                TextView tag_name = (TextView) tagView.findViewById(R.id.tag_name);

                int color;
                try {
                    if (TextUtils.isEmpty(tag.tagTone)) {
                        color = Color.parseColor("#000000");
                    } else {
                        // tagTone is a hex colour without the '#', so "FF6600" becomes #FF6600;
                        // empty or unparseable values fall back to black.
                        color = Color.parseColor("#" + tag.tagTone);
                    }
                } catch (IllegalArgumentException e) {
                    color = Color.parseColor("#000000");

                }

                String tagText = tag.name;
                if (!TextUtils.isEmpty(tagText)) {
                    // Names longer than 6 characters show the first 6 followed by "...", so an
                    // 8-character name shows 6 characters and "...". An empty name leaves the
                    // layout's default text.
                    if (tagText.length() <= 6) {
                        tag_name.setText(tagText);
                    } else {
                        tag_name.setText(tagText.substring(0, 6) + "...");
                    }
                }


                tag_name.setTextColor(color);

                tag_frame.setBackgroundDrawable(getBackgroundDrawable(color));

                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                param.setMargins(UIUtils.dip2px(5), 0, 0, 0);
                parent.addView(tagView, param);

            }
        }
    }

    // 标签边框样式
    public static GradientDrawable getBackgroundDrawable(int color) {
        // Draws a 1dp outline with 6dp corners in the tag colour; no fill colour is set.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setStroke(UIUtils.dip2px(1), color);
        drawable.setCornerRadius(UIUtils.dip2px(6));
        return drawable;
    }
}

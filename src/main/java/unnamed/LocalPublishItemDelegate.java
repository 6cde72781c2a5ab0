/*
 * Binds items flagged with isLocalImageFlag as pending posts in the unpublished layout. convert
 * fills the author's avatar, name and college or tenant, plus the text, time and circle name. It
 * shows a retry button when publishState is 3 and puts the non-.mp4 image URLs in a grid, with a
 * play mark when a small video URL exists. Tapping retry opens an action sheet whose two entries
 * retry or cancel the item's publish task in PublishFreshManager, keyed by taskId.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.bigkoo.pickerview.actionsheet.ActionSheetDialog;
import com.module.basis.ui.activity.BaseActivity;
import com.belnevia.shsxy.R;
import com.belnevia.solrifen.campus.manager.PublishFreshManager;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.campus.mvp.model.bean.UserComplete;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class LocalPublishItemDelegate implements ItemViewDelegate<FreshItem> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.unpublish_circle_layout;
    }

    @Override
    public boolean isForViewType(FreshItem item, int position) {
        // Selection depends only on this flag, not on freshStructType.
        return item.isLocalImageFlag;
    }

    @Override
    public boolean isDefault() {
        return false;
    }

    @Override
    public void convert(ViewHolder holder, final FreshItem item, int position) {
        if (item != null) {
            UserComplete user = item.user;
            // With no user, nothing in the row is bound, not even the retry button or the images.
            if (user != null) {
                holder.loadRoundImage(PosterImageLoader.toSmallUrl(user.img), R.id.user_head_icon, user.userRole, user.gender);
                // MEDIA authors get the head-icon mark; every other role, null included, hides it.
                if ("MEDIA".equals(user.userRole)) {
                    holder.setVisible(R.id.user_head_icon_mark, true);
                } else {
                    holder.setVisible(R.id.user_head_icon_mark, false);
                }
                holder.setText(R.id.user_name, user.getDisplayName());
                // The academy is preferred; the tenant is shown when academy is null or empty.
                if (TextUtils.isEmpty(user.academy)) {
                    holder.setText(R.id.user_college, user.tenant);
                } else {
                    holder.setText(R.id.user_college, user.academy);
                }
                holder.setExpandAtText(R.id.user_head_content, item);
                holder.setText(R.id.publish_time, item.publishTime);
                holder.setText(R.id.publish_type, item.circleName);
                // 3: publishing failed, offer a retry
                if (item.publishState == 3) {
                    holder.setVisible(R.id.publish_try, true);
                } else {
                    holder.setVisible(R.id.publish_try, false);
                }
                // The listener is set whatever the state, but it can only fire while the button is
                // visible.
                holder.setOnClickListener(R.id.publish_try, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showRetryDialog(item);
                    }
                });
                String imgUrls = item.imgUrls;
                if (TextUtils.isEmpty(imgUrls)) {
                    holder.setVisible(R.id.relative_short_video, false);
                } else {
                    holder.setVisible(R.id.relative_short_video, true);
                    // The play mark follows getSmallVideoUrl alone, regardless of whether any .mp4
                    // entry appears in imgUrls.
                    if(TextUtils.isEmpty(item.getSmallVideoUrl())) {
                        holder.setVisible(R.id.video_play_mark, false);
                    } else {
                        holder.setVisible(R.id.video_play_mark, true);
                    }
                    List<String> data = new ArrayList<>();
                    String[] urls;
                    if (imgUrls.contains(",")) {
                        urls = imgUrls.split(",");
                    } else {
                        urls = new String[]{imgUrls};
                    }
                    for (String url : urls) {
                        // Entries containing .mp4 are skipped so only pictures reach the grid;
                        // "a.jpg,b.mp4" yields just a.jpg.
                        if (!url.contains(".mp4")) {
                            data.add(url);
                        }
                    }
                    holder.loadGridView(data, R.id.short_video_cover);
                }
            }
        }
    }

    /**
     * Builds the sheet on the current foreground activity rather than a stored context; both
     * actions do nothing when taskId is null or empty.
     */
    private void showRetryDialog(final FreshItem freshItem) {
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(BaseActivity.getForegroundActivity()).dv();
        actionSheetDialog.a("重新发布", null, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                if (!TextUtils.isEmpty(freshItem.taskId)) {
                    PublishFreshManager.getInstance().retrySpecifiedFreshTask(freshItem.taskId);
                }
            }
        });
        actionSheetDialog.a("放弃发布", null, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                if (!TextUtils.isEmpty(freshItem.taskId)) {
                    PublishFreshManager.getInstance().cancelSpecifiedFreshTask(freshItem.taskId);
                }
            }
        });
        actionSheetDialog.show();
    }
}

/*
 * Picks collected graphic posts with exactly two image urls and binds them into the two-image
 * collect layout, showing both thumbnails and an image count. matchTwoImageFresh splits imgUrls
 * into the imgUrlArray field. bindTwoImageFresh reads that field instead of splitting again, so a
 * bind shows the urls left by the most recent match call on this delegate instance. isForViewType
 * and convert cast to FreshCollectVo.
 */
package unnamed;

import android.text.TextUtils;

import com.belnevia.shsxy.R;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.campus.mvp.model.bean.UserComplete;
import com.belnevia.solrifen.user.bean.FreshCollectVo;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

public class FreshCollectTwoImageDelegate implements ItemViewDelegate {

    // Filled while matching the view type, read again when binding
    private String[] imgUrlArray = null;

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_collect_graphic_item_two;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return matchTwoImageFresh((FreshCollectVo) item, position);
    }

    @Override
    public void convert(ViewHolder holder, Object o, int position) {
        bindTwoImageFresh(holder, (FreshCollectVo) o, position);
    }

    /**
     * Splits on commas and keeps a single url as a one-element array. String.split drops trailing
     * empty pieces, so a.jpg,b.jpg gives 2 and matches, a.jpg, gives 1, and a,b,c gives 3. The
     * field is written even when the result is false.
     */
    public boolean matchTwoImageFresh(FreshCollectVo item, int position) {
        if (item != null && !"DISABLE".equals(item.getFreshDeleteStatus())) {
            FreshItem fresh = item.getFresh();
            if (fresh != null) {
                String imgUrls = fresh.imgUrls;
                if (!TextUtils.isEmpty(imgUrls)) {
                    if (imgUrls.contains(",")) {
                        imgUrlArray = imgUrls.split(",");
                    } else {
                        imgUrlArray = new String[]{imgUrls};
                    }
                    if ("GRAPHIC".equals(fresh.freshStructType) && imgUrlArray.length == 2) {
                        return true;
                    }
                }

            }
        }
        return false;
    }

    @Override
    public boolean isDefault() {
        return false;
    }

    public void bindTwoImageFresh(ViewHolder holder, FreshCollectVo item, int position) {
        if (item != null) {
            FreshItem fresh = item.getFresh();
            if (fresh != null) {
                UserComplete user = fresh.user;
                if (user != null) {
                    holder.loadRoundImage(user.img, R.id.collect_avatar, user.userRole, user.gender);
                    holder.setText(R.id.collect_name, user.getDisplayName());

                    holder.setText(R.id.collect_time, item.getCollectTime());
                }
                // The post body goes into page_content through setAtText with the whole fresh,
                // whether or not a user was present.
                holder.setAtText(R.id.page_content, fresh);
                // Both loads put a fixed host before the toSmallUrl result and read indexes 0 and
                // 1 of imgUrlArray, relying on the two-element array stored by matching.
                holder.loadImage("http://img.cdn.example" + PosterImageLoader.toSmallUrl(imgUrlArray[0]), R.id.two_graphic_one, ImageOptions.NORMAL_OPTIONS);
                holder.loadImage("http://img.cdn.example" + PosterImageLoader.toSmallUrl(imgUrlArray[1]), R.id.two_graphic_two, ImageOptions.NORMAL_OPTIONS);
                // The count label is built from the array length; with two urls the text is 共2张.
                holder.setText(R.id.page_info, "共"+imgUrlArray.length+"张");
            }
        }
    }
}

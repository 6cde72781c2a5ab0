/*
 * Matches job list items whose type is BANNER_BY_PROFESSION and gives them the profession banner
 * layout. The bind method sets no fields, so the row shows what the layout itself holds.
 */
package unnamed;

import com.belnevia.shsxy.R;
import com.belnevia.solrifen.job.model.JobBean;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

public class JobBannerByProfessionDelegate implements ItemViewDelegate {
    @Override
    public void convert(ViewHolder holder, Object o, int position) {
        bindProfessionBanner(holder, (JobBean)o, position);
    }

    @Override
    public boolean isForViewType(Object o, int position) {
        // Items must be JobBeans, or the cast throws.
        return isProfessionBanner((JobBean)o, position);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_find_job_by_profession;
    }

    @Override
    public boolean isDefault() {
        return false;
    }

    public boolean isProfessionBanner(JobBean item, int position) {
        return item != null && item.getJobItemType() == JobBean.BANNER_BY_PROFESSION;
    }

    public void bindProfessionBanner(ViewHolder holder, JobBean item, int position) {
    }
}

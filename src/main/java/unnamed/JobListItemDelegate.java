/*
 * Binds a plain job row, of item type 0, in the job list. It sets the job name, shows or hides the
 * type label, and writes the salary with its last two characters in a smaller style. It also loads
 * the company logo, sets the company name, and builds a place line from city, district and publish
 * date, joined by " | ".
 */
package unnamed;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnevia.shsxy.R;
import com.belnevia.solrifen.job.model.JobBean;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

public class JobListItemDelegate implements ItemViewDelegate {
    private Context context;
    /**
     * The context is needed to build the text appearance spans for the salary.
     */
    public JobListItemDelegate(Context context) {
        this.context = context;
    }

    @Override
    public void convert(ViewHolder holder, Object o, int position) {
        bindJobListItem(holder, (JobBean)o, position);
    }

    @Override
    public boolean isForViewType(Object o, int position) {
        // Items must be JobBeans, or the cast throws.
        return isJobListItem((JobBean)o, position);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_find_job_list_item;
    }

    @Override
    public boolean isDefault() {
        return false;
    }

    public boolean isJobListItem(JobBean item, int position) {
        // Type 0 marks ordinary list entries, as opposed to the banner type constants the other
        // delegates check.
        return item != null && item.getJobItemType() == 0;
    }

    public void bindJobListItem(ViewHolder holder, JobBean item, int position) {
        if(item != null){
            TextView tvName = holder.getView(R.id.job_name);
            TextView tvType = holder.getView(R.id.job_type);
            TextView tvSalary = holder.getView(R.id.job_salary);
            // Job type 1 shows the label and 2 hides it. Any other value leaves the visibility as
            // the previous bind left it.
            if(item.getJobType() == 1){
                tvType.setVisibility(View.VISIBLE);
            }else if(item.getJobType() == 2){
                tvType.setVisibility(View.GONE);
            }
            String reallySalaty = item.getSalary();
            // An empty salary clears the salary text on this bind.
            if (!TextUtils.isEmpty(reallySalaty)) {
                // This fixed salary string is shown plain, without size spans.
                if ("面议".equals(reallySalaty)) {
                    tvSalary.setText(reallySalaty);
                } else if (reallySalaty.length() > 2){
                    SpannableString ss = new SpannableString(reallySalaty);
                    ss.setSpan(new TextAppearanceSpan(context, R.style.style_salary_text_big), 0, reallySalaty.length()-2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new TextAppearanceSpan(context, R.style.style_salary_text_small), reallySalaty.length()-2, reallySalaty.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvSalary.setText(ss);
                } else {
                    // Salaries of one or two characters are shown plain.
                    tvSalary.setText(reallySalaty);
                }
            } else {
                tvSalary.setText("");
            }
            tvName.setText("" + item.getJobName());
            ImageView ivLogo = holder.getView(R.id.employer_avatar);
            // The logo loads only when the holder returns a view for employer_avatar.
            if (null != ivLogo) {
                PosterImageLoader.loadCompanyImage(item.getCompanyLogo(), ivLogo);
            }
            holder.setText(R.id.employer_name, item.getCompanyName());
            // Each non-empty city or district adds its text plus " | ", and a non-empty date adds
            // no separator. For example, city "A" with district "B" gives "A | B | " before the
            // trim; adding date "D" gives "A | B | D".
            String place = (TextUtils.isEmpty(item.getCity())?"" : item.getCity() + " | ")
                            + (TextUtils.isEmpty(item.getDistrict())?"":item.getDistrict() + " | ")
                            + (TextUtils.isEmpty(item.getPublishDate())?"":item.getPublishDate());
            // At most one trailing separator can exist, left when the date is empty, so a single
            // trim is enough. All three empty gives "".
            if (place.endsWith(" | ")) {
                place = place.substring(0, place.length() - 3);
            }
            holder.setText(R.id.job_place, place);
        }
    }
}

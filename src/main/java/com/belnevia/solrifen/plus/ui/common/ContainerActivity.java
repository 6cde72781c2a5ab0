/*
 * Single host activity that shows one fragment chosen by class name. Callers build the launch
 * intent with getIntent(context, fragmentClass), add whatever extras that fragment's factory
 * reads, and start it. onCreate then either reuses a fragment already restored into
 * R.id.container, or matches FRAGMENT_NAME against a fixed chain of fragment classes, builds the
 * match from the extras and adds it. An empty or unmatched name finishes the activity without
 * showing anything. The chosen fragment is kept in a field so onKeyDown can handle the back key
 * specially for AccountBindFragment.
 */
package com.belnevia.solrifen.plus.ui.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.mvp.base.track.shence.BindAccountEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshCustomRes;
import com.belnevia.solrifen.plus.base.MvpActivity;
import com.belnevia.solrifen.plus.model.DepartVo;
import com.belnevia.solrifen.plus.model.ProcessTrace;
import com.belnevia.solrifen.plus.ui.accountbind.AccountBindFragment;
import com.belnevia.solrifen.plus.ui.appmsglist.AppMessageListFragment;
import com.belnevia.solrifen.plus.ui.bind.BindFragment;
import com.belnevia.solrifen.plus.ui.contact.classmate.ClassmateFragment;
import com.belnevia.solrifen.plus.ui.contact.contact.ContactFragment;
import com.belnevia.solrifen.plus.ui.contact.school.SchoolFragment;
import com.belnevia.solrifen.plus.ui.contact.search.SearchFragment;
import com.belnevia.solrifen.plus.ui.contact.teacher.TeacherFragment;
import com.belnevia.solrifen.plus.ui.innerinfo.InnerInfoFragment;
import com.belnevia.solrifen.plus.ui.irobot.IRobotFragment;
import com.belnevia.solrifen.plus.ui.job.category.CategoryFragment;
import com.belnevia.solrifen.plus.ui.job.city.CityFragment;
import com.belnevia.solrifen.plus.ui.job.company.CompanyFragment;
import com.belnevia.solrifen.plus.ui.job.industry.IndustryFragment;
import com.belnevia.solrifen.plus.ui.job.jobdetail.JobDetailFragment;
import com.belnevia.solrifen.plus.ui.job.record.RecordFragment;
import com.belnevia.solrifen.plus.ui.job.search.JobSearchFragment;
import com.belnevia.solrifen.plus.ui.login.MultiLoginFragment;
import com.belnevia.solrifen.plus.ui.neophyte.NeophyteFragment;
import com.belnevia.solrifen.plus.ui.newmsgnotice.NewMsgNoticeFragment;
import com.belnevia.solrifen.plus.ui.reward.RewardFragment;
import com.belnevia.solrifen.plus.ui.settings.SettingsFragment;
import com.belnevia.solrifen.plus.ui.transaction.progress.ProgressFragment;
import com.belnevia.solrifen.plus.ui.transaction.trace.TraceFragment;
import com.belnevia.solrifen.plus.ui.unknown.UnknownFragment;
import com.belnevia.solrifen.plus.ui.userlist.UserListFragment;
import com.belnevia.solrifen.plus.ui.visitor.VisitorFragment;

import java.util.ArrayList;

public class ContainerActivity extends MvpActivity {
    /**
     * Intent extra key holding the fully qualified class name of the fragment to host; onCreate
     * reads it back under the same key.
     */
    public static final String FRAGMENT_NAME = "FRAGMENT_NAME";

    /**
     * Stores only fragmentClazz.getName(), so that name must match one of the branches in
     * onCreate. For example, RewardFragment.class yields the name that onCreate compares against
     * RewardFragment.class.getName(). Extras such as userId must be added to the returned intent
     * by the caller. A null fragmentClazz throws NullPointerException here.
     */
    public static Intent getIntent(Context context, Class fragmentClazz) {
        return new Intent(context, ContainerActivity.class)
                .putExtra(FRAGMENT_NAME, fragmentClazz.getName());
    }

    /**
     * Set in onCreate, either to the newly created fragment or to the one already restored into
     * the container, so the AccountBindFragment check in onKeyDown matches in both cases.
     */
    private Fragment fragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come first so that R.id.container exists before the fragment manager
        // is queried or a fragment is added to it.
        setContentView(R.layout.activity_fragment_container);

        // After recreation the fragment manager has already put the previous fragment back into
        // the container, so this lookup returns it and no extras are read again.
        fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        //容器中已有Fragment时不再重复添加
        if (fragment == null) {
            String fragmentName = getIntent().getStringExtra(FRAGMENT_NAME);
            // A missing or empty FRAGMENT_NAME finishes the activity at once. finish() does not
            // return early, so it is the else branch that keeps the creation code from running.
            if (TextUtils.isEmpty(fragmentName))
                finish();
            else {
                // Each branch compares against a class name and reads only the extras its factory
                // takes. Absent extras come back as null for strings and parcelables, and as the
                // given default for booleans and ints; for example, is_at_people defaults to
                // false. The branches up to InnerInfoFragment ignore case, while the later ones
                // use equals and need an exact match.
                if (fragmentName.equalsIgnoreCase(NeophyteFragment.class.getName())) {
                    fragment = NeophyteFragment.newInstance();
                } else if (fragmentName.equalsIgnoreCase(ContactFragment.class.getName())) {
                    fragment = ContactFragment.newInstance((FreshCustomRes) getIntent().getParcelableExtra("share_data"), getIntent().getBooleanExtra("is_at_people", false));
                } else if (fragmentName.equalsIgnoreCase(ClassmateFragment.class.getName())) {
                    fragment = ClassmateFragment.newInstance((FreshCustomRes) getIntent().getParcelableExtra("share_data"), getIntent().getBooleanExtra("is_at_people", false));
                } else if (fragmentName.equalsIgnoreCase(SchoolFragment.class.getName())) {
                    fragment = SchoolFragment.newInstance((FreshCustomRes) getIntent().getParcelableExtra("share_data"), getIntent().getBooleanExtra("is_at_people", false));
                } else if (fragmentName.equalsIgnoreCase(TeacherFragment.class.getName())) {
                    // TeacherFragment takes a DEPART parcelable in addition to the share_data and
                    // is_at_people extras that the other contact fragments read.
                    fragment = TeacherFragment.newInstance((DepartVo) getIntent().getParcelableExtra("DEPART"), (FreshCustomRes) getIntent().getParcelableExtra("share_data"), getIntent().getBooleanExtra("is_at_people", false));
                } else if (fragmentName.equalsIgnoreCase(NeophyteFragment.class.getName())) {
                    fragment = NeophyteFragment.newInstance();
                } else if (fragmentName.equalsIgnoreCase(SearchFragment.class.getName())) {
                    // search_type is passed as a string and is null when the extra is absent;
                    // need_check_type and is_at_people default to false.
                    fragment = SearchFragment.newInstance(getIntent().getStringExtra("search_type"), (FreshCustomRes) getIntent().getParcelableExtra("share_data"), getIntent().getBooleanExtra("need_check_type", false), getIntent().getBooleanExtra("is_at_people", false));
                } else if (fragmentName.equalsIgnoreCase(UserListFragment.class.getName())) {
                    fragment = UserListFragment.newInstance(getIntent().getStringExtra("openIds"));
                } else if (fragmentName.equalsIgnoreCase(ModifyPwdDescFragment.class.getName())) {
                    fragment = ModifyPwdDescFragment.newInstance(getIntent().getStringExtra("desc"));
                } else if (fragmentName.equalsIgnoreCase(TraceFragment.class.getName())) {
                    fragment = TraceFragment.newInstance();
                } else if (fragmentName.equalsIgnoreCase(ProgressFragment.class.getName())) {
                    fragment = ProgressFragment.newInstance((ProcessTrace) getIntent().getParcelableExtra("ProcessTrace"));
                } else if (fragmentName.equalsIgnoreCase(VisitorFragment.class.getName())) {
                    fragment = VisitorFragment.newInstance(getIntent().getStringExtra("userId"));
                } else if (fragmentName.equalsIgnoreCase(RewardFragment.class.getName())) {
                    fragment = RewardFragment.newInstance(getIntent().getStringExtra("userId"));
                } else if (fragmentName.equalsIgnoreCase(JobSearchFragment.class.getName())) {
                    // The keyword, job type, and the city, industry and category filters each
                    // arrive as separate string extras, a names extra and an ids extra per filter.
                    // Any absent one is passed as null.
                    fragment = JobSearchFragment.newInstance(getIntent().getStringExtra("keyword"), getIntent().getStringExtra("city_names"), getIntent().getStringExtra("city_ids"), getIntent().getStringExtra("industry_names"), getIntent().getStringExtra("industry_ids"), getIntent().getStringExtra("category_names"), getIntent().getStringExtra("category_ids"), getIntent().getStringExtra("job_type"));
                } else if (fragmentName.equalsIgnoreCase(CityFragment.class.getName())) {
                    // The city, industry and category pickers share one pattern: max_choose_size
                    // defaults to 0, and only a positive value selects the factory overload that
                    // takes a limit. For example, an extra of 3 calls
                    // CityFragment.newInstance(title_name, list, 3), while an absent or zero value
                    // calls the two-argument form.
                    ArrayList filter_result_list = getIntent().getParcelableArrayListExtra("filter_result_list");
                    int max_choose_size = getIntent().getIntExtra("max_choose_size", 0);
                    String title_name = getIntent().getStringExtra("title_name");
                    if (max_choose_size > 0) {
                        fragment = CityFragment.newInstance(title_name, filter_result_list, max_choose_size);
                    } else {
                        fragment = CityFragment.newInstance(title_name, filter_result_list);
                    }
                } else if (fragmentName.equalsIgnoreCase(IndustryFragment.class.getName())) {
                    // Same limit rule as CityFragment, but IndustryFragment takes no title.
                    ArrayList filter_result_list = getIntent().getParcelableArrayListExtra("filter_result_list");
                    int max_choose_size = getIntent().getIntExtra("max_choose_size", 0);
                    if (max_choose_size > 0) {
                        fragment = IndustryFragment.newInstance(filter_result_list, max_choose_size);
                    } else {
                        fragment = IndustryFragment.newInstance(filter_result_list);
                    }
                } else if (fragmentName.equalsIgnoreCase(CategoryFragment.class.getName())) {
                    ArrayList filter_result_list = getIntent().getParcelableArrayListExtra("filter_result_list");
                    String title_name = getIntent().getStringExtra("title_name");
                    int max_choose_size = getIntent().getIntExtra("max_choose_size", 0);
                    if (max_choose_size > 0) {
                        fragment = CategoryFragment.newInstance(title_name, filter_result_list, max_choose_size);
                    } else {
                        fragment = CategoryFragment.newInstance(title_name, filter_result_list);
                    }
                } else if (fragmentName.equalsIgnoreCase(JobDetailFragment.class.getName())) {
                    fragment = JobDetailFragment.newInstance(getIntent().getStringExtra("job"));
                } else if (fragmentName.equalsIgnoreCase(CompanyFragment.class.getName())) {
                    fragment = CompanyFragment.newInstance(getIntent().getStringExtra("company_id"));
                } else if (fragmentName.equalsIgnoreCase(RecordFragment.class.getName())) {
                    fragment = RecordFragment.newInstance();
                } else if (fragmentName.equalsIgnoreCase(InnerInfoFragment.class.getName())) {
                    fragment = InnerInfoFragment.newInstance();
                } else if (fragmentName.equals(MultiLoginFragment.class.getName())) {
                    fragment = MultiLoginFragment.newInstance();
                } else if (fragmentName.equals(UnknownFragment.class.getName())) {
                    fragment = UnknownFragment.newInstance();
                } else if (fragmentName.equals(BindFragment.class.getName())) {
                    fragment = BindFragment.newInstance();
                }
                //新消息提醒
                else if (fragmentName.equals(NewMsgNoticeFragment.class.getName())) {
                    fragment = NewMsgNoticeFragment.newInstance();
                } else if (fragmentName.equals(AccountBindFragment.class.getName())) {
                    fragment = AccountBindFragment.newInstance();
                } else if (fragmentName.equals(SettingsFragment.class.getName())) {
                    fragment = SettingsFragment.newInstance();
                } else if (fragmentName.equals(AppMessageListFragment.class.getName())) {
                    // AppMessageListFragment is built from two string extras, titleName and appId,
                    // either of which is null if not supplied.
                    fragment = AppMessageListFragment.newInstance(getIntent().getStringExtra("titleName"),getIntent().getStringExtra("appId"));
                } else if (fragmentName.equals(IRobotFragment.class.getName())) {
                    fragment = IRobotFragment.newInstance(getIntent().getStringExtra("robot_name"));
                }
                // Reached with fragment still null when no branch matched the name. This includes
                // a name that differs only in case for the exact-match branches. The activity then
                // closes instead of showing an empty container.
                if (fragment == null) finish();
                else {
                    // commit() schedules the add rather than running it immediately, so the
                    // fragment's views do not yet exist when onCreate returns.
                    getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
                }
            }
        }
    }


    /**
     *   实现返回键 进行统计
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isKeyDown;
        // For a back press while AccountBindFragment is shown, a bind-account tracking event is
        // sent with two fixed string values. The key is then reported as handled and the activity
        // finishes, so the default back handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK && fragment instanceof AccountBindFragment) {
            ShenCeHelper.track(ShenCeEvent.BIND_ACCOUNT.getActionName(), new BindAccountEventProperty("取消", "否").toJsonObject());
            isKeyDown = true;
            finish();
        } else {
            // Every other key, and back for any other fragment, takes the activity's default
            // handling.
            isKeyDown = super.onKeyDown(keyCode, event);
        }
        return isKeyDown;
    }
}

/*
 * Hosts two record lists in a swipeable pager with a tab strip above it. On view creation the
 * fragment adds a deliver-records fragment and a collect-records fragment to a list. It then gives
 * the pager an adapter that serves those fragments by index and links the tab strip to the pager
 * with the two titles.
 */
package com.belnevia.solrifen.plus.ui.job.record;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.ui.job.record.collect.CollectFragment;
import com.belnevia.solrifen.plus.ui.job.record.deliver.DeliverFragment;

import java.util.ArrayList;
import java.util.List;

public class RecordFragment extends MvpFragment {

    @BindView(R.id.tab_layout) SlidingTabLayout tabLayout;

    @BindView(R.id.view_pager) ViewPager viewPager;

    /**
     * Tab order must match the order of fragmentList, and getCount reads this array's length, so
     * the list needs at least this many entries or getItem fails.
     */
    String[] titles = {"投递记录", "收藏记录"};

    List<Fragment> fragmentList = new ArrayList<>(2);

    /**
     * Callers use newInstance; the system needs this public constructor to recreate the fragment.
     */
    public RecordFragment() {
    }

    public static RecordFragment newInstance() {
        return new RecordFragment();
    }

    @Override
    public void inject() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_job_record;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The add order fixes the pages: 0 is the deliver list and 1 is the collect list, matching
        // titles.
        fragmentList.add(DeliverFragment.newInstance());
        fragmentList.add(CollectFragment.newInstance());

        initViews();
    }


    private void initViews() {
        // The child fragment manager is used because the pages are nested inside this fragment.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return titles.length;
            }
        });

        // This runs after setAdapter so the tab layout can read the pager's pages when it builds
        // the tabs.
        tabLayout.setViewPager(viewPager, titles);
    }
}

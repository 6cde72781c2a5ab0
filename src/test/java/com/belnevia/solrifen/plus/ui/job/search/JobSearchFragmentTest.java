package com.belnevia.solrifen.plus.ui.job.search;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belnevia.shsxy.Phone;
import com.belnevia.shsxy.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job search reached by the app's own link: keyword, city / industry / category pickers, paging. */
@RunWith(RobolectricTestRunner.class)
public class JobSearchFragmentTest {
    static final String SEARCH_LINK = "campusnextins://open?action=openApp&openUrl=mamp%3A%2F%2Fsearchjob";

    private Phone phone;

    @Before
    public void openSearch() throws Exception {
        BackendServer.start();
        phone = new Phone();
        phone.openLink(SEARCH_LINK);
        phone.waitFor(Duration.ofSeconds(2));
    }

    private int rows() {
        return ((RecyclerView) phone.current().findViewById(R.id.rv_job)).getAdapter().getItemCount();
    }

    @Test
    public void keywordAndCityListTheMatchingJobsAndPagingBringsTheRest() {
        phone.type("et_search", "工程师");
        phone.enter("et_search");
        phone.click("tv_city");
        phone.waitFor(Duration.ofSeconds(1));
        phone.click("浙江");
        phone.click("杭州");
        phone.click("确定");
        phone.waitFor(Duration.ofSeconds(2));

        assertEquals("杭州", ((TextView) phone.current().findViewById(R.id.tv_city)).getText().toString());
        assertEquals(20, rows());
        assertFalse(phone.dump(), phone.dump().contains("深圳"));
        phone.type("et_search", "厨师"); // edited, not searched: the next pages still follow 工程师
        phone.swipe("up");
        phone.swipe("up");
        phone.waitFor(Duration.ofSeconds(2));
        // 24 engineering jobs of the Hangzhou software company and one of the Hangzhou bank
        assertEquals(25, rows());
        assertTrue(phone.dump().contains("[tv_no_more] 没有更多了"));
    }

    @Test
    public void industryAndCategoryPickersNarrowTheList() {
        phone.click("tv_industry");
        phone.waitFor(Duration.ofSeconds(1));
        phone.click("金融");
        phone.click("银行");
        phone.click("确定");
        phone.waitFor(Duration.ofSeconds(2));
        assertEquals(4, rows());
        assertTrue(phone.dump().contains("钱塘商业银行"));

        phone.click("tv_category");
        phone.click("IT/技术/开发");
        phone.click("确定");
        phone.waitFor(Duration.ofSeconds(2));
        assertEquals(1, rows());
        assertTrue(phone.dump().contains("金融科技工程师"));
    }

    @Test
    public void aKeywordNothingMatchesShowsTheEmptyList() {
        phone.type("et_search", "厨师");
        phone.enter("et_search");
        phone.waitFor(Duration.ofSeconds(2));
        assertFalse(phone.dump().contains("[tv_job_name]"));
        assertTrue(phone.dump(), phone.dump().contains("暂无符合条件的职位"));
    }
}

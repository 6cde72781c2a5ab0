package com.belnevia.solrifen.campus.android.holder.home;

import android.view.View;

import com.belnevia.shsxy.Phone;
import com.belnevia.shsxy.SignIn;
import com.belnevia.solrifen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The recommend channel of a signed-in student: the weather of its city and today's classes. */
@RunWith(RobolectricTestRunner.class)
public class HomeRecommendHolderTest {

    @Before
    public void startBackend() throws Exception {
        BackendServer.start();
    }

    @Test
    public void showsTheWeatherOfTheCityAndTodaysClassesOfTheTimetable() {
        Phone phone = SignIn.asStudent("13800000001");
        // Home asks for the location: the weather is of the phone's city
        phone.answerPermission(true);
        phone.waitFor(Duration.ofSeconds(3));
        String screen = phone.dump();

        // the seeded timetable: two classes on weekdays but Wednesday, one at the weekend
        DayOfWeek today = LocalDate.now(ZoneId.of("Asia/Shanghai")).getDayOfWeek();
        int classes = today == DayOfWeek.WEDNESDAY || today.getValue() > 5 ? 1 : 2;
        assertTrue(screen, screen.contains("今天共有" + classes + "门课程"));
        // the card drops today's classes that ended by the phone's clock; tomorrow's fill the free slots
        LocalTime now = LocalTime.now();
        boolean weekday = today.getValue() <= 5;
        String first = weekday && now.isBefore(LocalTime.of(9, 41)) ? "高等数学"
                : weekday && today != DayOfWeek.WEDNESDAY && now.isBefore(LocalTime.of(11, 41)) ? "程序设计"
                : !weekday && now.isBefore(LocalTime.of(20, 41)) ? "软件工程导论"
                : today == DayOfWeek.FRIDAY || today == DayOfWeek.SATURDAY ? "软件工程导论" : "高等数学";
        assertTrue(screen, screen.matches("(?s).*\\[course_name_(first|single)] " + first + "\n.*"));
        assertTrue(screen, screen.matches("(?s).*第\\d+周.*"));
        // 南京市 (the phone's city) is sunny in the weather table
        assertEquals(View.VISIBLE, phone.current().findViewById(R.id.wheather_sunny).getVisibility());
    }

    /** The recommend feed draws a pinned article with a small picture, a big-picture and a three-picture one. */
    @Test
    public void theFeedShowsPinnedSmallBigAndThreePictureArticles() {
        Phone phone = SignIn.phone("13800000001");
        phone.swipe("up");
        phone.waitFor(Duration.ofSeconds(1));
        String pinned = phone.dump();
        assertTrue(pinned, pinned.contains("[content_single_small] 【置顶】寒假离校安全须知\n  [category] 置顶\n"));
        phone.swipe("up");
        phone.waitFor(Duration.ofSeconds(1));
        String feed = phone.dump();
        assertTrue(feed, feed.contains("[content_single_big] 新图书馆效果图发布"));
        assertTrue(feed, feed.contains("[content_three] 冬日校园美景"));
    }
}

package com.solrifen.pluginimpl;

import com.belnevia.shsxy.Phone;
import com.belnevia.shsxy.SignIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.assertTrue;

/** UIImpl from the service hall's page: the title bar, and pickers whose pick goes back to the page (wheels need drawn text). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UIImplTest {
    @Before
    public void startBackend() throws Exception {
        BackendServer.start();
    }

    private static Phone openHall() {
        Phone phone = SignIn.phone(SignIn.MOBILE);
        phone.click("服务");
        phone.waitFor(Duration.ofSeconds(2));
        phone.click("办事大厅");
        phone.waitFor(Duration.ofSeconds(2));
        phone.loadPage();
        return phone;
    }

    @Test
    public void uiChangesTheTitleAndSendsThePickedDateAndArea() throws Exception {
        Phone phone = openHall();
        phone.exec("UIImpl", "setTitleText", "[\"我的办事\"]");
        assertTrue(phone.dump().contains("[tv_title] 我的办事"));
        phone.exec("UIImpl", "datePicker", "[{\"type\":1,\"defaultDate\":\"2025-01-20\"}]");
        phone.turnWheel(3, 2);
        phone.click("确定");
        String date = phone.sentToPage().toString();
        assertTrue(date, date.contains("[\"2025-01-22\"]"));
        phone.exec("UIImpl", "areaPicker", "[3]");
        phone.turnWheel(1, 1);
        phone.click("确定");
        String area = phone.sentToPage().toString();
        assertTrue(area, area.contains("[\"上海市上海市黄浦区\"]"));
    }
}

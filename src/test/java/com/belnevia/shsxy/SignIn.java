package com.belnevia.shsxy;

import java.time.Duration;

import backend.BackendServer;

/** The phone sign-in from the start: guide, 登录, phone number, the SMS code the stand-in sent, 登录 -> Home signed in. */
public final class SignIn {
    private SignIn() {
    }

    public static Phone asStudent(String mobile) {
        Phone phone = new Phone();
        phone.launch();
        phone.answerPermission(true);
        phone.waitFor(Duration.ofSeconds(2));
        phone.swipe("left");
        phone.swipe("left");
        phone.click("登录");
        phone.waitFor(Duration.ofSeconds(2));
        phone.type("et_phone_num", mobile);
        BackendServer.lastSms = null;
        phone.click("tv_send_valid_code");
        for (int i = 0; i < 40 && BackendServer.lastSms == null; i++) phone.waitFor(Duration.ofMillis(250));
        phone.type("et_valid_code", BackendServer.lastSms);
        phone.click("tv_login");
        for (int i = 0; i < 40 && !"HomeActivity".equals(phone.current().getClass().getSimpleName()); i++) {
            phone.waitFor(Duration.ofMillis(250));
        }
        phone.waitFor(Duration.ofSeconds(2));
        return phone;
    }

    /** Signed in, on Home with its first dialogs (battery saver, then the pop-up) closed. */
    public static Phone onHome(String mobile) {
        Phone phone = asStudent(mobile);
        phone.waitFor(Duration.ofSeconds(1));
        phone.click("取消");
        phone.waitFor(Duration.ofSeconds(5));
        phone.click("关闭");
        return phone;
    }
}

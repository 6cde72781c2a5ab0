package com.belnevia.shsxy;

import java.time.Duration;

import backend.BackendServer;

/** Signs a seeded user in from the launcher with the phone and the SMS code, as a person does. */
public final class SignIn {
    private SignIn() {
    }

    /** Launcher, storage permission, guide, login page, phone + code: ends on the home screen. */
    public static Phone withPhone(String mobile) {
        Phone phone = new Phone();
        phone.launch();
        phone.answerPermission(true);
        phone.waitFor(Duration.ofSeconds(2));
        phone.swipe("left");
        phone.swipe("left");
        phone.click("登录");
        phone.waitFor(Duration.ofSeconds(2));
        phone.type("et_phone_num", mobile);
        phone.click("tv_send_valid_code");
        phone.waitFor(Duration.ofSeconds(2));
        phone.type("et_valid_code", BackendServer.lastSms);
        phone.click("tv_login");
        // the home screen asks, a moment after it shows, to keep the app out of battery saving
        for (int i = 0; i < 40 && !phone.dump().contains("省电保护"); i++) phone.waitFor(Duration.ofMillis(250));
        phone.click("取消");
        return phone;
    }
}

package com.belnevia.shsxy;

import java.time.Duration;

import backend.BackendServer;

/** Signs a seeded user in from the launcher with the phone number and the SMS code, as a person does. */
public final class SignIn {
    private SignIn() {
    }

    /** Launcher -> guide -> 登录 -> phone + code; ends on Home signed in. */
    public static Phone withPhone(String mobile) {
        Phone phone = new Phone();
        phone.launch();
        phone.answerPermission(true);
        until(phone, "GuideActivity");
        phone.swipe("left");
        phone.swipe("left");
        phone.click("登录");
        until(phone, "MultiLoginActivity");
        phone.type("et_phone_num", mobile);
        String before = BackendServer.lastSms;
        phone.click("tv_send_valid_code");
        for (int i = 0; i < 50 && (BackendServer.lastSms == null || BackendServer.lastSms.equals(before)); i++) {
            phone.waitFor(Duration.ofMillis(200));
        }
        phone.type("et_valid_code", BackendServer.lastSms);
        phone.click("tv_login");
        until(phone, "HomeActivity");
        phone.waitFor(Duration.ofSeconds(2));
        return phone;
    }

    /** Lets the phone run until the named activity is on top (at most 15 s: a busy machine is slow). */
    private static void until(Phone phone, String activity) {
        for (int i = 0; i < 75 && (phone.current() == null || !phone.current().getClass().getSimpleName().equals(activity)); i++) {
            phone.waitFor(Duration.ofMillis(200));
        }
        phone.waitFor(Duration.ofMillis(300));
    }
}

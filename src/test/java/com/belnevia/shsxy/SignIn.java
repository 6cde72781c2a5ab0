package com.belnevia.shsxy;

import java.time.Duration;

import backend.BackendServer;

/** The phone sign-in from the launcher: guide, 登录, mobile number, the SMS code the stand-in sent. */
public final class SignIn {
    private SignIn() {
    }

    /** Launches the app and signs in with the seeded user's mobile number; Home is then on top. */
    public static void withPhone(Phone phone, String mobile) {
        phone.launch();
        phone.answerPermission(true);
        phone.waitFor(Duration.ofSeconds(2));
        phone.swipe("left");
        phone.swipe("left");
        phone.click("登录");
        logIn(phone, mobile);
    }

    /** On the login page: types the number, asks for a code and signs in with it. */
    public static void logIn(Phone phone, String mobile) {
        phone.waitFor(Duration.ofSeconds(1));
        phone.type("et_phone_num", mobile);
        phone.click("tv_send_valid_code");
        phone.waitFor(Duration.ofSeconds(2));
        phone.type("et_valid_code", BackendServer.lastSms);
        phone.click("tv_login");
        phone.waitFor(Duration.ofSeconds(3));
    }
}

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
        phone.waitFor(Duration.ofSeconds(1));
        phone.swipe("left");
        phone.swipe("left");
        phone.click("登录");
        phone.waitFor(Duration.ofSeconds(1));
        phone.type("et_phone_num", mobile);
        phone.click("tv_send_valid_code");
        phone.waitFor(Duration.ofSeconds(1));
        phone.type("et_valid_code", BackendServer.lastSms);
        phone.click("tv_login");
        phone.waitFor(Duration.ofSeconds(3));
        return phone;
    }
}

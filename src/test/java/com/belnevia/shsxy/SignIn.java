package com.belnevia.shsxy;

import java.time.Duration;

/**
 * Signs a seeded user in as a person does from the launcher: permission, guide, 登录, phone number, the SMS
 * code the stand-in sent, 登录; returns the phone once Home shows (the backend stand-in must be started).
 */
public final class SignIn {
    /** Seed user U2001 (tenant T1001); U2002 has 13800000002. */
    public static final String MOBILE = "13800000001";

    private SignIn() {
    }

    public static Phone phone() {
        return phone(MOBILE);
    }

    public static Phone phone(String mobile) {
        // a new process: the sign-in state an earlier test's app kept in its singleton is gone
        org.robolectric.util.ReflectionHelpers.setStaticField(com.belnevia.solrifen.campus.manager.SystemManager.class, "mSystemManager", null);
        Phone phone = new Phone();
        phone.launch();
        phone.answerPermission(true);
        phone.waitFor(Duration.ofSeconds(2));
        phone.swipe("left");
        phone.swipe("left");
        phone.click("登录");
        phone.waitFor(Duration.ofSeconds(1));
        phone.type("et_phone_num", mobile);
        phone.click("tv_send_valid_code");
        phone.waitFor(Duration.ofSeconds(1));
        phone.type("et_valid_code", backend.BackendServer.lastSms);
        phone.click("tv_login");
        for (int i = 0; i < 20 && !onHome(phone); i++) phone.waitFor(Duration.ofMillis(500));
        if (!onHome(phone)) throw new AssertionError("not signed in:\n" + phone.dump());
        return phone;
    }

    private static boolean onHome(Phone phone) {
        return phone.current() != null && phone.current().getClass().getSimpleName().equals("HomeActivity");
    }
}

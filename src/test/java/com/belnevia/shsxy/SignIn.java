package com.belnevia.shsxy;

import java.time.Duration;

/**
 * Signs a seeded user in as a person does from the launcher: permission, guide, 登录, phone number, the SMS
 * code the stand-in sent, 登录; returns the phone once Home shows, its battery-saver question answered and the school's pop-up closed (the backend stand-in must be started).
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
        Phone phone = signedIn(mobile);
        phone.click("取消");
        // Home asks for the school's pop-up 5 s after it shows: closed here so that it covers no later step
        for (int i = 0; i < 24 && !phone.dump().contains("[clickBtn]"); i++) phone.waitFor(Duration.ofMillis(500));
        if (phone.dump().contains("[clickBtn]")) phone.click("关闭");
        return phone;
    }

    private static Phone signedIn(String mobile) {
        Phone phone = new Phone();
        withPhone(phone, mobile);
        if (!onHome(phone)) throw new AssertionError("not signed in:\n" + phone.dump());
        // the home screen asks, a moment after it shows, to keep the app out of battery saving
        for (int i = 0; i < 40 && !phone.dump().contains("省电保护"); i++) phone.waitFor(Duration.ofMillis(250));
        return phone;
    }

    /** Signed in, Home shown with its battery-saver question still open. */
    public static Phone asStudent(String mobile) {
        return signedIn(mobile);
    }

    /** Guide -> 登录 -> the given button (学号登录 / 工号登录 ids) -> the school: its sign-in page or number login. */
    public static Phone toSchool(String button, String school) {
        Phone phone = new Phone();
        phone.launch();
        phone.answerPermission(true);
        phone.waitFor(Duration.ofSeconds(2));
        phone.swipe("left");
        phone.swipe("left");
        for (String target : new String[]{"登录", button, school}) {
            for (int i = 0; i < 20 && !phone.click(target); i++) phone.waitFor(Duration.ofMillis(500));
            phone.waitFor(Duration.ofSeconds(1));
        }
        return phone;
    }

    /** Signs in on the school's sign-in page (U2003: 东湖师范大学, 20240003 / normal789); returns the phone on Home. */
    public static Phone schoolPage(String school, String user, String password) throws java.io.IOException {
        Phone phone = toSchool("tv_login_student_num", school);
        java.util.Map<String, String> fields = new java.util.HashMap<>();
        fields.put("username", user);
        fields.put("password", password);
        phone.submitForm(fields);
        for (int i = 0; i < 20 && !onHome(phone); i++) phone.waitFor(Duration.ofMillis(500));
        if (!onHome(phone)) throw new AssertionError("not signed in:\n" + phone.dump());
        return phone;
    }

    /** Launches the app and signs in with the seeded user's mobile number; Home is then on top. */
    public static void withPhone(Phone phone, String mobile) {
        phone.launch();
        phone.answerPermission(true);
        phone.waitFor(Duration.ofSeconds(2));
        phone.swipe("left");
        phone.swipe("left");
        // a busy machine lays the guide out late: swiped on until its last page shows 登录
        for (int i = 0; i < 10 && !phone.click("登录"); i++) {
            phone.waitFor(Duration.ofMillis(500));
            phone.swipe("left");
        }
        logIn(phone, mobile);
    }

    /**
     * On the login page: types the number, asks for a code and signs in with it; once more if a late answer of the
     * signed-out session opened a fresh login page meanwhile.
     */
    public static void logIn(Phone phone, String mobile) {
        for (int attempt = 0; attempt < 2 && !onHome(phone); attempt++) {
            for (int i = 0; i < 40 && !phone.dump().contains("[et_phone_num]"); i++) phone.waitFor(Duration.ofMillis(250));
            phone.type("et_phone_num", mobile);
            backend.BackendServer.lastSms = null;
            phone.click("tv_send_valid_code");
            for (int i = 0; i < 120 && backend.BackendServer.lastSms == null; i++) phone.waitFor(Duration.ofMillis(250));
            phone.type("et_valid_code", backend.BackendServer.lastSms);
            phone.click("tv_login");
            for (int i = 0; i < 60 && !onHome(phone); i++) phone.waitFor(Duration.ofMillis(500));
        }
        phone.waitFor(Duration.ofSeconds(1));
    }

    private static boolean onHome(Phone phone) {
        return phone.current() != null && phone.current().getClass().getSimpleName().equals("HomeActivity");
    }
}

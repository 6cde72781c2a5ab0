package com.belnevia.shsxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

/**
 * Starts the app the way a phone does (backend stand-in, Application, LAUNCHER activity) and carries out the
 * user's commands, one a line: click X, type ID TEXT ({sms}: the last SMS code), enter ID (keyboard action key), longclick X, open URI (a link from another app), swipe left|right|up|down, drag FROM-TEXT TO-TEXT, back, allow, deny, network off|on, pick FILE (answer the camera with a file from src/test/resources), wait [s], dump, shot FILE, quit,
 * page (the web engine loads the shown WebView's page and tells the app's WebViewClient it finished),
 * form NAME=VALUE... (the web engine: submit the shown web page's form, redirects to the app's WebViewClient),
 * push jpush|xg NAME=VALUE... (the push service delivers a message), notification (tap the newest notification),
 * im USER TEXT (another seeded user writes to the signed-in user through the IM service),
 * provider insert|query|update|delete URI [NAME=VALUE...] (another app on a content provider),
 * exec SERVICE ACTION [json-args] (the page calls the Cordova bridge), js NAME METHOD [json-args] (the page calls a
 * method of an object the app added to its web view), link TEXT|ADDRESS (a tap on a link of the page),
 * wheel N ITEMS (turn the n-th wheel of a picker by so many items, negative: back).
 * Not a test: its name matches no surefire pattern; RunApp runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        BackendServer.start();
        Phone phone = new Phone();
        phone.launch();
        String file = System.getProperty("app.commands");
        boolean any = false;
        try (BufferedReader reader = new BufferedReader(file != null ? new FileReader(file) : new InputStreamReader(System.in))) {
            String line;
            while ((line = reader.readLine()) != null) {
                any = true;
                if (!run(phone, line)) return;
            }
        }
        if (!any) {
            for (String line : Arrays.asList("wait", "dump", "shot " + System.getProperty("app.screenshot", "target/screenshots/launch.png"))) {
                run(phone, line);
            }
        }
    }

    /** `name=value name=value`, as the form command takes them. */
    private static java.util.Map<String, String> fields(String words) {
        java.util.Map<String, String> fields = new java.util.LinkedHashMap<>();
        for (String word : words.trim().split("\\s+")) {
            if (word.contains("=")) fields.put(word.substring(0, word.indexOf('=')), word.substring(word.indexOf('=') + 1));
        }
        return fields;
    }

    /** `js NAME METHOD [json-args]`: the page calls a method of an object the app added to its web view. */
    private static boolean call(Phone phone, String name, String rest) {
        String[] parts = rest.split("\\s+", 2);
        try {
            System.out.println("answer: " + phone.callPage(name, parts[0], parts.length > 1 ? parts[1] : "[]"));
        } catch (Exception e) {
            System.out.println("(the page's call failed: " + e + ")");
        }
        return true;
    }

    /** The text the app last handed to a page, as in `f('text')` or an answer's "url" (a file's path): typed for {page}. */
    private static String lastToPage = "";

    /** Carries out one command; false when the session ends. */
    private static boolean run(Phone phone, String line) throws Exception {
        line = line.trim();
        if (line.startsWith("js ") || line.startsWith("exec ")) line = line.replace("{page}", lastToPage);
        if (line.isEmpty() || line.startsWith("#")) return true;
        System.out.println("> " + line);
        String[] words = line.split("\\s+", 3);
        boolean done = true;
        switch (words[0]) {
            case "click": done = phone.click(line.substring(6).trim()); break;
            case "longclick": done = phone.longClick(line.substring(10).trim()); break;
            case "type": done = words.length == 3 && phone.type(words[1], words[2].replace("{sms}", String.valueOf(BackendServer.lastSms))); break;
            case "enter": done = phone.enter(words[1]); break;
            case "back": {
                String page = phone.lastPage;
                phone.back();
                // the web view went back to an earlier page
                if (phone.lastPage != page) System.out.println("page: " + phone.lastPage);
                break;
            }
            case "open": phone.openLink(words[1]); break;
            case "swipe": phone.swipe(words.length > 1 ? words[1] : "left"); break;
            case "drag": done = words.length == 3 && phone.drag(words[1], words[2]); break;
            case "page": done = phone.loadPage(); if (done) System.out.println("page: " + phone.lastPage); break;
            case "push":
                for (String shown : phone.push(words.length > 1 ? words[1] : "", fields(words.length > 2 ? words[2] : ""))) System.out.println("notification: " + shown);
                break;
            case "im": {
                List<String> shown = words.length == 3 ? phone.im(words[1], words[2]) : null;
                done = shown != null;
                if (done) for (String n : shown) System.out.println("notification: " + n);
                break;
            }
            case "notification": {
                android.app.Notification tapped = phone.tapNotification();
                done = tapped != null;
                if (done) System.out.println("tapped: " + phone.describe(tapped));
                break;
            }
            case "provider": {
                String[] p = line.split("\\s+", 4);
                System.out.print(phone.provider(p.length > 1 ? p[1] : "", p.length > 2 ? p[2] : "", fields(p.length > 3 ? p[3] : "")).replaceAll("([^\\n])$", "$1\n"));
                break;
            }
            case "exec": done = words.length == 3 && phone.exec(words[1], words[2].split("\\s+", 2)[0], words[2].contains(" ") ? words[2].split("\\s+", 2)[1] : "[]") != null; break;
            case "js": done = words.length == 3 && call(phone, words[1], words[2]); break;
            case "link": done = phone.tapLink(line.substring(4).trim()); break;
            case "wheel": done = words.length == 3 && phone.turnWheel(Integer.parseInt(words[1]), Integer.parseInt(words[2])); break;
            case "allow": done = phone.answerPermission(true); break;
            case "deny": done = phone.answerPermission(false); break;
            case "wait": phone.waitFor(Duration.ofSeconds(words.length > 1 ? Integer.parseInt(words[1]) : 3)); break;
            case "pick": done = words.length > 1 && phone.pick(words[1]); break;
            case "network": phone.network(!"off".equals(words.length > 1 ? words[1] : "on")); break;
            case "dump": System.out.print(phone.dump()); break;
            case "form": System.out.println("page: " + phone.submitForm(fields(line.substring(4)))); break;
            case "shot": System.out.println("screenshot: " + phone.shot(new File(words[1]))); break;
            case "quit": return false;
            default: System.out.println("unknown command: " + words[0]);
        }
        // what the app sent back into the shown page (bridge answers, callbacks)
        for (String script : phone.sentToPage()) {
            System.out.println("to the page: " + script);
            java.util.regex.Matcher text = java.util.regex.Pattern.compile("\\('([^']*)'\\)|\"url\":\"([^\"]*)\"").matcher(script);
            if (text.find()) lastToPage = (text.group(1) != null ? text.group(1) : text.group(2)).replace("\\/", "/");
        }
        if (!done) System.out.println("(nothing to " + words[0] + ")");
        if (phone.current() == null) {
            System.out.println("(the app has closed)");
            return false;
        }
        return true;
    }
}

package standin;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN host: the device shell. Robolectric is the app's host here. `bash stubs/run.sh`
 * starts the stand-in backend and the app under Robolectric, then takes a user's part from
 * standard input, one command a line, and prints the screen after each:
 *
 *   tap ID|TEXT          type ID|field TEXT    pick ID|date ITEM     row [LIST-ID] N
 *   menu ITEM            dialog BUTTON|positive|negative|neutral     back
 *   location LAT LNG     picture               png FILE              wait      quit
 *   start ACTIVITY [--es|--ei|--el|--ez KEY VALUE]...
 *   signin USERCODE      (the device as a user's earlier sign-in and sync left it, for screens
 *                        started before the launcher's own sign-in screen is used)
 *
 * Its arguments are a start command's: an activity (a name under com.dalveno.generic.ui,
 * e.g. notice.NoticeListActivity, or a full class name) with am-style extras.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Shell {
    public static void main(String[] args) {
        System.setProperty("standin.shell.args", String.join("\u0001", args));
        Result result = JUnitCore.runClasses(Shell.class);
        for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void session() throws Exception {
        PrintStream out = System.out;
        Session session = new Session();
        String args = System.getProperty("standin.shell.args", "");
        List<String> start = new ArrayList<>();
        start.add("start");
        if (!args.isEmpty()) for (String a : args.split("\u0001")) start.add(a);
        if (start.size() == 1) start.add(DEFAULT_ACTIVITY);
        run(session, start, out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            List<String> words = split(line.trim());
            if (words.isEmpty() || words.get(0).startsWith("#")) continue;
            if (words.get(0).equals("quit")) break;
            out.println("> " + line.trim());
            run(session, words, out);
        }
    }

    static final String DEFAULT_ACTIVITY = "com.dalveno.generic.ui.MainActivity";

    private static void run(Session s, List<String> w, PrintStream out) {
        try {
            String rest = w.size() > 2 ? String.join(" ", w.subList(2, w.size())) : "";
            switch (w.get(0)) {
                case "start":
                    String name = w.get(1).contains(".generic.") ? w.get(1) : "com.dalveno.generic.ui." + w.get(1);
                    s.start(name, extras(w.subList(2, w.size())));
                    break;
                case "signin":
                    s.signIn(w.get(1));
                    out.println("signed in as " + w.get(1));
                    return;
                case "tap":
                    s.tap(String.join(" ", w.subList(1, w.size())));
                    break;
                case "type":
                    s.type(w.get(1), rest);
                    break;
                case "pick":
                    s.pick(w.get(1), rest);
                    break;
                case "row":
                    if (w.size() > 2) s.row(w.get(1), Integer.parseInt(w.get(2)));
                    else s.row(null, Integer.parseInt(w.get(1)));
                    break;
                case "menu":
                    s.menu(String.join(" ", w.subList(1, w.size())));
                    break;
                case "dialog":
                    s.dialog(String.join(" ", w.subList(1, w.size())));
                    break;
                case "back":
                    s.back();
                    break;
                case "location":
                    s.location(Double.parseDouble(w.get(1)), Double.parseDouble(w.get(2)));
                    break;
                case "picture":
                    s.picture();
                    break;
                case "png":
                    s.png(w.get(1));
                    out.println("saved " + w.get(1));
                    break;
                case "wait":
                    s.follow();
                    break;
                default:
                    out.println("unknown command: " + w.get(0));
                    return;
            }
        } catch (Exception e) {
            out.println("error: " + e);
        }
        for (String passed : s.passed()) out.print(passed.replace("== ", "== (passed) "));
        out.print(s.screen());
        out.flush();
    }

    static Bundle extras(List<String> words) {
        Bundle b = new Bundle();
        for (int i = 0; i + 2 < words.size(); i += 3) {
            String flag = words.get(i);
            String key = words.get(i + 1);
            String value = words.get(i + 2);
            switch (flag) {
                case "--ei":
                    b.putInt(key, Integer.parseInt(value));
                    break;
                case "--el":
                    b.putLong(key, Long.parseLong(value));
                    break;
                case "--ez":
                    b.putBoolean(key, Boolean.parseBoolean(value));
                    break;
                default:
                    b.putString(key, value);
            }
        }
        return b;
    }

    /** Words of a command line; "double quotes" keep spaces. */
    static List<String> split(String line) {
        List<String> words = new ArrayList<>();
        StringBuilder word = new StringBuilder();
        boolean quoted = false;
        for (char c : line.toCharArray()) {
            if (c == '"') {
                quoted = !quoted;
            } else if (c == ' ' && !quoted) {
                if (word.length() > 0) words.add(word.toString());
                word.setLength(0);
            } else {
                word.append(c);
            }
        }
        if (word.length() > 0) words.add(word.toString());
        return words;
    }
}

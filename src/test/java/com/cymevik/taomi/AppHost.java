package com.cymevik.taomi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.ui.activity.SplashActivity;
import com.cymevik.taomi.utils.SharedPreferencesUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/**
 * The host's part under Robolectric: starts the app as a launcher would, runs the main looper,
 * follows each activity the app starts, and describes the screen shown.
 */
public class AppHost {

    /** Starts SplashActivity from the launcher and follows the app to the screen it settles on. */
    public static Activity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        return follow(Robolectric.buildActivity(SplashActivity.class, intent).setup().get());
    }

    /**
     * The start with a stored token, as after an earlier log-in (the seed's t1001 is user 1001's),
     * past the guide and the privacy agreement: follows the app to MainActivity.
     */
    public static Activity launchSignedIn(String token) {
        SharedPreferencesUtil.getInstance().putBoolean("first", false);
        SharedPreferencesUtil.getInstance().putString("haveReadYinsizhengce", "1");
        SharedPreferencesUtil.getInstance().putString("token", token);
        return launch();
    }

    /** Logs in from the start with this account, and answers the log-in screen. */
    public static Activity login(String account, String password) {
        Activity login = launch();
        type(login, R.id.acount, account);
        type(login, R.id.psw, password);
        // The log-in button ignores taps within a second of the last.
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        tap(login, R.id.login);
        return login;
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps a view, then lets the app and the server answer. */
    public static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    public static void tap(View view) {
        view.performClick();
        idle();
    }

    /** Confirms the app's open dialog. */
    public static void confirm() {
        tap(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
    }

    /** Runs the main looper (timers included) and opens whatever activity the app starts next. */
    public static Activity follow(Activity activity) {
        while (true) {
            idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (next == null) {
                return activity;
            }
            activity = start(next);
        }
    }

    /** Hands the result of an activity started for a result back to its caller, as when it finishes. */
    public static void result(Activity caller, Activity started) {
        shadowOf(caller).receiveResult(started.getIntent(), shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
        idle();
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs what is due on the main looper for at least 3 s of app time, and on until the app's
     * calls to the shop server have all been answered.
     */
    public static void idle() {
        Dispatcher calls = ((OkHttpClient) HttpUtils.getRetrofit().callFactory()).dispatcher();
        for (int i = 0; i < 30 || calls.runningCallsCount() > 0 && i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity's class, then the id and text of each visible view, one per line. */
    public static String screen(Activity activity) {
        StringBuilder sb = new StringBuilder(activity.getClass().getName()).append('\n');
        describe(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void describe(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        if (view.getId() != View.NO_ID && view.getId() > 0x7f000000 || !text.isEmpty()) {
            String id = view.getId() > 0x7f000000 ? view.getResources().getResourceEntryName(view.getId()) : "";
            sb.append("  ").append(id).append(text.isEmpty() ? "" : " \"" + text + "\"").append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }
}

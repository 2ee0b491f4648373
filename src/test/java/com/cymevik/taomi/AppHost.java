/*
 * Drives the app in Robolectric tests as the system and a user would. launch builds SplashActivity
 * from a launcher intent; follow then runs the main looper and opens each activity the app asked
 * for through start, which keeps single-task activities in singleTasks so that a second start
 * delivers onNewIntent. idle is the common wait: after every tap or start it moves the main
 * looper's clock on and waits for OkHttp's running calls to end, so the next step sees the app's
 * answer. screen gives a text dump of the visible views.
 */
package com.cymevik.taomi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.ui.activity.MainActivity;
import com.cymevik.taomi.ui.activity.SplashActivity;
import com.cymevik.taomi.utils.SharedPreferencesUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/**
 * The host's part under Robolectric: starts the app as a launcher would, runs the main looper,
 * follows each activity the app starts, and describes the screen shown.
 */
public class AppHost {

    /** The single-task activities running, by class. */
    private static final Map<Class<?>, ActivityController<? extends Activity>> singleTasks = new HashMap<>();

    /** Starts SplashActivity from the launcher and follows the app to the screen it settles on. */
    public static Activity launch() {
        // A new start: no activity of an earlier one runs.
        singleTasks.clear();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        // setup takes the splash activity through create to resumed; follow then opens, one after
        // another, each activity started from there.
        return follow(Robolectric.buildActivity(SplashActivity.class, intent).setup().get());
    }

    /**
     * The start with a stored token, as after an earlier log-in (the seed's t1001 is user 1001's),
     * past the guide and the privacy agreement: follows the app to MainActivity.
     */
    public static Activity launchSignedIn(String token) {
        // Written before launch, so SplashActivity reads them on its first run; they stay in
        // preferences for any later launch in the same test.
        SharedPreferencesUtil.getInstance().putBoolean("first", false);
        SharedPreferencesUtil.getInstance().putString("haveReadYinsizhengce", "1");
        SharedPreferencesUtil.getInstance().putString("token", token);
        return launch();
    }

    /** Logs in from the start with this account, and answers the log-in screen. */
    public static Activity login(String account, String password) {
        // Relies on launch settling on the log-in screen. The activity returned is that screen,
        // not where logging in leads, so the caller follows it to reach the next one.
        Activity login = launch();
        type(login, R.id.acount, account);
        type(login, R.id.psw, password);
        // The log-in button ignores taps within a second of the last.
        try {
            // 1100 ms clears the one-second guard with some margin; this is real time, not looper
            // time.
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            // Restores the interrupt flag rather than dropping it.
            Thread.currentThread().interrupt();
        }
        tap(login, R.id.login);
        return login;
    }

    /**
     * Sets the text directly, without key events or focus changes; text watchers on the field
     * still see the change.
     */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps a view, then lets the app and the server answer. */
    public static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /**
     * Clicks with no touch events and then idles, so everything the click sets off, server calls
     * included, has run before this returns.
     */
    public static void tap(View view) {
        view.performClick();
        idle();
    }

    /** The order screen from one of the Mine tab's entries. */
    public static Activity orders(Activity main, int entry) {
        // The Mine tab is opened first, and the entry is then looked up in the view of
        // MainActivity's lastFragment.
        tap(main, R.id.mine_layout);
        tap(((MainActivity) main).lastFragment.getView().findViewById(entry));
        // follow is given main because the order screen is started from it.
        return follow(main);
    }

    /** The list of the order screen's open tab. */
    public static RecyclerView list(Activity orders) {
        ViewPager pager = orders.findViewById(R.id.viewpager);
        // Looks the list up in the view of the fragment that the adapter's getItem returns for the
        // pager's current page.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView().findViewById(R.id.recyclerview);
    }

    /** The list's row at this position, scrolled into view. */
    public static View row(RecyclerView list, int position) {
        // Scrolling and idling let the RecyclerView lay the row out; a row off screen has no view
        // holder, and reading its itemView would throw.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of the view with this id, in the view, the activity or the dialog. */
    public static String text(View view, int id) {
        // Throws ClassCastException when the view is not a TextView and NullPointerException when
        // no view has the id.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    /** The message of the app's open dialog. */
    public static String dialogText() {
        // Expects the latest dialog to be a MaterialDialog that has a content view.
        return ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString();
    }

    /** Picks a province, a city and a district in the address form's region drawer. */
    public static void pickRegion(Activity form, int province, int city, int district) {
        // Each list is scrolled to its row before the tap, and every tap idles before the next
        // list is read, so the later lists are read after the app has handled the earlier choice.
        tap(form, R.id.choose_adress);
        tap(row(form.findViewById(R.id.recyclerview1), province).findViewById(R.id.text));
        tap(row(form.findViewById(R.id.recyclerview2), city).findViewById(R.id.text));
        tap(row(form.findViewById(R.id.recyclerview3), district).findViewById(R.id.text));
    }

    /** Confirms the app's open dialog. */
    public static void confirm() {
        // The positive action button is tapped like any view, so whatever the click sets off is
        // idled through.
        tap(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
    }

    /** Turns the wheels of the open date picker (year, month from 1, day: as many as it shows) and confirms. */
    public static void pickDate(int... values) {
        // The dialog's views are collected depth-first, each parent before its children, so the
        // wheels take values in tree order. values needs at least one entry per wheel:
        // pickDate(2020, 5, 1) sets three wheels in turn.
        List<View> views = new ArrayList<>();
        all(ShadowDialog.getLatestDialog().getWindow().getDecorView(), views);
        int i = 0;
        for (View view : views) {
            if (view instanceof NumberPicker) {
                NumberPicker wheel = (NumberPicker) view;
                // Only the change listener is called, with the wheel's current value as the old
                // one; the wheel's own value is not set, so the app learns the new value only
                // through its listener.
                shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, wheel.getValue(), values[i++]);
            }
        }
        for (View view : views) {
            // Every button that reads 确定 is tapped; contentEquals compares characters whatever
            // CharSequence type getText returns.
            if (view instanceof Button && "确定".contentEquals(((Button) view).getText())) {
                tap(view);
            }
        }
    }

    /**
     * Adds the view and then its children in order, recursively.
     */
    private static void all(View view, List<View> views) {
        views.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all(((ViewGroup) view).getChildAt(i), views);
        }
    }

    /** Runs the main looper (timers included) and opens whatever activity the app starts next. */
    public static Activity follow(Activity activity) {
        // Idles first, so that an activity started by the work just done has been recorded before
        // the checks below.
        idle();
        while (true) {
            // A start can be recorded on the activity or on the application, and the activity's
            // are checked first. Each getNextStartedActivity call takes one intent, so the loop
            // ends once both are empty and returns the last activity opened.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (next == null) {
                return activity;
            }
            // The new activity is the one whose starts are checked next.
            activity = start(next);
        }
    }

    /**
     * The system's part when an activity started for a result has finished: its result goes to
     * the activity that started it, which then resumes.
     */
    public static void returnTo(Activity caller, Activity finished) {
        // The finished activity's starting intent identifies the request this result answers, and
        // it is passed along with that activity's result code and data.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        // Resuming after the result is delivered keeps the system's order, in which
        // onActivityResult comes before onResume.
        resume(caller);
    }

    /** The user is back on an activity, the one above it having finished: it resumes. */
    public static void resume(Activity activity) {
        // Only onResume is called, through the instrumentation; onRestart and onStart are not run.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        idle();
    }

    /**
     * Starts the activity as the system would, and lets it and the server answer. A single-task
     * activity that is already running gets the intent through onNewIntent instead, unless the
     * intent clears the task.
     */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            // The class is loaded from the intent's component, so intents need an explicit
            // component; a class that cannot be loaded or is not in the manifest ends in
            // IllegalStateException.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> running = singleTasks.get(type);
            // Reuse requires the stored instance to be still running and to belong to the current
            // application, so an instance left from an earlier test's application is replaced. A
            // start with FLAG_ACTIVITY_CLEAR_TASK always builds a new instance.
            if (running != null && !running.get().isFinishing() && running.get().getApplication() == RuntimeEnvironment.getApplication()
                    && (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) == 0) {
                running.newIntent(intent);
            } else {
                running = Robolectric.buildActivity(type, intent).setup();
                ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
                // Only activities whose manifest launchMode is singleTask are remembered, and a
                // new build replaces the stored controller; others are built anew on every start.
                if (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
                    singleTasks.put(type, running);
                }
            }
            idle();
            return running.get();
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs what is due on the main looper for at least 3 s of app time, and on until the app's
     * calls to the shop server have all been answered.
     */
    public static void idle() {
        // The dispatcher of the Retrofit client's OkHttpClient counts the app's calls that are in
        // flight.
        Dispatcher calls = ((OkHttpClient) HttpUtils.getRetrofit().callFactory()).dispatcher();
        // Always at least 30 steps of 100 ms, that is 3 s of looper time; while calls are still
        // running it goes on up to 1000 steps, 100 s of looper time, and then stops without an
        // error.
        for (int i = 0; i < 30 || calls.runningCallsCount() > 0 && i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                // The 10 ms of real sleep gives OkHttp's own threads time to work, since advancing
                // the looper's clock does not move them along.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // A last idle runs whatever the final step's callbacks posted for the present moment.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Holds a finger on the activity past a long press, then lifts it. */
    public static void longPress(Activity activity) {
        long now = SystemClock.uptimeMillis();
        // Down and up share one down time, with the up stamped 700 ms later; the idle in between
        // moves the looper on by at least 3 s, so a long-press timer posted on the down has fired
        // before the up.
        activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        idle();
        activity.onTouchEvent(MotionEvent.obtain(now, now + 700, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /** Taps the view that shows this text in the open dialog. */
    public static void tapText(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches text that contains the string, ignoring case; the first
        // match is tapped, and with no match get(0) throws.
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        tap(found.get(0));
    }

    /** The activity's class, then the id and text of each visible view, one per line. */
    public static String screen(Activity activity) {
        StringBuilder sb = new StringBuilder(activity.getClass().getName()).append('\n');
        describe(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void describe(View view, StringBuilder sb) {
        // A hidden or gone view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        // The && binds before the ||, so a view is listed when its id is above 0x7f000000 or when
        // it has text; a view with only text prints no name.
        if (view.getId() != View.NO_ID && view.getId() > 0x7f000000 || !text.isEmpty()) {
            String id = view.getId() > 0x7f000000 ? view.getResources().getResourceEntryName(view.getId()) : "";
            // Each line is indented by two spaces: a view named login that shows Sign in gives
            // login followed by "Sign in" in quotes.
            sb.append("  ").append(id).append(text.isEmpty() ? "" : " \"" + text + "\"").append('\n');
        }
        // Children are described in order after their parent, so the dump follows the view tree
        // depth-first.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }
}

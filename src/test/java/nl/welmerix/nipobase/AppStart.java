/*
 * Runs the app under Robolectric as a scripted session read from system properties. It prints each
 * screen and saves a picture of it. start seeds preferences, opens the launcher activity through
 * show, then dispatches each action and hands control to settle. settle idles the main looper,
 * gives ServiceHost a zero clock move, follows newly started activities into show or pops finished
 * ones, and ends in report. The fields current, stack, step, shownToast and reported carry state
 * across these calls, and current is the top controller's activity whenever show or settle sets
 * it.
 */
package nl.welmerix.nipobase;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import com.google.gson.Gson;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import model.Session;
import nl.lanbetec.movesmarter.measurement.MeasurementService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start command: plays the host's part. Robolectric creates App from the manifest;
 * this starts the launcher activity, runs the main looper, starts each activity the app asks for,
 * plays the actions given in -Dstart.actions ("type <id> <text>; click <id>; tap <shown text>;
 * back; wait <ms>; dialog positive|negative; navigate <url>; clock <minutes>; notification", navigate
 * as the web view's page navigating to the url, clock as the device's clock moving on: due work runs
 * and due alarms fire (after every action too),
 * notification as a tap on the latest notification),
 * and after each step prints the activity on screen with its visible texts and saves a screenshot
 * (target/screen-N.png). -Dstart.onboarded=true marks onboarding done first; -Dstart.session=
 * "id,userId,apiKey" stores a session first, as a login would. The member allows the app's
 * notifications; each notification posted is printed with its channel, texts and the screen it opens.
 * It hosts the app's services (ServiceHost), starts the device clock at the host's time and plays
 * the measurement actions: "grant" (answers the permission request on screen with yes), "fixes
 * <file>" (location fixes, the clock moving with them), "stopMeasuring" (the service's stop
 * command), "boot" (shutdown and BOOT_COMPLETED) and "rows" (the measurement rows, the sync
 * back-off, the armed alarms and the foreground notification). -Dstart.measurementSettings="key=value,..." stores
 * measurement settings first, as the measurement server's configuration would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ServiceHost.class, instrumentedPackages = "androidx.work") // WorkManager reads the device's clock, which `clock` moves
public class AppStart {
    /**
     * Every preference, service, broadcast and system-service lookup in this class goes through
     * this application.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Actions look up their views in this activity and report prints it; it stays null until
     * start's call to show.
     */
    private Activity current;
    /**
     * Incremented before each screenshot, so files are numbered from 1 in the order the reports
     * ran.
     */
    private int step;
    /**
     * Compared by identity with the latest toast, so a toast already printed is not printed again
     * on every later report.
     */
    private Toast shownToast;
    /**
     * Controllers of the open activities, oldest first, with the last entry on screen; finished
     * entries are destroyed and removed by leaveCurrent.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    @Test
    public void start() throws Exception {
        // Granted before anything runs, so the app can post notifications without a permission
        // prompt appearing.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Later clock actions and fixes advance the device clock from this starting time.
        ServiceHost.startDevice(System.currentTimeMillis());
        // Boolean.getBoolean is true only when the property equals "true", ignoring case.
        if (Boolean.getBoolean("start.onboarded")) {
            // commit writes synchronously, so the flag is stored before the launcher activity
            // reads it.
            PreferenceManager.getDefaultSharedPreferences(app).edit()
                    .putBoolean("nl.welmerix.nipobase.data.onboarding.onboardingCompleted", true).commit();
        }
        String session = System.getProperty("start.session");
        if (session != null) {
            // Expects exactly three comma-separated parts, e.g. "7,u-7,k" gives Session(7, "u-7",
            // "k"). A non-numeric id throws NumberFormatException, and fewer parts throw
            // ArrayIndexOutOfBoundsException.
            String[] parts = session.split(",");
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString("nl.welmerix.nipobase.data.account.session",
                    new Gson().toJson(new Session(Integer.parseInt(parts[0]), parts[1], parts[2]))).commit();
        }
        String settings = System.getProperty("start.measurementSettings");
        if (settings != null) {
            // Mode 0 is MODE_PRIVATE; printRows later reads its back-off values from this same
            // file, named after the service class.
            SharedPreferences.Editor editor = app.getSharedPreferences(MeasurementService.class.getName(), 0).edit();
            for (String setting : settings.split(",")) {
                // Splits at the first '=', so values may contain '=': "a=b=c" stores key "a" with
                // value "b=c". An entry without '=' makes indexOf return -1, and substring then
                // throws.
                editor.putString(setting.substring(0, setting.indexOf('=')), setting.substring(setting.indexOf('=') + 1));
            }
            editor.commit();
        }
        // show loads the activity class from this intent's explicit component.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        show(launcher);
        // An absent property gives one empty entry, which the check below skips.
        for (String action : System.getProperty("start.actions", "").split(";")) {
            // The limit of 3 keeps the rest of the action whole, e.g. "type field_id two words"
            // gives ["type", "field_id", "two words"].
            String[] words = action.trim().split("\\s+", 3);
            // Blank entries, such as the one after a trailing ';', split to a single empty word.
            if (words[0].isEmpty()) {
                continue;
            }
            System.out.println("> " + action.trim());
            if (words[0].equals("type")) {
                // getIdentifier returns 0 for an unknown name, so the lookup finds nothing and
                // editText fails.
                View view = current.findViewById(app.getResources().getIdentifier(words[1], "id", app.getPackageName()));
                // A type action without text clears the field.
                editText(view).setText(words.length > 2 ? words[2] : "");
            } else if (words[0].equals("click")) {
                current.findViewById(app.getResources().getIdentifier(words[1], "id", app.getPackageName())).performClick();
            } else if (words[0].equals("tap")) {
                // substring(4) drops "tap ", so the whole remaining text, spaces included, is
                // searched for; words[1] would hold only its first word.
                View view = find(current.getWindow().getDecorView(), action.trim().substring(4));
                // Climbs from the matched text view to the nearest clickable ancestor, as a tap on
                // a row's label reaches the row.
                while (!view.isClickable()) {
                    view = (View) view.getParent();
                }
                view.performClick();
            } else if (words[0].equals("navigate")) {
                WebView webView = findWebView(current.getWindow().getDecorView());
                // The app's WebViewClient gets the first say, as on a real page navigation; the
                // url is loaded only when the client does not take it over.
                if (!shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, words[1])) {
                    webView.loadUrl(words[1]);
                }
            } else if (words[0].equals("notification")) {
                List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
                // The last entry of the shadow's list is taken as the latest notification; an
                // empty list throws.
                posted.get(posted.size() - 1).contentIntent.send();
            } else if (words[0].equals("clock")) {
                // Minutes become milliseconds, e.g. "clock 90" moves the clock 5,400,000 ms.
                ServiceHost.moveClock(Duration.ofMinutes(Long.parseLong(words[1])).toMillis());
            } else if (words[0].equals("back")) {
                // If the activity finishes in response, settle pops it and resumes the one below.
                current.onBackPressed();
            } else if (words[0].equals("dialog")) {
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(words[1].equals("positive")
                        ? android.content.DialogInterface.BUTTON_POSITIVE : android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
            } else {
                // Every other word, "wait" included, goes to measurement, which ignores the words
                // it does not know.
                measurement(words);
            }
            // "wait <ms>" sets how long settle runs; every other action settles for 1500 ms of
            // real time.
            settle(words[0].equals("wait") ? Long.parseLong(words[1]) : 1500);
        }
    }

    /** The measurement actions: the host's permission answer, fixes, stop command, boot and rows. */
    private void measurement(String[] words) throws Exception {
        // The grant is recorded in the shadow before the callback, so permission checks made from
        // the callback already see it. The result array is all zeros, and zero is
        // PERMISSION_GRANTED.
        if (words[0].equals("grant")) {
            ShadowActivity.PermissionsRequest request = shadowOf(current).getLastRequestedPermission();
            System.out.println("  granted: " + Arrays.toString(request.requestedPermissions));
            shadowOf(app).grantPermissions(request.requestedPermissions);
            current.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        } else if (words[0].equals("fixes")) {
            // Each line of the file is handed to ServiceHost; the printed time is where the shadow
            // clock stands afterwards.
            ServiceHost.playFixes(Files.readAllLines(Paths.get(words[1])));
            System.out.println("  fixes played until " + new Date(ShadowSystem.currentTimeMillis()));
        } else if (words[0].equals("stopMeasuring")) {
            // The stop command travels as an extra on an explicit start-service intent to the
            // measurement service.
            app.startService(new Intent(app, MeasurementService.class).putExtra("nl.lanbetec.command", "stopMeasuring"));
        } else if (words[0].equals("boot")) {
            // The shutdown broadcast is delivered and the looper idled before the services are
            // destroyed, so its receivers run while the services still exist. BOOT_COMPLETED then
            // follows, as after a restart.
            app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
            shadowOf(Looper.getMainLooper()).idle();
            ServiceHost.destroyAll();
            app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        } else if (words[0].equals("rows")) {
            printRows();
        }
    }

    /** Prints the rows the measurement library writes and the services' foreground notifications. */
    private void printRows() {
        // One format for every time column and alarm below; it formats in the default time zone.
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Checked first, so a run before the app has written anything prints a note instead of
        // opening the missing database.
        if (!app.getDatabasePath("measurements").exists()) {
            System.out.println("  no measurement database yet");
            return;
        }
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("measurements").getPath(), null, SQLiteDatabase.OPEN_READONLY)) {
            for (String table : new String[] {"trip", "location", "power", "sensingevent", "logs", "tbl_error"}) {
                // Each table is read whole; rowid is prepended, so it prints as the first column.
                try (Cursor rows = db.rawQuery("SELECT rowid, * FROM " + table, null)) {
                    System.out.println("  " + table + ": " + rows.getCount() + " rows" + (rows.getCount() > 40 ? ", the last 40:" : ""));
                    // Positions just before the last 40 rows. With 100 rows it moves to 59, so
                    // moveToNext starts at 60. With 40 or fewer, max gives -1, before the first
                    // row.
                    rows.moveToPosition(Math.max(-1, rows.getCount() - 41));
                    while (rows.moveToNext()) {
                        StringBuilder row = new StringBuilder("    ");
                        for (int i = 0; i < rows.getColumnCount(); i++) {
                            String name = rows.getColumnName(i);
                            // Null columns are left out; columns named timestamp or endtime are
                            // read as epoch milliseconds and formatted.
                            if (!rows.isNull(i)) {
                                row.append(name).append('=').append(name.equals("timestamp") || name.equals("endtime")
                                        ? time.format(new Date(rows.getLong(i))) : rows.getString(i)).append(' ');
                            }
                        }
                        System.out.println(row);
                    }
                }
            }
        }
        SharedPreferences prefs = app.getSharedPreferences(MeasurementService.class.getName(), 0);
        // Both values are stored as strings; "0" and "none" print when they are absent.
        System.out.println("  sync back-off: count " + prefs.getString("CommsManager_BackOffCount", "0") + ", period "
                + prefs.getString("CommsManager_BackOffPeriod", "none"));
        for (ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            // interval is in milliseconds, so 900000 prints "every 15 min". An alarm without a
            // PendingIntent is named by its tag instead of its intent's action.
            System.out.println("  alarm at " + time.format(new Date(ServiceHost.dueAt(alarm))) + (alarm.interval > 0 ? ", every "
                    + alarm.interval / 60000 + " min" : "") + ": " + (alarm.operation == null ? alarm.getTag()
                    : shadowOf(alarm.operation).getSavedIntent().getAction()));
        }
        // One line per hosted service; "none" when that service has not gone to the foreground.
        for (ServiceController<?> service : ServiceHost.SERVICES.values()) {
            Notification notification = shadowOf(service.get()).getLastForegroundNotification();
            System.out.println("  foreground notification: " + (notification == null ? "none"
                    : notification.extras.getCharSequence(Notification.EXTRA_TITLE) + " | "
                    + notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
        }
    }

    /** Starts the activity an intent names, as the system would, and lets it settle. */
    private void show(Intent intent) throws Exception {
        // The leaving activity is paused and stopped before the new one is created, in the
        // system's order.
        leaveCurrent();
        // Needs an explicit component; the named class must be an Activity subclass, or asSubclass
        // throws.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start, resume and becoming visible, so it is
        // on screen at once.
        stack.add(Robolectric.buildActivity(type, intent).setup());
        current = stack.get(stack.size() - 1).get();
        // If the new activity starts another during setup, settle calls show again, so chains of
        // starts are followed to the end.
        settle(1500);
    }

    /** The activity on screen is stopped and stays on the back stack, or is destroyed when it finished. */
    private void leaveCurrent() {
        // The stack is empty only on the first show.
        if (!stack.isEmpty()) {
            ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
            top.pause().stop();
            // A finishing activity is destroyed and dropped; otherwise it stays stopped on the
            // stack, to be restarted when the one above finishes.
            if (top.get().isFinishing()) {
                stack.remove(stack.size() - 1).destroy();
            }
        }
    }

    /** Runs the main looper for a while (timers and background calls finish), following new activities. */
    private void settle(long millis) throws Exception {
        // Wall time bounds the loop, which polls every 50 ms.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // A zero move lets ServiceHost run work and fire alarms already due at the current
            // clock, which happens after every action.
            ServiceHost.moveClock(0);
            // getNextStartedActivity consumes the intent; intents without a component, such as a
            // chooser, are consumed here without being shown.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                show(next);
                // show has already settled and reported the new screen, so returning avoids a
                // second report.
                return;
            }
            // The first activity is never popped, so current always refers to an activity on the
            // stack.
            if (current.isFinishing() && stack.size() > 1) {
                leaveCurrent();
                // The activity below is restarted and resumed, as when the user returns to it.
                current = stack.get(stack.size() - 1).restart().resume().get();
            }
            Thread.sleep(50);
        }
        // Reached only when the time runs out without a new activity starting.
        report();
    }

    /**
     * Each call prints one report and writes the next numbered screenshot. shownToast and reported
     * keep toasts and notifications from printing twice.
     */
    private void report() throws Exception {
        View root = current.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("Showing: " + current.getClass().getSimpleName() + (current.isFinishing() ? " (finishing)" : ""));
        for (String text : texts) {
            System.out.println("  | " + text);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog still returns a dismissed dialog, so isShowing filters it out.
        if (dialog != null && dialog.isShowing()) {
            List<String> dialogTexts = new ArrayList<>();
            collectTexts(dialog.getWindow().getDecorView(), dialogTexts);
            System.out.println("  dialog: " + dialogTexts);
        }
        if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != shownToast) {
            shownToast = ShadowToast.getLatestToast();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        reportNotifications();
        // Zero sizes, as before a layout pass, are raised to 1 because createBitmap rejects them.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path, so the target directory must exist in the working directory for the
        // stream to open.
        String file = "target/screen-" + (++step) + ".png";
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screenshot: " + file);
    }

    /**
     * Notifications already printed; add returns false for them, so each is printed once across
     * reports.
     */
    private final Set<Notification> reported = new HashSet<>();

    /** Prints each notification posted since the last report: channel, title, text and what tapping it opens. */
    private void reportNotifications() {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            if (reported.add(notification)) {
                String channel = notification.getChannelId();
                // A channel id the manager does not know is flagged. The tap target is named by
                // the short class name of the saved intent's component.
                System.out.println("  notification [" + channel + (manager.getNotificationChannel(channel) == null ? ", no such channel" : "")
                        + "] " + notification.extras.getCharSequence(Notification.EXTRA_TITLE) + " | "
                        + notification.extras.getCharSequence(Notification.EXTRA_TEXT) + (notification.contentIntent == null ? ""
                        : " | tap opens " + shadowOf(notification.contentIntent).getSavedIntent().getComponent().getShortClassName()));
            }
        }
    }

    /**
     * Walks depth-first in child order. A view that is not VISIBLE is skipped along with all its
     * children, and line breaks become spaces so each text prints on one line.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The shown view whose text contains the given text. */
    private static View find(View view, String text) {
        // Hidden groups are not searched and the first match in depth-first order wins, so "OK"
        // also matches an earlier "OK, go". The result is null when nothing matches.
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first WebView in depth-first order, visible or not, or null when the screen has
     * none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Accepts the field itself or a group with the field as a direct child, as a wrapper layout
     * would hold it; deeper levels are not searched.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            if (child instanceof EditText) {
                return (EditText) child;
            }
        }
        throw new IllegalArgumentException("no text field in " + view);
    }
}

package com.jaltalor.shop.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Drives the app as a person would under Robolectric: starts the manifest's launcher activity, lets time and the
 * network run, answers permission requests, and follows each activity the app starts.
 */
public class AppDriver {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    private ShadowActivity.PermissionsRequest answered;

    /**
     * Starts the launcher activity that the manifest names.
     */
    public Activity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            // The steps of setup(), each of which runs the main looper until it is idle: frames keep the clock moving
            // meanwhile, so that a task that posts itself again at once (a list's pull-to-refresh header scrolling
            // in as the screen starts) comes to its end.
            Runnable[] steps = {controller::create, controller::start, () -> controller.postCreate(null),
                    controller::resume, controller::visible, () -> controller.topActivityResumed(true)};
            android.os.Handler main = new android.os.Handler(Looper.getMainLooper());
            Frames frames = new Frames();
            for (Runnable step : steps) {
                main.removeCallbacks(frames);
                main.post(frames);
                step.run();
            }
            main.removeCallbacks(frames);
            started.add(controller);
            settle(Duration.ofMillis(200));
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Moves the clock on by a frame of 16 ms for as long as other tasks are due on the main looper, at most 300 times.
     */
    private static class Frames implements Runnable {
        private int count;

        @Override
        public void run() {
            if (!shadowOf(Looper.getMainLooper()).isIdle() && count++ < 300) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(16));
                new android.os.Handler(Looper.getMainLooper()).post(this);
            }
        }
    }

    /**
     * Lets the app run for the given time: the main looper's due tasks run, the clock moves on in frames of 16 ms,
     * and real pauses let requests on other threads answer. A task that posts itself again at once (a scroller's
     * animation step) runs at most a few hundred times per frame, as real time would move on meanwhile.
     */
    public void settle(Duration duration) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = SystemClock.uptimeMillis() + duration.toMillis();
        long nextPause = SystemClock.uptimeMillis();
        while (true) {
            for (int ran = 0; ran < 300 && !looper.isIdle(); ran++) {
                looper.runOneTask();
            }
            if (SystemClock.uptimeMillis() >= end) {
                break;
            }
            if (SystemClock.uptimeMillis() >= nextPause) {
                nextPause += 100;
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(Math.min(16, end - SystemClock.uptimeMillis())));
        }
    }

    /**
     * Lets the app run until the activity's window shows the text (a snackbar's message comes and goes), at most
     * the given time; true when it showed.
     */
    public boolean waitForText(Activity activity, String text, Duration max) {
        for (long waited = 0; waited <= max.toMillis(); waited += 100) {
            if (texts(activity).contains(text)) {
                return true;
            }
            settle(Duration.ofMillis(100));
        }
        return false;
    }

    /**
     * Grants what the activity last asked for and hands it the answer, as the system dialog would.
     */
    public boolean answerPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || request == answered) {
            return false;
        }
        answered = request;
        System.out.println("-> permission asked and granted: " + java.util.Arrays.toString(request.requestedPermissions));
        shadowOf(app).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return true;
    }

    /**
     * From the launcher to the screen the splash routes to: the phone-state permission granted, the 3 s waited.
     */
    public Activity startPastSplash() {
        Activity welcome = launch();
        answerPermissions(welcome);
        settle(Duration.ofSeconds(4));
        return followNext();
    }

    /**
     * Types the phone and password into the login screen and presses its button, as a person would.
     */
    public void login(Activity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.login_phonenumber)).setText(phone);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        View submit = login.findViewById(R.id.login_loginsubmit);
        if (submit.isEnabled()) {
            submit.performClick();
        }
    }

    /**
     * From the launcher through the login screen to the main screen, logged in with the given account.
     */
    public Activity loginToMain(String phone, String password) {
        Activity login = startPastSplash();
        login(login, phone, password);
        settle(Duration.ofSeconds(2));
        // A busy machine answers later: wait a little more for the main screen.
        for (int waited = 0; waited < 8 && shadowOf(app).peekNextStartedActivity() == null; waited++) {
            settle(Duration.ofSeconds(1));
        }
        Activity main = followNext();
        settle(Duration.ofSeconds(2));
        return main;
    }

    /**
     * Taps the main screen's tab at this index and lets its page load.
     */
    public void selectTab(Activity main, int index) {
        ((android.support.design.widget.TabLayout) main.findViewById(R.id.main_tablayout)).getTabAt(index).select();
        settle(Duration.ofSeconds(2));
    }

    /**
     * The next activity of this app that the app asked to start, started; null when it asked for none.
     */
    public Activity followNext() {
        Intent next = nextIntent();
        return next == null ? null : start(next);
    }

    /**
     * The next intent for a screen of this app that the app started; null when there is none.
     */
    public Intent nextIntent() {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                return next;
            }
            // Another app's screen (dialer, share, browser …): noted, not followed. The system's permission
            // screen is answered by answerPermissions.
            if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                System.out.println("-> outside the app: " + next);
            }
        }
        return null;
    }

    /**
     * Plays the other app (camera, gallery or the system's crop) that the activity last started for a result: it
     * makes a picture of the given colour, writes it where the intent asks for one (EXTRA_OUTPUT), or else hands it
     * back as the result's data (a file URI, or the bitmap for "return-data"), and answers RESULT_OK. Returns the
     * intent it answered; null when the activity is waiting for no other app.
     */
    public Intent answerWithPicture(Activity activity, int color) throws Exception {
        ShadowActivity.IntentForResult asked;
        do {
            asked = shadowOf(activity).getNextStartedActivityForResult();
            if (asked == null) {
                return null;
            }
        } while ("android.content.pm.action.REQUEST_PERMISSIONS".equals(asked.intent.getAction()));
        Bitmap bitmap = Bitmap.createBitmap(400, 320, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File picture = new File(app.getExternalCacheDir(), "picture-" + System.nanoTime() + ".jpg");
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent answer = new Intent();
        Uri output = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (output != null) {
            if ("file".equals(output.getScheme())) {
                new File(output.getPath()).getParentFile().mkdirs();
                Files.copy(picture.toPath(), new File(output.getPath()).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            } else {
                try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
                    out.write(Files.readAllBytes(picture.toPath()));
                }
            }
        } else if (asked.intent.getBooleanExtra("return-data", false)) {
            answer.putExtra("data", bitmap);
        } else {
            answer.setData(Uri.fromFile(picture));
        }
        System.out.println("-> answered as the other app: " + asked.intent);
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, answer);
        settle(Duration.ofMillis(300));
        return asked.intent;
    }

    /**
     * Hands the result that a finished screen of this app set to the screen that started it for one, as the system
     * does when the finished screen closes.
     */
    public void returnResult(Activity caller, Activity finished) {
        ShadowActivity.IntentForResult asked;
        do {
            asked = shadowOf(caller).getNextStartedActivityForResult();
        } while (asked != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(asked.intent.getAction()));
        shadowOf(caller).receiveResult(asked.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        settle(Duration.ofMillis(300));
    }

    /**
     * The visible texts of the activity's window: each TextView's text, and an empty field's hint in brackets.
     */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Shown and on the screen: a pager's other pages and scrolled-away parts are left out.
        if (!view.isShown() || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            } else if (view instanceof EditText && textView.getHint() != null) {
                texts.add("[" + textView.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /**
     * The dialog shown last (a picker, a choice or a screen's own dialog).
     */
    public static android.app.Dialog latestDialog() {
        List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        return shown.get(shown.size() - 1);
    }

    /**
     * Taps the views under root that show this text (a dialog's button).
     */
    public static void tapText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                tapText(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    /**
     * The list that shows on the screen (of a pager's tabs, the selected one's).
     */
    public static android.widget.ListView visibleList(Activity activity) {
        List<View> views = new ArrayList<>();
        views.add(activity.getWindow().getDecorView());
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            if (view instanceof android.widget.ListView && view.isShown() && view.getGlobalVisibleRect(new android.graphics.Rect())) {
                return (android.widget.ListView) view;
            }
            if (view instanceof ViewGroup) {
                for (int k = 0; k < ((ViewGroup) view).getChildCount(); k++) {
                    views.add(((ViewGroup) view).getChildAt(k));
                }
            }
        }
        throw new AssertionError("no list shows");
    }

    /**
     * The index of the list's shown row that shows this text.
     */
    public static int rowOf(android.widget.ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return i;
            }
        }
        throw new AssertionError(text + " is not listed: " + texts(list));
    }

    /**
     * The file of the folder written last (a saved picture).
     */
    public static File newest(File folder) {
        File newest = null;
        for (File file : folder.listFiles()) {
            if (newest == null || file.lastModified() >= newest.lastModified()) {
                newest = file;
            }
        }
        if (newest == null) {
            throw new AssertionError("nothing in " + folder);
        }
        return newest;
    }

    /**
     * Draws the activity's window into a PNG file and returns the bitmap.
     */
    public static Bitmap screenshot(Activity activity, File file) throws Exception {
        return screenshot(activity.getWindow().getDecorView(), file);
    }

    /**
     * Draws a window's view tree (an activity's or a dialog's) into a PNG file.
     */
    public static Bitmap screenshot(View decor, File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return bitmap;
    }
}

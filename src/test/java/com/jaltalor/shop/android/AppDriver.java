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
import android.support.v4.view.ViewPager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltalor.shop.android.activity.GuidePageActivity;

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
import org.robolectric.util.ReflectionHelpers;

/**
 * Drives the app as a person would under Robolectric: starts the manifest's launcher activity, lets time and the
 * network run, answers permission requests, and follows each activity the app starts.
 */
public class AppDriver {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    private ShadowActivity.PermissionsRequest answered;
    private MediaStoreProvider mediaStore;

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
            // setup() would idle the looper, where a task that posts itself again at once (a pull-to-refresh's
            // scroller, started by a screen's first load) runs for ever, as the clock stands still; settle runs it.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent)
                    .create().start().postCreate(null).resume().postResume();
            Activity activity = controller.get();
            shadowOf(Looper.getMainLooper()).runPaused(() -> {
                activity.getWindow().getAttributes().type = android.view.WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
                ReflectionHelpers.setField(activity, "mDecor", activity.getWindow().getDecorView());
                ReflectionHelpers.callInstanceMethod(activity, "makeVisible");
            });
            started.add(controller);
            settle(Duration.ofMillis(200));
            return controller.get();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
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
        return waitFor(() -> texts(activity).contains(text), max);
    }

    /**
     * Taps the view and lets the frame after it run (ButterKnife's click listeners take one click per frame).
     */
    public void tap(View view) {
        view.performClick();
        settle(Duration.ofMillis(300));
    }

    /**
     * Lets the app run until the condition holds (a request answered, a screen closed), at most the given time of
     * the app's clock and of real time both (a busy machine answers late); true when it held.
     */
    public boolean waitFor(java.util.function.BooleanSupplier condition, Duration max) {
        long end = System.currentTimeMillis() + max.toMillis();
        for (long waited = 0; waited <= max.toMillis() || System.currentTimeMillis() < end; waited += 100) {
            if (condition.getAsBoolean()) {
                return true;
            }
            settle(Duration.ofMillis(100));
            pause();
        }
        return false;
    }

    /** A real pause, in which a request on another thread can answer (a busy machine answers late). */
    private static void pause() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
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
     * From the launcher to the screen the splash routes to: the phone-state permission granted, the 3 s waited, and
     * the guide that a new version shows once paged through.
     */
    public Activity startPastSplash() {
        Activity welcome = launch();
        answerPermissions(welcome);
        settle(Duration.ofSeconds(4));
        Activity next = followNext();
        if (next instanceof GuidePageActivity) {
            pageThroughGuide(next);
            next = followNext();
        }
        return next;
    }

    /**
     * Swipes the guide on to its last page and presses the start button that shows there.
     */
    public void pageThroughGuide(Activity guide) {
        ViewPager pager = guide.findViewById(R.id.viewpager);
        for (int page = 1; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page, false);
            settle(Duration.ofMillis(500));
        }
        guide.findViewById(R.id.start).performClick();
        settle(Duration.ofMillis(200));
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
        // On a busy machine the login's answer can take longer.
        for (int waited = 0; main == null && waited < 10; waited++) {
            settle(Duration.ofSeconds(1));
            main = followNext();
        }
        settle(Duration.ofSeconds(2));
        return main;
    }

    /**
     * Taps the Settings tab's account row and chooses an item of its dialog (0 修改手机号, 1 修改密码, 2 退出登录), as a
     * person would; returns the screen the app then starts.
     */
    public Activity chooseInAccountDialog(Activity main, int item) {
        selectTab(main, 4);
        main.findViewById(R.id.setting_accountlayout).performClick();
        ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView()
                .performItemClick(null, item, item);
        settle(Duration.ofSeconds(2));
        return followNext();
    }

    /**
     * Logs out from Settings and returns the login screen it leads to.
     */
    public Activity logOut(Activity main) {
        return chooseInAccountDialog(main, 2);
    }

    /**
     * Taps the main screen's tab at this index and lets its page load.
     */
    public void selectTab(Activity main, int index) {
        ((android.support.design.widget.TabLayout) main.findViewById(R.id.main_tablayout)).getTabAt(index).select();
        settle(Duration.ofSeconds(2));
    }

    /**
     * From the main screen's Market tab, past its one-time welcome, to one of its entries (本地券, 免费试, 本地活动 …):
     * the screen it opens.
     */
    public Activity openFromMarketTab(Activity main, int entry) {
        selectTab(main, 3);
        if (main.findViewById(R.id.welmarcket).isShown()) {
            main.findViewById(R.id.activity_openmarket).performClick();
            settle(Duration.ofMillis(300));
        }
        main.findViewById(entry).performClick();
        Activity opened = waitForNext(Duration.ofSeconds(10));
        settle(Duration.ofSeconds(3));
        return opened;
    }

    /**
     * The next activity of this app that the app asked to start, started; null when it asked for none. When it has
     * asked for none yet, the app runs a few seconds more for a late answer of the server (a busy machine).
     */
    public Activity followNext() {
        return waitForNext(Duration.ofSeconds(5));
    }

    /**
     * Lets the app run until it asks to start its next screen, at most the given time of the app's clock and of real
     * time both (a busy machine answers late); that screen started (null when it asked for none).
     */
    public Activity waitForNext(Duration max) {
        Intent[] next = new Intent[1];
        return waitFor(() -> (next[0] = nextIntent()) != null, max) ? start(next[0]) : null;
    }

    /**
     * Recreates a started activity from its saved state, as a rotation does; the new instance.
     */
    public Activity recreate(Activity activity) {
        for (ActivityController<? extends Activity> controller : started) {
            if (controller.get() == activity) {
                controller.recreate();
                settle(Duration.ofSeconds(1));
                return controller.get();
            }
        }
        throw new IllegalArgumentException("not started here: " + activity);
    }

    /**
     * Destroys the started activities that finished, as the system does after finish().
     */
    public void destroyFinished() {
        for (ActivityController<? extends Activity> controller : new ArrayList<>(started)) {
            if (controller.get().isFinishing()) {
                controller.pause().stop().destroy();
                started.remove(controller);
            }
        }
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
            // The system's permission screen and this app's own screens started for a result are not the other app.
        } while ("android.content.pm.action.REQUEST_PERMISSIONS".equals(asked.intent.getAction())
                || asked.intent.getComponent() != null && asked.intent.getComponent().getPackageName().equals(app.getPackageName()));
        File picture = new File(app.getExternalCacheDir(), "picture-" + System.nanoTime() + ".jpg");
        picture.getParentFile().mkdirs();
        Bitmap bitmap = writePicture(picture, color);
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
     * Writes a picture of the given colour, as a camera would take one, to the file (a JPEG); returns its bitmap.
     */
    private static Bitmap writePicture(File picture, int color) throws java.io.IOException {
        Bitmap bitmap = Bitmap.createBitmap(400, 320, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return bitmap;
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
     * Puts a picture of the given colour in the device's Pictures folder and in its media store, as a camera app
     * would: the gallery and the app's image picker list it.
     */
    public File putPictureInGallery(int color) throws Exception {
        if (mediaStore == null) {
            mediaStore = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        }
        File folder = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES);
        folder.mkdirs();
        File picture = new File(folder, "IMG_" + System.nanoTime() + ".jpg");
        writePicture(picture, color);
        android.content.ContentValues values = new android.content.ContentValues();
        values.put(MediaStore.Images.Media.DATA, picture.getPath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.SIZE, picture.length());
        values.put(MediaStore.Images.Media.BUCKET_ID, String.valueOf(folder.getPath().toLowerCase().hashCode()));
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, folder.getName());
        values.put(MediaStore.Images.Media.DATE_MODIFIED, picture.lastModified() / 1000);
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return picture;
    }

    /**
     * Turns a column of the date picker now shown (0 year, 1 month, 2 day, 3 hour, 4 minute) by the given steps, as
     * a swipe would, and confirms it with "确定"; with no steps it confirms the date the picker opened on.
     */
    public void pickDate(int column, int steps) throws Exception {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        if (steps != 0) {
            List<android.widget.NumberPicker> columns = findAll(root, android.widget.NumberPicker.class);
            android.widget.NumberPicker picker = columns.get(column);
            int old = picker.getValue();
            picker.setValue(Math.min(picker.getMaxValue(), Math.max(picker.getMinValue(), old + steps)));
            java.lang.reflect.Field listener = android.widget.NumberPicker.class.getDeclaredField("mOnValueChangeListener");
            listener.setAccessible(true);
            ((android.widget.NumberPicker.OnValueChangeListener) listener.get(picker)).onValueChange(picker, old, picker.getValue());
        }
        click(root, "确定");
        settle(Duration.ofMillis(300));
    }

    /**
     * Clicks the first shown view under root whose text is the given one; false when there is none.
     */
    public static boolean click(View root, String text) {
        if (!root.isShown()) {
            return false;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (click(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Taps an item of the list dialog now shown (a chooser built with AlertDialog.Builder.setItems).
     */
    public void chooseItem(int index) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.ListView list = findAll(dialog.getWindow().getDecorView(), android.widget.ListView.class).get(0);
        list.performItemClick(list.getAdapter().getView(index, null, list), index, list.getAdapter().getItemId(index));
        settle(Duration.ofMillis(300));
    }

    /**
     * Adds a photo to a picture screen as a person would: taps its empty picture cell, grants the storage
     * permission, chooses "拍照" (the first item), grants the camera and takes a picture of the given colour.
     */
    public void addPhoto(Activity activity, View cell, int color) throws Exception {
        cell.performClick();
        settle(Duration.ofMillis(300));
        answerPermissions(activity);
        chooseItem(0);
        answerPermissions(activity);
        answerWithPicture(activity, color);
        settle(Duration.ofSeconds(1));
    }

    /** The views of the type under root, in layout order. */
    public static <T extends View> List<T> findAll(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(findAll(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** The newest picture the app saved in the device's bdz folder under the name's prefix; null when there is none. */
    public static File savedPicture(String prefix) {
        File[] saved = new File(android.os.Environment.getExternalStorageDirectory(), "bdz").listFiles((dir, name) -> name.startsWith(prefix));
        return saved == null || saved.length == 0 ? null : java.util.Arrays.stream(saved).max(java.util.Comparator.comparingLong(File::lastModified)).get();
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
     * The view of the activity's fragment of this type (a main-screen tab's page: the tabs' views share ids).
     */
    public static View page(Activity activity, Class<?> fragmentType) {
        for (android.support.v4.app.Fragment fragment
                : ((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragmentType.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + fragmentType.getSimpleName() + " in " + activity);
    }

    /**
     * The picture the app saved last in its folder for posters and codes (bdz on the device's storage); null when
     * there is none.
     */
    public static File lastSavedPicture() {
        return savedPicture("");
    }

    /**
     * The text of the QR code in a saved picture (a poster or a code, PNG or JPEG), read with zxing; null when
     * none is found.
     */
    public static String readQrCode(File picture) throws Exception {
        java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(picture);
        int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
        com.google.zxing.BinaryBitmap bitmap = new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(
                new com.google.zxing.RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)));
        try {
            return new com.google.zxing.qrcode.QRCodeReader().decode(bitmap,
                    java.util.Collections.singletonMap(com.google.zxing.DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
        } catch (com.google.zxing.NotFoundException | com.google.zxing.ChecksumException | com.google.zxing.FormatException e) {
            return null;
        }
    }

    /**
     * The text of the QR code an image view shows (its picture written out as a PNG and read back); null when none
     * is found.
     */
    public static String readQrCode(android.widget.ImageView view) throws Exception {
        Bitmap bitmap = ((android.graphics.drawable.BitmapDrawable) view.getDrawable()).getBitmap();
        File file = File.createTempFile("code", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return readQrCode(file);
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
     * The number of the list's rows, its headers and footers left out (0 while it has no adapter).
     */
    public static int rows(android.widget.ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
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

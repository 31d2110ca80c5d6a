package com.jaltalor.shop.android.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jaltalor.shop.android.AppDriver;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.activity.MainActivity;
import com.jaltalor.shop.android.activity.RedActivityDetailActivity;
import com.jaltalor.shop.android.activity.ScanCodeActivity;
import com.jaltalor.shop.android.http.UrlHelper;
import com.jaltalor.shop.android.widget.TipsDialog;
import com.jaltalor.shop.server.ShopServer;
import com.jaltalor.shop.server.Store;
import com.zxing.support.library.QRCodeSupport;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

/**
 * Jobs 16 and 17: the scan icon opens the scanner; the code a customer shows to the camera is read from the preview
 * frames and leads to its dialog and action.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanCodeTest {

    private Store store;
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        store = ShopServer.shared().store();
        driver = new AppDriver();
        // The phone's back camera, its image turned a quarter as on most phones; the app may use it.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @Test
    public void shopCodesOfferTheCustomerAppOrOpenTheRedPacketCampaign() throws Exception {
        Store.Account account = store.account(Store.READY_PHONE);
        ScanCodeActivity scanner = openScannerFromNews();

        Dialog download = show(scanner, UrlHelper.QrCode + "?qrType=1000&shopId=" + account.shopId);
        assertTrue(download instanceof TipsDialog);
        assertTrue(AppDriver.texts(download.getWindow().getDecorView()).contains("扫描本地赞店铺二维码\n请使用客户版“本地赞”\n是否前去下载？"));
        download.findViewById(R.id.confirm).performClick();
        driver.settle(Duration.ofMillis(300));
        Intent site = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());

        download.dismiss();
        driver.settle(Duration.ofSeconds(3));
        show(scanner, UrlHelper.QrCode + "?qrType=5000&shopId=" + account.shopId + "&shopRpActId=37");
        Intent detail = driver.nextIntent();
        assertEquals(RedActivityDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(37, detail.getIntExtra("Id_Params", 0));
        assertEquals(1, detail.getIntExtra("Type_Params", 0));
    }

    /** The customer's code as the customers' app draws it: the scheme, then Base64 of "kind?id=…". */
    static String customerCode(String kind, String id) {
        return "bdzanqrcode://" + Base64.getEncoder().encodeToString((kind + "?id=" + id).getBytes(StandardCharsets.UTF_8));
    }

    /** From the main screen's News tab, its scan icon; the scanner's camera starts once its surface exists. */
    private ScanCodeActivity openScannerFromNews() throws Exception {
        MainActivity main = (MainActivity) driver.loginToMain(Store.READY_PHONE, Store.READY_PASSWORD);
        main.getCurrentFragment().getView().findViewById(R.id.actionbar_right).performClick();
        ScanCodeActivity scanner = (ScanCodeActivity) driver.followNext();
        SurfaceView surface = scanner.findViewById(R.id.surfaceView);
        // The system creates the preview surface once the window shows.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        driver.settle(Duration.ofMillis(300));
        return scanner;
    }

    /**
     * Holds the code in front of the camera: a QR of the text in the middle of the picture, turned as the camera sees
     * it, is the next preview frame (NV21) that the camera hands to the callback the scanner set. Returns the dialog
     * the scanner shows, if any.
     */
    private Dialog show(ScanCodeActivity scanner, String text) throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        // What the scanner started before (the permission screen …) is past.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue;
        }
        Camera camera = camera(scanner);
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] frame = frame(text, size.width, size.height);
        for (int tries = 0; tries < 10 && ShadowDialog.getLatestDialog() == before
                && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; tries++) {
            shadowOf(camera).invokePreviewCallback(frame);
            driver.settle(Duration.ofMillis(500));
        }
        Dialog shown = ShadowDialog.getLatestDialog();
        return shown != before ? shown : null;
    }

    /** The camera the scanner opened. */
    private static Camera camera(ScanCodeActivity scanner) throws Exception {
        Object support = field(scanner, ScanCodeActivity.class, "mQRCodeSupport");
        Camera camera = (Camera) field(support, QRCodeSupport.class, "camera");
        assertNotNull("the scanner's camera is open", camera);
        return camera;
    }

    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * An NV21 frame of the camera's size (landscape) whose picture, turned a quarter clockwise as the screen shows
     * it, has the QR of the text in its middle, half as wide as the picture.
     */
    private static byte[] frame(String text, int width, int height) throws Exception {
        int uprightWidth = height;
        int uprightHeight = width;
        int side = uprightWidth / 2;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        int left = (uprightWidth - side) / 2;
        int top = (uprightHeight - side) / 2;
        byte[] frame = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // The camera's pixel (x, y) is shown at column height-1-y, row x of the upright picture.
                int column = height - 1 - y - left;
                int row = x - top;
                boolean dark = column >= 0 && column < side && row >= 0 && row < side && code.get(column, row);
                frame[y * width + x] = (byte) (dark ? 16 : 235);
            }
        }
        return frame;
    }
}

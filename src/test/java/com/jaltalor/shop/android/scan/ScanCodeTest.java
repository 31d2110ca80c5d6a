package com.jaltalor.shop.android.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.jaltalor.shop.android.widget.GetLottryDialog;
import com.jaltalor.shop.android.widget.LoadingDialog;
import com.jaltalor.shop.android.widget.TipsDialog;
import com.jaltalor.shop.android.widget.UseActivityDialog;
import com.jaltalor.shop.android.widget.UseQrCodeDialog;
import com.jaltalor.shop.android.widget.VipInfoDialog;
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
 * The scan icons of News and the VIP tab open the scanner; the code a customer shows to the camera is read from the preview
 * frames and leads to its dialog and action.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanCodeTest {

    /**
     * Both are set afresh for each test in setUp.
     */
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
        // Granted up front, so opening the camera is not held up by a request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /**
     * A voucher's coupon and, on another claim, its cash are each used once, as is a free trial. A
     * claim used elsewhere while its dialog is up is refused on confirm.
     */
    @Test
    public void aVoucherAndAFreeTrialAreUsedOnceAndAUsedOneIsRefused() throws Exception {
        Store.Voucher voucher = store.vouchers.get(1);
        Store.VoucherClaim claim = store.claimVoucher(voucher, store.customers.get(5));
        Store.TrialSignUp signUp = store.signUpForFreeTrial(store.freeTrials.get(0), store.customers.get(5));
        ScanCodeActivity scanner = openScannerFromNews();

        // The code kinds used here are ticket, freetest, vip, activity and acceptPrize; vip and
        // acceptPrize carry two ids joined by "_".
        Dialog ticket = show(scanner, customerCode("ticket", String.valueOf(claim.id)));
        assertTrue(String.valueOf(ticket), ticket instanceof UseQrCodeDialog);
        assertEquals(voucher.title, text(ticket, R.id.title));
        assertEquals("满100元使用", text(ticket, R.id.ticketPay_status));
        ticket.findViewById(R.id.submit).performClick();
        assertTrue(driver.waitForText(scanner, "使用成功！", Duration.ofSeconds(3)));
        driver.settle(Duration.ofSeconds(1));
        assertEquals(1, claim.discountUseState);
        assertEquals("已使用", text(ticket, R.id.submit));
        ticket.findViewById(R.id.close).performClick();

        // Another claim's cash is used: the used claim shows the cash, and its coupon stays unused.
        Store.VoucherClaim paid = store.claimVoucher(voucher, store.customers.get(7));
        Dialog cash = show(scanner, customerCode("ticket", String.valueOf(paid.id)));
        // Selects the cash part before confirming, so the cash is what gets used.
        cash.findViewById(R.id.ticketCashLayout).performClick();
        driver.settle(Duration.ofMillis(300));
        cash.findViewById(R.id.submit).performClick();
        // Waits on the store's state rather than on a message.
        assertTrue(driver.waitFor(() -> paid.useState == 1, Duration.ofSeconds(3)));
        driver.settle(Duration.ofSeconds(1));
        // Using the cash leaves the coupon's state at 0.
        assertEquals(0, paid.discountUseState);
        assertEquals("¥9.9", text(cash, R.id.ticketUsed_price));
        cash.findViewById(R.id.close).performClick();

        Dialog trial = show(scanner, customerCode("freetest", String.valueOf(signUp.id)));
        assertTrue(String.valueOf(trial), trial instanceof UseQrCodeDialog);
        assertEquals(signUp.trial.title, text(trial, R.id.title));
        assertEquals("确认使用", text(trial, R.id.submit));
        trial.findViewById(R.id.submit).performClick();
        assertTrue(driver.waitForText(scanner, "使用成功！", Duration.ofSeconds(3)));
        driver.settle(Duration.ofSeconds(1));
        assertEquals(1, signUp.useState);
        assertEquals("已使用", text(trial, R.id.submit));
        trial.findViewById(R.id.close).performClick();

        // A voucher on the screen is used meanwhile at the shop's other phone: confirming it here is refused.
        Store.VoucherClaim other = store.claimVoucher(voucher, store.customers.get(6));
        Dialog stale = show(scanner, customerCode("ticket", String.valueOf(other.id)));
        // The claim is marked used only after the dialog has loaded it as usable, so the refusal
        // must come from the confirm.
        other.useState = 1;
        stale.findViewById(R.id.submit).performClick();
        assertTrue(driver.waitForText(scanner, "这张券已使用", Duration.ofSeconds(3)));
    }

    @Test
    public void anAttendeeAMemberAndAWinnerAreCheckedIn() throws Exception {
        Store.Account account = store.account(Store.READY_PHONE);
        Store.Event shopEvent = store.events.stream().filter(found -> found.shopId == account.shopId).findFirst().get();
        Store.SignUp attendee = store.signUp(shopEvent, store.customers.get(7));
        Store.Draw draw = store.draws.stream().filter(found -> found.shopId == account.shopId && !found.prizes.isEmpty()).findFirst().get();
        // The last tier of a draw that belongs to this shop and has prizes.
        Store.Prize tier = draw.prizes.get(draw.prizes.size() - 1);
        Store.Entry prize = store.winPrize(tier, store.customers.get(7));
        Store.Membership member = store.memberships.get(1);
        MainActivity main = (MainActivity) driver.loginToMain(Store.READY_PHONE, Store.READY_PASSWORD);
        // Tab 2 is the VIP tab; its left action-bar icon opens the scanner.
        driver.selectTab(main, 2);
        main.getCurrentFragment().getView().findViewById(R.id.actionbar_Left).performClick();
        ScanCodeActivity scanner = startScanner();

        Dialog card = show(scanner, customerCode("vip", member.id + "_" + member.shopId));
        assertTrue(String.valueOf(card), card instanceof VipInfoDialog);
        assertEquals(member.customer.nickName, text(card, R.id.nickname));
        assertEquals(member.customer.userName, text(card, R.id.phone));
        card.findViewById(R.id.submit).performClick();
        driver.settle(Duration.ofSeconds(1));
        // Signing the member in also closes the card.
        assertEquals(1, member.signState);
        assertFalse(card.isShowing());

        Dialog event = show(scanner, customerCode("activity", String.valueOf(attendee.id)));
        assertTrue(String.valueOf(event), event instanceof UseActivityDialog);
        assertEquals(attendee.event.name, text(event, R.id.title));
        event.findViewById(R.id.submit).performClick();
        assertTrue(driver.waitForText(scanner, "签到成功！", Duration.ofSeconds(3)));
        driver.settle(Duration.ofSeconds(1));
        assertEquals(1, attendee.signIn);
        assertEquals("已签到", text(event, R.id.submit));
        event.findViewById(R.id.close).performClick();

        Dialog award = show(scanner, customerCode("acceptPrize", prize.id + "_" + draw.id));
        assertTrue(String.valueOf(award), award instanceof GetLottryDialog);
        assertEquals(tier.title + "：" + tier.name, text(award, R.id.title));
        assertEquals("手机：" + prize.customer.userName, text(award, R.id.telInfo));
        award.findViewById(R.id.submit).performClick();
        assertTrue(driver.waitForText(scanner, "领取成功！", Duration.ofSeconds(3)));
        driver.settle(Duration.ofSeconds(1));
        assertEquals(1, prize.acceptState);
        assertEquals("已领取", text(award, R.id.submit));
    }

    @Test
    public void aCodeTheServerDoesNotKnowIsInvalid() throws Exception {
        ScanCodeActivity scanner = openScannerFromNews();
        // No claim has this id, so the server knows no such code.
        Dialog invalid = show(scanner, customerCode("ticket", "999999"));
        assertTrue(String.valueOf(invalid), invalid instanceof TipsDialog);
        assertTrue(AppDriver.texts(invalid.getWindow().getDecorView()).contains(
                "无效的二维码,可能的原因\n1.不是本店的券/红包/免费试/活动\n2.非本地赞二维码，暂无法使用"));
    }

    @Test
    public void shopCodesOfferTheCustomerAppOrOpenTheRedPacketCampaign() throws Exception {
        Store.Account account = store.account(Store.READY_PHONE);
        ScanCodeActivity scanner = openScannerFromNews();

        // qrType 1000 is a shop's code. The app offers the customers' app, and confirming opens a
        // page outside the app (ACTION_VIEW).
        Dialog download = show(scanner, UrlHelper.QrCode + "?qrType=1000&shopId=" + account.shopId);
        assertTrue(String.valueOf(download), download instanceof TipsDialog);
        assertTrue(AppDriver.texts(download.getWindow().getDecorView()).contains("扫描本地赞店铺二维码\n请使用客户版“本地赞”\n是否前去下载？"));
        download.findViewById(R.id.confirm).performClick();
        driver.settle(Duration.ofMillis(300));
        Intent site = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());

        // Closing the prompt lets the camera start again before the next code.
        download.dismiss();
        driver.settle(Duration.ofSeconds(3));
        Store.RpCampaign campaign = store.campaigns.stream().filter(found -> !found.map && found.shopId == account.shopId).findFirst().get();
        // qrType 5000 opens the campaign's detail directly. With no dialog, show returns null and
        // leaves the started screen for nextIntent.
        show(scanner, UrlHelper.QrCode + "?qrType=5000&shopId=" + account.shopId + "&shopRpActId=" + campaign.id);
        Intent detail = driver.nextIntent();
        assertEquals(RedActivityDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail gets the campaign id; type 1 is asserted as it stands.
        assertEquals(campaign.id, detail.getIntExtra("Id_Params", 0));
        assertEquals(1, detail.getIntExtra("Type_Params", 0));
    }

    private static String text(Dialog dialog, int id) {
        return ((android.widget.TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The customer's code as the customers' app draws it: the scheme, then Base64 of "kind?id=…". */
    static String customerCode(String kind, String id) {
        return "bdzanqrcode://" + Base64.getEncoder().encodeToString((kind + "?id=" + id).getBytes(StandardCharsets.UTF_8));
    }

    /** From the main screen's News tab, its scan icon. */
    private ScanCodeActivity openScannerFromNews() throws Exception {
        MainActivity main = (MainActivity) driver.loginToMain(Store.READY_PHONE, Store.READY_PASSWORD);
        main.getCurrentFragment().getView().findViewById(R.id.actionbar_right).performClick();
        return startScanner();
    }

    /** The scanner a scan icon started; its camera starts once its surface exists. */
    private ScanCodeActivity startScanner() throws Exception {
        // The screen the scan icon started must be the scanner, or the cast fails.
        ScanCodeActivity scanner = (ScanCodeActivity) driver.followNext();
        SurfaceView surface = scanner.findViewById(R.id.surfaceView);
        // The system creates the preview surface once the window shows.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            // Telling each registered callback, the scanner's included, that the surface exists is
            // what opens its camera.
            callback.surfaceCreated(surface.getHolder());
        }
        driver.settle(Duration.ofMillis(300));
        return scanner;
    }

    /**
     * Holds the code in front of the camera: a QR of the text in the middle of the picture, turned as the camera sees
     * it, is each next preview frame (NV21) that the camera hands to the callback the scanner set, until the scanner
     * shows a dialog (past its progress dialog) or starts a screen. Returns the dialog, if any.
     */
    private Dialog show(ScanCodeActivity scanner, String text) throws Exception {
        // A dialog closed just before has started the camera again.
        driver.settle(Duration.ofMillis(300));
        // A dialog already up when the code is shown is not taken for the code's result.
        Dialog before = ShadowDialog.getLatestDialog();
        // What the scanner started before (the permission screen …) is past.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // Drains every queued start, so any start seen below comes from this code.
            continue;
        }
        assertNotNull("the scanner's camera is open", camera(scanner));
        // Frames must match the preview size the camera was set to.
        Camera.Size size = camera(scanner).getParameters().getPreviewSize();
        int frames = 0;
        // The decoder is a thread of its own: on a busy machine it may take a few seconds.
        boolean beforeShowing = before != null && before.isShowing();
        // Allows up to 15 s, with one frame every 250 ms.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            // peek leaves the intent queued, so the caller can still read it with nextIntent.
            if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(scanner.getPackageName())) {
                break;
            }
            if (next != null) {
                // Another app's screen: past.
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                continue;
            }
            Dialog latest = ShadowDialog.getLatestDialog();
            // The progress dialog is skipped, and the earlier dialog counts only if it was closed
            // and shown again.
            if (latest != null && latest.isShowing() && !(latest instanceof LoadingDialog) && (latest != before || !beforeShowing)) {
                break;
            }
            // The scanner closes its camera once it has read a code.
            Camera camera = camera(scanner);
            if (camera != null) {
                // The hand turns the code a little from frame to frame; some turns read where others don't.
                shadowOf(camera).invokePreviewCallback(frame(text, size.width, size.height, frames++ % 4));
            }
            driver.settle(Duration.ofMillis(250));
        }
        Dialog shown = ShadowDialog.getLatestDialog();
        // Null when no new dialog came: a screen started, time ran out, or the earlier dialog
        // showed again.
        return shown != before ? shown : null;
    }

    /** The camera the scanner opened; null while it is closed. */
    private static Camera camera(ScanCodeActivity scanner) throws Exception {
        // These private fields are read by name, so renaming mQRCodeSupport or camera breaks this.
        Object support = field(scanner, ScanCodeActivity.class, "mQRCodeSupport");
        return support == null ? null : (Camera) field(support, QRCodeSupport.class, "camera");
    }

    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        // getDeclaredField finds only fields the given class declares itself, which is why the
        // class is passed in.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * An NV21 frame of the camera's size (landscape) whose picture, turned a quarter clockwise as the screen shows
     * it, has the QR of the text in its middle, half as wide as the picture, the code turned by quarter turns.
     */
    private static byte[] frame(String text, int width, int height, int turns) throws Exception {
        // The camera's landscape width is the upright picture's height: a 640×480 preview is an
        // upright 480×640 picture.
        int uprightWidth = height;
        int uprightHeight = width;
        // For 480×640, side is 240, left 120 and top 200.
        int side = uprightWidth / 2;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        int left = (uprightWidth - side) / 2;
        int top = (uprightHeight - side) / 2;
        // NV21 is a full-size Y plane followed by a half-size interleaved VU plane, so 640×480
        // needs 460800 bytes. Chroma at 128 leaves the picture gray, and only the Y plane is
        // written below.
        byte[] frame = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // The camera's pixel (x, y) is shown at column height-1-y, row x of the upright picture.
                int column = height - 1 - y - left;
                int row = x - top;
                boolean inside = column >= 0 && column < side && row >= 0 && row < side;
                // Turn 0 leaves the code as drawn and turn 2 is a half turn; 1 and 3 are the two
                // quarter turns.
                int codeColumn = turns == 1 ? row : turns == 2 ? side - 1 - column : turns == 3 ? side - 1 - row : column;
                int codeRow = turns == 1 ? side - 1 - column : turns == 2 ? side - 1 - row : turns == 3 ? column : row;
                boolean dark = inside && code.get(codeColumn, codeRow);
                // 16 and 235 are the black and white ends of video-range luma.
                frame[y * width + x] = (byte) (dark ? 16 : 235);
            }
        }
        return frame;
    }
}

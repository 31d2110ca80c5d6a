package com.zxing.support.library;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

/**
 * Camera scanning of QR codes (and common barcodes) into a SurfaceView with
 * android.hardware.Camera. While scanning, preview frames are taken one at a time and decoded with
 * zxing on a background thread, only inside the scan rectangle. The first decoded text goes to
 * the {@link OnScanResultListener} on the main thread; then scanning waits for
 * {@link #restartPreview()} (the preview keeps running).
 * <p>
 * Lifecycle: {@link #onResume(InitCameraCallback)} opens the camera as soon as the surface exists
 * and reports whether that worked; {@link #onPause()} releases it.
 */
public class QRCodeSupport implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final String TAG = "QRCodeSupport";
    /** Interval of focus runs when the camera has no continuous focus. */
    private static final long AUTO_FOCUS_INTERVAL_MS = 2000L;
    /** Largest preview area used; bigger frames only slow decoding down. */
    private static final int MAX_PREVIEW_PIXELS = 1920 * 1080;

    /**
     * Receives a decoded code.
     */
    public interface OnScanResultListener {
        /**
         * @param result     the decoded text
         * @param sourceData the preview frame it was read from (NV21)
         */
        void onScanResult(String result, byte[] sourceData);
    }

    /**
     * Scan settings.
     */
    public static class Builder {
        private Rect scanRect;

        /**
         * The area to read codes from, in screen pixels. Without it the whole preview is used.
         */
        public Builder setScanRect(int left, int top, int width, int height) {
            // Width and height become right and bottom: (100, 200, 300, 300) gives the rect
            // 100,200 to 400,500.
            scanRect = new Rect(left, top, left + width, top + height);
            return this;
        }
    }

    private final SurfaceView surfaceView;
    private final View scanFrameView;
    private final Rect scanRect;
    /**
     * Focus runs, results and session checks all happen on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Its hints are set once here, and it is reset after every decode.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    private OnScanResultListener scanResultListener;
    private InitCameraCallback initCallback;
    private boolean hasSurface;

    private Camera camera;
    private int displayOrientation;
    private int previewWidth;
    private int previewHeight;
    private boolean autoFocusLoop;
    /** True while a frame is wanted for decoding. */
    private boolean scanning;
    /** Changes on every open and close, so results of an old session are dropped. */
    private int session;

    private HandlerThread decodeThread;
    private Handler decodeHandler;

    /**
     * @param builder       scan settings
     * @param surfaceView   where the preview is shown
     * @param scanFrameView optional view marking the scan area on screen; when given, its bounds
     *                      replace the builder's scan rectangle
     */
    public QRCodeSupport(Builder builder, SurfaceView surfaceView, @Nullable View scanFrameView) {
        this.surfaceView = surfaceView;
        this.scanFrameView = scanFrameView;
        // Copied, so later changes to the builder do not reach this instance.
        this.scanRect = builder.scanRect == null ? null : new Rect(builder.scanRect);

        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Fewer formats means fewer readers are tried on each frame.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX,
                BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.CODE_128,
                BarcodeFormat.CODE_39));
        // Applied to code bytes whose encoding the code itself does not state.
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
    }

    public void setScanResultListener(OnScanResultListener listener) {
        this.scanResultListener = listener;
    }

    /**
     * Opens the camera and starts scanning, now or once the surface has been created. The
     * callback tells whether the camera could be started.
     */
    public void onResume(InitCameraCallback callback) {
        initCallback = callback;
        SurfaceHolder holder = surfaceView.getHolder();
        if (hasSurface) {
            startCamera(holder);
        } else {
            // surfaceCreated starts the camera later because initCallback is now set.
            holder.addCallback(this);
        }
    }

    /**
     * Stops scanning and releases the camera.
     */
    public void onPause() {
        // Cleared so that a surface created after the pause does not open the camera.
        initCallback = null;
        closeCamera();
        // With a live surface the callback stays registered, so surfaceDestroyed can still reset
        // hasSurface.
        if (!hasSurface) {
            surfaceView.getHolder().removeCallback(this);
        }
    }

    /**
     * Scans again after a result.
     */
    public void restartPreview() {
        if (camera == null) {
            return;
        }
        try {
            // A failure is logged and scanning stays off.
            camera.startPreview();
        } catch (RuntimeException e) {
            Log.w(TAG, "restart preview failed: " + e.getMessage());
            return;
        }
        scanning = true;
        requestFrame();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Only the first creation counts until surfaceDestroyed resets the flag.
        if (!hasSurface) {
            hasSurface = true;
            // camera == null skips a start when onResume already opened it.
            if (initCallback != null && camera == null) {
                startCamera(holder);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is not closed here; onPause does that.
        hasSurface = false;
    }

    private void startCamera(SurfaceHolder holder) {
        // Taken and cleared first, so a callback passed to onResume is answered at most once.
        InitCameraCallback callback = initCallback;
        initCallback = null;
        if (camera != null) {
            // A reopen first ends the old session and its decode thread.
            closeCamera();
        }
        boolean success;
        try {
            openCamera(holder);
            success = true;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "camera start failed: " + e.getMessage());
            // Also releases a camera that was opened partway and ends its session.
            closeCamera();
            success = false;
        }
        if (callback != null) {
            callback.isInitSuccess(success);
        }
    }

    private void openCamera(SurfaceHolder holder) throws IOException {
        int cameraId = findCamera();
        if (cameraId < 0) {
            throw new IOException("no camera");
        }
        camera = Camera.open(cameraId);
        if (camera == null) {
            throw new IOException("camera " + cameraId + " unavailable");
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        displayOrientation = computeDisplayOrientation(info);

        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = choosePreviewSize(parameters.getSupportedPreviewSizes());
        if (size != null) {
            parameters.setPreviewSize(size.width, size.height);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        autoFocusLoop = false;
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        } else if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            autoFocusLoop = true;
        }
        // A rejected parameter set throws a RuntimeException, which startCamera catches and
        // reports as a failed start.
        camera.setParameters(parameters);
        // The size is read back because decode() must use the size the camera really delivers.
        Camera.Size used = camera.getParameters().getPreviewSize();
        previewWidth = used.width;
        previewHeight = used.height;

        camera.setDisplayOrientation(displayOrientation);
        camera.setPreviewDisplay(holder);
        camera.startPreview();

        // A new session number makes onDecoded drop results of earlier sessions.
        session++;
        decodeThread = new HandlerThread("QRCodeDecode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        scanning = true;
        requestFrame();
        if (autoFocusLoop) {
            // Only FOCUS_MODE_AUTO needs repeated focus runs; continuous focus works by itself.
            mainHandler.post(autoFocusTask);
        }
    }

    private void closeCamera() {
        // Bumped first so any decode still running is ignored when it returns.
        session++;
        scanning = false;
        mainHandler.removeCallbacks(autoFocusTask);
        if (camera != null) {
            // Cleared before release so no frame arrives for a released camera.
            camera.setPreviewCallback(null);
            try {
                camera.stopPreview();
            } catch (RuntimeException e) {
                Log.w(TAG, "stop preview failed: " + e.getMessage());
            }
            camera.release();
            camera = null;
        }
        if (decodeThread != null) {
            // quit() drops decodes still queued on the old thread.
            decodeThread.quit();
            decodeThread = null;
            decodeHandler = null;
        }
    }

    private final Runnable autoFocusTask = new Runnable() {
        @Override
        public void run() {
            // Ends the loop after closeCamera or when the camera has no auto focus.
            if (camera == null || !autoFocusLoop) {
                return;
            }
            try {
                // The next run is scheduled only when focusing ends, so runs never overlap and the
                // interval counts from the end of a run.
                camera.autoFocus((success, cam) -> mainHandler.postDelayed(autoFocusTask, AUTO_FOCUS_INTERVAL_MS));
            } catch (RuntimeException e) {
                // autoFocus throws while the preview is stopped, and the loop keeps trying.
                mainHandler.postDelayed(autoFocusTask, AUTO_FOCUS_INTERVAL_MS);
            }
        }
    };

    /**
     * The back camera, else the first camera, else -1.
     */
    private int findCamera() {
        int count = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return i;
            }
        }
        // With no back camera, camera 0 of any facing is used; with no camera at all, -1.
        return count > 0 ? 0 : -1;
    }

    /**
     * Clockwise rotation that makes the camera image upright on the current display.
     */
    private int computeDisplayOrientation(Camera.CameraInfo info) {
        // degrees is the display's rotation away from its natural orientation.
        int degrees = 0;
        WindowManager windowManager = (WindowManager) surfaceView.getContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            switch (windowManager.getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
                default:
                    degrees = 0;
                    break;
            }
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front image is mirrored, so its rotation runs the other way.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        // Back camera with orientation 90: 90 on an unrotated display, 0 at display rotation 90.
        return (info.orientation - degrees + 360) % 360;
    }

    /**
     * The supported size whose shape is closest to the surface (as the camera sees it), the
     * larger one when equal, within {@link #MAX_PREVIEW_PIXELS}.
     */
    private Camera.Size choosePreviewSize(List<Camera.Size> sizes) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        // Before layout the view reports 0, so the screen size is used instead.
        int viewWidth = surfaceView.getWidth() > 0 ? surfaceView.getWidth() : surfaceView.getResources().getDisplayMetrics().widthPixels;
        int viewHeight = surfaceView.getHeight() > 0 ? surfaceView.getHeight() : surfaceView.getResources().getDisplayMetrics().heightPixels;
        // Long side over short side, so portrait and landscape compare alike: 1080x1920 gives
        // 1.778.
        float wanted = (float) Math.max(viewWidth, viewHeight) / Math.min(viewWidth, viewHeight);
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            if (size.width * size.height > MAX_PREVIEW_PIXELS) {
                continue;
            }
            float ratio = (float) Math.max(size.width, size.height) / Math.min(size.width, size.height);
            float diff = Math.abs(ratio - wanted);
            // Ratios within 0.01 count as equal and the larger area wins, so 1920x1080 beats
            // 1280x720, which both have 1.778.
            if (best == null || diff < bestDiff - 0.01f
                    || (Math.abs(diff - bestDiff) <= 0.01f && size.width * size.height > best.width * best.height)) {
                best = size;
                bestDiff = diff;
            }
        }
        // When every size is over the cap, the first listed size is used.
        return best != null ? best : sizes.get(0);
    }

    private void requestFrame() {
        if (camera != null && scanning) {
            // One-shot: a single frame per request. The next is asked for only after a decode
            // ends, so frames never pile up.
            camera.setOneShotPreviewCallback(this);
        }
    }

    /**
     * A preview frame (on the main thread): handed to the decode thread with the scan area as it
     * is on screen now.
     */
    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        // decodeHandler is null after closing, and scanning is false once a result was delivered.
        if (data == null || decodeHandler == null || !scanning) {
            return;
        }
        // Captured on the main thread because close or reopen can change these fields while the
        // decode runs.
        final int frameSession = session;
        final int width = previewWidth;
        final int height = previewHeight;
        final int rotation = displayOrientation;
        // View positions are read here on the main thread, not on the decode thread.
        final Rect area = scanAreaOnSurface();
        final int surfaceWidth = surfaceView.getWidth();
        final int surfaceHeight = surfaceView.getHeight();
        decodeHandler.post(() -> {
            final String text = decode(data, width, height, rotation, area, surfaceWidth, surfaceHeight);
            mainHandler.post(() -> onDecoded(frameSession, text, data));
        });
    }

    private void onDecoded(int frameSession, String text, byte[] data) {
        // Drops results from a closed or replaced session, or ones arriving after a result was
        // already delivered.
        if (frameSession != session || camera == null || !scanning) {
            return;
        }
        if (text == null) {
            requestFrame();
            return;
        }
        // Turned off before the listener runs, so the listener may call restartPreview.
        scanning = false;
        if (scanResultListener != null) {
            scanResultListener.onScanResult(text, data);
        }
    }

    /**
     * The scan area in the surface's own coordinates, or null for the whole surface.
     */
    private Rect scanAreaOnSurface() {
        Rect onScreen;
        // A width of 0 means the frame view is not laid out yet.
        if (scanFrameView != null && scanFrameView.getWidth() > 0) {
            int[] location = new int[2];
            scanFrameView.getLocationOnScreen(location);
            onScreen = new Rect(location[0], location[1], location[0] + scanFrameView.getWidth(),
                    location[1] + scanFrameView.getHeight());
        } else if (scanRect != null) {
            onScreen = new Rect(scanRect);
        } else {
            return null;
        }
        int[] surfaceLocation = new int[2];
        surfaceView.getLocationOnScreen(surfaceLocation);
        // Screen coordinates become the surface's own coordinates.
        onScreen.offset(-surfaceLocation[0], -surfaceLocation[1]);
        // The area is clipped to the surface. With no overlap, the whole surface is scanned.
        if (!onScreen.intersect(0, 0, surfaceView.getWidth(), surfaceView.getHeight())) {
            return null;
        }
        return onScreen;
    }

    /**
     * Decodes one NV21 frame (decode thread). The luminance plane is turned upright like the
     * preview on screen, the scan area is scaled from surface to frame pixels and cut out.
     *
     * @return the text, or null when no code was found
     */
    private String decode(byte[] data, int width, int height, int rotation, Rect area,
                          int surfaceWidth, int surfaceHeight) {
        // Only the luminance plane, the first width*height bytes, is needed: 921,600 bytes for
        // 1280x720.
        if (width <= 0 || height <= 0 || data.length < width * height) {
            return null;
        }
        byte[] luminance = rotate(data, width, height, rotation);
        // At 90 or 270 degrees the sides swap: 1280x720 becomes 720x1280.
        boolean swapped = rotation == 90 || rotation == 270;
        int frameWidth = swapped ? height : width;
        int frameHeight = swapped ? width : height;

        Rect crop = new Rect(0, 0, frameWidth, frameHeight);
        if (area != null && surfaceWidth > 0 && surfaceHeight > 0) {
            // Assumes the preview fills the surface. A 720x1280 frame on a 1080x1920 surface
            // scales by 0.667, so a left of 270 becomes 180.
            float scaleX = frameWidth / (float) surfaceWidth;
            float scaleY = frameHeight / (float) surfaceHeight;
            Rect scaled = new Rect(Math.round(area.left * scaleX), Math.round(area.top * scaleY),
                    Math.round(area.right * scaleX), Math.round(area.bottom * scaleY));
            // If the scaled area misses the frame, the whole frame is used.
            if (scaled.intersect(crop) && scaled.width() > 0 && scaled.height() > 0) {
                crop = scaled;
            }
        }
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(luminance, frameWidth, frameHeight,
                crop.left, crop.top, crop.width(), crop.height(), false);
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            // Reset in every case so the next frame starts without state from this one.
            reader.reset();
        }
    }

    /**
     * The luminance plane (the first width*height bytes of NV21) turned clockwise by 0, 90, 180
     * or 270 degrees.
     */
    static byte[] rotate(byte[] data, int width, int height, int rotation) {
        int size = width * height;
        byte[] out = new byte[size];
        switch (rotation) {
            case 90:
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        // At 90 degrees, pixel (x, y) moves to row x, column height-1-y, and the
                        // new width is height. With width 4 and height 2, (0,0) lands at out[1].
                        out[x * height + (height - 1 - y)] = data[y * width + x];
                    }
                }
                break;
            case 180:
                // 180 degrees is the plane read backwards.
                for (int i = 0; i < size; i++) {
                    out[size - 1 - i] = data[i];
                }
                break;
            case 270:
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        // At 270 degrees, pixel (x, y) moves to row width-1-x, column y.
                        out[(width - 1 - x) * height + y] = data[y * width + x];
                    }
                }
                break;
            default:
                // Any other rotation copies the plane unturned.
                System.arraycopy(data, 0, out, 0, size);
                break;
        }
        return out;
    }
}

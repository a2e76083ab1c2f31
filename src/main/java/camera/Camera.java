/*
 * Wraps the device camera to read a single QR code. requestPermissions starts the camera at once
 * when the camera permission is already granted, and otherwise asks the system; the activity must
 * then pass its permission result to permissionResult, which starts the camera or reports the
 * denial. start opens the camera, adds a preview surface to the FrameLayout with the given id, and
 * runs ZXing on every preview frame until one holds a QR code. It then releases the camera and
 * hands the text to the callback. The callback must be set before either path runs, because every
 * outcome is reported through it.
 */
package camera;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

public class Camera {
    /**
     * permissionResult ignores results that carry any other code, so answers to the activity's
     * other permission requests pass through untouched.
     */
    private static final int REQUEST_CODE = 1;

    private Activity instance;
    private int previewId;
    private QRCallback callback;
    /**
     * Null until start opens the device, and null again after release or a failed open.
     */
    private android.hardware.Camera camera = null;

    public Camera(Activity baseInstance, int preview) {
        instance = baseInstance;
        previewId = preview;
    }

    public boolean isAvailable(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    public void setCallback(QRCallback qrCallback) {
        callback = qrCallback;
    }

    public void requestPermissions() {
        if (ActivityCompat.checkSelfPermission(instance, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            start();
        } else {
            ActivityCompat.requestPermissions(instance, new String[] {Manifest.permission.CAMERA}, REQUEST_CODE);
        }
    }

    public void permissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }

        // An empty grantResults array, as from a cancelled request, is treated as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            start();
        } else {
            callback.onPermissionDenied();
        }
    }

    private void start() {
        try {
            // open() with no argument opens the first back-facing camera and throws
            // RuntimeException when the camera is busy or unavailable. It can also return null,
            // which the check below also handles.
            camera = android.hardware.Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }

        if (camera == null) {
            callback.onError();
            return;
        }

        SurfaceView preview = new SurfaceView(instance);
        preview.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                try {
                    // A preview can only be attached to a surface that exists, so this work waits
                    // for surfaceCreated instead of running in start.
                    camera.setPreviewDisplay(holder);
                    camera.startPreview();
                } catch (IOException e) {
                    callback.onError();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
        ((FrameLayout) instance.findViewById(previewId)).addView(preview);

        camera.setPreviewCallback(new android.hardware.Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, android.hardware.Camera device) {
                // Only the luminance plane is read: the first width*height bytes of the frame
                // (307200 for 640x480), cropped to the whole frame and not mirrored.
                android.hardware.Camera.Size size = device.getParameters().getPreviewSize();
                PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
                String result;
                try {
                    result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
                } catch (ReaderException e) {
                    return; // no code in this frame
                }
                // The camera is released before onResult, so the callback finds it stopped and no
                // later frame is decoded. Any decoded text does this, whatever it says.
                release();
                callback.onResult(result);
            }
        });
    }

    private void release() {
        // The preview callback is cleared first so that no more frames reach the decoder while the
        // preview stops.
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
    }

}

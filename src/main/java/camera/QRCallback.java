/*
 * Callback contract for a QR scan: decoded text, failure, or refused camera permission.
 */
package camera;

public interface QRCallback {
    void onResult(String result);
    void onError();
    void onPermissionDenied();
}

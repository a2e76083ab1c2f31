/*
 * Portrait-only screen that opens the camera preview and switches to GameActivity when a scanned
 * code equals one fixed string. Other results, errors and permission denial do nothing, and the
 * camera is wired up only when it reports itself available.
 */
package com.ralneza.mafia3;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import camera.Camera;
import camera.QRCallback;

public class AuthenticationActivity extends NavigationController {
    Camera camera;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Orientation is requested before super.onCreate and the layout, so the screen starts in
        // portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication);

        camera = new Camera(this, R.id.camera_preview);

        if(camera.isAvailable(getApplicationContext())) {
            camera.setCallback(new QRCallback() {
                @Override
                public void onResult(String result) {
                    if(result.equals("KnuddelsDeveloper")) {
                        changeActivity(GameActivity.class);
                    }
                }

                @Override
                public void onError() {

                }

                @Override
                public void onPermissionDenied() {

                }
            });

            camera.requestPermissions();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the system's answer to the camera, which onCreate created before any request
        // could be made.
        camera.permissionResult(requestCode, permissions, grantResults);
    }

}

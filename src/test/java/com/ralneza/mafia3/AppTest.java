/*
 * Robolectric tests that drive the app's screens end to end: QR sign-in through the camera
 * wrapper, round pictures, navigation, dialogs, profile links and the URI entry point. The camera
 * tests read the wrapper's private android.hardware.Camera field by reflection and feed it preview
 * frames through its shadow, so they depend on that field's name.
 */
package com.ralneza.mafia3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import DayBar.DayBar_2;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /** Starts the launcher activity that the manifest names. */
    static ActivityController<? extends Activity> launch() throws Exception {
        // The launcher class is read from the manifest rather than named, so these tests follow
        // whichever activity the manifest marks as the launcher. setup() runs it through create,
        // start and resume.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.ralneza.mafia3");
        return Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup();
    }

    /** The launcher on a device with a camera; the permission is asked and answered as the system would. */
    private AuthenticationActivity signIn(int permission) throws Exception {
        // Without this feature the launcher asks for no permission (see
        // withoutCameraNothingIsAsked), so the camera path runs only here.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        AuthenticationActivity activity = (AuthenticationActivity) launch().get();
        // The request code and permission are taken from the recorded request, so they go back to
        // onRequestPermissionsResult unchanged.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // This drains the dialog's intent, so later getNextStartedActivity calls see only
        // activities that the app itself starts.
        shadowOf(activity).getNextStartedActivity(); // the system's permission dialog
        // The result array has a single entry, matching the one permission that was requested.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {permission});
        return activity;
    }

    /** An NV21 preview frame (640x480, the camera's default) holding the text as a QR code. */
    private static byte[] frame(String text) throws Exception {
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
        // NV21 holds width*height luminance bytes, then half as many chroma bytes: 640*480*3/2 =
        // 460800. Filling with 128 keeps the chroma neutral, and the loop below then writes only
        // the luminance plane.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < 480; y++) {
            for (int x = 0; x < 640; x++) {
                // Dark modules get luminance 0 and all other pixels get 255, including every pixel
                // outside the 400x400 code. For example, (500, 100) is always white.
                frame[y * 640 + x] = (byte) (x < 400 && y < 400 && code.get(x, y) ? 0 : 255);
            }
        }
        return frame;
    }

    @Test
    public void qrSignInOpensTheGameOnlyForTheDeveloperCode() throws Exception {
        AuthenticationActivity other = signIn(PackageManager.PERMISSION_GRANTED);
        // Any decoded text releases the wrapper's camera before the callback runs, so the
        // developer code is tried on a second, freshly signed-in activity.
        shadowOf((Camera) ReflectionHelpers.getField(other.camera, "camera")).invokePreviewCallback(frame("SomeoneElse"));
        assertNull(shadowOf(other).getNextStartedActivity());
        assertFalse(other.isFinishing());

        AuthenticationActivity activity = signIn(PackageManager.PERMISSION_GRANTED);
        // start should have added exactly one preview SurfaceView to the frame layout.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.camera_preview)).getChildCount());
        Camera device = ReflectionHelpers.getField(activity.camera, "camera");
        // An all-zero frame has no QR code, so the decoder throws, the frame is skipped and the
        // camera stays open for the next frame.
        shadowOf(device).invokePreviewCallback(new byte[640 * 480 * 3 / 2]); // no code in it
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(device).invokePreviewCallback(frame("KnuddelsDeveloper"));
        // Only this text opens the game screen, with close_in as the enter transition, and
        // finishes the sign-in activity.
        assertEquals(GameActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(R.anim.close_in, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedCameraPermissionOpensNoCamera() throws Exception {
        AuthenticationActivity activity = signIn(PackageManager.PERMISSION_DENIED);
        // After a denial start never runs, so the wrapper's camera field stays null.
        assertNull(ReflectionHelpers.getField(activity.camera, "camera"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withoutCameraNothingIsAsked() throws Exception {
        // No camera feature is set in this test, so the launcher must not request any permission.
        assertNull(shadowOf(launch().get()).getLastRequestedPermission());
    }

    @Test
    public void gameScreenShowsRoundPicturesWithBordersAndTheDayBar() {
        GameActivity activity = Robolectric.setupActivity(GameActivity.class);
        RoundedBitmapDrawable picture = (RoundedBitmapDrawable) ((ImageView) activity.findViewById(R.id.profile_picture)).getDrawable();
        RoundedBitmapDrawable team = (RoundedBitmapDrawable) ((ImageView) activity.findViewById(R.id.team)).getDrawable();
        assertTrue(picture.isCircular() && team.isCircular());
        // Each width is a 96 px edge plus the ring on both sides: 96 + 100 = 196 with a 50 px
        // ring, and 96 + 10 = 106 with a 5 px ring.
        assertEquals(96 + 2 * 50, picture.getBitmap().getWidth());
        assertEquals(96 + 2 * 5, team.getBitmap().getWidth());
        // The day bar is expected as the third child of the container that holds the team image.
        assertTrue(((ViewGroup) activity.findViewById(R.id.team).getParent()).getChildAt(2) instanceof DayBar_2);
    }

    @Test
    public void profileScreenShowsPictureWithRoundCorners() {
        ProfileActivity activity = Robolectric.setupActivity(ProfileActivity.class);
        RoundedBitmapDrawable picture = (RoundedBitmapDrawable) ((ImageView) activity.findViewById(R.id.profile_picture)).getDrawable();
        // The corners are rounded rather than circular: the radius must be exactly 25 px, checked
        // with zero tolerance.
        assertEquals(25, picture.getCornerRadius(), 0);
    }

    @Test
    public void navigationButtonsSwitchScreens() {
        GameActivity game = Robolectric.setupActivity(GameActivity.class);
        game.findViewById(R.id.button_profile).performClick();
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());
        // Leaving the game screen uses close_out as the exit animation and finishes the game
        // activity.
        assertEquals(R.anim.close_out, shadowOf(game).getPendingTransitionExitAnimationResourceId());
        assertTrue(game.isFinishing());

        // The profile screen is built from the intent the game screen sent, so it gets the same
        // extras a real start would give it.
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, next).setup().get();
        profile.findViewById(R.id.button_game).performClick();
        assertEquals(GameActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        assertTrue(profile.isFinishing());
    }

    @Test
    public void imprintShowsTheImprintPage() throws Exception {
        Robolectric.setupActivity(GameActivity.class).findViewById(R.id.button_imprint).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Impressum", shadowOf(dialog).getTitle());
        // The icon is checked through the drawable's shadow, which records the resource id the
        // drawable was created from.
        assertEquals(R.drawable.borsalino, shadowOf(((ImageView) dialog.findViewById(android.R.id.icon)).getDrawable()).getCreatedFromResId());
        WebView page = (WebView) shadowOf(dialog).getView();
        assertEquals("file:///android_asset/imprint.html", shadowOf(page).getLastLoadedUrl());
        // Opening the asset checks that imprint.html is packaged; if the file were missing, this
        // line would throw.
        page.getContext().getAssets().open("imprint.html").close();
    }

    @Test
    public void reportOffersTheFourReasons() {
        Robolectric.setupActivity(ProfileActivity.class).findViewById(R.id.button_report).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Nutzer melden", shadowOf(dialog).getTitle());
        ListView reasons = dialog.getListView();
        // The list has four reasons, and index 3 is the last one. The checked position 0 means the
        // first reason is preselected.
        assertEquals(4, reasons.getAdapter().getCount());
        assertEquals("Bot-Nutzung / Cheating", reasons.getAdapter().getItem(3));
        assertEquals(0, reasons.getCheckedItemPosition());
        assertEquals(R.drawable.report, shadowOf(((ImageView) dialog.findViewById(android.R.id.icon)).getDrawable()).getCreatedFromResId());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The dismissal is posted to the main looper, so the looper is idled before the test
        // checks that the dialog has closed.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void whoisOpensTheNicksProfile() {
        GameActivity activity = Robolectric.setupActivity(GameActivity.class);
        activity.findViewById(R.id.button_whois).performClick();
        Intent whois = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, whois.getAction());
        // The test only checks that the nickname appears in the link. That holds for the encoded
        // form too, because this nickname has no characters that need encoding.
        assertTrue(whois.getDataString().contains("SampleUser"));
    }

    @Test
    public void uriManagerStartsWithAndWithoutProfile() {
        // The activity must not finish itself, whether it is started without or with a "profile"
        // extra.
        assertFalse(Robolectric.setupActivity(URIManager.class).isFinishing());
        Intent link = new Intent(RuntimeEnvironment.getApplication(), URIManager.class).putExtra("profile", "SampleUser");
        assertFalse(Robolectric.buildActivity(URIManager.class, link).setup().get().isFinishing());
    }

}

/*
 * Base activity for every screen. After creation it opens a game Socket with debug logging,
 * registers a receiver that logs its events and sets the app data used in the handshake; onDestroy
 * disconnects without reconnecting. It also sends button clicks, by view id, to dialogs, other
 * screens or the helper created in onPostCreate, and changeActivity replaces the current screen
 * with a close animation.
 */
package com.ralneza.mafia3;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.ralneza.GameSocket.ActionEvent;
import com.ralneza.GameSocket.Receiver;
import com.ralneza.GameSocket.Socket;

import knuddels.Knuddels;

public class NavigationController extends AppCompatActivity {
    private Knuddels knuddels;
    private Socket connection = null;
    private SharedPreferences settings = null;

    private void startAnimation() {
        this.finish();
        overridePendingTransition(R.anim.close_in, R.anim.close_out);
    }

    private Receiver onGameSocketReceive = new Receiver() {
        @Override
        public void call(String name, ActionEvent data) {
            // The data case has no break, so after its inner switch it falls through to default
            // and also logs the name and payload.
            switch (name) {
                case "connect":
                    System.err.println("YEAH CONNECTED!");
                    break;
                case "disconnect":
                    System.err.println("YEAH DISCONNECTED!");
                    break;
                case "data":
                    System.err.println("YEAH DATA!");
                    if (data != null) {
                        switch (data.getAction()) {

                        }
                    }

                default:
                    Log.i("onGameSocketReceive", name);
                    if (data != null) {
                        Log.i(":: DATA", data.toJSON().toString());
                    }
                    break;
            }
        }
    };

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The preferences are private to the app; getSettings() returns null until this line has
        // run.
        settings = this.getSharedPreferences("Mafia3", MODE_PRIVATE);

        /**
         * Connection to Server and Authentication
         */
        connection = new Socket();
        knuddels = new Knuddels(this);

        /**
         * Initialise and Handshake
         */
        connection.setDebug(true);
        // The receiver and app data are set right after construction, well within the Socket's 500
        // ms delay before its first connect.
        connection.receive(onGameSocketReceive);
        connection.setAppData("DE", 0, "Mafia3 Beta", "Mafia3 Beta");
    }

    @Override
    protected void onDestroy() {
        // Passing false cancels pending connects and removes listeners, so no reconnect fires once
        // the activity is gone.
        connection.disconnect(false);
        super.onDestroy();
    }

    /** Global Methods */

    public SharedPreferences getSettings() {
        return settings;
    }

    /**
     * Initialise Navigation
     */
    public void onClick(View target) {
        // Clicks from views whose id is not listed here are ignored.
        switch (target.getId()) {
            case R.id.button_imprint:
                Dialog imprintDialog = new Dialog(this,"Impressum");
                imprintDialog.show();
                break;
            case R.id.button_profile:
                changeActivity(ProfileActivity.class);
                break;
            case R.id.button_game:
                changeActivity(GameActivity.class);
                break;
            case R.id.button_whois:
                knuddels.openWhoIs("SampleUser");
                break;
            case R.id.button_report:
                Report report = new Report(this, "Nutzer melden");
                report.show();
                break;
        }
    }

    /**
     * Starts the target, then finishes this activity and applies the close animation, so the
     * previous screen does not stay on the back stack.
     */
    protected void changeActivity(Class<? extends NavigationController> target) {
        startActivity(new Intent(getBaseContext(), target));
        startAnimation();
        finish();
    }

}

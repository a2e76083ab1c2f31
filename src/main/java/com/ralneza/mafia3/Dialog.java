/*
 * Shows an alert dialog with a title and icon whose body is a WebView loading the bundled
 * imprint.html page. Each show() makes a new view and builder.
 */
package com.ralneza.mafia3;

import android.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.webkit.WebView;

public class Dialog {
    String title = "";
    AlertDialog.Builder builder;
    AppCompatActivity instance;

    public Dialog(AppCompatActivity baseInstance, String dialogTitle) {
        instance = baseInstance;
        title = dialogTitle;
    }

    public void show() {
        // The root of the inflated layout must be a WebView, or this cast fails.
        WebView view = (WebView) LayoutInflater.from(instance).inflate(R.layout.dialog, null);
        view.loadUrl("file:///android_asset/imprint.html");

        builder = new AlertDialog.Builder(instance);
        builder.setTitle(title);
        builder.setIcon(R.drawable.borsalino);
        builder.setView(view);
        builder.show();
    }
}

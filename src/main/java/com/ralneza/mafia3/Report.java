/*
 * Builds and shows a report dialog with a custom layout, a single-choice list of four report
 * reasons with the first preselected, and confirm and cancel buttons. Each show() makes a new view
 * and builder.
 */
package com.ralneza.mafia3;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;

public class Report {
    String title = "";
    AlertDialog.Builder builder;
    AppCompatActivity instance;

    public Report(AppCompatActivity baseInstance, String dialogTitle) {
        instance = baseInstance;
        title = dialogTitle;
    }

    public void show() {
        View content = LayoutInflater.from(instance).inflate(R.layout.report, null);

        builder = new AlertDialog.Builder(instance);
        builder.setTitle(title);
        builder.setIcon(R.drawable.report);
        builder.setView(content);
        // No click listener is passed, so the choice is tracked only by the dialog itself and is
        // not read here.
        builder.setSingleChoiceItems(new String[] {"Teamplay","Massives Outing","Eingriff in das Spielgeschehen (/m, /p, Gästebuch, o.A)", "Bot-Nutzung / Cheating"},0, null);

        // Standard yes and no labels; AlertDialog closes after a button's listener runs, so
        // confirm also dismisses it.
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                /** Confirm */
            }
        });

        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // cancel() closes the dialog and runs its cancel listener, if one is set.
                dialog.cancel();
            }
        });

        builder.show();
    }

}

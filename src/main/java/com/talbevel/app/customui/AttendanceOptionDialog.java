/*
 * Shows a list dialog with two ways of marking attendance and opens the screen that matches the
 * tap. show() takes the item labels from string resources; a tap dismisses the dialog and passes
 * the item index to openOption. openOption packs the volunteer flag into a Bundle, builds the
 * screen with newInstance and hands it to ApplicationUtil.openClass with the context cast to
 * AppCompatActivity. Index 0 opens CommonAttendanceSystem and any other index the QR scanner
 * screen.
 */
package com.talbevel.app.customui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.talbevel.app.uilib.CommonAttendanceSystem;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.teacher.ui.TalbevelQRScannerAttendace;

/**
 * Lets the user choose how to mark attendance: through the attendance screen or with the QR
 * scanner. The volunteer flag is passed on to the chosen screen under "isVolunteer".
 * The context must be the host activity (an AppCompatActivity), which places the screen.
 */
public class AttendanceOptionDialog {

    private final Context context;
    private final boolean isVolunteer;

    public AttendanceOptionDialog(Context context, boolean isVolunteer) {
        this.context = context;
        this.isVolunteer = isVolunteer;
    }

    public void show() {
        // The order of these labels sets the indexes openOption tests: 0 for the attendance
        // screen, 1 for the scanner.
        CharSequence[] options = {
                context.getString(R.string.mark_attendance),
                context.getString(R.string.go_attendance_scanner)
        };
        new AlertDialog.Builder(context)
                .setTitle(R.string.attendance)
                .setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        openOption(which);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void openOption(int which) {
        // Any exception here, a ClassCastException from a context that is not an AppCompatActivity
        // included, goes to loggerInfo and no screen opens.
        try {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isVolunteer", isVolunteer);
            if (which == 0) {
                ApplicationUtil.openClass(CommonAttendanceSystem.newInstance(
                        CommonAttendanceSystem.class.getName(), bundle), (AppCompatActivity) context);
            } else {
                ApplicationUtil.openClass(TalbevelQRScannerAttendace.newInstance(
                        TalbevelQRScannerAttendace.class.getName(), bundle), (AppCompatActivity) context);
            }
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
    }
}

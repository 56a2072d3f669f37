/*
 * A confirmation prompt for clearing history, built and shown in one step from the shared yes/no
 * layout. The caller passes the delete work as a Runnable. It runs only when the user taps "Yes".
 * Either button then closes the prompt if it is still showing.
 */
package com.app.fenmevik.interfaces.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenmevik.vpn.R;

public class ClearHistoryDialog {

    private AlertDialog alertDialog;

    public ClearHistoryDialog(Activity activity, Runnable delete_function) {
        initClearHistoryDialog(activity, delete_function);
    }

    private void initClearHistoryDialog(Activity activity, Runnable delete_function) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        LayoutInflater layoutInflater = activity.getLayoutInflater();
        View dialog = layoutInflater.inflate(R.layout.dialog_yes_or_no, null);
        TextView des = dialog.findViewById(R.id.dyn_tv_description);
        Button btn_yes = dialog.findViewById(R.id.dyn_btn_yes);
        Button btn_no = dialog.findViewById(R.id.dyn_btn_no);

        des.setText("Are you sure you want to clear history?");
        btn_no.setText("No, Cancel");
        btn_yes.setText("Yes, Clear");

        // The isShowing check keeps a second tap on an already closed dialog from calling dismiss
        // again.
        btn_no.setOnClickListener(e -> {
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        });

        // Deletion runs first and the prompt closes afterwards. If the Runnable throws, the prompt
        // stays open.
        btn_yes.setOnClickListener(e -> {

            delete_function.run();

            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        });

        builder.setView(dialog);
        // Back press or an outside tap cancel without deleting anything.
        builder.setCancelable(true);
        alertDialog = builder.create();
        alertDialog.show();
    }
}

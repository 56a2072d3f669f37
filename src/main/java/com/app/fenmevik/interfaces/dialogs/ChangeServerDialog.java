/*
 * A yes/no prompt shown right after the selected server changes, asking whether to connect to the
 * new one. Building it also shows it. "Yes" runs the supplied connect action and then closes the
 * prompt. "No", back press or an outside tap just close it.
 */
package com.app.fenmevik.interfaces.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenmevik.vpn.R;

public class ChangeServerDialog {

    private AlertDialog alertDialog;

    /**
     * Creating an instance is enough to display the prompt; the object keeps no other state the
     * caller can use.
     */
    public ChangeServerDialog(Activity activity, Runnable connect_function) {
        initChangeServerDialog(activity, connect_function);
    }

    private void initChangeServerDialog(Activity activity, Runnable connect_function) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        LayoutInflater layoutInflater = activity.getLayoutInflater();
        View dialog = layoutInflater.inflate(R.layout.dialog_yes_or_no, null);
        TextView des = dialog.findViewById(R.id.dyn_tv_description);
        Button btn_yes = dialog.findViewById(R.id.dyn_btn_yes);
        Button btn_no = dialog.findViewById(R.id.dyn_btn_no);
        // The shared yes/no layout has a native ad slot, which this prompt hides.
        View ads_holder = dialog.findViewById(R.id.dyn_native_ads_holder);
        ads_holder.setVisibility(View.GONE);

        des.setText("Select Server Has been Changed, Do you want to connect to new server?");
        btn_no.setText("No");
        btn_yes.setText("Yes, Connect");

        btn_no.setOnClickListener(e -> {
            alertDialog.dismiss();
        });

        // The connect action runs before the dialog closes, so the new connection starts while the
        // prompt is still attached.
        btn_yes.setOnClickListener(e -> {
            connect_function.run();
            alertDialog.dismiss();
        });

        builder.setView(dialog);
        // A back press or outside tap dismisses the prompt without running the connect action.
        builder.setCancelable(true);
        alertDialog = builder.create();
        alertDialog.show();
    }
}

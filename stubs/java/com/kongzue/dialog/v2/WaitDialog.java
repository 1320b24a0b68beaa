/** Stand-in for Kongzue DialogV2's WaitDialog (library not served): one non-cancelable spinner dialog with a tip. */
package com.kongzue.dialog.v2;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class WaitDialog {
    private static AlertDialog current;

    public static void show(Context context, String tip) {
        dismiss();
        int pad = (int) (24 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(tip);
        text.setPadding(pad, 0, 0, 0);
        layout.addView(text);
        current = new AlertDialog.Builder(context).setView(layout).setCancelable(false).show();
    }

    public static void dismiss() {
        if (current != null) {
            current.dismiss();
            current = null;
        }
    }
}

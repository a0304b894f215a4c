/*
 * Shows a message centred on screen by inflating layout_upgrade_toast, writing the text into
 * tv_upgrade_toast and attaching that view to a new Toast.
 */
package com.market.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.gartebex.applicationupdate.R;

public class  UpgradeToast {
    public static void showOnCenter(Context context, String message, int duration) {
        final View customView = LayoutInflater.from(context).inflate(R.layout.layout_upgrade_toast, null);
        TextView toastText = customView.findViewById(R.id.tv_upgrade_toast);
        toastText.setText(message);

        Toast toast = new Toast(context);
        toast.setView(customView);
        toast.setDuration(duration);
        // Zero x and y offsets keep the toast exactly at the centre.
        toast.setGravity(Gravity.CENTER,0,0);
        toast.show();
    }
}

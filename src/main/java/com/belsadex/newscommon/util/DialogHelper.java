package com.belsadex.newscommon.util;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Plain alerts with a title, a message and an OK button.
 */
public class DialogHelper {

    public static void showAlertDialog(Context context, String title, String message) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }
}

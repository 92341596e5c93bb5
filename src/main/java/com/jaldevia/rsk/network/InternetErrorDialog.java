package com.jaldevia.rsk.network;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Tells the user that there is no network; OK closes it.
 */
public class InternetErrorDialog extends AlertDialog {

    public InternetErrorDialog(Context context, String message) {
        super(context);
        setMessage(message);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (DialogInterface.OnClickListener) null);
    }
}

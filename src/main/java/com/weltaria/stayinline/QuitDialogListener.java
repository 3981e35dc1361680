/*
 * Click handler for the quit dialog that finishes the given GameAct for whichever button it is
 * attached to.
 */
package com.weltaria.stayinline;

import android.content.DialogInterface;

class QuitDialogListener implements DialogInterface.OnClickListener {

    final GameAct activity;

    QuitDialogListener(GameAct activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}

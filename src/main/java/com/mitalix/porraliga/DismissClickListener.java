/*
 * Dialog button handler that dismisses the dialog that raised the click, whichever button was
 * pressed, and does nothing else.
 */
package com.mitalix.porraliga;

import android.content.DialogInterface;

class DismissClickListener implements android.content.DialogInterface.OnClickListener {

    final ProfileFragment fragment;

    DismissClickListener(ProfileFragment profilefragment) {
        fragment = profilefragment;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }
}

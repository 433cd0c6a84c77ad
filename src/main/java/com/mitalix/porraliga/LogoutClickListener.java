/*
 * Asks for confirmation before logging out. Each click builds a MessageDialogFragment with the
 * question under "msgAlerta" and shows it with tag "tagAlerta" through the hosting activity's
 * support fragment manager. What happens after the answer is left to that dialog.
 */
package com.mitalix.porraliga;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

class LogoutClickListener implements View.OnClickListener {

    final ProfileFragment fragment;

    LogoutClickListener(ProfileFragment profilefragment) {
        fragment = profilefragment;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("msgAlerta", "\u00bfEst\u00e1 seguro de cerrar sesi\u00f3n?");
        FragmentManager manager = fragment.getActivity().getSupportFragmentManager();
        MessageDialogFragment messagedialogfragment = new MessageDialogFragment();
        messagedialogfragment.setArguments(bundle);
        messagedialogfragment.show(manager, "tagAlerta");
    }
}

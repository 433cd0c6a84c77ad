/*
 * Closes ProxPartidosFragment's shared loading dialog when a MatchDetailFragment.loadedAction
 * broadcast arrives; other actions are ignored, and a dialog that is already hidden is left alone.
 */
package com.mitalix.porraliga;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LoadingDismissReceiver extends BroadcastReceiver {

    final ProxPartidosFragment fragment;

    public LoadingDismissReceiver(ProxPartidosFragment fragmentArg) {
        fragment = fragmentArg;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(MatchDetailFragment.loadedAction)) {
            if (fragment.loadingDialog.isShowing())
                fragment.loadingDialog.dismiss();
        }
    }
}

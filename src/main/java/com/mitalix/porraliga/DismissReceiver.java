/*
 * Closes JornadaFragment's shared static progress dialog when a broadcast with
 * MatchDetailFragment.loadedAction arrives, but only if the dialog is still showing, so repeated
 * broadcasts are harmless.
 */
package com.mitalix.porraliga;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DismissReceiver extends BroadcastReceiver
{
	final JornadaFragment fragment;
	
	public DismissReceiver(JornadaFragment fragment)
	{ 
		this.fragment = fragment;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		if(intent.getAction().equals(MatchDetailFragment.loadedAction) && 
				JornadaFragment.progressDialog.isShowing())
		{
			JornadaFragment.progressDialog.dismiss();
		}
	}
}

/*
 * Key handler for BetDialog: it clears PorraFragment.navigating on every key event and returns
 * false, leaving the key unconsumed.
 */
package com.mitalix.porraliga;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BetKeyListener implements DialogInterface.OnKeyListener{

	final BetDialog owner;
	
	BetKeyListener(BetDialog owner){
		
		this.owner = owner;
		
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
	            
		PorraFragment.navigating = false;
        
		return false;
	
	}

}

/*
 * Confirm-button handler for BetDialog: it places the bet for its stored match id, closes the
 * dialog, then clears PorraFragment.navigating.
 */
package com.mitalix.porraliga;

import android.content.DialogInterface;

class BetConfirmListener implements DialogInterface.OnClickListener{

	final BetDialog owner;
	final int matchId;
	
	BetConfirmListener(BetDialog owner, int matchId){
		
		this.owner = owner;
		this.matchId = matchId;
		
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		
		 owner.placeBet(matchId);
		 dialog.dismiss();		
		 PorraFragment.navigating = false;
	
	}

}

/*
 * Opens a player's sheet when a row of the cards table is clicked. The player id is taken from the
 * hint of the row's third child, the name cell filled by addTarjetaRow. It is passed under the
 * jugador string key, and PlayerSheetFragment replaces the container with a back stack entry. A
 * clicked view that is not a TableRow throws ClassCastException.
 */
package com.mitalix.porraliga;

import android.os.Bundle;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

class TarjetaClickListener implements android.view.View.OnClickListener {

	final TarjetasFragment fragment;
	
	TarjetaClickListener(TarjetasFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		TableRow row = (TableRow) v;
		TextView temp = (TextView) row.getChildAt(2);
		int id = Integer.valueOf(temp.getHint().toString());
	
		Bundle bundle = new Bundle();
		bundle.putInt(fragment.getResources().getString(R.string.jugador), id);
			
			
		PlayerSheetFragment details = new PlayerSheetFragment();
		details.setArguments(bundle);
		
		fragment.getActivity().getSupportFragmentManager()
		.beginTransaction()
		.replace(R.id.container, details, "fichaJugadorAsistente")
		.addToBackStack("fragFichaJugador")
		.commit();
		
	}

}

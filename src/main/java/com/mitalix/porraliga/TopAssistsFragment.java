/*
 * Builds the assists table on top of the scorers screen. The constructor sets the stats label, and
 * onCreateView changes the header only after the parent has built the view. loadTopScorers
 * rebuilds the inherited players list from ServicioDatos.players, sorts it, and passes the first
 * ten to addPlayerRow along with their ratio.
 */
package com.mitalix.porraliga;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

/**
 * The assists table: the scorers table of TopScorersFragment, ranked by assists and then by
 * assists per match, leaving out goalkeepers.
 */
public class TopAssistsFragment extends TopScorersFragment {

	public TopAssistsFragment() {
		statsLabel = "Asistentes";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View vista = super.onCreateView(inflater, container, savedInstanceState);
		// The parent may return no view, so the header is set only when one exists.
		if(vista != null)
			((TextView) vista.findViewById(R.id.textCabeceraGoleadores)).setText("Máximos asistentes (PJ · Asistencias · Media)");
		return vista;
	}

	@Override
	public void loadTopScorers() {
		players = new ArrayList();

		for(int i=0; i<ServicioDatos.players.size(); i++) {
			Player tempPlayer = (Player)ServicioDatos.players.get(i);
			// Keeps players whose position is not "Portero" and who have at least one assist, so
			// players with zero assists never get a row.
			if(tempPlayer.position.compareTo("Portero") != 0 && tempPlayer.assists > 0)
				players.add(tempPlayer);
		}

		// Bubble sort in descending order. A pair swaps when the later player has more assists, or
		// equal assists and a higher ratio. Full ties keep their list order. For example, 5
		// assists in 10 matches (0.5) stays ahead of 5 in 12 (0.4).
		for(int i=0; i<players.size(); i++) {
			for(int j=0; j<players.size() - i - 1; j++) {
				Player player1 = (Player)players.get(j);
				Player player2 = (Player)players.get(j + 1);

				if(player2.assists > player1.assists || (player2.assists == player1.assists && ratio(player2) > ratio(player1))) {
					players.set(j, player2);
					players.set(j + 1, player1);
				}
			}
		}

		// At most ten rows, ranked from 1; fewer players give fewer rows.
		for(int i=0; i<players.size() && i<10; i++) {
			Player tempPlayer = (Player)players.get(i);
			EstadisticaJugador est = new EstadisticaJugador(tempPlayer.photo, tempPlayer.name, tempPlayer.matches, tempPlayer.assists,
					tempPlayer.yellowCards, tempPlayer.redCards, tempPlayer.minutes, ratio(tempPlayer));
			addPlayerRow(est, i + 1, tempPlayer.id);
		}
	}

	// Assists per match, rounded to one decimal as the scorers' ratio; 0 without matches
	double ratio(Player player) {
		// Guards the division. For example, 7 assists in 4 matches is 1.75, and HALF_EVEN on one
		// decimal gives 1.8.
		if(player.matches == 0)
			return 0;
		return new BigDecimal((double) player.assists / player.matches).setScale(1, RoundingMode.HALF_EVEN).doubleValue();
	}
}

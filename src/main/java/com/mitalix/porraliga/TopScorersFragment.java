/*
 * Builds a top-scorers table of up to ten outfield players from the static ServicioDatos.players
 * list when the view is created. loadTopScorers drops goalkeepers and sorts the rest by goals. It
 * reorders each run of players tied on goals by goals per match, then adds one row per scorer
 * through addPlayerRow, stopping at the first player without goals. Each row keeps the player id
 * in a hint that the shared ScorerRowClickListener reads to open the player sheet. onDestroyView
 * empties the table and the player list.
 */
package com.mitalix.porraliga;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

public class TopScorersFragment extends Fragment {

	/**
	 * Filtered, sorted raw list of Player, rebuilt on each loadTopScorers call.
	 */
	protected ArrayList players;
	protected TableLayout table;
	// Analytics label of the tab
	protected String statsLabel = "Pichichi";

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View vista;

		if (container == null) {
			return null;
		}

		vista = inflater.inflate(R.layout.fragment_pichichi, container, false);

		return vista;
	}

	public void loadTopScorers() {
		players = new ArrayList();

		for(int i=0; i<ServicioDatos.players.size(); i++) {
			Player tempPlayer = (Player)ServicioDatos.players.get(i);
			// Only players whose position is exactly "Portero" are left out.
			if(tempPlayer.position.compareTo("Portero") != 0)
				players.add(tempPlayer);
		}

		// Bubble sort on goals, most first. It swaps only on strictly more goals, so players with
		// equal goals keep their source order.
		for(int i=0; i<players.size(); i++) {
			for(int j=0; j<players.size() - i - 1; j++) {
				Player player1 = (Player)players.get(j);
				Player player2 = (Player)players.get(j + 1);

				if(player2.goals > player1.goals) {
					Player temp = (Player)players.get(j);
					players.set(j, players.get(j + 1));
					players.set(j + 1, temp);
				}
			}
		}

		// Groups players with equal goals and orders each group by goals per match
		ArrayList playersBuffer = new ArrayList();
		boolean building = true;
		int total = 0;
		// start is the buffer index where the current run of equal-goal players begins.
		int start = 0;

		while(building && total < players.size()) {			
			Player tempPlayer = (Player)players.get(total);

			if(playersBuffer.size() > 0) {
				Player lastPlayer = (Player)playersBuffer.get(playersBuffer.size() - 1);

				if(lastPlayer.goals == tempPlayer.goals)
					playersBuffer.add(tempPlayer);
				else {
					// Trace for goals 5,5,3,3,3,2. A and B go in; C ends the run of fives, so
					// sortByRatio orders the buffer in place, start becomes 2 and C is added. D
					// and E join C. F ends that run, so C, D and E are copied out, sorted and
					// written back at indices 2 to 4, and F opens a new run at index 5.
					if(start > 0) {
						ArrayList tempList = new ArrayList();						

						for(int i=start; i<playersBuffer.size(); i++)
							tempList.add(playersBuffer.get(i));

						sortByRatio(tempList, 0, tempList.size());

						for(int i=0; i<tempList.size(); i++)
							playersBuffer.set(start + i, tempList.get(i));
					}
					else 
						sortByRatio(playersBuffer, start, playersBuffer.size());

					start = playersBuffer.size();

					// A run that has started is always completed, so ties can push the buffer past
					// ten entries. A new run begins only while fewer than ten are held.
					if(playersBuffer.size() < 10)
						playersBuffer.add(tempPlayer);
					else
						building = false;
				}
			}
			else
				playersBuffer.add(tempPlayer);

			total++;
		}

		int playerCount = 0;
		boolean gotPlayers = true;
		int playerPos = 0;

		// Nothing is shown when the buffer is empty or its top player has no goals.
		if(playersBuffer.size() > 0 && ((Player)playersBuffer.get(0)).goals > 0) {
			while(playerCount < 10 && gotPlayers) {
				Player tempPlayer = (Player)playersBuffer.get(playerPos);

				if(tempPlayer.goals != 0) {
					// Goals per match rounded to one decimal, half-even: 5 goals in 3 matches is
					// 1.666..., shown as 1.7.
					Double ratio = (double) tempPlayer.goals / tempPlayer.matches;
					BigDecimal ratioDecimal = new BigDecimal(ratio);

					Double roundedRatio = ratioDecimal.setScale(1, RoundingMode.HALF_EVEN).doubleValue();

					EstadisticaJugador est = new EstadisticaJugador(tempPlayer.photo, tempPlayer.name, tempPlayer.matches, tempPlayer.goals, 
							tempPlayer.yellowCards, tempPlayer.redCards, tempPlayer.minutes, (roundedRatio));

					// The rank shown is playerCount + 1, so ranks run from 1 to 10 with no shared
					// places for ties.
					addPlayerRow(est, playerCount + 1, tempPlayer.id);
					playerCount++;
				}
				else
					gotPlayers = false;

				playerPos++;
			}
		}
	}

	public void addPlayerRow(EstadisticaJugador player, int pos, int id) {
		float textSize, d;

		TableRow tableRow = new TableRow(getActivity().getApplicationContext());

		tableRow.setBackgroundResource(R.drawable.esquinas_gris);
		tableRow.setGravity(Gravity.CENTER);
		tableRow.setLayoutParams(new TableRow.LayoutParams(
				TableRow.LayoutParams.MATCH_PARENT, 
				TableRow.LayoutParams.WRAP_CONTENT));

		d = getResources().getDisplayMetrics().density;
		// Dividing the pixel dimension by density gives density-independent units, which
		// setTextSize(float) reads as scaled pixels.
		textSize = getResources().getDimension(R.dimen.text_size_normal) / d;

		TextView positionText = new TextView(getActivity().getApplicationContext());
		positionText.setGravity(Gravity.CENTER);
		positionText.setTextColor(Color.BLACK);
		positionText.setText(Integer.toString(pos));      	
		positionText.setTextSize(textSize);

		ImageView logo = new ImageView(getActivity().getApplicationContext());
		logo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

		String thumbnail = player.getPhoto();
		int resource = getResources().getIdentifier(thumbnail, "drawable", getActivity().getApplicationContext().getPackageName());

		// getIdentifier returns 0 when no drawable matches the photo name; the generic jugador
		// drawable is used then.
		if(resource == 0) {
			resource = getResources().getIdentifier("jugador", "drawable", getActivity().getApplicationContext().getPackageName());
		}

		logo.setImageBitmap(AppUtils.resizeBitmap(BitmapFactory.decodeResource(getResources(), resource), getActivity().getApplicationContext()));

		logo.setPadding(0, 5, 10, 5);	
		// 60 by 80 are raw pixels, not scaled for density.
		logo.setLayoutParams(new TableRow.LayoutParams(
				60,
				80));

		TextView nameText = new TextView(getActivity().getApplicationContext());
		nameText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

		TableRow.LayoutParams params = new TableRow.LayoutParams(
				TableRow.LayoutParams.MATCH_PARENT, 
				60);

		nameText.setText(player.getName());
		nameText.setTextColor(Color.BLACK);
		nameText.setLayoutParams(params);
		nameText.setTextSize(textSize);
		// The hint carries the player id. ScorerRowClickListener reads it from child index 2, so
		// nameText must stay the third view added to the row.
		nameText.setHint(Integer.toString(id));

		TextView matchesText = new TextView(getActivity().getApplicationContext());
		matchesText.setGravity(Gravity.CENTER);
		matchesText.setTextColor(Color.BLACK);
		matchesText.setText(Integer.toString(player.getMatches()));      
		matchesText.setTextSize(textSize);

		TextView goalsText = new TextView(getActivity().getApplicationContext());
		goalsText.setGravity(Gravity.CENTER);
		goalsText.setTextColor(Color.BLACK);
		goalsText.setText(Integer.toString(player.getGoals()));      
		goalsText.setTextSize(textSize);

		TextView ratioText = new TextView(getActivity().getApplicationContext());
		ratioText.setGravity(Gravity.CENTER);
		ratioText.setTextColor(Color.BLACK);

		ratioText.setText(Double.toString(player.getRatio()));      
		ratioText.setTextSize(textSize);

		tableRow.addView(positionText);
		tableRow.addView(logo);
		tableRow.addView(nameText);
		tableRow.addView(matchesText);
		tableRow.addView(goalsText);
		tableRow.addView(ratioText);

		tableRow.setClickable(true);
		// All rows share one listener instance, which tells rows apart by the hint, not by its own
		// state.
		tableRow.setOnClickListener(rowClickListener);

		table.addView(tableRow, new TableLayout.LayoutParams(
				TableLayout.LayoutParams.MATCH_PARENT, 
				TableLayout.LayoutParams.WRAP_CONTENT));

		// A 6-pixel coloured strip follows each row as a separator.
		View divider = new View(getActivity().getApplicationContext());
		TableRow.LayoutParams dividerParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 6);

		divider.setLayoutParams(dividerParams);
		divider.setBackgroundColor(Color.parseColor(getResources().getString(R.color.blue_middle)));

		table.addView(divider);

	}

	/**
	 * Field initialisers run at construction, so the listener exists before any row is built.
	 */
	private View.OnClickListener rowClickListener = new ScorerRowClickListener(this);

	/**
	 * Bubble sort of pList by goals per match rounded to one decimal, higher first. A pair is
	 * compared only when both players have played; otherwise it stays as it is. Example: 1 goal in
	 * 3 matches rounds to 0.3, and 1 in 4 (0.25) rounds half-even to 0.2, so the first stays
	 * ahead. 2 in 7 (0.2857) and 1 in 3 both give 0.3 and are not swapped.
	 */
	public void sortByRatio(ArrayList pList, int low, int high) {
		for(int i=low; i<high; i++) {
			for(int j=low; j<pList.size() - i - 1; j++) {
				Player player1 = (Player)pList.get(j);
				Player player2 = (Player)pList.get(j + 1);

				if(player1.matches > 0 && player2.matches > 0) {
					Double ratio = (double) player1.goals / player1.matches;
					BigDecimal ratioDecimal = new BigDecimal(ratio);

					Double ratio1 = ratioDecimal.setScale(1, RoundingMode.HALF_EVEN).doubleValue();

					ratio = (double) player2.goals / player2.matches;
					ratioDecimal = new BigDecimal(ratio);

					Double ratio2 = ratioDecimal.setScale(1, RoundingMode.HALF_EVEN).doubleValue();

					if(ratio2 > ratio1) {
						Player temp = (Player)pList.get(j);
						pList.set(j, pList.get(j + 1));
						pList.set(j + 1, temp);
					}
				}
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// table must be found before loadTopScorers, which adds rows to it.
		table = (TableLayout)getView().findViewById(R.id.tablaGoleadores);
		loadTopScorers();

		// statsLabel is sent as the analytics event label, once per view creation.
		MyApp.getTracker().send(new HitBuilders.EventBuilder("Estadisticas", statsLabel).build());
	}

	@Override
	public void onDestroyView() {
		// Both the table and the player list are emptied here; onActivityCreated rebuilds them for
		// the next view.
		table.removeAllViews();
		players.clear();

		super.onDestroyView();
	}
}

/*
 * Shows a goalkeeper ranking of up to ten entries by goals per match. onActivityCreated finds the
 * table and calls loadPorteros. That method keeps players whose position is exactly Portero and
 * who have at least one match, sorts them, and adds a row for each keeper who meets a minimum
 * number of matches set by the current matchday. Rows carry the player id in the name cell's hint
 * for ZamoraClickListener.
 */
package com.mitalix.porraliga;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

public class ZamoraFragment extends Fragment {
	 protected TableLayout tablaZamora;
	 protected ArrayList porteros;
	 private View.OnClickListener clickListener = new ZamoraClickListener (ZamoraFragment.this);
	   
	   @Override
	   public View onCreateView(LayoutInflater inflater, ViewGroup container,
	           Bundle savedInstanceState) {
	       if (container == null) {
	           // Without a container the view would never be displayed.
	           return null;
	       }
	       ScrollView scroll = (ScrollView) inflater.inflate(R.layout.fragment_zamora, container, false);
	       
	       return scroll;
		}
	   
	   public void loadPorteros() {
		   porteros = new ArrayList();
			for(int i=0; i < ServicioDatos.players.size(); i++) {
				Player current_player = (Player) ServicioDatos.players.get(i);
				// The compareTo test is case-sensitive. Requiring at least one match ensures that
				// every goals-per-match division below has a non-zero divisor.
				if(current_player.position.compareTo("Portero") == 0 && current_player.matches > 0)
					porteros.add(current_player);
			}
			
			// Sort goalkeepers by matches played, then by goals conceded per match
			for(int i=0; i < porteros.size(); i++) {
				for(int j=0; j < porteros.size()-i-1; j++) {
					Player player1 = (Player) porteros.get(j);
					Player player2 = (Player) porteros.get((j+1));
					// Swaps when the next keeper has more matches, giving descending matches
					// played.
					if(player1.matches < player2.matches) {
						Player temp = (Player) porteros.get(j);
						porteros.set(j, porteros.get(j+1));
						porteros.set(j+1, temp);
					}
				}
			}
			// Second bubble sort, by ascending goals per match rounded to one decimal. It swaps
			// only on a strict difference, so keepers with equal rounded ratios keep the order
			// from the first sort. For example, 10 goals in 20 matches and 6 in 12 both give 0.5
			// and stay ordered by matches.
			for(int i=0; i < porteros.size(); i++) {
				for(int j=0; j < porteros.size()-i-1; j++) {
					Player player1 = (Player) porteros.get(j);
					Player player2 = (Player) porteros.get((j+1));
					double ratio1 =  (double)player1.goals/player1.matches;
					BigDecimal rounded1 = new BigDecimal(ratio1).setScale(1, RoundingMode.HALF_EVEN);
					ratio1 = rounded1.doubleValue();
					double ratio2 = (double)player2.goals/player2.matches;;
					BigDecimal rounded2 = new BigDecimal(ratio2).setScale(1, RoundingMode.HALF_EVEN);
					ratio2 = rounded2.doubleValue();
					if(ratio2 < ratio1) {
						Player temp = (Player) porteros.get(j);
						porteros.set(j, porteros.get(j+1));
						porteros.set(j+1, temp);
					}
				}
			}
			
			// The minimum scales 28 of 38 with the matchdays already played, truncated by integer
			// division. At matchday 20 it is (19*28)/38 = 14; at matchday 1 it is 0, so every
			// keeper qualifies.
			int minimoPartidos = ((CalendarFragment.currentJornada() -1)*28)/38;
			if(porteros.size() > 0) {
				int j = 0;
				// j walks the sorted list while i counts the rows drawn. Keepers below the minimum
				// are skipped without using up a rank, and the loop stops at ten rows or at the
				// end of the list.
				for(int i=0; i < 10 && j < porteros.size(); j++) { 
					Player temp = (Player)porteros.get(j);
					if(temp.matches >= minimoPartidos) {
						// Example: 13 goals in 17 matches is 0.764…, which rounds to 0.8.
						double tempZamora =  (double)temp.goals/temp.matches;
						BigDecimal tempDecZamora = new BigDecimal(tempZamora).setScale(1, RoundingMode.HALF_EVEN);
						tempZamora = tempDecZamora.doubleValue();
						EstadisticaJugador tempStats = new EstadisticaJugador(temp.photo, temp.name, temp.matches, temp.goals, temp.yellowCards, temp.redCards, temp.goals, tempZamora);
						addPorteroRow(tempStats, i+1, temp.id);
						i++;
					}
						
				}
			}
		   
	   }
	   
	   /**
	    * Builds one row with six cells in this order: rank, photo, name, matches, goals and ratio.
	    * It then adds a 6 px separator line. The name must remain the third child, because
	    * ZamoraClickListener reads the id from its hint.
	    */
	   public void addPorteroRow(EstadisticaJugador stats, int num, int id) {
			TableRow row = new TableRow(getActivity().getApplicationContext());
			row.setBackgroundResource(R.drawable.esquinas_gris);
			row.setGravity(Gravity.CENTER);
			TableRow.LayoutParams rowParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
			row.setLayoutParams(rowParams);
			
			float density = getResources().getDisplayMetrics().density;
			float mTextDim = getResources().getDimension(R.dimen.text_size_normal);
			// Converts the pixel dimension back to a value that setTextSize treats as sp.
			float mTextSize = mTextDim/density;
			
			TextView mNum = new TextView(getActivity().getApplicationContext());
			mNum.setGravity(Gravity.CENTER);
			mNum.setTextColor(Color.BLACK);
			
			mNum.setText(Integer.toString(num));
			mNum.setTextSize(mTextSize);
			
			ImageView mPhoto = new ImageView(getActivity().getApplicationContext());
			mPhoto.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			int playerPhotoID = getResources().getIdentifier(stats.getPhoto(), "drawable", getActivity().getApplicationContext().getPackageName());
			if(playerPhotoID == 0)
				playerPhotoID = getResources().getIdentifier("jugador", "drawable", getActivity().getApplicationContext().getPackageName());
			Bitmap mIcon = BitmapFactory.decodeResource(getResources(), playerPhotoID);
			mIcon = AppUtils.resizeBitmap(mIcon, getActivity().getApplicationContext());
			mPhoto.setImageBitmap(mIcon);
			mPhoto.setPadding(0, 5, 10, 5);
			// 60 by 80 are raw pixels and are not scaled by density.
			TableRow.LayoutParams photoParam = new TableRow.LayoutParams(60, 80);
			mPhoto.setLayoutParams(photoParam);
			
			
			TextView mName = new TextView(getActivity().getApplicationContext());
			mName.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			TableRow.LayoutParams nameParam = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 60);
			
			
			mName.setText(stats.getName());
			mName.setTextColor(Color.BLACK);
			mName.setLayoutParams(nameParam);
			mName.setTextSize(mTextSize);
			mName.setHint(Integer.toString(id));
			
			TextView mPartidos = new TextView(getActivity().getApplicationContext());
			mPartidos.setGravity(Gravity.CENTER);
			
			mPartidos.setTextColor(Color.BLACK);
			mPartidos.setText(Integer.toString(stats.getMatches()));
			mPartidos.setTextSize(mTextSize);
			
			
			TextView mGoalsConceded = new TextView(getActivity().getApplicationContext());
			mGoalsConceded.setGravity(Gravity.CENTER);
			
			mGoalsConceded.setTextColor(Color.BLACK);
			mGoalsConceded.setText(Integer.toString(stats.getGoals()));
			mGoalsConceded.setTextSize(mTextSize);
			
			TextView mZamora = new TextView(getActivity().getApplicationContext());
			mZamora.setGravity(Gravity.CENTER);
			
			mZamora.setTextColor(Color.BLACK);
			mZamora.setText(Double.toString(stats.getRatio()));
			mZamora.setTextSize(mTextSize);
			
			row.addView(mNum);
			row.addView(mPhoto);
			row.addView(mName);
			row.addView(mPartidos);
			row.addView(mGoalsConceded);
			row.addView(mZamora);
			
			row.setClickable(true);
			row.setOnClickListener(clickListener);
			tablaZamora.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
			View linea = new View(getActivity().getApplicationContext());
			TableRow.LayoutParams lineaParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 6);
			linea.setLayoutParams(lineaParams);
			linea.setBackgroundColor(Color.parseColor(getResources().getString(R.color.blue_middle)));
			tablaZamora.addView(linea);
			
		}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);
		
	    // The table must be found before loadPorteros adds rows to it.
	    tablaZamora = (TableLayout) getView().findViewById(R.id.tablaZamora);

	    ArrayList auxGoals = new ArrayList();
		loadPorteros();
		MyApp.getTracker().send(new com.google.android.gms.analytics.HitBuilders.EventBuilder("Estadisticas", "Zamora").build());
	}
	@Override
	public void onDestroyView() {
		// Rows and list are emptied here; loadPorteros rebuilds both the next time it runs.
		tablaZamora.removeAllViews();
		porteros.clear();
		super.onDestroyView();
	}

}

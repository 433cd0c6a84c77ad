/*
 * Shows a ranking of up to ten players by cards received. onActivityCreated finds the table and
 * calls loadTarjetas. That method sorts a copy of ServicioDatos.players by yellow cards, reorders
 * the tied groups near the top by yellow cards per match, and adds one row per player through
 * addTarjetaRow. Each row keeps the player id as the hint of its name cell, which
 * TarjetaClickListener reads. onDestroyView empties the table and the list.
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

public class TarjetasFragment extends Fragment{
	
	
	protected TableLayout tablaTarjetas;
	 protected ArrayList tarjetas;
	 /**
	  * One listener instance is shared by every row; it works out which player was clicked from
	  * the row it is given.
	  */
	 private View.OnClickListener clickListener = new TarjetaClickListener (TarjetasFragment.this);
	   
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container,
           Bundle savedInstanceState) {
       if (container == null) {
           // Without a container the view would never be displayed.
           return null;
       }
       ScrollView scroll = (ScrollView) inflater.inflate(R.layout.tarjetas, container, false);
       
       return scroll;
       
	}
   
   public void loadTarjetas() {
	   // References are copied into a new list, so the sorting below reorders only this list and
	   // not ServicioDatos.players.
	   tarjetas = new ArrayList();
		for(int i=0; i < ServicioDatos.players.size(); i++) {
			tarjetas.add(ServicioDatos.players.get(i));
		}
		
		int tempTarj1 = 0, tempTarj2 = 0;
		// Bubble sort: each outer pass carries the lowest-ranked remaining player to the end by
		// swapping neighbours only.
		for(int i=0; i < tarjetas.size(); i++) {
			for(int j=0; j < tarjetas.size()-i-1; j++) {
				Player player1 = (Player) tarjetas.get(j);
				Player player2 = (Player) tarjetas.get((j+1));
				
				// The yellow-plus-red total is used only to break ties. For example, 5 yellows and
				// 1 red gives 6 and ranks above 5 yellows and no red, which gives 5.
				tempTarj1 = player1.yellowCards + player1.redCards;
				tempTarj2 = player2.yellowCards + player2.redCards;
				// Descending yellow cards; equal yellows go by yellow plus red cards.
				if(player2.yellowCards > player1.yellowCards || (player2.yellowCards == player1.yellowCards && tempTarj2 > tempTarj1)) {
					Player temp = (Player) tarjetas.get(j);
					tarjetas.set(j, tarjetas.get(j+1));
					tarjetas.set(j+1, temp);
				}
			}
		}
		// Now we have tarjetas sorted by yellowCards. Time to sort by prob of yellowCards
		ArrayList probabilidades = new ArrayList();
		//First topplayers
		boolean firstTen = true;
		int count = 0;
		// Walks the sorted list and appends each player to probabilidades while they tie on yellow
		// cards with the last one added. When the yellow count changes, the block added since
		// count is sorted by ratio before the new player joins. The loop stops at the first change
		// of yellow count once ten or more players are held, so a tie at tenth place brings in the
		// whole tied group.
		for(int i=0; firstTen && i < tarjetas.size(); i++) { 
			
			Player mPlayer = (Player) tarjetas.get(i);
			if(probabilidades.size() > 0) {
				Player lastPlayer = (Player) probabilidades.get(probabilidades.size()-1);
				if(lastPlayer.yellowCards == mPlayer.yellowCards) {
					probabilidades.add(mPlayer);
				}else {
					// A block that starts after position 0 is copied into its own list, sorted
					// from index 0, and written back over the same positions. The first block is
					// sorted in place.
					if(count > 0) {
						ArrayList equals = new ArrayList();
						int j = 0;
						for(j= count; j < probabilidades.size(); j++) {
							equals.add(probabilidades.get(j));
						}
						sortByRatio(equals, 0, equals.size());
						for(j = 0; j < equals.size(); j++) {
							probabilidades.set(count+j, equals.get(j));
						}
					}else {
						sortByRatio(probabilidades, count, probabilidades.size());
					}
					// count now marks where the next tied block begins.
					count = probabilidades.size();
					if(probabilidades.size() >= 10) {
						firstTen = false;
						
					}else {
						probabilidades.add(mPlayer);
					}
				}
			}else {
				probabilidades.add(mPlayer);
			}
			
		}
		boolean lastProbCheck = false;
		// Probability of tarjetas
		if(probabilidades.size() > 0 && ((Player)probabilidades.get(0)).yellowCards > 0) {
			int rowCount = 0, i = 0;
			// Draws until ten rows exist or a zero-yellow player is reached. Ranks come from
			// rowCount, so they stay consecutive.
			while(rowCount < 10 && !lastProbCheck) {
				Player topStats = (Player) probabilidades.get(i);
				if(topStats.yellowCards == 0) {
					lastProbCheck = true;
				}else {
					// Yellow cards per match, rounded to one decimal with HALF_EVEN on the exact
					// binary value. For example, 1 yellow in 4 matches is exactly 0.25 and shows
					// 0.2, while 7 in 15 (0.466…) shows 0.5.
					double tempCard =  (double)topStats.yellowCards/topStats.matches;
					BigDecimal tempDecCard = new BigDecimal(tempCard).setScale(1, RoundingMode.HALF_EVEN);
					tempCard = tempDecCard.doubleValue();
					EstadisticaJugador tempStatsCard = new EstadisticaJugador(topStats.photo, topStats.name, topStats.matches, topStats.goals, topStats.yellowCards, topStats.redCards, topStats.goals, tempCard);
					// The rank shown is rowCount+1, and the player id travels with the row for the
					// click listener.
					addTarjetaRow(tempStatsCard, rowCount+1, topStats.id);
					rowCount++;
				}
				
				i++;
			}
		}
	   
   }
   
   /**
    * Builds one row with seven cells in this order: rank, photo, name, matches, yellows, reds and
    * ratio. It then adds a 6 px separator line to the table. The name cell must stay the third
    * child, because TarjetaClickListener reads the id from its hint.
    */
   public void addTarjetaRow(EstadisticaJugador stats, int num, int id) {
		TableRow row = new TableRow(getActivity().getApplicationContext());
		row.setBackgroundResource(R.drawable.esquinas_gris);
		row.setGravity(Gravity.CENTER);
		TableRow.LayoutParams rowParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
		row.setLayoutParams(rowParams);
		
		float density = getResources().getDisplayMetrics().density;
		float mTextDim = getResources().getDimension(R.dimen.text_size_normal);
		// getDimension returns pixels while setTextSize(float) takes sp, so dividing by density
		// converts back. For example, 28 px at density 2.0 becomes a size of 14.
		float mTextSize = mTextDim/density;
		
		TextView mNum = new TextView(getActivity().getApplicationContext());
		mNum.setGravity(Gravity.CENTER);
		mNum.setTextColor(Color.BLACK);
		
		mNum.setText(Integer.toString(num));
		mNum.setTextSize(mTextSize);
		
		ImageView mPhoto = new ImageView(getActivity().getApplicationContext());
		int playerPhotoID = getResources().getIdentifier(stats.getPhoto(), "drawable", getActivity().getApplicationContext().getPackageName());
		// getIdentifier returns 0 when no drawable has the photo name, so the generic jugador
		// drawable is used instead.
		if(playerPhotoID == 0)
			playerPhotoID = getResources().getIdentifier("jugador", "drawable", getActivity().getApplicationContext().getPackageName());
		Bitmap mIcon = BitmapFactory.decodeResource(getResources(), playerPhotoID);
		mIcon = AppUtils.resizeBitmap(mIcon, getActivity().getApplicationContext());
		mPhoto.setImageBitmap(mIcon);
		mPhoto.setPadding(0, 5, 10, 5);
		
		mPhoto.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		// 70 by 80 are raw pixels and are not scaled by density.
		TableRow.LayoutParams photoParam = new TableRow.LayoutParams(70, 80);
		mPhoto.setLayoutParams(photoParam);
		
		
		TextView mName = new TextView(getActivity().getApplicationContext());
		mName.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		TableRow.LayoutParams nameParam = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 60);
		
		mName.setText(stats.getName());
		mName.setTextColor(Color.BLACK);
		mName.setLayoutParams(nameParam);
		mName.setTextSize(mTextSize);
		// The hint stays invisible while the name text is set, so it can carry the player id for
		// the click listener.
		mName.setHint(Integer.toString(id));
		
		TextView mPartidos = new TextView(getActivity().getApplicationContext());
		mPartidos.setGravity(Gravity.CENTER);
		
		mPartidos.setTextColor(Color.BLACK);
		mPartidos.setText(Integer.toString(stats.getMatches()));
		mPartidos.setTextSize(mTextSize);
		
		
		TextView mYellow = new TextView(getActivity().getApplicationContext());
		mYellow.setGravity(Gravity.CENTER);
		
		mYellow.setTextColor(Color.BLACK);
		mYellow.setText(Integer.toString(stats.getYellowCards()));
		mYellow.setTextSize(mTextSize);
		
		TextView mRed = new TextView(getActivity().getApplicationContext());
		mRed.setGravity(Gravity.CENTER);
		
		mRed.setTextColor(Color.BLACK);
		mRed.setText(Integer.toString(stats.getRedCards()));
		mRed.setTextSize(mTextSize);
		
		TextView mRatio = new TextView(getActivity().getApplicationContext());
		mRatio.setGravity(Gravity.CENTER);
		
		mRatio.setTextColor(Color.BLACK);
		mRatio.setText(Double.toString(stats.getRatio()));
		mRatio.setTextSize(mTextSize);
		
		row.addView(mNum);
		row.addView(mPhoto);
		row.addView(mName);
		row.addView(mPartidos);
		row.addView(mYellow);
		row.addView(mRed);
		row.addView(mRatio);
		
		row.setClickable(true);
		row.setOnClickListener(clickListener);
		tablaTarjetas.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
		View linea = new View(getActivity().getApplicationContext());
		TableRow.LayoutParams lineaParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 6);
		linea.setLayoutParams(lineaParams);
		linea.setBackgroundColor(Color.parseColor(getResources().getString(R.color.blue_middle)));
		tablaTarjetas.addView(linea);
		
	}

/**
 * Bubble-sorts players into descending yellow cards per match, with each ratio rounded to one
 * decimal. Ratios that are equal after rounding keep their order. A pair in which either player
 * has zero matches is never swapped. Both callers pass inicio 0 and fin equal to the list size, so
 * the whole list is sorted.
 */
public void sortByRatio(ArrayList array, int inicio, int fin) {
	for(int i=inicio; i < fin; i++) {
		for(int j=inicio; j < array.size()-i-1; j++) {
			Player player1 = (Player) array.get(j);
			Player player2 = (Player) array.get((j+1));
			if(player1.matches > 0 && player2.matches > 0) {
				double tempCard1 =  (double)player1.yellowCards/player1.matches;
				BigDecimal tempDecCard1 = new BigDecimal(tempCard1).setScale(1, RoundingMode.HALF_EVEN);
				tempCard1 = tempDecCard1.doubleValue();
				double tempCard2 =  (double)player2.yellowCards/player2.matches;
				BigDecimal tempDecCard2 = new BigDecimal(tempCard2).setScale(1, RoundingMode.HALF_EVEN);
				tempCard2 = tempDecCard2.doubleValue();
				if(tempCard2 > tempCard1) {
					Player temp = (Player) array.get(j);
					array.set(j, array.get(j+1));
					array.set(j+1, temp);
					
				}
			}
			
			
		}
	}
}


@Override
public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // The table is looked up once the view exists, and loadTarjetas depends on tablaTarjetas being
    // set first.
    tablaTarjetas = (TableLayout) getView().findViewById(R.id.tablaTarjetas);
    loadTarjetas();
    MyApp.getTracker().send(new com.google.android.gms.analytics.HitBuilders.EventBuilder("Estadisticas", "Tarjetas").build());
    
}
@Override
public void onDestroyView() {
	// Rows and list are emptied here; loadTarjetas builds a fresh list and rows the next time it
	// runs.
	tablaTarjetas.removeAllViews();
	tarjetas.clear();
	super.onDestroyView();
}

  
}

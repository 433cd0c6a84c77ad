/*
 * Builds the league standings table in code. onActivityCreated finds the header and data tables.
 * fillTable sorts ServicioDatos.teams by position and passes each team to addRow, which builds one
 * TableRow of eleven cells and appends it to the data table. A ColumnWidthSyncer is then posted so
 * the header row's cells take the widths of the first data row's cells once these have been
 * measured. For this to work, the cell order in addRow has to match the header columns one for
 * one.
 */
package com.mitalix.porraliga;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;

import java.util.ArrayList;

public class LeagueStandingsFragment extends Fragment{

	/**
	 * Holds the column headings; only this table is emptied in onDestroyView.
	 */
	protected TableLayout headerTable;
	protected TableLayout dataTable;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container == null) {
        	return null;
        }
        
		return inflater.inflate(R.layout.clasificacion_liga, container, false);
	}
	
	public void fillTable(){

		// A separate list, so sorting it leaves the order of ServicioDatos.teams unchanged.
		ArrayList<EquipoInfo> _Teams = new ArrayList<EquipoInfo>();
		for(int i=0; i<ServicioDatos.teams.size();i++){
			_Teams.add(ServicioDatos.teams.get(i));
		}
		// Bubble sort by ascending position: each pass moves the largest remaining position to the
		// end. Example: positions 3,1,2 become 1,3,2 and then 1,2,3 within the first pass. The
		// strict less-than keeps teams with equal positions in their original order.
		for(int i=0; i<_Teams.size(); i++){
			for(int j=0; j<_Teams.size()-i-1; j++){
				EquipoInfo _Team = _Teams.get(j);
				if(_Teams.get(j+1).position<_Team.position){
					EquipoInfo _TeamTemp = _Teams.get(j);
					_Teams.set(j, _Teams.get(j+1));
					_Teams.set(j+1, _TeamTemp);
				}
			}
		}

		for(int i=0; i<_Teams.size(); i++){
			EquipoInfo _Team = _Teams.get(i);
			StandingRow _Row = new StandingRow(_Team.position, _Team.escudo, _Team.name,_Team.jugadosEquipo,_Team.ganados, _Team.empatados, _Team.perdidos, _Team.golesFavorEquipo, _Team.golesContraEquipo, _Team.puntos);
			// Rows are appended in sorted order, so the table reads top to bottom by position.
			addRow(_Row);
			
		}
	}
	
	public void addRow(StandingRow standingRow) {
		
		//Abstracccion de la fila
		TableRow up = new TableRow(getActivity().getApplicationContext());
		// Alternate shading: even positions get the grey drawable and odd ones plain white.
		if(standingRow.getPosition() % 2 == 0){
			up.setBackgroundResource(R.drawable.esquinas_gris);
		}
		else{
			up.setBackgroundColor(Color.WHITE);
		}
		up.setGravity(Gravity.CENTER_HORIZONTAL);
		// Replaces the gravity set on the previous line, so rows are centred both horizontally and
		// vertically.
		up.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		TableRow.LayoutParams tableRowParams = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		up.setLayoutParams(tableRowParams);
		
		TableRow.LayoutParams rowParams = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		//Rellenamos las filas con la información
		
		TextView rectangulo = new TextView(getActivity().getApplicationContext());
        // A stripe 2 pixels wide and as tall as the row, coloured by the position's zone.
        TableRow.LayoutParams rectanguloLayoutParams = new TableRow.LayoutParams(2,LayoutParams.MATCH_PARENT );
        rectanguloLayoutParams.setMargins(0, 4, 0, 4);
        // Positions 1 to 4 are dark blue, 5 and 6 light blue, and 18 and above red. Positions 7 to
        // 17 keep no background. The blues are read as strings and parsed by Color.parseColor.
        if (standingRow.getPosition() <=4){
        	rectangulo.setBackgroundColor(Color.parseColor(getResources().getString(R.color.blue_dark)));
        }
		else if (standingRow.getPosition() <=6) {
			rectangulo.setBackgroundColor(Color.parseColor(getResources().getString(R.color.blue_light)));
		} 
		else if (standingRow.getPosition() >= 18) {
			rectangulo.setBackgroundColor(Color.RED);
		}
        rectangulo.setLayoutParams(rectanguloLayoutParams);
		
		TextView clase = new TextView(getActivity().getApplicationContext());
		clase.setGravity(Gravity.CENTER);
		float scale = getResources().getDisplayMetrics().density;
		// getDimension returns pixels, and dividing by density gives a dp figure that setTextSize
		// reads as sp. Example: a 16dp dimension at density 2.0 is 32 px, and 32 / 2 = 16, so the
		// text is 16sp.
		float textSize = getResources().getDimension(R.dimen.text_size_normal) / scale;
		clase.setTextSize(textSize);
		clase.setTextColor(Color.BLACK);

		clase.setText(Integer.toString(standingRow.getPosition()));

	    ImageView imageView = new ImageView(getActivity().getApplicationContext());        
	    imageView.setScaleType(ScaleType.CENTER_INSIDE);
	    // Finds the logo by resource name among drawables. The row's logo string must name a
	    // drawable in the app package, because getIdentifier returns 0 for an unknown name and
	    // getDrawable throws for id 0.
	    int imageResource = getResources().getIdentifier(standingRow.getLogo(), "drawable", getActivity().getApplicationContext().getPackageName());
	    Drawable image = getResources().getDrawable(imageResource);
	    imageView.setImageDrawable(image);
	    imageView.setPadding(5, 5, 5, 5);
	    // Pixel size divided by density, as for the text size above.
	    int cellSize = (int) (getResources().getDimensionPixelSize(R.dimen.size_esc_clasificacion)/scale);
	    // TableRow.LayoutParams take pixels. Example: a 40dp dimension at density 2.0 is 80 px,
	    // and 80 / 2 gives a 40-pixel square cell.
	    imageView.setLayoutParams(new TableRow.LayoutParams(cellSize, cellSize));

		TextView nombre = new TextView(getActivity().getApplicationContext());
		nombre.setGravity(Gravity.LEFT);
		nombre.setTextColor(Color.BLACK);
		nombre.setTextSize(textSize);
		nombre.setLayoutParams(rowParams);

		nombre.setText(standingRow.getName());
		
		TextView played = new TextView(getActivity().getApplicationContext());
		played.setGravity(Gravity.CENTER);
		played.setTextColor(Color.BLACK);
		played.setTextSize(textSize);
		played.setText(Integer.toString(standingRow.getPlayed()));
		

		TextView won = new TextView(getActivity().getApplicationContext());
		won.setGravity(Gravity.CENTER);
		won.setTextColor(Color.BLACK);
		won.setTextSize(textSize);
		won.setText(Integer.toString(standingRow.getWon()));



		TextView drawn = new TextView(getActivity().getApplicationContext());
		drawn.setGravity(Gravity.CENTER);
		drawn.setTextColor(Color.BLACK);
		drawn.setTextSize(textSize);
		drawn.setText(Integer.toString(standingRow.getDrawn()));



		TextView lost = new TextView(getActivity().getApplicationContext());
		lost.setGravity(Gravity.CENTER);
		lost.setTextColor(Color.BLACK);
		lost.setTextSize(textSize);
		lost.setText(Integer.toString(standingRow.getLost()));


		TextView goalsFor = new TextView(getActivity().getApplicationContext());
		goalsFor.setGravity(Gravity.CENTER);
		goalsFor.setTextColor(Color.BLACK);
		goalsFor.setTextSize(textSize);
		goalsFor.setText(Integer.toString(standingRow.getGoalsFor()));

		TextView goalsAgainst = new TextView(getActivity().getApplicationContext());
		goalsAgainst.setGravity(Gravity.CENTER);
		goalsAgainst.setTextColor(Color.BLACK);
		goalsAgainst.setTextSize(textSize);
		goalsAgainst.setText(Integer.toString(standingRow.getGoalsAgainst()));

		TextView pts = new TextView(getActivity().getApplicationContext());
		pts.setGravity(Gravity.CENTER);
		pts.setTextColor(Color.BLACK);
		pts.setTypeface(null, Typeface.BOLD);
		pts.setTextSize(textSize);
		pts.setText(Integer.toString(standingRow.getPoints()));

		
		
		// This order defines the columns. ColumnWidthSyncer pairs header cells with data cells by
		// index, so the header row must list its columns in the same order.
		up.addView(rectangulo);
		up.addView(clase);
		up.addView(imageView);
		up.addView(nombre);
		up.addView(played);
		up.addView(won);
		up.addView(drawn);
		up.addView(lost);
		up.addView(goalsFor);
		up.addView(goalsAgainst);
		up.addView(pts);
		
		// Each row goes after those already in the data table.
		dataTable.addView(up, new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	    	headerTable = (TableLayout) getView().findViewById(R.id.tablaClasifLiga);
	    	dataTable = (TableLayout) getView().findViewById(R.id.tablaClasifLigaData);
	    	ArrayList<StandingRow> rows = new ArrayList<StandingRow>();
	    	// Must run before the post below, because the syncer reads the data table's first row.
	    	fillTable();
	    	for (int i = 0; i < rows.size(); i++) {
				addRow(rows.get(i));
			}
	    	// The header table's second child is the row whose cells get resized.
	    	TableRow row = (TableRow) headerTable.getChildAt(1);
	    	// The width copy is posted to run later on the UI thread, after the new rows have
	    	// normally been measured. Measured widths read right away would not yet reflect them.
	    	dataTable.post(new ColumnWidthSyncer(this, row));
	    	
			// Records an analytics view event and then sends the "ClasificacionLiga" broadcast
			// through the application context.
			MyApp.getTracker().send(new HitBuilders.EventBuilder("ClasificacionLiga","Consulta").build());
			
	    	Intent mIntent = new Intent(); 
	        mIntent.setAction("ClasificacionLiga"); 
	        getActivity().getApplicationContext().sendBroadcast(mIntent);
	    }
	    
		@Override
		public void onDestroyView(){
			// Removes the header rows only when there are any.
			if(headerTable.getChildCount() > 0){
				headerTable.removeAllViews();
			}
			super.onDestroyView();
		}
}

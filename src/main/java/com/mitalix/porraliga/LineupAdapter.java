/*
 * Turns a list of lineup entries into list rows that show one home player and one away player side
 * by side, with shirt number, name, substitution minute and icons for cards and goals. getView
 * reuses recycled rows through a RowHolder kept in the view tag. For each side it looks the
 * player's id up in the shared MatchDetailFragment.playerStatsByKey map and builds minute strings
 * from the events it finds. It also raises the counts stored on the entry itself, so those changes
 * last into later calls. Each side has three icon slots, and the stats that are present are packed
 * from the left: the first slot shows yellow, else red, else goal.
 */
package com.mitalix.porraliga;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class LineupAdapter extends BaseAdapter{
	
	/**
	 * Raw list. getItemId and getView cast each element to LineupEntry, so an element of any other
	 * type fails with ClassCastException only when that row is asked for. The constructor stores
	 * the caller's list itself, and getView writes card and goal counts back into its entries.
	 */
	protected ArrayList lineupEntries;
	
	/**
	 * Used to inflate new rows and to resolve drawables by name through its resources and package
	 * name.
	 */
	protected Context context;
	
	//Constructor
	public LineupAdapter(Context context, ArrayList lineupEntries) {
		this.context = context;
		this.lineupEntries = lineupEntries;
	}

	public int getCount() {
		// The row count is the list size, so there is one row per entry, and each entry holds a
		// home player, an away player, or both.
		return lineupEntries.size();
	}

	public Object getItem(int position) {
		return lineupEntries.get(position);
	}

	public long getItemId(int position) {
		// The row id comes from the entry, not from the position, so it stays with the entry if
		// the list is reordered.
		return ((LineupEntry)lineupEntries.get(position)).getId();
	}

	/**
	 * Rows are inflated with a null parent, so the lint warning is suppressed. The layout_*
	 * attributes on the row's root in the XML are therefore not applied by the inflater.
	 */
	@SuppressLint("InflateParams") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vistaPadre = convertView;
		RowHolder holder;
		
		// Only a freshly inflated row pays for the twenty findViewById lookups. A recycled row
		// gets the same holder back from its tag. A recycled row still carries the previous row's
		// text, icons and visibility, which is why each branch below sets these again.
		if(vistaPadre == null){
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vistaPadre = inflater.inflate(R.layout.elemento_alineacion, null);
			holder = new RowHolder();
			
			holder.homeNumber = (TextView) vistaPadre.findViewById(R.id.textDorsalLocal);
			holder.homeName = (TextView) vistaPadre.findViewById(R.id.textJugadorLocal);
			holder.homeSubMinute = (TextView) vistaPadre.findViewById(R.id.textSaleLocal);
			holder.homeSubIcon = (ImageView) vistaPadre.findViewById(R.id.imgSaleLocal);
			holder.homeYellowIcon = (ImageView) vistaPadre.findViewById(R.id.imgTarjAmarilla);
			holder.homeYellowMinutes = (TextView) vistaPadre.findViewById(R.id.textTarjAmarillaMin);
			holder.homeRedIcon = (ImageView) vistaPadre.findViewById(R.id.imgTarjRoja);
			holder.homeRedMinutes = (TextView) vistaPadre.findViewById(R.id.textTarjRojaMin);
			holder.homeGoalIcon = (ImageView) vistaPadre.findViewById(R.id.imgGol);
			holder.homeGoalMinutes = (TextView) vistaPadre.findViewById(R.id.textGolMin);
			holder.awayNumber = (TextView) vistaPadre.findViewById(R.id.textDorsalVisit);
			holder.awayName = (TextView) vistaPadre.findViewById(R.id.textJugadorVisit);
			holder.awaySubMinute = (TextView) vistaPadre.findViewById(R.id.textSaleVisit);
			holder.awaySubIcon = (ImageView) vistaPadre.findViewById(R.id.imgSaleVisit);
			holder.awayYellowIcon = (ImageView) vistaPadre.findViewById(R.id.imgTarjAmarillaVisit);
			holder.awayYellowMinutes = (TextView) vistaPadre.findViewById(R.id.textTarjAmarillaMinVisit);
			holder.awayRedIcon = (ImageView) vistaPadre.findViewById(R.id.imgTarjRojaVisit);
			holder.awayRedMinutes = (TextView) vistaPadre.findViewById(R.id.textTarjRojaMinVisit);
			holder.awayGoalIcon = (ImageView) vistaPadre.findViewById(R.id.imgGolVisit);
			holder.awayGoalMinutes = (TextView) vistaPadre.findViewById(R.id.textGolMinVisit);
			
			vistaPadre.setTag(holder);
		}
		else{
			holder = (RowHolder)vistaPadre.getTag();
		}
		
		LineupEntry entry = (LineupEntry)lineupEntries.get(position);

		// The background container is looked up on every call because it is not cached in the
		// holder.
		RelativeLayout relative = (RelativeLayout) vistaPadre.findViewById(R.id.relativeElementoAlineacion);
		
		// Even positions (0, 2, 4…) get the grey rounded drawable and odd ones plain white. Both
		// cases are set explicitly because a recycled row may come from the other parity.
		if(position%2 == 0){
			relative.setBackgroundResource(R.drawable.esquinas_gris);
		}
		else{
			relative.setBackgroundColor(Color.parseColor("#ffffff"));
		}
		
		
		//Pongo los colores necesarios para cada vista
		holder.homeNumber.setTextColor(Color.parseColor("#000000"));
		holder.homeName.setTextColor(Color.parseColor("#000000"));
		holder.homeSubMinute.setTextColor(Color.parseColor("#000000"));
		holder.homeYellowMinutes.setTextColor(Color.parseColor("#000000"));
		holder.homeRedMinutes.setTextColor(Color.parseColor("#000000"));
		holder.homeGoalMinutes.setTextColor(Color.parseColor("#000000"));
		
		holder.awayNumber.setTextColor(Color.parseColor("#000000"));
		holder.awayName.setTextColor(Color.parseColor("#000000"));
		holder.awaySubMinute.setTextColor(Color.parseColor("#000000"));
		holder.awayYellowMinutes.setTextColor(Color.parseColor("#000000"));
		holder.awayRedMinutes.setTextColor(Color.parseColor("#000000"));
		holder.awayGoalMinutes.setTextColor(Color.parseColor("#000000"));
		
		// These hold the concatenated event minutes for one side. They stay empty when there are
		// no events, and then the count is shown instead. They are cleared again before the away
		// side so home minutes cannot leak into it.
		String textotarjAmarilla = "";
		String textotarjRoja = "";
		String textogol = "";
		
		if(entry.home!=null){
			
			// A null result means no recorded events for this player. The substitution views are
			// then hidden, and only the counts already stored on the entry are shown.
			MatchEvents events = (MatchEvents)MatchDetailFragment.playerStatsByKey.get(entry.home.id);
			if(events!=null){
				if(events.yellowCards!=null){
					textotarjAmarilla="";
					for(int i = 0;i<events.yellowCards.size();i++){
						// Each minute is wrapped as "(m')". For example, yellow cards at 23 and 67
						// give "(23')(67')".
						textotarjAmarilla = textotarjAmarilla + "(" + Integer.toString(events.yellowCards.get(i))+ "')";
					}
					// The stored count is only ever raised, never lowered, so it ends up as the
					// larger of its old value and the number of events. The entry object is
					// written to directly.
					if(events.yellowCards.size()>entry.home.yellowCards){
						entry.home.yellowCards = events.yellowCards.size();
					}
				}
				if(events.redCards!=null){
					textotarjRoja="";
					for(int i = 0;i<events.redCards.size();i++){
						textotarjRoja = textotarjRoja + "(" + Integer.toString(events.redCards.get(i))+ "')";
					}
					if(events.redCards.size()>entry.home.redCards){
						entry.home.redCards = events.redCards.size();
					}
				}
				if(events.goals!=null){
					for(int i = 0;i<events.goals.size();i++){
						//Tipo 2: penalti, tipo 6: en propia puerta
						if(events.goals.get(i).type==2){
							// Markers come before the minute. For example, a type-2 goal at 12 and
							// a type-6 goal at 80 give "(P)(12')(p.p.)(80')".
							textogol = textogol + "(P)" + "(" + Integer.toString(events.goals.get(i).minute)+ "')";
						}
						else if(events.goals.get(i).type==6){
							textogol = textogol + "(p.p.)" + "(" + Integer.toString(events.goals.get(i).minute)+ "')";
						}
						else{
							textogol = textogol + "(" + Integer.toString(events.goals.get(i).minute)+ "')";
						}
					}
					// Same raise-only update as for cards, so a stored goal count above the event
					// count is kept and shown as a plain number when the minute list is empty.
					if(events.goals.size()>entry.home.goals){
						entry.home.goals = events.goals.size();
					}
				}
				// A minute of -1 means no substitution. Coming off takes precedence over coming
				// on, so a player with both minutes set shows only the one when they left. The
				// home side uses the "sale1" and "entra1" drawables, while the away side uses
				// "sale" and "entra".
				if(events.subOutMinute!=-1){
					holder.homeSubMinute.setVisibility(View.VISIBLE);
					holder.homeSubMinute.setText("(" + Integer.toString(events.subOutMinute)+ "')");
					holder.homeSubIcon.setVisibility(View.VISIBLE);
					holder.homeSubIcon.setImageResource(context.getResources().getIdentifier("sale1", "drawable", context.getPackageName()));
				}
				else if(events.subInMinute!=-1){
					holder.homeSubMinute.setVisibility(View.VISIBLE);
					holder.homeSubMinute.setText("(" + Integer.toString(events.subInMinute)+ "')");
					holder.homeSubIcon.setVisibility(View.VISIBLE);
					holder.homeSubIcon.setImageResource(context.getResources().getIdentifier("entra1", "drawable", context.getPackageName()));
				}
				
				else{
					holder.homeSubMinute.setVisibility(View.GONE);
					holder.homeSubIcon.setVisibility(View.GONE);
				}
			}
			else{
				holder.homeSubMinute.setVisibility(View.GONE);
				holder.homeSubIcon.setVisibility(View.GONE);
			}
			holder.homeNumber.setText(Integer.toString(entry.home.number));
			holder.homeName.setText(entry.home.name);
			// All three minute texts are made visible first. Only the branch with no stats at all
			// hides them again, while the other branches blank unused slots with empty text.
			holder.homeYellowMinutes.setVisibility(View.VISIBLE);
			holder.homeRedMinutes.setVisibility(View.VISIBLE);
			holder.homeGoalMinutes.setVisibility(View.VISIBLE);
			
			// Yellow present: the first slot shows yellow, the second red if any, otherwise the
			// goal, and the third the goal only when red took the second slot.
			if(entry.home.yellowCards>0){
				holder.homeYellowIcon.setVisibility(View.VISIBLE);
				
				if(entry.home.yellowCards > 1){
					holder.homeYellowIcon.setImageResource(context.getResources().getIdentifier("dobleamarilla", "drawable", context.getPackageName()));
					// Two or more yellows force the entry's red count to 1. This is stored on the
					// entry and lasts into later binds, and it sends the code into the red branch
					// below.
					entry.home.redCards = 1;
				}
				else{
					holder.homeYellowIcon.setImageResource(context.getResources().getIdentifier("amarilla", "drawable", context.getPackageName()));
				}
				
				holder.homeYellowMinutes.setVisibility(View.VISIBLE);
					
				if(!textotarjAmarilla.isEmpty()){
					holder.homeYellowMinutes.setText(textotarjAmarilla);
				}
				else{
					// Without event minutes the count is shown instead. For example, two stored
					// yellows with no events give "(2)".
					holder.homeYellowMinutes.setText("(" + Integer.toString(entry.home.yellowCards) + ")");
				}
				
				if(entry.home.redCards>0){
					
					//Roja					
					holder.homeRedIcon.setVisibility(View.VISIBLE);						
					holder.homeRedIcon.setImageResource(context.getResources().getIdentifier("roja", "drawable", context.getPackageName()));
					
					holder.homeRedIcon.setVisibility(View.VISIBLE);
					// When the red came from a second yellow its minute text is left blank,
					// because the double-yellow icon's minutes already cover it.
					if(entry.home.yellowCards>1){
						holder.homeRedMinutes.setText("");
					}														
					else if(!textotarjRoja.isEmpty()){
						holder.homeRedMinutes.setText(textotarjRoja);
					}	
					else{
						holder.homeRedMinutes.setText("(" + Integer.toString(entry.home.redCards) + ")");
					}
					
					//Gol
					if(entry.home.goals>0){
						holder.homeGoalIcon.setVisibility(View.VISIBLE);
						holder.homeGoalIcon.setImageResource(context.getResources().getIdentifier("gol", "drawable", context.getPackageName()));
						
						if(!textogol.isEmpty()){
							holder.homeGoalMinutes.setText( textogol);
						}
						else{
							holder.homeGoalMinutes.setText("(" + Integer.toString(entry.home.goals) + ")");
						}
					}
					else{
						holder.homeGoalIcon.setVisibility(View.GONE);
						holder.homeGoalMinutes.setText("");
					}
				}
				
				else{
					// Yellow but no red: the goal moves into the red slot so there is no gap
					// between icons, and the third slot is cleared.
					if(entry.home.goals>0){
						
						//Gol
						holder.homeRedIcon.setVisibility(View.VISIBLE);
						holder.homeRedIcon.setImageResource(context.getResources().getIdentifier("gol", "drawable", context.getPackageName()));
						
						if(!textogol.isEmpty()){
							holder.homeRedMinutes.setText( textogol);
						}
						else{
							holder.homeRedMinutes.setText("(" + Integer.toString(entry.home.goals) + ")");
						}
						
						holder.homeGoalIcon.setVisibility(View.GONE);
						holder.homeGoalMinutes.setText("");
						
					}
					else{
						//Roja
						holder.homeRedIcon.setVisibility(View.GONE);
						holder.homeRedMinutes.setText("");
						
						//Gol
						holder.homeGoalIcon.setVisibility(View.GONE);
						holder.homeGoalMinutes.setText("");
					}
				}
			}
			else if(entry.home.redCards>0){
				
				//Roja
				holder.homeYellowIcon.setVisibility( View.VISIBLE);
				holder.homeYellowIcon.setImageResource( context.getResources().getIdentifier("roja", "drawable",  context.getPackageName()));
				
				if(!textotarjRoja.isEmpty()){
					holder.homeYellowMinutes.setText(textotarjRoja);
				}
				else{
					holder.homeYellowMinutes.setText("(" + Integer.toString(entry.home.redCards) + ")");
				}
				
				if(entry.home.goals>0){
					holder.homeRedIcon.setVisibility( View.VISIBLE);
					holder.homeRedIcon.setImageResource( context.getResources().getIdentifier("gol", "drawable",  context.getPackageName()));
					
					if(!textogol.isEmpty()){
						holder.homeRedMinutes.setText( textogol);
					}
					else{
						holder.homeRedMinutes.setText("(" + Integer.toString(entry.home.goals) + ")");
					}
					
					holder.homeGoalIcon.setVisibility( View.GONE);
					holder.homeGoalMinutes.setText("");
				}
				else{
					holder.homeRedIcon.setVisibility( View.GONE);
					holder.homeRedMinutes.setText("");
					
					holder.homeGoalIcon.setVisibility( View.GONE);
					holder.homeGoalMinutes.setText("");
					
				}
			}
			else if(entry.home.goals>0){
				//Gol
				holder.homeYellowIcon.setVisibility( View.VISIBLE);
				holder.homeYellowIcon.setImageResource( context.getResources().getIdentifier("gol", "drawable",  context.getPackageName()));
				
				
				if(!textogol.isEmpty()){
					holder.homeYellowMinutes.setText(textogol);
				}
				else{
					holder.homeYellowMinutes.setText("(" + Integer.toString(entry.home.goals) + ")");
				}
				
				holder.homeRedIcon.setVisibility( View.GONE);
				holder.homeRedMinutes.setText("");
				holder.homeGoalIcon.setVisibility( View.GONE);
				holder.homeGoalMinutes.setText("");
				
			}
			else{
				// No cards or goals: all icon and minute views of this side are hidden.
				holder.homeYellowIcon.setVisibility( View.GONE);
				holder.homeYellowMinutes.setVisibility( View.GONE);
				holder.homeRedIcon.setVisibility( View.GONE);
				holder.homeRedMinutes.setVisibility( View.GONE);
				holder.homeGoalIcon.setVisibility( View.GONE);
				holder.homeGoalMinutes.setVisibility( View.GONE);
			}
		}
		else{
			// Empty home side: every home view is cleared or hidden, since a recycled row may
			// still show an earlier player.
			holder.homeNumber.setText("");
			holder.homeName.setText("");
			holder.homeSubMinute.setVisibility(View.GONE);
			holder.homeSubIcon.setVisibility(View.GONE);
			holder.homeYellowIcon.setVisibility( View.GONE);
			holder.homeYellowMinutes.setVisibility( View.GONE);
			holder.homeRedIcon.setVisibility( View.GONE);
			holder.homeRedMinutes.setVisibility( View.GONE);
			holder.homeGoalIcon.setVisibility( View.GONE);
			holder.homeGoalMinutes.setVisibility( View.GONE);
		}
		
		if(entry.away!=null){
			
			// Same lookup and string building as for the home side, keyed by the away player's id.
			MatchEvents events = (MatchEvents)MatchDetailFragment.playerStatsByKey.get(entry.away.id);
			
			// Resets the strings filled for the home side, so an away player without events shows
			// counts, not the home player's minutes.
			textotarjAmarilla="";
			textotarjRoja="";
			textogol = "";
			
			if(events!=null){
				if(events.yellowCards!=null){
					textotarjAmarilla="";
					for(int i = 0;i<events.yellowCards.size();i++){
						textotarjAmarilla = textotarjAmarilla + "(" +  Integer.toString(events.yellowCards.get(i))+ "')";
					}
					if(events.yellowCards.size()>entry.away.yellowCards){
						entry.away.yellowCards = events.yellowCards.size();
					}
				}
				if(events.redCards!=null){
					textotarjRoja="";
					for(int i = 0;i<events.redCards.size();i++){
						textotarjRoja = textotarjRoja + "(" + Integer.toString(events.redCards.get(i))+ "')";
					}
					if(events.redCards.size()>entry.away.redCards){
						entry.away.redCards = events.redCards.size();
					}
				}
				if(events.goals!=null){
					for(int i = 0;i<events.goals.size();i++){
						//Tipo 2: penalti, tipo 6: en propia puerta
						if(events.goals.get(i).type==2){
							textogol = textogol + "(P)" + "(" + Integer.toString(events.goals.get(i).minute)+ "')";
						}
						else if(events.goals.get(i).type==6){
							textogol = textogol + "(p.p.)" + "(" + Integer.toString(events.goals.get(i).minute)+ "')";
						}
						else{
							textogol = textogol + "(" + Integer.toString(events.goals.get(i).minute)+ "')";
						}
					}
					if(events.goals.size()>entry.away.goals){
						entry.away.goals = events.goals.size();
					}
				}
				
				// Same rule as the home side: -1 means no substitution and coming off wins over
				// coming on, but the away side uses the "sale" and "entra" drawables.
				if(events.subOutMinute!= -1){
					holder.awaySubMinute.setVisibility( View.VISIBLE);
					holder.awaySubMinute.setText("(" + Integer.toString(events.subOutMinute)+ "')");
					holder.awaySubIcon.setVisibility( View.VISIBLE);
					holder.awaySubIcon.setImageResource( context.getResources().getIdentifier("sale", "drawable",  context.getPackageName()));
				}
				else if(events.subInMinute!= -1){
					holder.awaySubMinute.setVisibility( View.VISIBLE);
					holder.awaySubMinute.setText("(" + Integer.toString(events.subInMinute)+ "')");
					holder.awaySubIcon.setVisibility( View.VISIBLE);
					holder.awaySubIcon.setImageResource( context.getResources().getIdentifier("entra", "drawable",  context.getPackageName()));
				}
				else{
					holder.awaySubMinute.setVisibility( View.GONE);
					holder.awaySubIcon.setVisibility( View.GONE);
				}
			}
			else{
				holder.awaySubMinute.setVisibility( View.GONE);
				holder.awaySubIcon.setVisibility( View.GONE);
			}
			holder.awayNumber.setText(Integer.toString(entry.away.number));
			holder.awayName.setText(entry.away.name);
			holder.awayYellowMinutes.setVisibility( View.VISIBLE);
			holder.awayRedMinutes.setVisibility( View.VISIBLE);
			holder.awayGoalMinutes.setVisibility( View.VISIBLE);
			// Same slot packing as the home side: yellow first, then red, then goal, shifted left
			// when a stat is missing.
			if(entry.away.yellowCards>0){
				holder.awayYellowIcon.setVisibility( View.VISIBLE);
				//Amarilla
				if(entry.away.yellowCards > 1){
					holder.awayYellowIcon.setImageResource( context.getResources().getIdentifier("dobleamarilla", "drawable",  context.getPackageName()));
					// As on the home side, a second yellow stores a red count of 1 on the entry
					// and leads into the red branch.
					entry.away.redCards = 1;
				}
				else{
					holder.awayYellowIcon.setImageResource(	context.getResources().getIdentifier("amarilla", "drawable",  context.getPackageName()));
				}
				
				holder.awayYellowMinutes.setVisibility( View.VISIBLE);
				
				
				if(!textotarjAmarilla.isEmpty()){
					holder.awayYellowMinutes.setText(textotarjAmarilla);
				}
				else{
					holder.awayYellowMinutes.setText("(" + Integer.toString(entry.away.yellowCards) + ")");
				}
				
				
				if(entry.away.redCards>0){
					//Roja					
					holder.awayRedIcon.setVisibility( View.VISIBLE);						
					holder.awayRedIcon.setImageResource( context.getResources().getIdentifier("roja", "drawable",  context.getPackageName()));
					
					holder.awayRedIcon.setVisibility( View.VISIBLE);
					// Blank red minutes when the red follows from double yellow.
					if(entry.away.yellowCards>1){
						holder.awayRedMinutes.setText("");	
					}
					else if(!textotarjRoja.isEmpty()){
						holder.awayRedMinutes.setText(textotarjRoja);
					}	
					else{
						holder.awayRedMinutes.setText("(" + Integer.toString(entry.away.redCards) + ")");
					}
					//Gol
					if(entry.away.goals>0){
						holder.awayGoalIcon.setVisibility( View.VISIBLE);
						holder.awayGoalIcon.setImageResource( context.getResources().getIdentifier("gol", "drawable",  context.getPackageName()));
						
						holder.awayGoalIcon.setVisibility( View.VISIBLE);
						
						if(!textogol.isEmpty()){
							holder.awayGoalMinutes.setText( textogol);
						}
						else{
							holder.awayGoalMinutes.setText("(" + Integer.toString(entry.away.goals) + ")");
						}
					}
					else{
						holder.awayGoalIcon.setVisibility( View.GONE);
						holder.awayGoalMinutes.setText("");
					}
				}
				else{
					// Yellow without red: the goal takes the second slot.
					if(entry.away.goals>0){
						//Gol
						holder.awayRedIcon.setVisibility( View.VISIBLE);
						holder.awayRedIcon.setImageResource( context.getResources().getIdentifier("gol", "drawable",  context.getPackageName()));
						
						holder.awayRedIcon.setVisibility( View.VISIBLE);
						
						if(!textogol.isEmpty()){
							holder.awayRedMinutes.setText(textogol);
						}
						else{
							holder.awayRedMinutes.setText("(" + Integer.toString(entry.away.goals) + ")");
						}
						
						
						holder.awayGoalIcon.setVisibility( View.GONE);
						holder.awayGoalMinutes.setText("");
						
					}
					else{
						//Roja
						holder.awayRedIcon.setVisibility( View.GONE);
						holder.awayRedMinutes.setText("");
						
						//Gol
						holder.awayGoalIcon.setVisibility( View.GONE);
						holder.awayGoalMinutes.setText("");
					}
				}
			}
			else if(entry.away.redCards>0){
				//Roja
								
				holder.awayYellowIcon.setVisibility( View.VISIBLE);
				holder.awayYellowIcon.setImageResource( context.getResources().getIdentifier("roja", "drawable",  context.getPackageName()));
				
				holder.awayYellowIcon.setVisibility( View.VISIBLE);
				
				
				if(!textotarjRoja.isEmpty()){
					holder.awayYellowMinutes.setText(textotarjRoja);
				}
				else{
					holder.awayYellowMinutes.setText("(" + Integer.toString(entry.away.redCards) + ")");
				}
								
				if(entry.away.goals>0){
					holder.awayRedIcon.setVisibility( View.VISIBLE);
					holder.awayRedIcon.setImageResource( context.getResources().getIdentifier("gol", "drawable",  context.getPackageName()));
					holder.awayRedIcon.setVisibility( View.VISIBLE);
					
					if(!textogol.isEmpty()){
						holder.awayRedMinutes.setText(textogol);
					}
					else{
						holder.awayRedMinutes.setText("(" + Integer.toString(entry.away.goals) + ")");
					}
					
					
					holder.awayGoalIcon.setVisibility( View.GONE);
					holder.awayGoalMinutes.setText("");
				}
				else{
					holder.awayRedIcon.setVisibility( View.GONE);
					holder.awayRedMinutes.setText("");
					
					holder.awayGoalIcon.setVisibility( View.GONE);
					holder.awayGoalMinutes.setText("");
				}
				
				
			}
			else if(entry.away.goals>0){
				//Gol
				
				holder.awayYellowIcon.setVisibility( View.VISIBLE);
				holder.awayYellowIcon.setImageResource( context.getResources().getIdentifier("gol", "drawable",  context.getPackageName()));
				holder.awayYellowIcon.setVisibility( View.VISIBLE);
				
				if(!textogol.isEmpty()){
					holder.awayYellowMinutes.setText(textogol);
				}
				else{
					holder.awayYellowMinutes.setText("(" + Integer.toString(entry.away.goals) + ")");
				}
				
				holder.awayRedIcon.setVisibility( View.GONE);
				holder.awayRedMinutes.setText("");
				holder.awayGoalIcon.setVisibility( View.GONE);
				holder.awayGoalMinutes.setText("");
			}
			else{
				// No stats: hide all away icons and minute views.
				holder.awayYellowIcon.setVisibility( View.GONE);
				
				holder.awayYellowMinutes.setVisibility( View.GONE);
				holder.awayRedIcon.setVisibility( View.GONE);
				holder.awayRedMinutes.setVisibility( View.GONE);
				holder.awayGoalIcon.setVisibility( View.GONE);
				holder.awayGoalMinutes.setVisibility( View.GONE);
			}
		}
		else{
			// Empty away side: clear and hide everything, since a recycled row may still hold an
			// earlier away player.
			holder.awayNumber.setText("");
			holder.awayName.setText("");
			holder.awaySubMinute.setVisibility( View.GONE);
			holder.awaySubIcon.setVisibility( View.GONE);
			holder.awayYellowIcon.setVisibility( View.GONE);
			holder.awayYellowMinutes.setVisibility( View.GONE);
			holder.awayRedIcon.setVisibility( View.GONE);
			holder.awayRedMinutes.setVisibility( View.GONE);
			holder.awayGoalIcon.setVisibility( View.GONE);
			holder.awayGoalMinutes.setVisibility( View.GONE);
			
		}
			
		
		// The same view object that was passed in is returned when it could be reused, so the list
		// keeps recycling it.
		return vistaPadre;
	}

}

/*
 * Shows one match in detail: a header with teams, crests, score, date, TV channel logo and state;
 * side-by-side team statistics; the starting lineups; and the substitutes. onActivityCreated reads
 * a MatchDetail and a Jornada from the fragment arguments and fills the views. parseStats then
 * feeds each stat record through applyStatEvent into the static playerStatsByKey map. parseLineup
 * and collectEvents turn player ids into LineupPlayer rows by searching ServicioDatos.players, and
 * LineupAdapter builds views for those rows. When the view is torn down, clearData empties the
 * static map, so each pass of onActivityCreated rebuilds it from matchDetail.stats.
 */
package com.mitalix.porraliga;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MatchDetailFragment extends Fragment {

	/**
	 * Emptied by clearData only when non-null.
	 */
	public ArrayList goalEvents;
	public ArrayList substitutionEvents;
	public ArrayList cardEvents;
	public ArrayList faultEvents;
	public ArrayList shotEvents;
	public ArrayList cornerEvents;
	/**
	 * Created in onActivityCreated; clearData dereferences both adapters without a null check, so
	 * onActivityCreated must have run before the view is destroyed.
	 */
	public LineupAdapter lineupAdapter;
	public LineupAdapter substitutionsAdapter;
	/**
	 * Read from the arguments only while still null, so a value given earlier through
	 * setMatchDetail, or kept by the retained instance, takes precedence.
	 */
	public MatchDetail matchDetail = null;
    /**
     * Action of the broadcast sent once every view has been filled.
     */
    public static String loadedAction = "Detalle_cargado";

	/**
	 * Player id to that player's accumulated events. Being static, it is shared by every instance
	 * and lives until clearData clears it; parseStats merges into it instead of replacing it.
	 */
	public static HashMap playerStatsByKey = new HashMap<Integer, MatchEvents>();
	
	/**
	 * Hides the drawer indicator and locks the drawer closed, so the home button acts as Up. This
	 * depends on the static drawer fields of MainActivityMaterial already being set.
	 */
	@Override
	@SuppressLint("NewApi") public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The retained instance keeps matchDetail across configuration changes; onActivityCreated
        // still runs again for each new view.
        setRetainInstance(true);
        MainActivityMaterial.drawerToggle.setDrawerIndicatorEnabled(false);
        MainActivityMaterial.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		((AppCompatActivity) getActivity()).getSupportActionBar().setHomeButtonEnabled(true);
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	 	
		// Without a container the fragment has no place in a layout, so no view is inflated.
		if(container == null){
		    return null;
		}

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.detalle_partido,
		        container, false);

	}	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		
		Bundle args = getArguments();
		
		// The key "DetallePartido" must hold a MatchDetail when nothing was set earlier, or the
		// reads further down fail on null.
		if(matchDetail == null){
			matchDetail = (MatchDetail)args.getSerializable ("DetallePartido");
        }
		
        
        // Unlike matchDetail, the match header data is read from the arguments on every call.
        Jornada jornadaPartido = (Jornada)args.getSerializable ("DatosPartido");
        RelativeLayout relativeJornadaDet = (RelativeLayout)getView().findViewById(R.id.relativeJornadaDet);
		LinearLayout linearEstadoPartidoDet = (LinearLayout)getView().findViewById(R.id.linearEstadoPartidoDet);
		TextView textEstadoPartidoDet = (TextView)getView().findViewById(R.id.textEstadoPartidoDet);
		TextView textJornadaDet = (TextView)getView().findViewById(R.id.textJornadaDet);
		ImageView imgtvChannelDet = (ImageView)getView().findViewById(R.id.imgtvChannelDet);
		ImageView imgtvChannel2Det = (ImageView)getView().findViewById(R.id.imgtvChannel2Det);
		TextView textFechaPartidoDet = (TextView)getView().findViewById(R.id.textFechaPartidoDet);
		TextView textHoraPartidoDet = (TextView)getView().findViewById(R.id.textHoraPartidoDet);
		
		RelativeLayout relativePartidoDet = (RelativeLayout)getView().findViewById(R.id.relativePartidoDet);
		LinearLayout linearResultadoPartidoDet = (LinearLayout)getView().findViewById(R.id.linearResultadoPartidoDet);
		TextView textGoalEquipoLocalDet = (TextView)getView().findViewById(R.id.textGoalEquipoLocalDet);
		TextView textGoalEquipoVisitanteDet = (TextView)getView().findViewById(R.id.textGoalEquipoVisitanteDet);
		LinearLayout linearLocalDet = (LinearLayout)getView().findViewById(R.id.linearLocalDet);
		TextView textProxEquipoLocalDet = (TextView)getView().findViewById(R.id.textProxEquipoLocalDet);
		ImageView imgProxLocalDet = (ImageView)getView().findViewById(R.id.imgProxLocalDet);
		LinearLayout linearVisitDet = (LinearLayout)getView().findViewById(R.id.linearVisitDet);
		ImageView imgProxVisitanteDet = (ImageView)getView().findViewById(R.id.imgProxVisitanteDet);
		TextView textProxEquipoVisitanteDet = (TextView)getView().findViewById(R.id.textProxEquipoVisitanteDet);
		
		RelativeLayout relativeAlineacion= (RelativeLayout)getView().findViewById(R.id.relativeAlineacion);
		TextView textSustituciones = (TextView)getView().findViewById(R.id.textSustituciones);
		RelativeLayout relativePosesion= (RelativeLayout)getView().findViewById(R.id.relativePosesion);
		LinearLayout linearLocalPosesion= (LinearLayout)getView().findViewById(R.id.linearLocalPosesion);
		TextView textPosesionLocalDet= (TextView)getView().findViewById(R.id.textPosesionLocalDet);
		LinearLayout linearVisitPosesion = (LinearLayout)getView().findViewById(R.id.linearVisitPosesion);
		TextView textPosesionVisitDet = (TextView)getView().findViewById(R.id.textPosesionVisitDet);
		
		RelativeLayout relativeTirosPuerta= (RelativeLayout)getView().findViewById(R.id.relativeTirosPuerta);
		LinearLayout linearTirosPuertaLocal= (LinearLayout)getView().findViewById(R.id.linearTirosPuertaLocal);
		TextView textTirosPuertaLocalDet = (TextView)getView().findViewById(R.id.textTirosPuertaLocalDet);
		LinearLayout linearTirosPuertaVisit= (LinearLayout)getView().findViewById(R.id.linearTirosPuertaVisit);
		TextView textTirosPuertaVisitDet = (TextView)getView().findViewById(R.id.textTirosPuertaVisitDet);
		RelativeLayout relativeTirosFuera= (RelativeLayout)getView().findViewById(R.id.relativeTirosFuera);
		LinearLayout linearLocalTirosFuera= (LinearLayout)getView().findViewById(R.id.linearLocalTirosFuera);
		TextView textTirosFueraLocalDet= (TextView)getView().findViewById(R.id.textTirosFueraLocalDet);
		LinearLayout linearVisitTirosFuera=(LinearLayout)getView().findViewById(R.id.linearVisitTirosFuera);
		TextView textTirosFueraVisitDet = (TextView)getView().findViewById(R.id.textTirosFueraVisitDet);
		
		RelativeLayout relativeTotalTiros= (RelativeLayout)getView().findViewById(R.id.relativeTotalTiros);
		LinearLayout linearTotalTirosLocal= (LinearLayout)getView().findViewById(R.id.linearTotalTirosLocal);
		TextView textTotalTirosLocalDet= (TextView)getView().findViewById(R.id.textTotalTirosLocalDet);
		LinearLayout linearTotalTirosVisit= (LinearLayout)getView().findViewById(R.id.linearTotalTirosVisit);
		TextView textTotalTirosVisitDet= (TextView)getView().findViewById(R.id.textTotalTirosVisitDet);
		
		RelativeLayout relativeParadasPortero= (RelativeLayout)getView().findViewById(R.id.relativeParadasPortero);
		LinearLayout linearParadasPorteroLocal = (LinearLayout)getView().findViewById(R.id.linearParadasPorteroLocal);
		TextView textParadasPorteroLocalDet = (TextView)getView().findViewById(R.id.textParadasPorteroLocalDet);
		LinearLayout linearParadasPorteroVisit = (LinearLayout)getView().findViewById(R.id.linearParadasPorteroVisit);
		TextView textParadasPorteroVisitDet = (TextView)getView().findViewById(R.id.textParadasPorteroVisitDet);
		
		RelativeLayout relativeSaquesEsq= (RelativeLayout)getView().findViewById(R.id.relativeSaquesEsq);
		LinearLayout linearSaquesEsqLocal = (LinearLayout)getView().findViewById(R.id.linearSaquesEsqLocal);
		TextView textSaquesEsqLocalDet = (TextView)getView().findViewById(R.id.textSaquesEsqLocalDet);
		LinearLayout linearSaquesEsqVisit = (LinearLayout)getView().findViewById(R.id.linearSaquesEsqVisit);
		TextView textSaquesEsqVisitDet = (TextView)getView().findViewById(R.id.textSaquesEsqVisitDet);

		RelativeLayout relativeFuerasJuego= (RelativeLayout)getView().findViewById(R.id.relativeFuerasJuego);
		LinearLayout linearFuerasJuegoLocal= (LinearLayout)getView().findViewById(R.id.linearFuerasJuegoLocal);
		TextView textFuerasJuegoLocalDet = (TextView)getView().findViewById(R.id.textFuerasJuegoLocalDet);
		LinearLayout linearFuerasJuegoVisit= (LinearLayout)getView().findViewById(R.id.linearFuerasJuegoVisit);
		TextView textFuerasJuegoVisitDet = (TextView)getView().findViewById(R.id.textFuerasJuegoVisitDet);
		
		RelativeLayout relativeTarjAmarillas= (RelativeLayout)getView().findViewById(R.id.relativeTarjAmarillas);
		LinearLayout linearTarjAmarillasLocal = (LinearLayout)getView().findViewById(R.id.linearTarjAmarillasLocal);
		TextView textTarjAmarillasLocalDet = (TextView)getView().findViewById(R.id.textTarjAmarillasLocalDet);
		LinearLayout linearTarjAmarillasVisit = (LinearLayout)getView().findViewById(R.id.linearTarjAmarillasVisit);
		TextView textTarjAmarillasVisitDet = (TextView)getView().findViewById(R.id.textTarjAmarillasVisitDet);
		
		RelativeLayout relativeTarjRojas= (RelativeLayout)getView().findViewById(R.id.relativeTarjRojas);
		LinearLayout linearTarjRojasLocal = (LinearLayout)getView().findViewById(R.id.linearTarjRojasLocal);
		TextView textTarjRojasLocalDet = (TextView)getView().findViewById(R.id.textTarjRojasLocalDet);
		LinearLayout linearTarjRojasVisit = (LinearLayout)getView().findViewById(R.id.linearTarjRojasVisit);
		TextView textTarjRojasVisitDet = (TextView)getView().findViewById(R.id.textTarjRojasVisitDet);
		
		RelativeLayout relativeFaltas= (RelativeLayout)getView().findViewById(R.id.relativeFaltas);
		LinearLayout linearFaltasLocal = (LinearLayout)getView().findViewById(R.id.linearFaltasLocal);
		TextView textFaltasLocalDet = (TextView)getView().findViewById(R.id.textFaltasLocalDet);
		LinearLayout linearFaltasVisit = (LinearLayout)getView().findViewById(R.id.linearFaltasVisit);
		TextView textFaltasVisitDet = (TextView)getView().findViewById(R.id.textFaltasVisitDet);
        
        ArrayList localPlayers = new ArrayList<LineupPlayer>();
        ArrayList visitorPlayers = new ArrayList<LineupPlayer>();
        ArrayList lineupEvents = new ArrayList<LineupEntry>();
        ArrayList localStatsPlayers = new ArrayList<LineupPlayer>();
        ArrayList visitorStatsPlayers = new ArrayList<LineupPlayer>();
        ArrayList substitutions =  new ArrayList<LineupEntry> ();
       
        imgProxLocalDet.setImageDrawable(getActivity().getApplicationContext().getResources().getDrawable(jornadaPartido.getHomeCrest()));
        textProxEquipoLocalDet.setText(jornadaPartido.getHomeTeam());
		textProxEquipoVisitanteDet.setText(jornadaPartido.getAwayTeam());
		imgProxVisitanteDet.setImageDrawable(getActivity().getApplicationContext().getResources().getDrawable(jornadaPartido.getAwayCrest()));
		// A negative home goal count means there is no score yet, so both goal fields are blanked
		// rather than showing the number.
		if (jornadaPartido.getHomeGoals() < 0){
			textGoalEquipoLocalDet.setText("  ");
		    textGoalEquipoVisitanteDet.setText("  ");	
        }else{
            textGoalEquipoLocalDet.setText(Integer.toString(jornadaPartido.getHomeGoals()));
            textGoalEquipoVisitanteDet.setText(Integer.toString(jornadaPartido.getAwayGoals()));	
        }
		// The date comes as year-month-day and is shown as day-month-year
		String[] dateParts = jornadaPartido.getDate().split("-");
		// Needs at least three dash-separated parts; fewer throw ArrayIndexOutOfBoundsException.
		textFechaPartidoDet.setText(dateParts[2].trim() + "-" + dateParts[1].trim() + "-" + dateParts[0].trim());
		textHoraPartidoDet.setText(jornadaPartido.getTime());
		// A matchday of zero or less leaves the label with whatever text the layout gives it.
		if (jornadaPartido.matchday > 0){
			textJornadaDet.setText("Jornada " + Integer.toString(jornadaPartido.matchday));
		}
		
		// Both logos start hidden, and only the first is shown again below, so the second always
		// stays hidden.
		imgtvChannelDet.setVisibility(View.GONE);
		imgtvChannel2Det.setVisibility(View.GONE);
		// Branches are tested in order and the first matching substring wins: a channel containing
		// both "Multi" and "Liga" shows the cplusmulti logo. The drawable is looked up by name at
		// run time. A channel with none of these substrings shows no logo.
		if (jornadaPartido.channel.contains("Partidazo")){
			imgtvChannelDet.setVisibility(View.VISIBLE);
			imgtvChannelDet.setImageResource(getActivity().getApplicationContext().getResources().getIdentifier("partidazo", "drawable",getActivity().getApplicationContext().getPackageName()));
		}else if (jornadaPartido.channel.contains("Multi")){
            imgtvChannelDet.setVisibility(View.VISIBLE);
            imgtvChannelDet.setImageResource(getActivity().getApplicationContext().getResources().getIdentifier("cplusmulti", "drawable",getActivity().getApplicationContext().getPackageName()));
        }else if (jornadaPartido.channel.contains("Teledeporte")){
            imgtvChannelDet.setVisibility(View.VISIBLE);
            imgtvChannelDet.setImageResource(getActivity().getApplicationContext().getResources().getIdentifier("teledeporte", "drawable",getActivity().getApplicationContext().getPackageName()));
        }else if (jornadaPartido.channel.contains("Liga")){
            imgtvChannelDet.setVisibility(View.VISIBLE);
            imgtvChannelDet.setImageResource(getActivity().getApplicationContext().getResources().getIdentifier("cplusliga", "drawable",getActivity().getApplicationContext().getPackageName()));
        }else if (jornadaPartido.channel.contains("TVE1") || jornadaPartido.channel.contains("tve1")){
            imgtvChannelDet.setVisibility(View.VISIBLE);
            imgtvChannelDet.setImageResource(getActivity().getApplicationContext().getResources().getIdentifier("tve1", "drawable",getActivity().getApplicationContext().getPackageName()));
        }
		// State 0 shows live in green, 1 shows final in white, and any other value shows empty
		// text.
		if (jornadaPartido.state == 0){
			textEstadoPartidoDet.setText("En Juego");
			textEstadoPartidoDet.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.green_estado));
		}else if (jornadaPartido.state == 1){
			textEstadoPartidoDet.setText("Final");
			textEstadoPartidoDet.setTextColor(Color.WHITE);
		}else{
			textEstadoPartidoDet.setText("");
		}
		
		// Possession values are set as they come, while every other stat is an int converted with
		// Integer.toString.
		textPosesionLocalDet.setText(matchDetail.localPossession);
		textPosesionVisitDet.setText(matchDetail.visitorPossession);
		textTirosPuertaLocalDet.setText(Integer.toString(matchDetail.localShotsOnTarget));
		textTirosPuertaVisitDet.setText(Integer.toString(matchDetail.visitorShotsOnTarget));
		textTirosFueraLocalDet.setText(Integer.toString(matchDetail.localShotsOffTarget));
		textTirosFueraVisitDet.setText(Integer.toString(matchDetail.visitorShotsOffTarget));
		textTotalTirosLocalDet.setText(Integer.toString(matchDetail.localTotalShots));
		textTotalTirosVisitDet.setText(Integer.toString(matchDetail.visitorTotalShots));
		textParadasPorteroLocalDet.setText(Integer.toString(matchDetail.localSaves));
		textParadasPorteroVisitDet.setText(Integer.toString(matchDetail.visitorSaves));
		textSaquesEsqLocalDet.setText(Integer.toString(matchDetail.localCorners));
		textSaquesEsqVisitDet.setText(Integer.toString(matchDetail.visitorCorners));
		textFuerasJuegoLocalDet.setText(Integer.toString(matchDetail.localOffsides));
		textFuerasJuegoVisitDet.setText(Integer.toString(matchDetail.visitorOffsides));
		textTarjAmarillasLocalDet.setText(Integer.toString(matchDetail.localYellowCards));
		textTarjAmarillasVisitDet.setText(Integer.toString(matchDetail.visitorYellowCards));
		textTarjRojasLocalDet.setText(Integer.toString(matchDetail.localRedCards));
		textTarjRojasVisitDet.setText(Integer.toString(matchDetail.visitorRedCards));
		textFaltasLocalDet.setText(Integer.toString(matchDetail.localFouls));
		textFaltasVisitDet.setText(Integer.toString(matchDetail.visitorFouls));
		
		// Must run before the substitute loop below, which reads only playerStatsByKey.
		parseStats(matchDetail.stats);
        localPlayers = parseLineup(matchDetail.localLineup);
	    visitorPlayers = parseLineup(matchDetail.visitorLineup);
	    
        // Always builds exactly 11 rows, pairing the i-th home and away players. A side with fewer
        // players leaves null in its slot; for example, 10 home players leave row 10 with a null
        // home player. Players beyond the eleventh are not shown.
        for(int i=0;i<11;i++){

        	LineupPlayer locPlayer=null;
        	LineupPlayer visPlayer = null;

        	if(i<localPlayers.size()){
        		locPlayer = (LineupPlayer) localPlayers.get(i);
        	}
        	if(i<visitorPlayers.size()){
            	visPlayer = (LineupPlayer)visitorPlayers.get(i);
            }
        	LineupEntry lineupEntry = new LineupEntry(locPlayer, visPlayer);
        	lineupEvents.add(lineupEntry);
        }
          
        // The adapter's views are added to the LinearLayout directly, one per row, with no
        // convertView or parent.
        lineupAdapter = new LineupAdapter(getActivity().getApplicationContext(),lineupEvents);
        
        LinearLayout linearAlineacionDetalle= (LinearLayout)getView().findViewById(R.id.linearAlineacionDetalle);

        // Each row is built and appended in turn, so every row is laid out at once.
        for (int i = 0; i < lineupAdapter.getCount(); i++) {
    		// Get view for row item
    		View lineupView = lineupAdapter.getView(i, null, null);
    		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
    		linearAlineacionDetalle.addView(lineupView, params);
        }
        
		// HashMap iteration order is unspecified, so the order of substitutes is not tied to
		// minute or player id.
		Iterator it = playerStatsByKey.entrySet().iterator();
	    while (it.hasNext()) {
	        Map.Entry pairs = (Map.Entry) it.next();
	        MatchEvents playerStats = (MatchEvents)pairs.getValue();
			int playerId = (Integer) pairs.getKey();
	        // Only players for whom a substitution-in record (stat 19) changed subInMinute from -1
	        // count as substitutes. A team value other than "local" or "visitor" drops the player.
	        if(playerStats.subInMinute != -1){
	        	if(playerStats.team.compareTo("local")==0){
	        		collectEvents(localStatsPlayers, playerId, playerStats);
	        	}
	        	else if(playerStats.team.compareTo("visitor")==0){
	        		collectEvents(visitorStatsPlayers, playerId, playerStats);
	        	}
	        }
	        
	    }
		
		// The substitutes heading is hidden when neither side has a substitute.
		if(localStatsPlayers.size()==0 && visitorStatsPlayers.size()==0){
			textSustituciones.setVisibility(View.GONE);
		}
		else{
			textSustituciones.setVisibility(View.VISIBLE);
		}
		int localSize = localStatsPlayers.size();
		int visitSize = visitorStatsPlayers.size();
		// The row count is the larger of the two sides; for example, 3 home and 2 away substitutes
		// give 3 rows, the last with a null away player.
		int matrixSize = localSize;
		if(visitSize>localSize){
			matrixSize = visitSize;
		}
        for(int i=0;i<matrixSize;i++){

			LineupPlayer locPlayer=null;
	    	LineupPlayer visPlayer = null;
	
	    	if(i<localStatsPlayers.size()){
	    	    locPlayer = (LineupPlayer) localStatsPlayers.get(i);
	        }
	    	if(i<visitorStatsPlayers.size()){
	        	visPlayer = (LineupPlayer)visitorStatsPlayers.get(i);
	        }
	    	LineupEntry substEntry = new LineupEntry(locPlayer, visPlayer);
	    	substitutions.add(substEntry);
        }
        
        substitutionsAdapter = new LineupAdapter(getActivity().getApplicationContext(),substitutions);
        
        LinearLayout linearSustitucionesDetalle= (LinearLayout)getView().findViewById(R.id.linearSustitucionesDetalle);

        for (int i = 0; i < substitutionsAdapter.getCount(); i++) {
    		// Get view for row item
    		View lineupView = substitutionsAdapter.getView(i, null, null);
    		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
    		linearSustitucionesDetalle.addView(lineupView, params);
        }
		
        // Sent through the application context, so receivers registered for loadedAction learn
        // that the detail has finished loading.
        Intent grabadoEv = new Intent();
        grabadoEv.setAction(MatchDetailFragment.loadedAction);
        getActivity().getApplicationContext().sendBroadcast(grabadoEv);
           
	}
	
	/**
	 * Records are separated by ';' and fields by ','. Field 0 is a player id matched against
	 * ServicioDatos.players, and ids not found there are skipped. Each record needs at least four
	 * numeric fields, otherwise Integer.valueOf throws NumberFormatException or indexing throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public ArrayList parseLineup(String lineup){
		String lineupRecord[] = lineup.split(";");
		String lineupPlayerData[];
		ArrayList<LineupPlayer> lup = new ArrayList<LineupPlayer>();
		// "".split(";") gives one empty element, so this check returns an empty list for an empty
		// string. Any string beginning with ';' is skipped in full as well.
		if(!lineupRecord[0].isEmpty()){
			for(int i=0;i<lineupRecord.length;i++){
				lineupPlayerData=lineupRecord[i].split(",");
				boolean gotPlay = false;
				// Linear search that stops at the first player with a matching id; the record's id
				// is parsed again on each comparison.
				for(int j=0;!gotPlay && j<ServicioDatos.players.size();j++){
					Player player=(Player)ServicioDatos.players.get(j);
					if(player.id==Integer.valueOf(lineupPlayerData[0].trim()).intValue()){
						// Fields go in as 1, 3, 2, not in record order. collectEvents fills the
						// same three slots with goals, red cards and yellow cards.
						LineupPlayer newLp = new LineupPlayer(player.id,player.name,player.shorthandName, player.shirtNumber, Integer.valueOf(lineupPlayerData[1].trim()).intValue(), Integer.valueOf(lineupPlayerData[3].trim()).intValue(), Integer.valueOf(lineupPlayerData[2].trim()).intValue());
						lup.add(newLp);
						gotPlay=true;
					}
				}
			}
		}
		return lup;
	}
	
	/**
	 * Records are "stat id, value, player id, team". For example, "19,60,7,local;1,75,7,local"
	 * leaves player 7 with subInMinute 60 and one goal event at minute 75, in a single map entry.
	 */
	public void parseStats(String stats){
		String statsRecord[] = null;
		String statsPlayerData[] = null;


		// An empty string adds nothing; a string whose first record is empty is skipped in full,
		// as in parseLineup.
		if(!stats.isEmpty()){
			statsRecord = stats.split(";");
			if(!statsRecord[0].isEmpty()){
				for(int i=0;i<statsRecord.length;i++){
					// Each record: stat id, value, player id, team
					statsPlayerData=statsRecord[i].split(",");
					int statId = Integer.valueOf(statsPlayerData[0].trim()).intValue();
					int statValue = Integer.valueOf(statsPlayerData[1].trim()).intValue();
					int playerId = Integer.valueOf(statsPlayerData[2].trim()).intValue();
					String team = statsPlayerData[3].trim();
	
					// playerId is autoboxed to Integer, matching the Integer keys used by put.
					if(playerStatsByKey.get(playerId)!=null){
						MatchEvents matchEvents =(MatchEvents) playerStatsByKey.get(playerId);
						applyStatEvent(matchEvents,statId, statValue);
						
					}
					else{
						// The team is taken from the player's first record only; later records for
						// the same player never change it.
						MatchEvents matchEvents = new MatchEvents(this, -1, -1, null, null,null, team);
						applyStatEvent(matchEvents, statId, statValue);
						playerStatsByKey.put(playerId, matchEvents);
					}
				}
			}
		}

	}
	
	/**
	 * Appends one row for playerId if ServicioDatos.players has it, otherwise nothing. A null
	 * event list counts as zero; for example, two goal events and no yellow cards list give goals 2
	 * and yellow cards 0.
	 */
	public void collectEvents (ArrayList playersToDraw, int playerId, MatchEvents playerStats){
		Player player=null;
		boolean found = false;
		LineupPlayer lp = null;
		// Stops at the first matching id; if the id is missing from ServicioDatos.players, nothing
		// is added.
		for(int i=0;!found && i < ServicioDatos.players.size();i++){
			player=(Player)ServicioDatos.players.get(i);
			if(player.id == playerId){
				int redCards = playerStats.redCards != null?playerStats.redCards.size():0;
				int yellowCards = playerStats.yellowCards != null ? playerStats.yellowCards.size():0;
				int goals = playerStats.goals!=null?playerStats.goals.size():0;
				lp = new LineupPlayer (player.id,player.name,player.shorthandName, player.shirtNumber, goals, redCards, yellowCards);
				playersToDraw.add(lp);
				found = true;
			}
		}
	}
	
	/**
	 * Lists are created on first use, so null means no event of that type. Ids 1, 2, 6 and 13
	 * become goals, with the id kept as type. Id 3 is yellow cards, ids 4 and 5 are red cards, and ids 18
	 * and 19 set the minute fields. Any other id is ignored.
	 */
	public void applyStatEvent(MatchEvents matchEvents,int statId, int statValue){
		MatchEvent matchEvent=null;
		// Ids not listed have no case, so they leave matchEvents unchanged.
		switch(statId){
		case 1:
		case 2:
		case 6:
			// Lists are created lazily here, which is why collectEvents treats null as a count of
			// zero.
			if(matchEvents.goals==null){
				matchEvents.goals=new ArrayList<MatchEvent>();
			}
			matchEvent = new MatchEvent(this, statValue, statId);
			matchEvents.goals.add(matchEvent);
			break;
		case 3:
			if(matchEvents.yellowCards==null){
				matchEvents.yellowCards=new ArrayList<Integer>();
			}
			// Only the value is stored, so cards keep their minute and not their stat id.
			matchEvents.yellowCards.add(statValue);
			break;
		case 4:
			if(matchEvents.redCards==null){
				matchEvents.redCards=new ArrayList<Integer>();
			}
			matchEvents.redCards.add(statValue);
			break;
		case 5:
			if(matchEvents.redCards==null){
				matchEvents.redCards=new ArrayList<Integer>();
			}
			matchEvents.redCards.add(statValue);
			break;
		case 13:
			if(matchEvents.goals==null){
				matchEvents.goals=new ArrayList<MatchEvent>();
			}
			matchEvent = new MatchEvent(this, statValue, statId);
			matchEvents.goals.add(matchEvent);
			break;
		case 18:
			// A repeated id 18 or 19 overwrites the previous value, so the last record wins.
			matchEvents.subOutMinute = statValue;
			break;
		case 19:
			matchEvents.subInMinute = statValue;
			break;
		}
	}
	
	/**
	 * Empties the event lists, both adapters' row lists and the static stats map. It runs from
	 * onDestroyView, before the next onActivityCreated parses stats again.
	 */
	public void clearData(){
		if(this.goalEvents!=null){
			this.goalEvents.clear();
		}
		if(this.substitutionEvents!=null){
			this.substitutionEvents.clear();
		}
		if(this.cardEvents!=null){
			this.cardEvents.clear();
		}
		if(this.faultEvents!=null){
			this.faultEvents.clear();
		}
		if(this.shotEvents!=null){
			this.shotEvents.clear();
		}
		if(this.cornerEvents!=null){
			this.cornerEvents.clear();
		}
		// Both adapters come from onActivityCreated, which therefore must have run before this.
		this.lineupAdapter.lineupEntries.clear();
		this.substitutionsAdapter.lineupEntries.clear();
		
		// Without this clear, the next parseStats would merge its records into the entries left
		// from the previous match.
		if(playerStatsByKey.size()>0){
			playerStatsByKey.clear();
		}

	}
	
	/**
	 * The Up button enabled in onCreate acts as back; other items return false so that other
	 * handlers can consume them.
	 */
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
        case android.R.id.home:
        	getActivity().onBackPressed();
        	return true;   
        default:
        	return false;
        }       

    }

	
	/**
	 * Called before onActivityCreated, this makes the argument lookup there skip reading
	 * "DetallePartido".
	 */
	public void setMatchDetail(MatchDetail md){
		this.matchDetail = md;
	}
	
	/**
	 * Clears the shared data before the view goes, so the retained instance rebuilds it cleanly
	 * when a new view is created.
	 */
	@Override
	public void onDestroyView() {
		clearData();
		super.onDestroyView();
	}

}

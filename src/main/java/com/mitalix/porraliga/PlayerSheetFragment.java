/*
 * Shows one player's sheet. onCreate switches off the drawer toggle, locks the drawer shut and
 * turns the action bar home button into an up button. onActivityCreated finds every view, reads
 * the player id from the arguments, finds that player in ServicioDatos.players and passes it to
 * bindPlayer to fill the views. It then sends an analytics event naming the team and the player.
 * Pressing home goes back through the activity.
 */
package com.mitalix.porraliga;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

public class PlayerSheetFragment extends Fragment {
	
	/**
	 * These views are assigned in onActivityCreated and are null until then, so bindPlayer must
	 * run only after that lookup.
	 */
	ImageView photo;
	TextView nameText;
	TextView positionText;
	TextView shirtNumberText;
	TextView birthDateText;
	TextView birthplaceText;
	TextView heightText;
	TextView weightText;
	TextView clubHistoryText;
	ImageView teamBadge;
	TextView teamNameText;
	
	/**
	 * Season statistics views. For a goalkeeper, the assists count, its label and line8Text are
	 * hidden.
	 */
	TextView matchesCountText;
	TextView minutesCountText;
	TextView goalsCountText;
	TextView goalsLabel;
	TextView assistsCountText;
	TextView assistsLabel;
	TextView line8Text;
	TextView yellowCardsText;
	TextView redCardsText;

	
	
	@Override
	public View onCreateView(final LayoutInflater inf,final ViewGroup container,final Bundle savedInstanceState) {
		// Without a parent container, no view is inflated and null is returned.
		if (container == null) {
			return null;
		}
		ScrollView view = (ScrollView) inf.inflate(R.layout.ficha_jugador, container, false);
		return view;
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// setHasOptionsMenu lets onOptionsItemSelected receive the home button, and
		// setRetainInstance keeps this instance across configuration changes.
		setHasOptionsMenu(true);
		setRetainInstance(true);
		
		// Same drawer handling as TeamSheetFragment: the toggle is off and
		// LOCK_MODE_LOCKED_CLOSED keeps the drawer shut.
		MainActivityMaterial.drawerToggle.setDrawerIndicatorEnabled(false);
		//ASIGNAR MODO DE BLOQUEO DEL MENÚ DE NAVEGACIÓN
		MainActivityMaterial.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		((AppCompatActivity) getActivity()).getSupportActionBar().setHomeButtonEnabled(true);	
		
	}
	
	public void bindPlayer(Player player) {
		
		// Resolves the drawable whose name is player.photo within this app's package.
		int id = getResources().getIdentifier(player.photo, "drawable", getActivity().getApplicationContext().getPackageName());
		// getIdentifier returns 0 when no drawable named photo exists. In that case the
		// generic "jugador" drawable is used instead.
		if(id == 0) id = getResources().getIdentifier("jugador", "drawable", getActivity().getApplicationContext().getPackageName());

		// For "Portero" the goals line is relabelled to goals conceded, and the assists row and
		// line8Text are hidden. Other positions only set the goals label, leaving visibility as it
		// is.
		if(player.position.equals("Portero")){
			goalsLabel.setText("Goles Encajados");
			assistsLabel.setVisibility(View.GONE);
			assistsCountText.setVisibility(View.GONE);
			line8Text.setVisibility(View.GONE);
		}
		else{
			goalsLabel.setText("Goles");
		}
		
		// The drawable is decoded to a bitmap, cropped by AppUtils.circleCrop, and the result is
		// shown as the photo.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), id);
		Bitmap croppedImageBitmap = AppUtils.circleCrop(bitmap, getActivity().getApplicationContext());
		
		photo.setImageBitmap(croppedImageBitmap);
		
		nameText.setText(player.name);
		positionText.setText(player.position);
		shirtNumberText.setText(Integer.toString(player.shirtNumber));
		birthDateText.setText(player.birthDate);
		birthplaceText.setText(player.birthplace );
		heightText.setText(player.height);
		weightText.setText(player.weight);

		matchesCountText.setText(Integer.toString(player.matches));
		minutesCountText.setText(Integer.toString(player.minutes));
		goalsCountText.setText(Integer.toString(player.goals));
		assistsCountText.setText(Integer.toString(player.assists));
		yellowCardsText.setText(Integer.toString(player.yellowCards));
		redCardsText.setText(Integer.toString(player.redCards));
		
		// clubHistory is separated by ';' and each part is trimmed and put on its own line, so "A
		// ; B" shows "A" and "B" on two lines.
		String[] arr = player.clubHistory.split(";");
		for(int k = 0; k < arr.length; k++) {
			if(k == 0) clubHistoryText.setText(arr[k].trim());
			else {
				String temp = clubHistoryText.getText().toString();
				temp += System.getProperty("line.separator") + arr[k].trim();
				clubHistoryText.setText(temp);
			}
		}
		
		// teamsById is keyed by the id as a String. The record's crest field is used as the
		// badge's drawable resource id, and subtitle as the shown team name.
		DataRecord equipo = (DataRecord) ServicioDatos.teamsById.get(Integer.toString(player.teamId));
		teamBadge.setImageResource(equipo.crest);
		teamNameText.setText(equipo.subtitle);
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		  // Home goes back through the activity. Any other item returns false, which leaves it to
		  // other handlers.
		  switch (item.getItemId()) {
		    case android.R.id.home:
		      getActivity().onBackPressed();
		      return true;

		    default:
		      return false;
		  }

		}
	
	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
				
		// The argument key is the text of R.string.jugador, so the caller must store the player id
		// under that same string.
		int id = getArguments().getInt(getResources().getString(R.string.jugador));
		photo = (ImageView) getView().findViewById(R.id.imgJugFicha);
		
		nameText = (TextView) getView().findViewById(R.id.textJugFicha);
		positionText = (TextView) getView().findViewById(R.id.textPosJugFicha);
		shirtNumberText = (TextView) getView().findViewById(R.id.textDorsalJugFicha);
		birthDateText = (TextView) getView().findViewById(R.id.textFechaNacData);
		birthplaceText = (TextView) getView().findViewById(R.id.textLugarNacData);
		heightText = (TextView) getView().findViewById(R.id.textAlturaData);
		weightText = (TextView) getView().findViewById(R.id.textPesoData);
		clubHistoryText = (TextView) getView().findViewById(R.id.textHistoricoClubesData);
		teamBadge = (ImageView) getView().findViewById(R.id.imgEscJugFicha);
		teamNameText = (TextView) getView().findViewById(R.id.textEquipoJugFicha);
		
		matchesCountText = (TextView) getView().findViewById(R.id.textNumPartidos);
		minutesCountText = (TextView) getView().findViewById(R.id.textNumMinutos);
		goalsCountText = (TextView) getView().findViewById(R.id.textNumGoles);
		goalsLabel = (TextView) getView().findViewById(R.id.textGoles);
		assistsCountText = (TextView) getView().findViewById(R.id.textNumAsistencias);
		assistsLabel = (TextView) getView().findViewById(R.id.textAsistencias);
		line8Text = (TextView) getView().findViewById(R.id.textLine8);
		yellowCardsText = (TextView) getView().findViewById(R.id.textNumTarjetasA);
		redCardsText = (TextView) getView().findViewById(R.id.textNumTarjetasR);
		
		// Linear search that stops at the first player whose id equals the argument.
		List players = ServicioDatos.players;
		Player jugador = null;
		boolean encontrado = false;
		
		for(int i = 0; encontrado == false && i < players.size(); i++) {
			jugador = (Player) players.get(i);
			if(jugador.id == id)
				encontrado = true; 
		}

		bindPlayer(jugador);
		
		 // Send an analytics event.
		 DataRecord equipo = (DataRecord) ServicioDatos.teamsById.get(Integer.toString(jugador.teamId));
		 MyApp.getTracker().send(new com.google.android.gms.analytics.HitBuilders.EventBuilder("FichaJugador", equipo.title)
		 .setLabel(jugador.name).build());
		
	}
	
	@Override
	public void onDestroyView() {
		
		super.onDestroyView();

	}
	
}

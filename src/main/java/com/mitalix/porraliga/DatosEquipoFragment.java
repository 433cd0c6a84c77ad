/*
 * Displays one team's details. onActivityCreated binds the view fields and searches
 * ServicioDatos.teams for the EquipoInfo whose id equals the static TeamSheetFragment.teamId. It
 * passes that team to showEquipo, then sends an analytics event named after the team's title in
 * ServicioDatos.teamsById. showEquipo uses the bound fields, so it works only after
 * onActivityCreated has run.
 */
package com.mitalix.porraliga;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

public class DatosEquipoFragment extends Fragment {

    ImageView escudo;
    TextView nombre;
    TextView historia;
    TextView fundacion;
    TextView presidente;
    TextView entrenador;
    TextView web;
    TextView palmares;
    TextView temporadaPrimera;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (container == null) {
            return null;
        }

        ScrollView sl = (ScrollView) inflater.inflate(
                R.layout.datos_equipo_fragment, container, false);

        return sl;
    }

    public void showEquipo(EquipoInfo equipo){
        // The crest is looked up by name among this package's drawables; getIdentifier returns 0
        // when no drawable has that name.
        int resID = getResources().getIdentifier(equipo.escudo , "drawable", getActivity().getApplicationContext().getPackageName());
        escudo.setImageResource(resID);
        nombre.setText(equipo.name);
        historia.setText(equipo.historia);
        fundacion.setText(equipo.fundacion);
        presidente.setText(equipo.presidente);
        entrenador.setText(equipo.entrenador);
        web.setText(equipo.web);
        // The link handler is set only when there is a web address; an empty one leaves the text
        // plain.
        if(!equipo.web.isEmpty()) {
            web.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // palmares is a semicolon-separated list shown one honour per line, so "Liga 1990; Copa
        // 1995" becomes "Liga 1990", a line break, then "Copa 1995". An empty string still splits
        // into one empty element, so the length-zero branch is taken only for input made of
        // semicolons alone, such as ";;".
        String[] premios = equipo.palmares.split(";");

        if(premios.length == 0)
        {
            palmares.setText("");
        }
        else {

            // Each later pass reads back the text already set and appends the platform line
            // separator and the next trimmed item.
            for (int i = 0; i<premios.length; i++) {
                if (i == 0) {
                    palmares.setText(premios[i].trim());
                } else {
                    String texto = palmares.getText().toString();
                    palmares.setText(texto + System.getProperty("line.separator") + premios[i].trim());
                }
            }
        }
        temporadaPrimera.setText(equipo.temporadaPrimera);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        int i = 0;
        boolean found = false;
        EquipoInfo equipo = null;
        escudo = (ImageView)getView().findViewById(R.id.imgEqData);
        nombre = (TextView)getView().findViewById(R.id.textEqData);
        historia = (TextView)getView().findViewById(R.id.textHistoriaData);
        fundacion = (TextView)getView().findViewById(R.id.textFundacionData);
        presidente = (TextView)getView().findViewById(R.id.textPresidenteData);
        entrenador = (TextView)getView().findViewById(R.id.textEntrenadorData);
        web = (TextView)getView().findViewById(R.id.textWebData);
        palmares = (TextView)getView().findViewById(R.id.textPalmaresData);
        temporadaPrimera = (TextView)getView().findViewById(R.id.textTempPrimeraData);

        // A linear search that stops at the first match. If no id matches, equipo is left as the
        // last team in the list, and it stays null only when the list is empty.
        while(!found && i<ServicioDatos.teams.size()) {
            equipo = ServicioDatos.teams.get(i);
            if (equipo.id == TeamSheetFragment.teamId)found = true;
            i++;
        }
        showEquipo(equipo);
        // The event category is "FichaEquipo", the action is the team's title found by the id
        // turned into a string key, and the label names this tab.
        MyApp.getTracker().send(new com.google.android.gms.analytics.HitBuilders.EventBuilder("FichaEquipo",((DataRecord) ServicioDatos.teamsById.get(Integer.toString(TeamSheetFragment.teamId))).title).setLabel("DatosEquipo").build());
    }

}

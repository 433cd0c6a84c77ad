/*
 * Downloads football league data from a remote server in a background service and publishes it
 * through static fields that the rest of the app reads. Each fetch method sends an HTTP POST to
 * one endpoint, turns the response body into a string with convertStreamToString, and hands it to
 * a parser that builds EquipoInfo, Jornada, Player or MatchDate objects. onHandleIntent fixes the
 * order of the steps: the server date first, then teams, then matches, then players, and finally a
 * broadcast. Teams come either from a standings refresh of the list passed in the intent or from a
 * full load, and matches come either from a round refresh or from a full load. Teams must load
 * before matches because loadMatches and updateMatches look up team names and crests in teamsById,
 * which the team loaders fill.
 */
package com.mitalix.porraliga;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.StrictMode;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * IntentService subclass whose real work is in onHandleIntent, which the base class runs on its
 * own worker thread for each started intent, so the blocking network calls below stay off the main
 * thread.
 */
@SuppressLint("NewApi")
public class ServicioDatos extends IntentService {

    /**
     * Every endpoint URL is this prefix plus a script path, such as "/getEquipos.php".
     */
    private final String baseUrl = "http://servidor-datos.example";

    /**
     * Set by loadTeams from the "web" field of the record whose id_equipo is 21; that record is
     * not added to teams.
     */
    public static String website = "";
    /**
     * fetchDate resets it to a fresh MatchDate at its start and loadDate replaces it on success;
     * fetchMatchesByRound reads its year, month and day.
     */
    public static MatchDate matchDate;
    /**
     * Replaced by a new list at the start of every onHandleIntent, so a reader still holding the
     * old reference keeps the previous run's data.
     */
    public static ArrayList<EquipoInfo> teams;
    /**
     * Filled either by updateMatches, which needs position idPartido - 1 to hold the match with
     * that id, or by loadMatches in server order.
     */
    public static ArrayList<Jornada> matches;
    /**
     * Raw list; loadPlayers adds Player objects to it.
     */
    public static ArrayList players;
    /**
     * Maps a team id, as a decimal string such as "7", to its DataRecord with display name and
     * crest resource. Unlike the lists, it is created once and nothing here clears it, so entries
     * from earlier runs remain until a later load with the same id overwrites them.
     */
    public static HashMap teamsById = new HashMap();

    public ServicioDatos() {
        super("ServicioDatos");
    }


    /**
     * Reads the whole stream line by line and joins the lines with "\n", so "a\r\nb" comes back as
     * "a\nb\n" and an empty stream as "". An IOException while reading is printed and whatever was
     * read so far is returned. The stream is always closed in the finally block, and the reader
     * decodes with the platform default charset.
     */
    public static String convertStreamToString(InputStream is) {

        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();

        String line;
        Log.i("convertStreamToString", "Entra");
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Log.i("convertStreamToString", "Sale");
        return sb.toString();
    }

    /**
     * Parses a JSON array of team objects, reading every field as a string and converting it with
     * Integer.parseInt where a number is needed. For every team other than id 21 it registers a
     * DataRecord in teamsById and appends an EquipoInfo to teams. Only JSONException is caught: it
     * ends the loop and is logged, and the teams parsed before it stay in the list.
     */
    private void loadTeams(String str) {
        Log.i("ServicioDatos", "eNTRANDO EN OBTENER JSON");
        try {
            JSONArray jsonArr = new JSONArray(str);

            for (int i = 0; i < jsonArr.length(); i++) {

                int idEq = Integer.parseInt(jsonArr.getJSONObject(i).getString("id_equipo"));

                // The record with id 21 carries only the website and is kept out of both teams and
                // teamsById.
                if (idEq == 21) {
                    website = jsonArr.getJSONObject(i).getString("web");
                } else {
                    String nombre_eq = jsonArr.getJSONObject(i).getString("nombre_eq");

                    String nombre_eq_corto = jsonArr.getJSONObject(i).getString("nombre_eq_corto");
                    String escudo = jsonArr.getJSONObject(i).getString("escudo");

                    int jugados = Integer.parseInt(jsonArr.getJSONObject(i).getString("jugados"));
                    int ganados = Integer.parseInt(jsonArr.getJSONObject(i).getString("ganados"));
                    int empatados = Integer.parseInt(jsonArr.getJSONObject(i).getString("empatados"));
                    int perdidos = Integer.parseInt(jsonArr.getJSONObject(i).getString("perdidos"));

                    int goles_favor = Integer.parseInt(jsonArr.getJSONObject(i).getString("goles_favor"));
                    int goles_contra = Integer.parseInt(jsonArr.getJSONObject(i).getString("goles_contra"));
                    int puntos = Integer.parseInt(jsonArr.getJSONObject(i).getString("puntos"));

                    String fundacion_eq = jsonArr.getJSONObject(i).getString("ano_fundacion");
                    String palmares_eq = jsonArr.getJSONObject(i).getString("palmares");
                    String historia_eq = jsonArr.getJSONObject(i).getString("historia_eq");
                    String imagen_temp = jsonArr.getJSONObject(i).getString("temp_en1");
                    String web = jsonArr.getJSONObject(i).getString("web");
                    String presidente = jsonArr.getJSONObject(i).getString("presidente");
                    String entrenador = jsonArr.getJSONObject(i).getString("entrenador");

                    String imagenEstadio = jsonArr.getJSONObject(i).getString("foto_estadio");

                    String nombre_estadio = jsonArr.getJSONObject(i).getString("nombre_estadio");
                    String historia_estadio = jsonArr.getJSONObject(i).getString("historia_est");
                    String aforo = jsonArr.getJSONObject(i).getString("aforo");
                    String dimensiones = jsonArr.getJSONObject(i).getString("dimensiones");
                    String direccion = jsonArr.getJSONObject(i).getString("direccion");
                    String inaguracion = jsonArr.getJSONObject(i).getString("inauguracion");
                    String equipacion1 = (jsonArr.getJSONObject(i).getString("equipacion1"));
                    String equipacion2 = (jsonArr.getJSONObject(i).getString("equipacion2"));
                    String equipacion3 = (jsonArr.getJSONObject(i).getString("equipacion3"));
                    int pos_clasif = Integer.parseInt(jsonArr.getJSONObject(i).getString("pos_clasif"));

                    // getIdentifier looks up the drawable by the crest name the server sent and
                    // returns 0 when no such resource exists, so resID can be 0.
                    int resID = getResources().getIdentifier(escudo, "drawable", this.getApplicationContext().getPackageName());

                    DataRecord dataRecord = new DataRecord(this, nombre_eq_corto, nombre_eq, resID);

                    // A duplicate id_equipo replaces the earlier DataRecord, while both EquipoInfo
                    // objects still end up in teams.
                    teamsById.put(Integer.toString(idEq), dataRecord);

                    EquipoInfo teamsInfo = new EquipoInfo(idEq, nombre_eq, nombre_eq_corto, escudo, jugados, ganados, empatados, perdidos,
                            goles_favor, goles_contra, puntos, fundacion_eq, palmares_eq, historia_eq, imagen_temp, web, presidente, entrenador,
                            imagenEstadio, nombre_estadio, historia_estadio, aforo, dimensiones, direccion, inaguracion, equipacion1, equipacion2, equipacion3,
                            pos_clasif);


                    teams.add(teamsInfo);

                }

            }

        } catch (JSONException je) {
            logError(je.toString());
            Log.i("Servicio datos", "Introducir datos Objeto Equipo");

        }

    }

    /**
     * Parses a JSON array of matches and appends one Jornada per row to matches, in server order.
     * Team names and crests come from teamsById, so fetchTeams or fetchStandings must run first,
     * and onHandleIntent keeps that order. A JSONException stops at the faulty row and keeps the
     * rows already added.
     */
    private void loadMatches(String str) {
        Log.i("ServicioDatos", "eNTRANDO EN OBTENER JSON Partidos");
        try {
            JSONArray jsonArr = new JSONArray(str);

            for (int i = 0; i < jsonArr.length(); i++) {

                int idPartido = Integer.parseInt(jsonArr.getJSONObject(i).getString("id_partido"));

                int idLocal = Integer.parseInt(jsonArr.getJSONObject(i).getString("id_local"));
                // Lookup keys are the id as a decimal string, the same form loadTeams and
                // updateStandings store them in.
                DataRecord localDataRecord = (DataRecord) teamsById.get(Integer.toString(idLocal));

                int idVisitante = Integer.parseInt(jsonArr.getJSONObject(i).getString("id_visitante"));
                DataRecord visitanteDataRecord = (DataRecord) teamsById.get(Integer.toString(idVisitante));
                // A team missing from teamsById (its load failed) has no name or crest to show: its matches are left out
                if (localDataRecord == null || visitanteDataRecord == null)
                    continue;

                int golesLocal = Integer.parseInt(jsonArr.getJSONObject(i).getString("goles_local"));
                int golesVisitante = Integer.parseInt(jsonArr.getJSONObject(i).getString("goles_visitante"));

                // Text fields are trimmed, so a padded value such as " 20:00 " is stored as
                // "20:00".
                String fecha = (jsonArr.getJSONObject(i).getString("fecha")).trim();
                String hora = (jsonArr.getJSONObject(i).getString("hora")).trim();
                int jornada = Integer.parseInt(jsonArr.getJSONObject(i).getString("jornada"));

                String canal = (jsonArr.getJSONObject(i).getString("canal")).trim();
                String historico_resultados = (jsonArr.getJSONObject(i).getString("historico_resultados")).trim();

                int estado = Integer.parseInt(jsonArr.getJSONObject(i).getString("estado"));

                Jornada matchesInfo = new Jornada(idPartido, idLocal, localDataRecord.title, localDataRecord.crest,
                        idVisitante, visitanteDataRecord.title,
                        visitanteDataRecord.crest, golesLocal, golesVisitante, fecha, hora, jornada,
                        canal, historico_resultados, estado);


                matches.add(matchesInfo);

            }

        } catch (JSONException je) {
            logError(je.toString());
            Log.i("Servicio datos", "Introducir datos Objeto Partido");

        }

    }

    /**
     * Parses a JSON array of players into Player objects appended to players. Text fields are
     * trimmed and counters go through Integer.parseInt, so a non-numeric count throws
     * NumberFormatException, which this method does not catch. A JSONException ends the loop and
     * keeps the players added before it.
     */
    private void loadPlayers(String str) {
        Log.i("ServicioDatos", "eNTRANDO EN OBTENER JSON Jugadores");
        try {
            JSONArray jsonArr = new JSONArray(str);

            for (int i = 0; i < jsonArr.length(); i++) {

                int idJugador = Integer.parseInt(jsonArr.getJSONObject(i).getString("id_jugador"));

                int idEquipo = Integer.parseInt(jsonArr.getJSONObject(i).getString("id_equipo"));

                String nombre = (jsonArr.getJSONObject(i).getString("nombre_jug")).trim();
                String nombreCorto = (jsonArr.getJSONObject(i).getString("nombre_jug_corto")).trim();
                String foto = (jsonArr.getJSONObject(i).getString("foto")).trim();

                String posicion = (jsonArr.getJSONObject(i).getString("posicion")).trim();
                int numero = Integer.parseInt(jsonArr.getJSONObject(i).getString("numero"));
                String peso = (jsonArr.getJSONObject(i).getString("peso")).trim();
                String altura = (jsonArr.getJSONObject(i).getString("altura")).trim();
                String fechaNac = (jsonArr.getJSONObject(i).getString("fecha_nac")).trim();
                String lugarNac = (jsonArr.getJSONObject(i).getString("lugar_nac")).trim();
                String trayectoria = (jsonArr.getJSONObject(i).getString("trayectoria")).trim();
                int partidosJugados = Integer.parseInt(jsonArr.getJSONObject(i).getString("partidos_jug"));
                int goles = Integer.parseInt(jsonArr.getJSONObject(i).getString("goles"));
                int minutosJugados = Integer.parseInt(jsonArr.getJSONObject(i).getString("minutos_jugados"));
                int tarjetasAmarillas = Integer.parseInt(jsonArr.getJSONObject(i).getString("tarjetas_amarillas"));
                int tarjetasRojas = Integer.parseInt(jsonArr.getJSONObject(i).getString("tarjetas_rojas"));
                int asistencias = Integer.parseInt(jsonArr.getJSONObject(i).getString("asistencias"));

                Player playersInfo = new Player(idJugador, idEquipo, nombre, nombreCorto, foto, posicion, numero, peso, altura,
                        fechaNac, lugarNac, trayectoria, partidosJugados, goles, minutosJugados, tarjetasAmarillas,
                        tarjetasRojas, asistencias);

                players.add(playersInfo);

            }

        } catch (JSONException je) {
            logError(je.toString());
            Log.i("Servicio datos", "Introducir datos Objeto Jugadores");

        }
    }

    /**
     * Expects a single JSON object; wrapping it in brackets lets it parse as a one-element array.
     * If several comma-separated objects arrive, each one is parsed and the last one wins, since
     * matchDate is overwritten on every pass.
     */
    private void loadDate(String str) {
        Log.i("ServicioDatos", "eNTRANDO EN OBTENER JSON Fecha");

        String jsonArrayString = "[" + str + "]";

        try {
            JSONArray jsonArr = new JSONArray(jsonArrayString);

            for (int i = 0; i < jsonArr.length(); i++) {

                String day = jsonArr.getJSONObject(i).getString("day");

                // Single-digit values get a leading zero so the parts form a fixed-width date: day
                // "5" and month "3" become "05" and "03", which fetchMatchesByRound joins with the
                // year into year-03-05. The year is used as sent.
                if (day.length() < 2)
                    day = "0" + day;

                String month = jsonArr.getJSONObject(i).getString("month");

                if (month.length() < 2)
                    month = "0" + month;

                String year = jsonArr.getJSONObject(i).getString("year");

                String hour = jsonArr.getJSONObject(i).getString("hour");

                if (hour.length() < 2)
                    hour = "0" + hour;

                String minutes = jsonArr.getJSONObject(i).getString("minutes");

                if (minutes.length() < 2)
                    minutes = "0" + minutes;

                // On a JSONException this line is never reached, and matchDate keeps the blank
                // MatchDate that fetchDate created.
                matchDate = new MatchDate(day, month, year, hour, minutes);

            }

        } catch (JSONException je) {
            logError(je.toString());
            Log.i("Servicio datos", "Introducir datos Objeto Jugadores");

        }
    }

    /**
     * Posts to the teams endpoint and passes the body to loadTeams. StrictMode is relaxed only
     * around the request, and the saved policy is put back after it. A ClientProtocolException is
     * logged and swallowed; any other IOException leaves the method, and onHandleIntent records it
     * as a server error.
     */
    @SuppressLint("NewApi")
    public void fetchTeams() throws IOException {

        Log.i("ServidorDatos", "Recuperar Datos() : Entrando en HttpClient");

        StrictMode.ThreadPolicy originalPolicy = StrictMode.getThreadPolicy();
        //Permitir que se realicen transacciones http con el servidor desde este hilo
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());

        HttpClient httpClient = new DefaultHttpClient();

        HttpPost httpPost = new HttpPost(baseUrl + "/getEquipos.php");

        Log.i("ServidorDatos", baseUrl + "/getEquipos.php");

        HttpResponse httpResponse;

        try {
            Log.i("try", "response");

            // Blocks until the server answers; this POST sends no parameters.
            httpResponse = httpClient.execute(httpPost);

            // convertStreamToString reads the entity in full and closes its stream before the text
            // reaches the parser.
            String response = convertStreamToString(httpResponse.getEntity().getContent());
            Log.i("Mensaje devuelto por el servidor", response);
            loadTeams(response);

        } catch (
                ClientProtocolException e
                ) {
            logError(e.toString());
        }
        // A new DefaultHttpClient is built on every call, so shutting down its connection manager
        // releases that client's connection.
        httpClient.getConnectionManager().shutdown();

        //Restaura el policy original de los locks
        StrictMode.setThreadPolicy(originalPolicy);

    }

    /**
     * Shared error sink for all parse and network failures, written to the Android log at error
     * level under the ServicioDatos tag.
     */
    protected void logError(String msg) {
        Log.e("ServicioDatos", msg);
    }

    /**
     * Refreshes standings in place on the EquipoInfo objects passed in, pairing the i-th JSON row
     * with the i-th list item by position, not by id. The loop stops at the shorter of the two, so
     * 20 rows against 18 teams update 18. Each updated team is re-registered in teamsById and
     * appended to teams, and that is what lets onHandleIntent skip fetchTeams afterwards.
     */
    public void updateStandings(String str, ArrayList DatosEquipos) {

        Log.i("ServicioDatos", "eNTRANDO EN OBTENER JSON");
        try {
            JSONArray jsonArr = new JSONArray(str);

            for (int i = 0; i < jsonArr.length() && i < DatosEquipos.size(); i++) {

                EquipoInfo teamsInfo = (EquipoInfo) DatosEquipos.get(i);

                teamsInfo.jugadosEquipo = Integer.parseInt(jsonArr.getJSONObject(i).getString("jugados"));
                teamsInfo.ganados = Integer.parseInt(jsonArr.getJSONObject(i).getString("ganados"));
                teamsInfo.empatados = Integer.parseInt(jsonArr.getJSONObject(i).getString("empatados"));
                teamsInfo.perdidos = Integer.parseInt(jsonArr.getJSONObject(i).getString("perdidos"));
                teamsInfo.golesFavorEquipo = Integer.parseInt(jsonArr.getJSONObject(i).getString("goles_favor"));
                teamsInfo.golesContraEquipo = Integer.parseInt(jsonArr.getJSONObject(i).getString("goles_contra"));
                teamsInfo.puntos = Integer.parseInt(jsonArr.getJSONObject(i).getString("puntos"));

                teamsInfo.position = Integer.parseInt(jsonArr.getJSONObject(i).getString("pos_clasif"));

                // The DataRecord is rebuilt here rather than reused, so the crest resource is
                // looked up again from the stored escudo name.
                int resID = getResources().getIdentifier(teamsInfo.escudo, "drawable", this.getApplicationContext().getPackageName());

                DataRecord dataRecord = new DataRecord(this, teamsInfo.shortName, teamsInfo.name, resID);

                teamsById.put(Integer.toString(teamsInfo.id), dataRecord);

                teams.add(teamsInfo);

            }

        } catch (JSONException je) {
            logError(je.toString());
            Log.i("Servicio datos", "Introducir datos Objeto Equipo");

        }

    }

    /**
     * Follows the same request pattern as fetchTeams against the standings endpoint and applies
     * the parsed body to DatosEquipos through updateStandings.
     */
    @SuppressLint("NewApi")
    public void fetchStandings(ArrayList DatosEquipos) throws IOException {

        Log.i("ServidorDatos", "Recuperar Datos() : Entrando en HttpClient");

        StrictMode.ThreadPolicy originalPolicy = StrictMode.getThreadPolicy();
        //Permitir que se realicen transacciones http con el servidor desde este hilo
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());

        HttpClient httpClient = new DefaultHttpClient();

        HttpPost httpPost = new HttpPost(baseUrl + "/getDatosClasifEquipos.php");

        Log.i("ServidorDatos", baseUrl + "/getDatosClasifEquipos.php");

        HttpResponse httpResponse;

        try {
            Log.i("try", "response");

            httpResponse = httpClient.execute(httpPost);

            String response = convertStreamToString(httpResponse.getEntity().getContent());
            Log.i("Mensaje devuelto por el servidor", response);
            updateStandings(response, DatosEquipos);

        } catch (
                ClientProtocolException e
                ) {
            logError(e.toString());
        }
        httpClient.getConnectionManager().shutdown();

        //Restaura el policy original de los locks
        StrictMode.setThreadPolicy(originalPolicy);

    }

    /**
     * Full match load: posts to the matches endpoint and hands the body to loadMatches.
     * onHandleIntent calls it only when matches is still empty after the round refresh.
     */
    public void fetchMatches() throws IOException {

        Log.i("ServidorDatos", "Recuperar Datos Partidos() : Entrando en HttpClient");

        StrictMode.ThreadPolicy originalPolicy = StrictMode.getThreadPolicy();
        //Permitir que se realicen transacciones http con el servidor desde este hilo
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());

        HttpClient httpClient = new DefaultHttpClient();

        HttpPost httpPost = new HttpPost(baseUrl + "/getPartidos.php");

        Log.i("ServidorDatos", baseUrl + "/getPartidos.php");

        HttpResponse httpResponse;

        try {
            Log.i("try", "response");

            httpResponse = httpClient.execute(httpPost);

            String response = convertStreamToString(httpResponse.getEntity().getContent());
            Log.i("Mensaje devuelto por el servidor", response);
            loadMatches(response);

        } catch (ClientProtocolException e) {
            logError(e.toString());
        }
        httpClient.getConnectionManager().shutdown();

        //Restaura el policy original de los locks
        StrictMode.setThreadPolicy(originalPolicy);
    }


    /**
     * Takes the match list sent in the intent, refreshes each match's team names and crests from
     * teamsById, and copies it into matches; then it applies the JSON rows on top. Each row finds
     * its match by id_partido as a 1-based position, so matches must be ordered with id n at index
     * n - 1. For example, id 1 updates index 0, while an id of 0 or one above matches.size() is
     * logged and skipped.
     */
    public void updateMatches(String str, ArrayList DatosPartidos) {

        for (int i = 0; i < DatosPartidos.size(); i++) {

            Jornada jornadasInfo = (Jornada) DatosPartidos.get(i);

            // Names and crests are taken from teamsById rather than from the intent, so they
            // reflect the team data loaded earlier in this run.
            DataRecord localDataRecord = (DataRecord) teamsById.get(Integer.toString(jornadasInfo.idLocal));
            jornadasInfo.homeTeam = localDataRecord.title;
            jornadasInfo.homeCrest = localDataRecord.crest;

            DataRecord visitanteDataRecord = (DataRecord) teamsById.get(Integer.toString(jornadasInfo.idVisitante));
            jornadasInfo.awayTeam = visitanteDataRecord.title;
            jornadasInfo.awayCrest = visitanteDataRecord.crest;

            matches.add(jornadasInfo);
        }


        Log.i("ServicioDatos", "eNTRANDO EN OBTENER JSON");
        try {
            JSONArray jsonArr = new JSONArray(str);

            for (int i = 0; i < jsonArr.length(); i++) {

                int idPartido = Integer.parseInt(jsonArr.getJSONObject(i).getString("id_partido"));

                if (idPartido < 1 || idPartido > matches.size()) {
                    logError("id_partido fuera de rango: " + idPartido);
                    continue;
                }

                // The first row's index goes to PrimeraActivity.firstResultMatchIndex and the last
                // row's to lastResultMatchIndex. Because of the else, a single row sets only the
                // first, and an out-of-range row that was skipped sets neither.
                if (i == 0)
                    PrimeraActivity.firstResultMatchIndex = idPartido - 1;
                else if (i == (jsonArr.length() - 1))
                    PrimeraActivity.lastResultMatchIndex = idPartido - 1;

                // The same Jornada object sits in DatosPartidos and in matches, so the changes
                // below are visible through both lists.
                Jornada jornadasInfo = matches.get(idPartido - 1);

                jornadasInfo.homeGoals = Integer.parseInt(jsonArr.getJSONObject(i).getString("goles_local"));
                jornadasInfo.awayGoals = Integer.parseInt(jsonArr.getJSONObject(i).getString("goles_visitante"));
                jornadasInfo.date = (jsonArr.getJSONObject(i).getString("fecha")).trim();
                jornadasInfo.time = (jsonArr.getJSONObject(i).getString("hora")).trim();
                jornadasInfo.channel = (jsonArr.getJSONObject(i).getString("canal")).trim();
                jornadasInfo.resultHistory = (jsonArr.getJSONObject(i).getString("historico_resultados")).trim();

                jornadasInfo.state = Integer.parseInt(jsonArr.getJSONObject(i).getString("estado"));


                matches.set(idPartido - 1, jornadasInfo);

            }

        } catch (JSONException je) {
            logError(je.toString());
            Log.i("Servicio datos", "Introducir datos Objeto Equipo");

        }
    }

    /**
     * Refreshes one round of matches. It works out the current round from DatosPartidos and
     * matchDate, posts it as the form field "jornada", and passes the body and DatosPartidos to
     * updateMatches. fetchDate must have set matchDate first.
     */
    @SuppressLint("NewApi")
    public void fetchMatchesByRound(ArrayList DatosPartidos) throws IOException {

        Log.i("ServidorDatos", "Recuperar Datos() : Entrando en HttpClient");

        StrictMode.ThreadPolicy originalPolicy = StrictMode.getThreadPolicy();
        //Permitir que se realicen transacciones http con el servidor desde este hilo
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());

        HttpClient httpClient = new DefaultHttpClient();

        HttpPost httpPost = new HttpPost(baseUrl + "/getPartidosJornada.php");

        Log.i("ServidorDatos", baseUrl + "/getPartidosJornada.php");

        HttpResponse httpResponse;

        // The current round, as CalendarFragment.currentJornada() finds it: that of the first match given on or after the server's date
        java.sql.Date today = java.sql.Date.valueOf(matchDate.year + "-" + matchDate.month + "-" + matchDate.day);
        // Example: with matches 0 to 3 where only 2 and 3 fall on or after today, the backward
        // scan assigns 3's matchday and then 2's, ending with 2's. If no match qualifies, jornada
        // stays 0 and "0" is sent.
        int jornada = 0;
        for (int i = DatosPartidos.size() - 1; i >= 0; i--)
            if (java.sql.Date.valueOf(((Jornada) DatosPartidos.get(i)).getDate()).compareTo(today) >= 0)
                jornada = ((Jornada) DatosPartidos.get(i)).matchday;

        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("jornada", Integer.toString(jornada)));

        Log.i("PartidosJornada", Integer.toString(jornada));

        try {
            Log.i("Clasificacion", "Entra en setEntity");
            // If the encoding fails, the stack trace is printed and the POST goes out with no
            // body.
            httpPost.setEntity(new UrlEncodedFormEntity(pairs));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            Log.i("try", "response");

            httpResponse = httpClient.execute(httpPost);

            String response = convertStreamToString(httpResponse.getEntity().getContent());
            Log.i("Mensaje devuelto por el servidor Partidos Jornada", response);
            updateMatches(response, DatosPartidos);

        } catch (
                ClientProtocolException e
                ) {
            logError(e.toString());
        }
        httpClient.getConnectionManager().shutdown();

        //Restaura el policy original de los locks
        StrictMode.setThreadPolicy(originalPolicy);

    }

    /**
     * Posts to the players endpoint and hands the body to loadPlayers; onHandleIntent calls it on
     * every run, whatever happened to teams and matches.
     */
    public void fetchPlayers() throws IOException {

        Log.i("ServidorDatos", "Recuperar Datos Jugadores() : Entrando en HttpClient");

        StrictMode.ThreadPolicy originalPolicy = StrictMode.getThreadPolicy();
        //Permitir que se realicen transacciones http con el servidor desde este hilo
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());

        HttpClient httpClient = new DefaultHttpClient();

        HttpPost httpPost = new HttpPost(baseUrl + "/getJugadores.php");

        Log.i("ServidorDatos", baseUrl + "/getJugadores.php");

        HttpResponse httpResponse;

        try {
            Log.i("try", "response");

            httpResponse = httpClient.execute(httpPost);

            String response = convertStreamToString(httpResponse.getEntity().getContent());
            Log.i("Mensaje devuelto por el servidor", response);
            loadPlayers(response);

        } catch (ClientProtocolException e) {
            logError(e.toString());
        }
        httpClient.getConnectionManager().shutdown();


        //Restaura el policy original de los locks
        StrictMode.setThreadPolicy(originalPolicy);
    }

    /**
     * Loads the server's current date into matchDate. It assigns a blank MatchDate first, so
     * matchDate is non-null for later readers even when the request or parse fails.
     */
    public void fetchDate() throws IOException {

        matchDate = new MatchDate();

        Log.i("ServidorDatos", "Recuperar Datos Fecha() : Entrando en HttpClient");

        StrictMode.ThreadPolicy originalPolicy = StrictMode.getThreadPolicy();
        //Permitir que se realicen transacciones http con el servidor desde este hilo
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());

        HttpClient httpClient = new DefaultHttpClient();

        HttpPost httpPost = new HttpPost(baseUrl + "/get_fecha.php");

        Log.i("ServidorDatos", baseUrl + "/get_fecha.php");

        HttpResponse httpResponse;

        try {
            Log.i("try", "response");

            httpResponse = httpClient.execute(httpPost);

            String response = convertStreamToString(httpResponse.getEntity().getContent());
            Log.i("Mensaje devuelto por el servidor", response);
            loadDate(response);

        } catch (ClientProtocolException e) {
            logError(e.toString());
        }
        httpClient.getConnectionManager().shutdown();


        //Restaura el policy original de los locks
        StrictMode.setThreadPolicy(originalPolicy);

    }

    /**
     * Each intent rebuilds teams, matches and players from scratch. A failing step only sets
     * serverError: every later step still runs, and one broadcast goes out at the end either way.
     */
    @Override
    protected void onHandleIntent(Intent intent) {

        // teamsById is not reset here, so lookups can still resolve teams registered in an earlier
        // run.
        teams = new ArrayList();
        matches = new ArrayList();
        players = new ArrayList();

        ArrayList Parametros;

        Boolean serverError = false;

        //Recupera la fecha del servidor
        try {
            // The date is fetched first because fetchMatchesByRound reads matchDate to pick the
            // round.
            fetchDate();
        } catch (IOException e) {
            this.logError(e.toString());
            serverError = true;
        }

        Bundle extras = intent.getExtras();

        // When the extras hold a "DatosEquipos" list, only the standings are refreshed on those
        // objects instead of running a full team load.
        if (extras != null) {
            if (extras.getSerializable("DatosEquipos") != null) {
                Parametros = (ArrayList) extras.getSerializable("DatosEquipos");

                //Recupera Datos de Equipos
                try {
                    fetchStandings(Parametros);
                } catch (IOException e) {
                    this.logError(e.toString());
                    serverError = true;
                }

            }
        }

        //Si la clasificación de la liga no se debe refrescar se cargan los equipos en teams
        if (teams.size() == 0) {
            // Also reached when the standings request threw or parsed no rows, so a failed refresh
            // falls back to the full team load.
            try {
                fetchTeams();
            } catch (IOException e) {
                this.logError(e.toString());
                serverError = true;
            }
        }

        if (extras != null) {
            // A "DatosPartidos" list triggers a round refresh instead; teams are already loaded at
            // this point, as updateMatches needs them in teamsById.
            if (extras.getSerializable("DatosPartidos") != null) {
                Parametros = (ArrayList) extras.getSerializable("DatosPartidos");

                //Recupera Datos de Partidos
                try {
                    fetchMatchesByRound(Parametros);
                } catch (IOException e) {
                    this.logError(e.toString());
                    serverError = true;
                }

            }
        }


        //Si no se han cargado los partidos de la jornada se cargan todos los partidos
        if (matches.size() == 0) {
            // Runs when no round list was passed, when that list was empty, or when the round
            // request failed before updateMatches copied the list into matches.
            try {
                fetchMatches();
            } catch (IOException e) {
                this.logError(e.toString());
                serverError = true;
            }
        }

        //Recupera Datos de Jugadores
        try {
            fetchPlayers();
        } catch (IOException e) {
            this.logError(e.toString());
            serverError = true;
        }

        // Receivers filter on action "1". The Server_Fail extra is added only when an IOException
        // reached this method, so its absence means every fetch returned without throwing one.
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("1");

        if (serverError)
            broadcastIntent.putExtra("Server_Fail", true);

        sendBroadcast(broadcastIntent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null gives binding clients no interface; the work happens through started
        // intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Delegating keeps IntentService's handling, which queues the intent for onHandleIntent.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
}

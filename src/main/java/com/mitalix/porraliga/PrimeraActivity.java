/*
 * Acts as the startup screen: it checks for a Wi-Fi or mobile connection and, when offline, only
 * shows a message dialog and stops. When online, it copies the saved user name into
 * MainActivityMaterial, starts ServicioDatos (only if its teams, players and matches are not
 * already loaded), ServicioHistorial and ServicioClasificacion. It then registers a
 * StartupReceiver for the broadcast actions those services send, and launches StartupProgressTask.
 * The receiver is registered only on the online path, and onDestroy unregisters it only if it was
 * created.
 */
package com.mitalix.porraliga;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.ProgressBar;

public class PrimeraActivity extends  FragmentActivity {


    public static int firstResultMatchIndex = 0;
    public static int lastResultMatchIndex = 0;
    public String userName = "";
    /**
     * Reset to 0 on each onCreate and raised by one when ServicioDatos data is already in memory
     * and that service is not started.
     */
    public int loadedDataCount;
    /**
     * Stays null when onCreate returns early on the offline path.
     */
    public StartupReceiver updateReceiver;
    Boolean  wifiConnected = false;
    Boolean  mobileConnected = false;
    ProgressBar progressBar ;


    public String getSavedUser() {
        // Reads the "usuario" key from the private "loginUser" preferences, giving an empty string
        // when nothing was saved.
        SharedPreferences sharedPref = getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        String savedUser = sharedPref.getString("usuario", "");
        return savedUser;
    }

    /**
     * True only when a connectivity manager exists and reports Wi-Fi as connected; a missing
     * manager or missing NetworkInfo gives false.
     */
    protected Boolean isWifiConnected() {
        ConnectivityManager cManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cManager != null) {
            NetworkInfo ni = cManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (ni != null && ni.isConnected()) {
                return true;
            }
        }
        return false;
    }

    protected Boolean isMobileConnected() {
        //make sure you have android.permission.ACCESS_NETWORK_STATE permission
        ConnectivityManager cManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cManager != null) {
            NetworkInfo ni = cManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (ni != null && ni.isConnected()) {
                return true;
            }
        }
        return false;
    }

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_primera);

        loadedDataCount = 0;

        // ¿Esta el movil conectado?
        if (isMobileConnected()==false && isWifiConnected()==false){
            Bundle args = new Bundle();
            args.putString("msgAlerta", "Necesita conexión a Internet para utilizar la app");
            FragmentManager fm = getSupportFragmentManager();
            MessageDialogFragment newFragment = new MessageDialogFragment ();
            newFragment.setArguments(args);
            newFragment.show(fm, "tagAlerta");
            return;
        } else {
            // PROCESAR NOMBRE USUARIO
            userName = getSavedUser();
            MainActivityMaterial.userName = userName;

            // ¿HAY QUE CARGAR LOS DATOS DE ServicioDatos? (NO SI YA ESTAN EN MEMORIA)
            int customTaskCount = 1 ;

            // Loading is skipped only when all three lists exist and are non-empty. For example,
            // 20 teams and 500 players with an empty matches list keeps customTaskCount at 1, so
            // ServicioDatos is started again.
            if (ServicioDatos.teams!=null && ServicioDatos.players!=null && ServicioDatos.matches!=null
                    && ServicioDatos.teams.size()>0 && ServicioDatos.players.size()>0 && ServicioDatos.matches.size()>0) {
                customTaskCount = customTaskCount - 1;
                loadedDataCount ++;
            }
            if (customTaskCount>0)
            {
                startService(new Intent(this, ServicioDatos.class));
            }

            startService(new Intent(this, ServicioHistorial.class));

            // Carga clasficación
            startService(new Intent(this, ServicioClasificacion.class));

            // RECEIVERS PARA LOS AVISOS DE LOS SERVICIOS
            IntentFilter filter=new IntentFilter();
            // Action "1" is subscribed only when ServicioDatos was started. Actions "2" and "3"
            // are always added, matching the two services that always start; ServicioClasificacion
            // sends "3".
            if (customTaskCount > 0)  {
                filter.addAction("1");
            }

            filter.addAction("2");
            filter.addAction("3");
            updateReceiver = new StartupReceiver(this);
            registerReceiver(updateReceiver, filter);

            // BARRA DE PROGRESO
            progressBar = (ProgressBar) findViewById(R.id.progressBar);

            new StartupProgressTask(this, this).execute();
        }
    }


    @Override
    protected void onDestroy() {
        // Guards the offline case, where no receiver was ever registered.
        if (updateReceiver != null) {
            unregisterReceiver(updateReceiver);
        }
        super.onDestroy();
    }


}

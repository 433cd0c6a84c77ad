/*
 * Receives broadcasts for the main activity and does two jobs. Each listed screen action closes
 * the activity's progress dialog if it is showing; a screen sends its action once it is set up, as
 * NotificationsFragment does. Actions "1" to "3" stop their service and, while loadingData is
 * true, count toward the shared finishedServices total. When that total is three, refreshData is
 * called.
 */
package com.mitalix.porraliga;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ServiceStopReceiver extends BroadcastReceiver {
    final MainActivityMaterial activity;

    public ServiceStopReceiver (MainActivityMaterial activity) {
        this.activity = activity;
    }

    @SuppressLint("NewApi")
    @Override
    public void onReceive(Context context, Intent intent) {
        // Each action is compared on its own; an action that matches none of these names leaves
        // the dialog as it is. getAction must not return null, or equals throws.
        if(intent.getAction().equals("Pronostico_Fragment") && activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();
        if(intent.getAction().equals("Porra_Fragment") && activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();
        if(intent.getAction().equals("Historial") && activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();
        if(intent.getAction().equals("ClasificacionUsers") && activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();
        if(intent.getAction().equals("ClasificacionUsersPrimVuelta") && activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();
        if(intent.getAction().equals("Calendario_Fragment") && activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();
        if(intent.getAction().equals("ClasificacionLiga") && activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();
        if(intent.getAction().equals("Estadisticas") && activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();
        if(intent.getAction().equals("Equipos_Fragment") && activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();
        if(intent.getAction().equals("AcercaDe") && activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();
        if(intent.getAction().equals("BasesLegales") && activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();
        if(intent.getAction().equals("LoginFragment") && activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();
        if(intent.getAction().equals("NotificacionesFragment") && activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();
        if(intent.getAction().equals("BlogFragment") && activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();
        if(intent.getAction().equals("InstruccionesRegistro_Fragment") && activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();

        // Actions "1", "2" and "3" stop the data, history and standings services. During a data
        // reload, each of these actions advances finishedServices by one.
        if(intent.getAction().equals("1")) {
            activity.stopService(new Intent(activity, ServicioDatos.class));
            // Outside a reload the service is still stopped but not counted.
            if(activity.loadingData)
                activity.finishedServices++;
        }
        else if(intent.getAction().equals("2")) {
            activity.stopService(new Intent(activity, ServicioHistorial.class));
            if(activity.loadingData)
                activity.finishedServices++;
        }
        else if(intent.getAction().equals("3")) {
            activity.stopService(new Intent(activity, ServicioClasificacion.class));
            if(activity.loadingData)
                activity.finishedServices++;
        }

        // This check runs for every broadcast received, not only actions "1" to "3". This receiver
        // never lowers the counter.
        if(activity.finishedServices == 3) {
            activity.refreshData();
        }
    }
}

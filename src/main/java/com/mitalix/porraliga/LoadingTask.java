package com.mitalix.porraliga;

import android.app.Activity;
import android.os.AsyncTask;

/**
 * Its only effect is showing the loading dialog. The background step returns null.
 */
public class LoadingTask extends AsyncTask<Object, Long, String> {

    final ProxPartidosFragment fragment;
    private Activity hostActivity;

    public LoadingTask(ProxPartidosFragment fragment, Activity hostActivity) {
        this.fragment = fragment;
        this.hostActivity = hostActivity;
    }

    protected String loadInBackground(Object... args) {
        return null;
    }

    /**
     * Calls AsyncTask's own onPostExecute. Calling the overridden one would loop back into
     * handleResult.
     */
    protected void handleResult(String result) {

        super.onPostExecute(result);
    }

    // MÉTODOS DE CLASE ASYNCTASK

    @Override
    protected void onPreExecute() {
        // Utilizamos el diálogo para informar sobre la operación que está por lanzarse en segundo plano.
        fragment.loadingDialog.show();
    }

    // "doInBackground" delega en "loadInBackground"
    @Override
    protected String doInBackground(Object... args) {
        return loadInBackground(args);
    }

    @Override
    protected void onPostExecute(String result) {
        handleResult(result);
    }
}

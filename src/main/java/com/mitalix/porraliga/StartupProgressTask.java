/*
 * Drives a progress bar from a background thread. onPreExecute resets the bar on the UI thread,
 * and doInBackground hands off to simulateLoad, which publishes each step. onProgressUpdate then
 * passes each step to updateProgress on the UI thread. activity.progressBar must be set before
 * execute is called, because onPreExecute uses it at once.
 */
package com.mitalix.porraliga;

import android.os.AsyncTask;

/**
 * Simulated progress: 100 steps of 50 ms, about five seconds, driving activity.progressBar.
 */
public class StartupProgressTask extends AsyncTask<Void, Integer, Void> {

    /**
     * Held for the whole run, so the activity stays reachable until the task ends.
     */
    final PrimeraActivity activity;

    /**
     * The second argument is not used.
     */
    public StartupProgressTask(PrimeraActivity activity, PrimeraActivity ignore) {
        this.activity = activity;
    }

    protected Void simulateLoad(Void... params) {
        publishProgress(0);
        // Progress runs from 0 to 100, matching setMax(100). An interrupted sleep is only logged
        // and the loop continues.
        for (int i = 0; i < 100; i++) {
            try {
                // Sleep for a bit
                Thread.sleep(50);
                // Published only after a full sleep, so a step whose sleep is interrupted
                // publishes nothing.
                publishProgress(i+1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Nothing happens when loading ends.
     */
    protected void onLoadFinished(Void unused) {
        return;
    }

    @Override
    protected void onPreExecute() {
        activity.progressBar.setProgress(0);
        activity.progressBar.setMax(100);
    }

    @Override
    protected Void doInBackground(Void... params) {
        return simulateLoad(params);
    }

    @Override
    protected void onPostExecute(Void unused) {
        onLoadFinished(unused);
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        updateProgress(progress);
    }

    protected void updateProgress(Integer... progress) {
        // Reads only the first value; each publishProgress call in this class sends exactly one.
        activity.progressBar.setProgress(progress[0]);
    }

}

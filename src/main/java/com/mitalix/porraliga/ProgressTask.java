/*
 * AsyncTask whose only visible effect is showing JornadaFragment's static progress dialog in
 * onPreExecute. The background step returns null, and the post-execute step passes that null to
 * AsyncTask's default handler, so the dialog is closed elsewhere.
 */
package com.mitalix.porraliga;

import android.app.Activity;
import android.os.AsyncTask;

public class ProgressTask extends AsyncTask
{
	final JornadaFragment fragment;
	private Activity activity;
	
	protected String fetchData(Object... params)
	{
		return null;
	}
	
	protected void handleResult(String result)
	{	
		super.onPostExecute(result);
	} 
	
	public ProgressTask(JornadaFragment fragment,Activity context)
	{ 
		this.fragment = fragment;
		this.activity = context;
	}
	
	@Override 
	protected Object doInBackground(Object[] params)
	{
		return fetchData(params);
	}
	
	@Override
	protected void onPostExecute(Object result) 
	{
		handleResult((String)result);
	}  
	
	@Override 
	protected void onPreExecute()
	{  
		JornadaFragment.progressDialog.show();
	}
}

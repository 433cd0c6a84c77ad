/*
 * Looks up one user in the overall ranking when the search button is pressed and adds the result
 * to the fragment's list. It reads the search box, posts the name as the form field "usuario", and
 * reads the whole response body as text. A body of exactly "-1" shows a not-found toast. Any other
 * body is parsed as a JSON array, turned into a RankingEntry and written into the fragment's items
 * before the adapter is told to refresh. The request runs synchronously inside onClick, so the
 * thread policy is loosened around it.
 */
package com.mitalix.porraliga;

import android.content.Context;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class UserSearchClickListener implements View.OnClickListener {

	final UserRankingFragment fragment;
	
	UserSearchClickListener(UserRankingFragment fragment){
		this.fragment=fragment;
	}

	@Override
	public void onClick(View v) {
		//-------- TECLADO --------//
    	InputMethodManager imm = (InputMethodManager)fragment.getActivity().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Toggles the soft keyboard: it is hidden if open and shown if closed.
		imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,0);
		//-------- TECLADO --------//

		//-------- RECUPERAR DATOS DEL USUARIO --------//
		String usuario =  fragment.searchInput.getText().toString();

		// The current policy is saved so it can be put back later; permitAll lets the network call
		// below run on this thread.
		StrictMode.ThreadPolicy policy = StrictMode.getThreadPolicy();
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());

		org.apache.http.client.HttpClient httpclient = new DefaultHttpClient();
		org.apache.http.client.methods.HttpPost httppost = new HttpPost("http://rankings.example/getUserData2.php");
		org.apache.http.HttpResponse response;
		String responseString;

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("usuario",usuario));

		Log.i("Clasificacion","Usuario" + usuario);

		try {
			Log.i("Clasificacion","Entra en setEntity");
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		try {
			Log.i("Clasificacion","Entra en httpresponse");
			// Blocks until the response arrives; onClick waits for it.
			response = httpclient.execute(httppost);
			responseString = EntityUtils.toString(response.getEntity());
			Log.i("Clasificacion","Sale de httpresponse");
			Log.i("Clasificacion", responseString);

			// Only a body equal to exactly "-1" counts as not found; anything else goes to the
			// JSON parser.
			if(responseString.compareTo("-1")==0){ Toast.makeText(fragment.getActivity().getApplicationContext(), "Usuario no encontrado", Toast.LENGTH_LONG).show();}
			else {	
				String position = "", userName = "", puntos = "";
				JSONArray jsonarray = new JSONArray(responseString);
				JSONObject jsonobject;

				// Later elements overwrite earlier ones, so only the last object is used. Example:
				// two objects with pos "3" and "7" give position "7". An empty array leaves
				// position, userName and puntos as empty strings.
				for (int i = 0; i < jsonarray.length(); i++) {
					jsonobject = jsonarray.getJSONObject(i);
					position = jsonobject.getString("pos");
					userName = jsonobject.getString("usuario");
					puntos = jsonobject.getString("puntos");
				}
				RankingEntry entry = new RankingEntry(position, userName, puntos);
				
				// A "." position at size-2 means a separator and a searched row are already
				// present, so the searched row is overwritten instead of adding another pair.
				// A list of fewer than two items gets the pair. Example: 20 items grow to 22, then
				// later searches replace index 21.
				if(fragment.items.size()>1 && fragment.items.get(fragment.items.size()-2).getPosition().compareTo(".")==0) {
					fragment.items.set(fragment.items.size()-1, entry);
				} else {
					RankingEntry separator = new RankingEntry(".", "....", "...");
					fragment.items.add(separator);
					fragment.items.add(entry);
				}
				// Redraws the list so the separator and the searched row appear.
				fragment.adapter.notifyDataSetChanged();

			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Also reached after any caught exception, so the client is shut down and the saved thread
		// policy is restored in those cases too.
		httpclient.getConnectionManager().shutdown();
		StrictMode.setThreadPolicy(policy);
		//-------- RECUPERAR DATOS DEL USUARIO --------//
	}

}

/*
 * Drives the login and two-step registration screen. onActivityCreated binds the fields, attaches
 * listener objects to the three buttons and broadcasts "LoginFragment". Login posts the user and
 * password on the calling thread. On "OK" it stores the name in MainActivityMaterial.userName,
 * starts ServicioHistorial and ServicioClasificacion, and listens for actions "2" and "3" through
 * LoginResultReceiver. Registration is a small state machine on the static registerStep: step 0
 * reveals the extra fields and relabels the login button, and a later press validates the input
 * and posts the new account. Most views are static so that the static resetViews can reach them,
 * which works only after onActivityCreated has set them.
 */
package com.mitalix.porraliga;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.rey.material.widget.Button;
import com.rey.material.widget.CheckBox;
import com.rey.material.widget.EditText;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class LoginFragment extends Fragment
{	
	private EditText userField;
	private EditText passField;
	/**
	 * Static view references are shared by all instances, so the fragment created last decides
	 * which views they point to.
	 */
	private static EditText emailField;
	private static EditText emailRepeatField;
	private static EditText passwordRepeatField;
	private static Button registerButton;
	private static Button recoverButton;
	public static Button loginButton;
	private static CheckBox rememberCheckBox;
	/**
	 * Created and registered only after a successful login. It stays null otherwise.
	 */
	public LoginResultReceiver updateReceiver;
	private ItemHolder helper = new ItemHolder();
	/**
	 * Set to zero each time onActivityCreated runs.
	 */
	public int finishedServices;
	/**
	 * 0 means the plain login layout is shown. Any other value means the registration fields are
	 * up and the next register press submits.
	 */
	public static int registerStep = 0;
	/**
	 * Static holder for the name last read from the field by loggin or acceptRegistration.
	 * goToMainActivity and savePreferences read it from here rather than from a parameter.
	 */
	static String username = "";
	
	@Override public View onCreateView(LayoutInflater inflater,
									   ViewGroup container, Bundle savedInstanceState) 
	{
		View rootView = null;
	    
		if(container!=null)
		{
	 		rootView = inflater.inflate(
				R.layout.activity_login, container, false);
	 	}
	 	 			
		return rootView;
	}
	
	@Override 
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
		// Both counters are reset so that a recreated view starts in login mode.
		finishedServices = 0;	
		registerStep = 0;
		
		rememberCheckBox = (CheckBox) getView().findViewById(R.id.checkBoxRecuerda);
		
		userField = (EditText)getView().findViewById(R.id.editLogin);
		passField = (EditText)getView().findViewById(R.id.editPass);
		emailField = (EditText)getView().findViewById(R.id.editEmail);
		emailRepeatField = (EditText)getView().findViewById(R.id.editEmailRepe);
		
		registerButton = (Button)getView().findViewById(R.id.Buttonregistrate);
		registerButton.setOnClickListener(new RegisterButtonListener(this));
		
		loginButton = (Button)getView().findViewById(R.id.buttonLoggin);
		loginButton.setOnClickListener(new LoginClickListener(this));
		
		recoverButton = (Button)getView().findViewById(R.id.buttonRecordarPassword);
		recoverButton.setOnClickListener(new RecoverClickListener(this));
		
		passwordRepeatField = (EditText)getView().findViewById(R.id.editPassRepe);
		
		Intent broadcastIntent = new Intent();
		
		broadcastIntent.setAction("LoginFragment");
		Context context = getActivity().getApplicationContext();
		context.sendBroadcast(broadcastIntent);		
	}	
	
	/**
	 * Requires both trimmed fields to be non-empty and a network to be active, otherwise it shows
	 * a toast. It then posts the credentials and blocks until the reply arrives. A trimmed body of
	 * exactly "OK" leads to goToMainActivity. Any other body is shown in a toast followed by a
	 * retry prompt, so the server's text serves as the error message. When an exception is caught,
	 * nothing is shown to the user.
	 */
	public void loggin()
	{	
		Log.i("LoginActivity","entrando en Login()");
		
		username = userField.getText().toString().trim();
		String password = passField.getText().toString().trim();
		
		if (!username.isEmpty() && !password.isEmpty())
		{   
			if(isOnline())
			{   
				// Relaxes the thread policy so the network call is allowed on this thread. The
				// saved policy is restored on both the success and the exception path.
				StrictMode.ThreadPolicy oldPolicy = StrictMode.getThreadPolicy();
		        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
				StrictMode.setThreadPolicy(policy);
				
				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost("https://servidor.example/hacerLogin.php");
				HttpResponse response;
								
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			    nameValuePairs.add(new BasicNameValuePair("login", username));
			    nameValuePairs.add(new BasicNameValuePair("passw", password));
			    			        
				try 
				{
					Log.i("LoginActivity","entro en Try de Login,envio");
					
					// Añadir parametros 
					httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				} 
					catch (UnsupportedEncodingException e) 
				{
					logError(e.toString()+"Login CATCH");
				}
				           
				try 
				{
					Log.i("LoginActivity","Entrando en Try Login,respuesta ");
				
					response = httpclient.execute(httppost);
					HttpEntity httpEntity = response.getEntity();
					String responseBody= EntityUtils.toString(httpEntity).trim();
					// Restored here because both branches below return before reaching the restore
					// at the end of the block.
					StrictMode.setThreadPolicy(oldPolicy);
					
					Log.i("LoginActivity","Sale de httpresponse");
					Log.i("LoginActivity",responseBody);
									
					if(responseBody.equals("OK"))
					{
						goToMainActivity();
						return;
					}
					else
					{
						Toast.makeText(getActivity().getApplicationContext(),
								responseBody +". Por favor vuelva a introducirla", Toast.LENGTH_LONG).show();
						return;
					}
				}
					catch (UnsupportedEncodingException e) 
				{
					logError(e.toString());
				}
					catch (ClientProtocolException e) 
				{
					e.printStackTrace();
				}
					catch (IOException e) 
				{
					e.printStackTrace();
				}
									
				// Reached only after a caught exception, which skips the restore above. This line
				// covers that path.
				StrictMode.setThreadPolicy(oldPolicy);
		    }else{			    	
		    	  Toast.makeText(getActivity().getApplicationContext(), "No dispone de conexión a internet", Toast.LENGTH_LONG).show();
		    	  logError("No dispone de conexión a internet");
			}
		}else{		
			logError("No puede dejar campos vacios");
			Toast.makeText(getActivity().getApplicationContext(), 
					"No puede dejar campos vacios", Toast.LENGTH_LONG).show();
		}			
	}
		
	public void pulsaRecordar()
	{
		FragmentManager fm = getFragmentManager();
		RecoverPasswordDialog dialog = new RecoverPasswordDialog();
		dialog.show(fm, "tagRecordar");
	}
	
	/**
	 * Every press first reveals the registration fields. Step 0 then only switches the layout, and
	 * any later step submits.
	 */
	public void pulsaRegistrar()
	{
		emailField.setVisibility(View.VISIBLE);
		passwordRepeatField.setVisibility(View.VISIBLE);
		emailRepeatField.setVisibility(View.VISIBLE);
		passwordRepeatField.setVisibility(View.VISIBLE);
		
		switch(registerStep)
		{
			case 0:
				//cambia la vista a la modo  registro y sale
				switchToRegisterMode();
				break;
			default:
				//acepta el registro
				acceptRegistration();
				break;
		}
	}
	
	private void switchToRegisterMode()
	{
		Log.i("LoginActivity", "entrando en cambiarVista()");
		// Moves the step from 0 to 1, so the next press takes the default branch and submits.
		registerStep++;
		registerButton.setVisibility(View.GONE);
		recoverButton.setVisibility(View.GONE);
		rememberCheckBox.setVisibility(View.GONE);
		loginButton.setText("Aceptar registro");
	}
	
	/**
	 * Checks the input in a fixed order, and each check stops the chain. An empty field gives a
	 * toast. A password mismatch sets an error on the repeat field, so with "abc" and "abd" the
	 * email is never compared. An email mismatch sets an error on the email repeat field. Each
	 * check that passes clears its field's error. Only a server reply of "OK" shows the
	 * instructions dialog and returns to login mode. Any other reply is toasted, including the
	 * offline text or the empty string left after an exception.
	 */
	private void acceptRegistration()
	{
		Log.i("LoginActivity", "Entrando en aceptarRegistro()");
		
		username = userField.getText().toString().trim();
		String password = passField.getText().toString().trim();
		String email=emailField.getText().toString().trim();
		String email2=emailRepeatField.getText().toString().trim();
		String password2=passwordRepeatField.getText().toString().trim();
		
		Log.i("LoginActivity",username+email+email2);
		
		if (username.isEmpty()|| password.isEmpty() || email.isEmpty() || password2.isEmpty() || email2.isEmpty())
		{
			Toast.makeText(getActivity().getApplicationContext(), 
					               "No puede dejar campos vacios", Toast.LENGTH_LONG).show();
		}
		else
		{
			if(password.compareTo(password2)!=0) 
			{
				passwordRepeatField.setError("La contraseña no coincide");
			}
			else
				{
					passwordRepeatField.setError(null);
					
					if(email.compareTo(email2)!=0)
					{
						emailRepeatField.setError("El email no coincide");
						
					}else
					{
						emailRepeatField.setError(null);
						
						String result = checkAvailability(username, password,
						                                           email);
						if(result.equals("OK")) 
						{	
							FragmentManager fm = getFragmentManager();
							new InstruccionesRegistroDialog().show(fm, "tagInstrucciones");
							
							resetViews();
					
							registerButton.setVisibility(View.VISIBLE);
							registerStep = 0;
						}else	
						{ 
							Toast.makeText(getActivity().getApplicationContext(), result, 
									                  Toast.LENGTH_LONG).show();
						}
					}
			}				
		}   
	}
	
	/**
	 * The name is saved first if the remember box is checked. Services and the receiver start only
	 * when the name is non-empty. This method does not switch screens itself.
	 */
	private void goToMainActivity()
	{
		Log.i("LoginActivity","Entrando en goToMainactivity");
		
		if(rememberCheckBox.isChecked())
	    {
			savePreferences();
		}
		
		if(!username.isEmpty())
		{	
			MainActivityMaterial.userName = username;
			
			Intent historialIntent = new Intent(getActivity().getApplicationContext(), 
			                                   ServicioHistorial.class);
			getActivity().getApplicationContext().startService(historialIntent);
			
			Intent clasificacionIntent = new Intent(getActivity().getApplicationContext(), 
           	                                   ServicioClasificacion.class);
			getActivity().getApplicationContext().startService(clasificacionIntent);
			
			IntentFilter intentFilter = new IntentFilter();
			// Only broadcasts with action "2" or "3" reach LoginResultReceiver through this
			// filter.
			intentFilter.addAction("2");
			intentFilter.addAction("3");
			
			updateReceiver = new LoginResultReceiver(this);
			
			Context context = getActivity().getApplicationContext();
			context.registerReceiver(updateReceiver, intentFilter);
		}
	}
	
	/**
	 * Persists only the username, under key "usuario" in the private preferences file "loginUser".
	 * commit writes it synchronously.
	 */
	private void savePreferences()
	{
		Log.i("LoginActivity","Entrando en guardando prferencias");
		
		Context context = getActivity().getApplicationContext();
		
		SharedPreferences pref = context.getSharedPreferences("loginUser",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		    
		editor.putString("usuario", username);		   
		editor.commit();
			   
		Log.i("Loginactivity","Usuario "+ username + " guardado");	          		   
	}
	
	/**
	 * Posts the new account and returns the trimmed server reply. It returns the offline message
	 * when no network is active, and an empty string when the request throws, because answer keeps
	 * its initial value.
	 */
	private String checkAvailability(String username, String password, String email)
	{
		Log.i("LoginActivity","entrando en comprobarDisponibilidad()");
		
		String answer ="";
		
		if(isOnline())
		{
			StrictMode.ThreadPolicy oldPolicy = StrictMode.getThreadPolicy();
			
		    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
			.permitAll().build();
			StrictMode.setThreadPolicy(policy);
			
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost("https://servidor.example/registrar.php");
			HttpResponse response;
			
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("usuario", username));
			nameValuePairs.add(new BasicNameValuePair("pass", password));
			nameValuePairs.add(new BasicNameValuePair("email", email));
				
		    try 
		    {
			    Log.i("LoginActivity","entro en Try de comprobarDisponibilidad,envio");
			
				// Añadir parametros 
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				
			} catch (UnsupportedEncodingException e) 
			{
				logError(e.toString()+"comprobarDisponibilidad CATCH");
			}
		            
		    try 
		    { 
				Log.i("LoginActivity","Entrando en Try comprobrarDisponibilidad,respuesta ");
				// Peticion ejecutar 
				response = httpclient.execute(httppost);
				HttpEntity httpEntity = response.getEntity();
				answer= EntityUtils.toString(httpEntity).trim();
			        
			    Log.i("LoginActivity","Sale de httpresponse");
			    Log.i("LoginActivity",answer);
				        	
			} catch (UnsupportedEncodingException e) 
			{
				logError(e.toString());
			} catch (IOException e) 
			{
				e.printStackTrace();
			}
			StrictMode.setThreadPolicy(oldPolicy);
		}else{
			answer="No dispone de conexión a internet";
		}
		
		return answer;
	}
	
	/**
	 * Static, and it touches only the static views. Those are null until onActivityCreated has run
	 * once, and calling this earlier throws NullPointerException.
	 */
	public static void resetViews()
	{
		registerButton.setVisibility(View.VISIBLE);
		recoverButton.setVisibility(View.VISIBLE);
		rememberCheckBox.setVisibility(View.VISIBLE);
		loginButton.setText("Entrar");
		loginButton.setVisibility(View.VISIBLE);
		registerStep = 0;
		emailField.setVisibility(View.GONE);
		passwordRepeatField.setVisibility(View.GONE);
		emailRepeatField.setVisibility(View.GONE);
		passwordRepeatField.setVisibility(View.GONE);
	}
		
	private void logError(String msg) 
	{
		Log.e("LoginActivity", "error : "+msg);
	}	
	
	/**
	 * A connecting network also counts as online, so a request can still fail right after this
	 * returns true.
	 */
	public boolean isOnline() { 
	    ConnectivityManager cm = 
	        (ConnectivityManager) getActivity().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    if (netInfo != null && netInfo.isConnectedOrConnecting()) 
	    {
	    	Log.i("LoginActivity", "dispone de Conexion a Internet");
	        return true;
	    }
	   	    
	    Log.e("LoginActivity", "No hay conexion");
	    return false;
	}
}

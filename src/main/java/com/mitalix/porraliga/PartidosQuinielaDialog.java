/*
 * Shows one match so the user can bet on it. onCreateDialog reads the teams, crests, date and past
 * results from the fragment arguments, fills the layout and builds the past-results table through
 * loadHistorico and addHistoricoRow. Pressing Send makes SendPronosticoClick call sendPronostico,
 * which posts the bet to the server and blocks until it answers. Any response code other than
 * success opens a MessageDialogFragment. Cancelling the dialog, a key press or sending the bet all
 * reset PronosticoFragment.navigating.
 */
package com.mitalix.porraliga;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TableRow.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class PartidosQuinielaDialog extends DialogFragment {

	public static String message = "";
	/**
	 * Assigned in onCreateDialog; addHistoricoRow must not run before that, because it adds rows
	 * to this table.
	 */
	public TableLayout historicoTable;

	/**
	 * Runs on the calling thread, which here is the click handler, so the UI waits for the whole
	 * HTTP round trip.
	 */
	@SuppressWarnings("deprecation")
	public void sendPronostico(int idPartido, String resultado) {
		boolean exito = false;
		// The server receives resultado exactly as given, which is the label text of the selected
		// radio button.
		Log.i("ApuestasUser", "Cogido radioButton" + resultado);
		// Para permitir el acceso a internet en el MainThread
		StrictMode.ThreadPolicy savedPolicy = StrictMode.getThreadPolicy();
		// permitAll lets network I/O run on this thread; the previous policy was saved so it can
		// be put back once the request is finished.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.permitAll().build());

		// Creamos un cliente HTTP por donde enviar los datos
		HttpClient httpClient = new DefaultHttpClient();
		// Creamos la petición HTTP a nuestro script de inserción de datos
		HttpPost httpPost = new HttpPost(
				"https://apuestas.example/updatePronosticosUser3.php");

		// Creamos un ArrayList donde vamos registrando los campos que enviamos
		List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
		// En dicha lista hay que introducir, por cada valor a enviar, un objeto
		// de tipo BasicNameValuePair con el valor y la referencia que tendrá en
		// la verificación en el servidor
		// Cogemos el usuario para escribir en su registro
		nameValuePairs.add(new BasicNameValuePair("usuario",
				MainActivityMaterial.userName));
		// La id del partido sobre el que vamos a introducir el pronóstico
		nameValuePairs.add(new BasicNameValuePair("id_partido", Integer
				.toString(idPartido)));
		// apuesta a enviar
		nameValuePairs.add(new BasicNameValuePair("resultado", resultado));
		// El envío de nameValuePairs se hará como un Formulario
		try {
			Log.i("ApuestasUser", "Entra en setEntity");
			// If encoding throws, the error is only printed and the request is still executed
			// without this form body.
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		try {
			// Ejecutamos la petición HTTP. Recibiremos como resultado un
			// código de respuesta
			Log.i("ApuestasUser", "Entra en httpresponse");
			// execute blocks until the server replies; the whole response body is read into one
			// string.
			String mensaje = EntityUtils.toString(httpClient.execute(httpPost)
					.getEntity());
			Log.i("ApuestasUser", "Sale de httpresponse");
			Log.i("ApuestasUser", mensaje);
			// Codes are compared after trim, so a reply of "-1\n" still matches "-1"; compareTo
			// returning 0 means the strings are equal.
			if (mensaje.trim().compareTo("-1") == 0) {
				// Mensaje fallo ocurrido.
				// Creamos un Diálogo de Información Genérico y le
				// especificamos el texto, según el Evento capturado
				Bundle arguments = new Bundle();
				// Le informamos sobre qué acción construir/mostrar
				String mensajeAlerta = "Fallo en el registro, inténtelo más tarde";
				// Each error branch passes its text to MessageDialogFragment under the key
				// "msgAlerta" and shows the dialog with the tag "tagAlerta".
				arguments.putString("msgAlerta",
						mensajeAlerta);
				// Capturamos linea para coger necesario FragmentManager
				android.support.v4.app.FragmentManager fm = getFragmentManager();
				// Creamos Popup y mostramos
				MessageDialogFragment alertFragment = new MessageDialogFragment();
				alertFragment.setArguments(arguments);
				alertFragment.show(fm, "tagAlerta");
			} else if (mensaje.trim().compareTo("-2") == 0) {
				// Mensaje partido no disponible para pronóstico
				// Creamos un Diálogo de Información Genérico y le
				// especificamos el texto, según el Evento capturado
				Bundle arguments = new Bundle();
				// Le informamos sobre qué acción construir/mostrar
				String mensajeAlerta = "Partido no disponible para pronóstico";
				arguments.putString("msgAlerta",
						mensajeAlerta);
				// Capturamos linea para coger necesario FragmentManager
				android.support.v4.app.FragmentManager fm = getFragmentManager();
				// Creamos Popup y mostramos
				MessageDialogFragment alertFragment = new MessageDialogFragment();
				alertFragment.setArguments(arguments);
				alertFragment.show(fm, "tagAlerta");
			} else if (mensaje.trim().compareTo("1") == 0) {
				// Mensaje apuesta ya realizada.
				// Creamos un Diálogo de Información Genérico y le
				// especificamos el texto, según el Evento capturado
				Bundle arguments = new Bundle();
				// Le informamos sobre qué acción construir/mostrar
				String mensajeAlerta = "Ya ha realizado apuesta para ese partido";
				arguments.putString("msgAlerta",
						mensajeAlerta);
				// Capturamos linea para coger necesario FragmentManager
				android.support.v4.app.FragmentManager fm = getFragmentManager();
				// Creamos Popup y mostramos
				MessageDialogFragment alertFragment = new MessageDialogFragment();
				alertFragment.setArguments(arguments);
				alertFragment.show(fm, "tagAlerta");
			} else {
				// Any other reply counts as success, including an empty body or unexpected text.
				exito = true;
			}
		} catch (ClientProtocolException e) {
			// Si hay algún error durante la llamada, se captura...
			e.printStackTrace();
		} catch (IOException e) {
			// Si hay algún error durante la llamada, se captura...
			e.printStackTrace();
		}
		// Shutdown also runs after a caught exception, and it comes before the thread policy is
		// restored.
		httpClient.getConnectionManager().shutdown();
		// Se restablece la política de hilos
		StrictMode.setThreadPolicy(savedPolicy);
		// exito stays false on a network exception, so nothing is shown to the user in that case;
		// the stack trace is only printed.
		if (exito) {
			// Mensaje pronostico guardado correctamente.
			// Creamos un Toast para indicar el mensaje a mostrar.
			Toast.makeText(getActivity().getApplicationContext(),
					"Apuesta realizada con éxito", Toast.LENGTH_LONG).show();

			// Creando servicio para el update de Historico de apuestas
			Intent msgIntent = new Intent(getActivity().getApplicationContext(),
					ServicioHistorial.class);
			// The service is started with an intent that carries no extras, so the history update
			// gets no match or user data from here.
			getActivity().getApplicationContext().startService(msgIntent);
		}
	}

	// Cada entrada separada por ";" con campos separados por ","; se
	// muestran al menos 5 filas
	public void loadHistorico(String historicoData) {
		// Input "5,2,1;6,0,0" gives two entries; "5,2,1" becomes the label "4/5" and the result "2
		// - 1". Each entry needs at least three fields and a number first, or parsing throws.
		String[] partidos = historicoData.split(";");
		// Splitting an empty string gives one empty element, so that case writes a single
		// placeholder row.
		if (!partidos[0].isEmpty()) {
			for (int i = 0; i < partidos.length; i++) {
				String[] parts = partidos[i].split(",");
				String partido = parts[0].trim();
				String rayaP = Integer.toString(Integer.valueOf(partido) - 1)
						+ "/" + partido;
				String resultado = parts[1].trim() + " - " + parts[2].trim();
				addHistoricoRow(rayaP, resultado);
			}
		} else {
			addHistoricoRow("--", "--");
		}
		// Pads to five rows: with empty input partidos.length is 1, so four more placeholders are
		// added on top of the first, five in total.
		if(partidos.length<5)
		{
			for (int i=partidos.length;i<5;i++){
				addHistoricoRow("--", "--");
			}
		}
	}

	public void addHistoricoRow(String rayaP, String resultado) {
		TableRow tableRow = new TableRow(getActivity().getApplicationContext());
		// Row colour alternates by how many children the table already has, so the pattern
		// continues from any rows that are already in the layout.
		if (historicoTable.getChildCount() % 2 == 0)
			tableRow.setBackgroundResource(R.drawable.esquinas_gris);
		else
			tableRow.setBackgroundColor(Color.WHITE);
		tableRow.setGravity(Gravity.CENTER_HORIZONTAL);
		tableRow.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		LayoutParams lpRow = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);

		final float scale = getResources().getDisplayMetrics().density;
		// getDimension returns pixels; dividing by density gives a value that setTextSize reads as
		// sp. For example, 32px at density 2 gives 16.
		float size = getResources().getDimension(R.dimen.text_size_normal) / scale;

		TextView rayaPView = new TextView(getActivity().getApplicationContext());
		rayaPView.setGravity(Gravity.CENTER);
		rayaPView.setTextColor(Color.BLACK);
		rayaPView.setText(rayaP);
		rayaPView.setTextSize(size);

		TextView resultadoView = new TextView(getActivity().getApplicationContext());
		resultadoView.setGravity(Gravity.CENTER);
		resultadoView.setTextColor(Color.BLACK);
		resultadoView.setText(resultado);
		resultadoView.setTextSize(size);
		tableRow.addView(rayaPView);
		tableRow.addView(resultadoView);

		// Rows are appended in call order, so the table order follows the order of the input
		// string.
		historicoTable.addView(tableRow, new TableLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View dialogView = inflater.inflate(
				R.layout.dialog_partidos_quiniela, null);
		builder.setView(dialogView);

		View escLocalDialog = dialogView.findViewById(R.id.imgEscLocalDialog);
		View equipoLocalDialog = dialogView
				.findViewById(R.id.textEquipoLocalDialog);
		View escVisitDialog = dialogView.findViewById(R.id.imgEscVisitDialog);
		View equipoVisitDialog = dialogView
				.findViewById(R.id.textEquipoVisitanteDialog);
		View fechaDialog = dialogView.findViewById(R.id.textFechaDialog);
		View radio_group = dialogView.findViewById(R.id.radioGroupPronostico); // Radiogroup

		historicoTable = ((TableLayout) dialogView
				.findViewById(R.id.tablaHistoricoResult));

		// Arguments must be set before the dialog is shown; they are read under keys taken from
		// string resources, so whoever creates the dialog must use the same keys.
		Bundle arguments = getArguments();
		final int idPartido = arguments.getInt(getResources().getString(
				R.string.id_partido));
		String equipoLocal = arguments.getString(getResources().getString(
				R.string.equipo_local));
		String equipoVisitante = arguments.getString(getResources().getString(
				R.string.equipo_visitante));
		int escudoLocal = arguments.getInt(getResources().getString(
				R.string.escudo_local));
		int escudoVisitante = arguments.getInt(getResources().getString(
				R.string.escudo_visitante));
		String fechaPartido = arguments.getString(getResources().getString(
				R.string.fecha_partido));
		String historicoResult = arguments.getString(getResources().getString(
				R.string.historico_resultados));

		// Actualizamos los TextViews en el Popup
		((ImageView) escLocalDialog).setImageResource(escudoLocal);
		((TextView) equipoLocalDialog).setText(equipoLocal);
		((ImageView) escVisitDialog).setImageResource(escudoVisitante);
		((TextView) equipoVisitDialog).setText(equipoVisitante);
		((TextView) fechaDialog).setText(fechaPartido);
		loadHistorico(historicoResult);

		// Rellenamos el Popup con las opciones de acción al ser pulsado
		builder.setPositiveButton("Enviar", new SendPronosticoClick(this,
				radio_group, dialogView, idPartido));
		// The key listener resets navigating on any key, while onCancel resets it again when the
		// dialog is actually cancelled.
		builder.setOnKeyListener(new BetDialogKeyListener(this));

		return builder.create();
	}

	@Override
	public void onCancel(android.content.DialogInterface dialog) {
		super.onCancel(dialog);
		// Cancelling without sending also clears the flag, so the flag is cleared however the
		// dialog closes.
		PronosticoFragment.navigating = false;
	}
}

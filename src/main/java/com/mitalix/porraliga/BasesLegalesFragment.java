/*
 * Shows a fixed block of contest rules as formatted text and then tells the hosting app that this
 * screen is ready. onCreateView inflates the bases_legales layout, or returns null when there is
 * no parent container. onActivityCreated then looks up the textBasesLegales TextView inside that
 * inflated view, fills it through Html.fromHtml and sends a broadcast with the action
 * "BasesLegales". The order matters because getView() only returns a view after onCreateView has
 * returned one, and onActivityCreated runs after it. The public textBases field is the only state
 * the class keeps.
 */
package com.mitalix.porraliga;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A support-library Fragment whose work is driven by the framework's lifecycle calls: first
 * onCreateView, then onActivityCreated, and later onDestroyView. No constructor is declared, so
 * the implicit no-argument one is what the FragmentManager uses when it recreates the fragment.
 */
public class BasesLegalesFragment extends Fragment {
	
	/**
	 * Null until onActivityCreated(Bundle) assigns it. Public, so other classes can reach it after that.
	 */
	public TextView textBases;
	
	/**
	 * Runs after the host activity's onCreate has finished and after this fragment's view exists.
	 * The text is parsed and set again on every call, so a view rebuilt after onDestroyView gets
	 * the same content. It ends with a broadcast so that code outside the fragment can react once
	 * the text is in place.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The support Fragment records whether the superclass method was reached and throws
		// SuperNotCalledException if it was not, so this call must stay in place.
		super.onActivityCreated(savedInstanceState);
		
		// The search starts from this fragment's own root view rather than the activity's, so the
		// id only has to be unique within bases_legales. The cast assumes that textBasesLegales is
		// a TextView; any other widget type there makes it throw ClassCastException.
		textBases = (TextView) getView().findViewById(R.id.textBasesLegales);
		// The text is fixed at compile time and rebuilt each time onActivityCreated(Bundle) runs. Each paragraph
		// ends in br br to leave a blank line, and the trailing br runs add empty space after the
		// last line. The rules split the 38 jornadas into 1 to 19 and 20 to 38, which matches
		// jornadaCount in CalendarFragment. The Porra example adds up like this: 4 players at 10
		// points each is 40, plus the fixed 50, giving 90. One winner takes all 90, and three
		// winners get 90 / 3 = 30 each. Both rounds start every user at 200 points. The SEXTA
		// prize block opens a b tag on one line and closes it three lines later, so the bold
		// covers the whole prize list. Edits to the wording must keep the tags paired, or the bold
		// runs on into later text.
		textBases.setText(Html.fromHtml("<b>BASES LEGALES DEL CONCURSO PORRA 'LIGA 2015-2016' </b><br><br> "
				+ "<b>PRIMERA</b><br><br>"
				+ "José Pérez Martín, con DNI 00000000-T y con domicilio en Calle Ejemplo, nº 1, 00000 Villaejemplo (en adelante, el Organizador) como representante legal de Empresa Ejemplo,  es el organizador del concurso identificado como 'PORRA LIGA 2015-2016' (en adelante, la Iniciativa).<br><br>"
				+ "<b>SEGUNDA</b></b><br><br>"
				+ "El Organizador establece que el derecho de participación es totalmente gratuito.<br><br>"
				+ "<b>TERCERA</b><br><br>"
				+ "Requisitos:<br><br>"
				+ "Para poder participar en la Iniciativa se requiere lo siguiente:<br><br>"
				+ "\u0095\tSer mayor de edad.<br><br>"
				+ "\u0095\tSer residente en el territorio español a efectos legales en el momento de haber participado en la presente Iniciativa (DNI ó Tarjeta de Residencia).<br><br>"
				+ "\u0095\tRegistrarse en la web del Organizador mediante los formularios de participación.<br><br>"
				+ "Cada usuario garantiza al Organizador la veracidad de los datos suministrados respondiendo de cualquier reclamación que reciba en caso de incumplimiento de tal garantía.<br><br>"
				+ "Tendrán la condición de Participantes los usuarios que cumplan los requisitos anteriores y participen en la Iniciativa de acuerdo con los términos especificados en los apartados siguientes para el desarrollo de la misma (en adelante, los \u0093Participantes\u0094). No podrán participar en la presente Iniciativa los empleados del Organizador, ni de ninguna de las empresas que colaboran en esta Iniciativa, así como familiares (de primer o inferior grado, por consanguinidad) de éstos.<br><br>"
				+ "<b>CUARTA</b><br><br>"
				+ "Duración:<br><br>"
				+ "La Iniciativa se iniciará el 21 de Agosto de 2015.<br><br>"
				+ "<b>QUINTA</b><br><br>"
				+ "El Organizador dará a conocer la presente Iniciativa mediante promoción interna dentro de su propia web (así como promoción externa en los distintos soportes de comunicación: redes sociales, \u0085).<br><br>"
				+ "Para participar en la Iniciativa, previamente, cualquier persona que cumpla los requisitos establecidos en las presentes bases deberá registrarse facilitando los datos requeridos.<br><br>"
				+ "El objetivo del juego consiste en obtener el mayor número de puntos posibles en cada uno de los partidos que se emitirán y que estarán disponibles en la Iniciativa. Estos partidos se agrupan en 38 jornadas detalladas a continuación:<br><br>"
				+ "\u0095\t1ª Vuelta: Jornada 1 \u0096 19<br><br>"
				+ "\u0095\t2ª Vuelta: Jornada 20 \u0096 38<br><br>"
				+ "Todo participante que acceda al juego y esté registrado como usuario de la página web del Organizador, podrá participar en la Iniciativa. Inicialmente se le asignarán a cada Participante 200 puntos. Si no participara en un partido su saldo de puntos será igual al inicial, es decir, los puntos recibidos no se perderán en caso de no jugar.<br><br>"
				+ "Para conseguir puntos existen dos modalidades de juego: Pronóstico y Porra.<br><br>"
				+ "En la modalidad de Pronóstico, el Participante elegirá entre tres posibles resultados: Victoria del Equipo Local (1), Empate (X) o Victoria del Equipo Visitante (2) y logrará 10 puntos en caso de acertar el pronóstico, que se sumarán a los puntos acumulados que tenga el usuario. Si falla no se le restará nada.<br><br>"
				+ "En la modalidad de Porra, el Participante deberá pronosticar el resultado exacto del partido. Por cada partido en el que realice una porra, el usuario apuesta 10 puntos que se le restan de su total de puntos acumulados. El Participante que acierte el resultado se llevará el total de puntos de la Porra de ese partido y se le sumarán a su total de puntos.En cada Porra habrá un mínimo de 50 puntos acumulados, a los que se le sumarán los puntos de las apuestas de los demás usuarios. Si hay dos o más acertantes, los puntos acumulados se repartirán a partes iguales entre todos. En el caso de que no haya ningún acertante, los puntos apostados se perderán. <br><br>"
				+ "<u><b>Ejemplo práctico de puntuación de una Porra:</b></u><br><br>"
				+ "4 jugadores apuestan a la Porra de un partido<br><br>"
				+ "Puntos acumulados: 50 (fijos) + 40 (apuestas) = 90 puntos<br><br>"
				+ "\u0095\tCaso 1: Solo hay 1 acertante => Se lleva 90 puntos<br><br>"
				+ "\u0095\tCaso 2: Hay 3 acertantes => Cada acertante se lleva 30 puntos<br><br>"
				+ "Los partidos tanto para Pronóstico como para Porra estarán disponibles los de la jornada actual para apostar y solo hasta 2 horas antes del inicio del partido.<br><br>"
				+ "El partido se dará por finalizado al concluir los noventa minutos reglamentarios con sus descuentos, si lo hubiera (tanto prórroga o penaltis no se tendrán en cuenta en caso de que los hubieran).<br><br>"
				+ "Al finalizar cada jornada, el número de puntos conseguidos, será el resultado de sumar el número de puntos obtenidos, más los puntos disponibles que posea.<br><br>"
				+ "Habrá dos tipos de Ganadores:<br><br>"
				+ "\u0095\tGanador de la 1ª Vuelta.<br><br>"
				+ "Resultará ganador de la 1ª Vuelta el usuario que más puntos tenga en su bolsa a la finalización de todas las jornadas.<br><br>"
				+ "En caso de empate en el  primer puesto, el ganador será (1) quien haya obtenido el mayor número de puntos en la Porra durante la 1ª Vuelta; si persiste el empate, (2) quien además obtenga mayor número de puntos conseguido en cualquiera de las Jornadas de la 1ª Vuelta; si persiste el empate (3) el que primero se haya registrado en la web del Organizador.<br><br>"
				+ "\u0095\tGanador de la 2ª Vuelta.<br><br>"
				+ "Para la 2ª Vuelta se reiniciarán los puntos de todos los usuarios a una cantidad inicial de 200 puntos. El sistema de puntuación para la 2ª Vuelta seguirá las reglas establecidas en la última modificación de las bases legales del concurso.<br><br>"
				+ "Resultará ganador de la 2ª Vuelta el usuario que más puntos tenga en su bolsa a la finalización de todas las jornadas.<br><br>"
				+ "En caso de empate en el primer puesto, el ganador será (1) quien haya obtenido el mayor número de puntos en la Porra durante la 2ª Vuelta; si persiste el empate, (2) quien además obtenga mayor número de puntos conseguido en cualquiera de las Jornadas de la 2ª Vuelta; si persiste el empate (3) el que primero se haya registrado en la web del Organizador.<br><br>"
				+ "<b>SEXTA</b><br><br>"
				+ "Los premios objeto de la presente Iniciativa serán:<br><br>"
				+ "<b>\u0095\tGanador de la 1ª Vuelta:<br><br>"
				+ "o\t1 XboxOne +  juego Fifa 2016<br><br>"
				+ "\u0095\tGanador de la 2ª Vuelta:<br><br>"
				+ "o\t1 PlayStation 4 + juego Fifa 2016</b><br><br>"
				+ "Cada ganador será contactado por el Organizador a través del email y el teléfono facilitado por él; si en el plazo de 72 horas no resulta posible contactar con el ganador se pasará  al siguiente clasificado y así sucesivamente.<br><br>"
				+ "El Organizador entregará el premio en el plazo máximo de 30 días, desde su comunicación en la Web. El Premiado deberá acudir a las instalaciones de Empresa Ejemplo S.L. para hacerle entrega de su premio. En caso de no poder asistir o encontrarse el Premiado fuera del territorio nacional, éste se hará cargo de los gastos de entrega.<br><br>"
				+ "Los premios contenidos en la presente Iniciativa, en ningún caso podrán ser objeto de cambio, alteración, compensación o cesión a petición del ganador.<br><br>"
				+ "El Organizador se reserva el derecho a cambiar el carácter del premio en caso de que no sea posible, por motivos ajenos a la misma, la entrega del premio especificado en las presentes bases. En este caso, el Organizador se compromete a que el premio sea de iguales características a las del premio anunciado y/o a que su valor económico sea igual o mayor al del premio anunciado.<br><br>"
				+ "<b>SEPTIMA</b><br><br>"
				+ "Supervisión:<br><br>"
				+ "Cualquier Participante que manipule los procedimientos de participación y/o que incumpla las bases contenidas en el presente documento será descalificado. También queda reservado el derecho de verificar por cualquier procedimiento que el Organizador estime apropiado que los ganadores cumplen con todos los requisitos de este documento.<br><br>"
				+ "Por tanto, el Organizador se reserva el derecho a eliminar las inscripciones realizadas fraudulentamente o aquéllas sobre las que se detecte cualquier otra irregularidad o duplicidad.<br>"
				+ "Sólo se admitirá una inscripción por participante y serán nulas las participaciones incompletas o con datos erróneos o falsos.<br><br>"
				+ "<b>OCTAVA</b><br><br>"
				+ "El nombre de los ganadores se comunicará previsiblemente el <b>12 de Enero de 2016</b>  el ganador de la primera vuelta y el <b>17 de Mayo de 2016</b>  el ganador de la segunda vuelta.<br><br>"
				+ "Además, se publicarán los ganadores en la página Web del Organizador.<br><br>"
				+ "<b>NOVENA</b><br><br>"
				+ "Modificaciones de las Bases y/o anexos.<br><br>"
				+ "El Organizador se reserva el derecho a realizar modificaciones incluyendo la cancelación o suspensión anticipada de la Iniciativa y/o a añadir anexos sucesivos sobre estas bases si concurren causas de fuerza mayor o causas ajenas a su propia voluntad, publicando siempre estas modificaciones y/o anexos en la dirección <b>http://www.empresa-ejemplo.example</b><br><br>"
				+ "<b>DECIMA</b><br><br>"
				+ "Datos de carácter personal de los participantes.<br><br>"
				+ "Los datos de los Participantes obtenidos a través de esta Iniciativa pasarán a formar parte de una base de datos titularidad de José Pérez Martín (el \u0093Organizador\u0094). A los efectos de la Ley Orgánica 15/1999, de 13 de diciembre, de Protección de Datos de Carácter Personal, el Organizador informa a los Participantes de la incorporación de los datos de carácter personal que faciliten en la ejecución de esta Iniciativa, a los ficheros automatizados titularidad de aquella, así como del tratamiento al que van a ser sometidos con la finalidad de ser empleados tanto en actividades operativas o de gestión de esta Iniciativa como para la realización de cualquier actividad publicitaria, promocional o de marketing relacionada con la presente Iniciativa, así como los servicios o los productos del titular. Los destinatarios de la información contenida en el fichero serán los servicios operativos y comerciales de José Pérez Martín como representante de Empresa Ejemplo,<br><br>"
				+ "Los Participantes consienten expresamente que los datos así recogidos se cedan a José Pérez Martín con las finalidades referidas en el párrafo anterior.<br><br>"
				+ "José Pérez Martín, con DNI 00000000-T como responsable del fichero, garantiza a los Participantes el ejercicio de los derechos de acceso, rectificación, cancelación y oposición de los datos facilitados. De igual modo, José Pérez Martín se compromete , en la utilización de los datos incluidos en el fichero, a respetar su confidencialidad y a utilizarlos de acuerdo con la finalidad del fichero. En la petición, se deberá adjuntar la siguiente información:<br><br>"
				+ "\u0095\tNombre, apellidos y DNI<br><br>"
				+ "\u0095\tIniciativa en la que ha participado<br><br>"
				+ "\u0095\tDerecho que desea solicitar y contenido de su petición<br><br>"
				+ "\u0095\tNúmero de teléfono sobre el que se desea ejercer el derecho anterior<br><br>"
				+ "<b>DÉCIMO PRIMERA</b><br><br>"
				+ "Los Participantes, por el mero hecho de participar en la presente Iniciativa, aceptan expresamente sus bases, las cuales estarán visibles y accesibles para el participante en la dirección, http://www.empresa-ejemplo.example/bases-legales-concurso, durante el tiempo que esté activa la Iniciativa.<br><br>"
				+ "<b>DÉCIMO SEGUNDA</b><br><br>"
				+ "Conflictos y Ley Aplicable<br><br>"
				+ "En caso de divergencia entre los usuarios y la interpretación de las presentes bases por parte del Organizador, serán competentes para conocer de los litigios que puedan plantearse los Juzgados y Tribunales de la ciudad de Almería, renunciando expresamente los Participantes al fuero que pudiera corresponderles.<br><br>"
				+ "La participación en esta Iniciativa supone la aceptación expresa de las presentes bases y la sumisión expresa de las decisiones interpretativas que de las mismas efectúe el Organizador.<br><br>"
				+ "<b>DÉCIMO TERCERA</b><br><br>"
				+ "Normativa Fiscal<br><br>"
				+ "Los premios quedarán sujetos a la retención o ingreso a cuenta que corresponda conforme a la normativa fiscal en vigor. En su caso, dicha retención o ingreso a cuenta será asumido por José Pérez Martín, que ingresará en la Hacienda Pública la cantidad correspondiente en nombre del Ganador, a quien proporcionará el correspondiente certificado con los datos del premio y de la retención o ingreso a cuenta aplicado.<br><br>"
				+ "<br>Villaejemplo, a 20 de Agosto de 2015."
				+ "<br><br>"
				+ "<br><br>"
				+ "<br><br><br>"
		));
		
		/* Notify activity */
		Intent intent = new Intent();
		// The action is a bare string with no package prefix. A receiver only gets it if its
		// IntentFilter lists exactly "BasesLegales". BlogWebViewClient sends "BlogFragment" and
		// CalendarFragment sends "Calendario_Fragment" the same way, so one receiver can tell
		// which screen has finished by checking the action.
		intent.setAction("BasesLegales");
		// The broadcast goes out through the application context as an implicit intent with no
		// required permission. sendBroadcast returns immediately and receivers are called later on
		// their own threads, so this method never waits on them. getActivity() is non-null here
		// because onActivityCreated only runs while the fragment is attached.
		getActivity().getApplicationContext().sendBroadcast(intent);	
		
	}
	
	/**
	 * Only hands over to the superclass. textBases therefore keeps pointing at the old TextView
	 * after the view is torn down, until the next onActivityCreated assigns the new one.
	 */
	@Override
	public void onDestroyView() {
		// As in onActivityCreated, the support Fragment checks that the superclass method was
		// reached, so this call cannot be dropped.
		super.onDestroyView();
	}

	/**
	 * The FragmentManager adds the returned view to the container itself. The layout is therefore
	 * inflated with attachToRoot false, while still passing container so that the root's layout
	 * parameters are resolved against its real parent.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// container is null when the fragment is added without a parent view id. In that case no
		// view is created and getView() stays null.
		if (container == null) {
			// Returning null tells the FragmentManager that this fragment has no UI to place in
			// the hierarchy.
			return null;
		}
		// The cast requires the root element of bases_legales to be a RelativeLayout. The method's
		// return type is View, so the cast only narrows the local variable and adds nothing for
		// the caller.
		RelativeLayout layout = (RelativeLayout) inflater.inflate(
				R.layout.bases_legales, container, false);
		return layout;

	}

}

/*
 * Hosts the main screen: a navigation drawer whose choice replaces the fragment in R.id.container.
 * The stored user e-mail picks a guest or signed-in menu, and whether userName is empty decides
 * which screens can be reached. onCreate builds the toolbar, drawer and avatar header, registers a
 * ServiceStopReceiver for the services' action names, and opens a first screen that depends on any
 * pending notification; it also loads interstitial and banner ads and starts push registration or
 * team sync. startDataServices shows the spinner and starts three services, and refreshData
 * redraws whichever calendar, match detail, standings or team sheet fragment is present by
 * detaching and re-attaching it. Back goes through the drawer, the blog history and the detail
 * screens, then shows an exit dialog after setting exiting, which makes onDestroy drop the shared
 * downloaded data.
 */
package com.mitalix.porraliga;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.concurrent.atomic.AtomicInteger;

public class MainActivityMaterial extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, BitmapHolder {

	/**
	 * Static so showInterstitial and onInterstitialClosed work without an instance; it is created
	 * in onCreate, so both need onCreate to have run, and each new activity replaces it.
	 */
	static com.google.android.gms.ads.InterstitialAd interstitialAd;
	
	/**
	 * exiting is set just before the exit dialog and reset to false in onCreate; onDestroy clears
	 * the services' shared data only while it is true.
	 */
	public static boolean exiting = false;
	public static boolean dataLoaded = false;
	public static boolean pendingAction = false;
	
	/**
	 * Copied from the "usuario", "pos" and "puntos" extras in onCreate and left unchanged when a
	 * launch has no extras; onNavigationItemSelected calls userName.isEmpty, so userName must be
	 * non-null by then.
	 */
	public static String userName;
	public static int position;
	public static int points;
	
	private Toolbar toolbar;
	public MenuItem checkedItem;
	
	private AdView adView;
	
	/**
	 * loadingData stays true from startDataServices until the next refreshData, which also resets
	 * finishedServices to 0.
	 */
	public boolean loadingData=false;
	public int finishedServices=0;
	/**
	 * Static so handleBackNavigation and other code can unlock the drawer and restore its
	 * indicator; each onCreate reassigns both.
	 */
	public static DrawerLayout drawerLayout;
	public static ActionBarDrawerToggle drawerToggle;
	
	public ServiceStopReceiver serviceStopReceiver;
	ProgressDialog progressDialog;
	
	Handler handler;
	private Runnable adTimeoutTask;

	private BroadcastReceiver updateReceiver;
	com.google.android.gms.gcm.GoogleCloudMessaging gcmInstance;
	String registrationId;
	
	/**
	 * 90000 ms, so the ad refresh task runs 90 seconds after onCreate.
	 */
	private final int timeoutMillis = 90000;
	CircleImageView avatarImage;
	
	AtomicInteger msgId = new AtomicInteger();
	
	/**
	 * Does nothing while no interstitial has finished loading.
	 */
	public static void showInterstitial(){
		if(interstitialAd.isLoaded()){
			interstitialAd.show();
		}
	}
	
	/**
	 * Loads the next interstitial with a new request once the shown one is closed.
	 */
	public static void onInterstitialClosed(){
		interstitialAd.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
	}
	
	/**
	 * A BitmapDrawable hands back its own bitmap. Any other drawable is drawn into a new ARGB_8888
	 * bitmap of its intrinsic size, so a 96x96 drawable gives a 96x96 bitmap, while a drawable
	 * with no intrinsic size (-1) makes createBitmap throw.
	 */
	@Override
	public Bitmap getBitmap(){
		Bitmap bitmap;
		if(avatarImage.getDrawable() instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable)avatarImage.getDrawable()).getBitmap();
		}
		else {
			bitmap = Bitmap.createBitmap(avatarImage.getDrawable().getIntrinsicWidth(), avatarImage.getDrawable().getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			avatarImage.getDrawable().setBounds(0,0,canvas.getWidth(), canvas.getHeight());
			avatarImage.getDrawable().draw(canvas);
		}
		
		return bitmap ;
	}
	
	@Override
	public void setBitmap(Bitmap bitmap) {
		
		// Shows the new avatar at once, then persists it through AppUtils.saveAvatar.
		avatarImage.setImageBitmap(bitmap);
		
		AppUtils.saveAvatar(this, bitmap);
	}

	/**
	 * Unchecks the previously checked item so only one entry stays highlighted, then replaces the
	 * container fragment for the chosen id. No transaction is added to the back stack, and
	 * returning true lets the drawer show the item as selected.
	 */
	@Override
	public boolean onNavigationItemSelected(MenuItem menuItem) {
        
		int id = menuItem.getItemId();
		
		// Persistent checked item in navigation drawer
		if(checkedItem!=null)
			checkedItem.setChecked(false);
		
		menuItem.setChecked(true);
		
		checkedItem = menuItem;
		
		// The news page (a notification's link, else the league's web site) is in both menus.
		if(id == R.id.drawer_blog) {
			// The blog case runs before the userName check and independently of it, passing the
			// saved notification URL as the "url" argument.
			Bundle blogArgs = new Bundle();
			blogArgs.putString("url", AppUtils.getNotificationUrl(getApplicationContext()));
			BlogFragment blogFragment = new BlogFragment();
			blogFragment.setArguments(blogArgs);
			getSupportFragmentManager().beginTransaction().replace(R.id.container, blogFragment, "blog").commit();
		}
		
		// Guest entries include login and registration help. Signed-in entries add predictions,
		// porra, history, both user rankings and the contest page, and leave out login. An id
		// matched by neither switch changes only the check mark and closes the drawer.
		if(userName.isEmpty()) {
			switch(id) {
				case R.id.drawer_acceso_usuario:
					LoginFragment loginFragment = new LoginFragment();
					getSupportFragmentManager().beginTransaction().replace(R.id.container, loginFragment, "loginFragment").commit();
					break;
				case R.id.drawer_calendario:
					CalendarFragment calendarFragment = new CalendarFragment();
					getSupportFragmentManager().beginTransaction().replace(R.id.container,calendarFragment, "fragCalendario").commit();
					break;
				case R.id.drawer_clasif_liga:
					LeagueStandingsFragment leagueStandingsFragment = new LeagueStandingsFragment();
					getSupportFragmentManager().beginTransaction().replace(R.id.container, leagueStandingsFragment, "fragClasifLiga").commit();
					break;
				case R.id.drawer_estadisticas:
					getSupportFragmentManager().beginTransaction().replace(R.id.container, new StatisticsFragment()).commit();
					break;
				case R.id.drawer_equipos:
					getSupportFragmentManager().beginTransaction().replace(R.id.container, new TeamsFragment()).commit();
					break;
				case R.id.drawer_ayuda_registro:
					InstructionsFragment instructionsFragment = new InstructionsFragment();
					getSupportFragmentManager().beginTransaction().replace(R.id.container, instructionsFragment, "registro").commit();
					break;	
				case R.id.drawer_acerca_de:
					getSupportFragmentManager().beginTransaction().replace(R.id.container, new AcercaDeFragment()).commit();
					break;
				case R.id.drawer_bases:
					getSupportFragmentManager().beginTransaction().replace(R.id.container, new BasesLegalesFragment()).commit();
					break;
				case R.id.drawer_notificaciones:
					getSupportFragmentManager().beginTransaction().replace(R.id.container, new NotificationsFragment()).commit();
					break;
			}
		}
		else {
			switch (id) {
			case R.id.drawer_calendario:
				CalendarFragment calendarFragment = new CalendarFragment();
				getSupportFragmentManager().beginTransaction().replace(R.id.container,calendarFragment, "fragCalendario").commit();
				break;
			case R.id.drawer_clasif_liga:
				LeagueStandingsFragment leagueStandingsFragment = new LeagueStandingsFragment();
				getSupportFragmentManager().beginTransaction().replace(R.id.container, leagueStandingsFragment, "fragClasifLiga").commit();
				break;
			case R.id.drawer_estadisticas:
				getSupportFragmentManager().beginTransaction().replace(R.id.container, new StatisticsFragment()).commit();
				break;
			case R.id.drawer_equipos:
				getSupportFragmentManager().beginTransaction().replace(R.id.container, new TeamsFragment()).commit();
				break;
			case R.id.drawer_acerca_de:
				getSupportFragmentManager().beginTransaction().replace(R.id.container, new AcercaDeFragment()).commit();
				break;
			case R.id.drawer_bases:
				getSupportFragmentManager().beginTransaction().replace(R.id.container, new BasesLegalesFragment()).commit();
				break;
			case R.id.drawer_notificaciones:
				getSupportFragmentManager().beginTransaction().replace(R.id.container, new NotificationsFragment()).commit();
				break;
			case R.id.drawer_pronostico:
				getSupportFragmentManager().beginTransaction().replace(R.id.container, new PronosticoFragment()).commit();
				break;
			case R.id.drawer_porra:
				getSupportFragmentManager().beginTransaction().replace(R.id.container, new PorraFragment()).commit();
				break;
			case R.id.drawer_historial:
				getSupportFragmentManager().beginTransaction().replace(R.id.container, new HistoryFragment()).commit();
				break;
			case R.id.drawer_clasif_user:
				getSupportFragmentManager().beginTransaction().replace(R.id.container, new FirstRoundRankingFragment()).commit();
				break;
			case R.id.drawer_clasif_user_2:
				getSupportFragmentManager().beginTransaction().replace(R.id.container, new UserRankingFragment()).commit();
				break;
			case R.id.drawer_participa:
				// Opens the contest page in an external browser; the item stays checked and the
				// drawer still closes below.
				Intent varIntent = new Intent();
			    varIntent.setAction(Intent.ACTION_VIEW);
			    varIntent.addCategory(Intent.CATEGORY_BROWSABLE);
			    varIntent.setData(Uri.parse("http://www.porra-app.example/concurso-porra-liga/"));
			    startActivity(varIntent);
			    break;
			}
		}
		
		((DrawerLayout) findViewById(R.id.drawer)).closeDrawer(Gravity.START);
		
		return true;
	}
	
	@SuppressLint("NewApi")
	public void handleBackNavigation() {

		boolean registrationReset = false;
		// When getBackStackEntryCount() is non-zero, the check order matters: a player sheet or match detail shown
		// over the teams screen is handled before the teams screen itself. Each branch unlocks the
		// drawer on API 11 and above before leaving the detail screen, then defers to
		// super.onBackPressed.
		if(getSupportFragmentManager().getBackStackEntryCount()!=0){			
			// Removing a player sheet or match detail shown over the teams screen leaves the
			// drawer state as it is; only removing the teams screen itself restores the drawer
			// indicator and hides the Up arrow.
			if(getSupportFragmentManager().findFragmentByTag("fragEquipos")!=null){
				if(getSupportFragmentManager().findFragmentByTag("fragFichaJugador")!=null){
					Fragment fragment = getSupportFragmentManager().findFragmentByTag("fragFichaJugador");
					getSupportFragmentManager().beginTransaction().remove(fragment).commit();
				}
				else if(getSupportFragmentManager().findFragmentByTag("fragDetallePartido")!=null){
					Fragment fragment = getSupportFragmentManager().findFragmentByTag("fragDetallePartido");
					getSupportFragmentManager().beginTransaction().remove(fragment).commit();
				}
				else{
					// GINGERBREAD_MR1 is API 10, so this runs on API 11 and above.
					if(android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1){
						drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
						getSupportActionBar().setDisplayHomeAsUpEnabled(false);
				    	getSupportActionBar().setHomeButtonEnabled(false);
						drawerToggle.setDrawerIndicatorEnabled(true);
					}
					Fragment fragment = getSupportFragmentManager().findFragmentByTag("fragEquipos");
					getSupportFragmentManager().beginTransaction().remove(fragment).commit();
				}
		    }
			else if(getSupportFragmentManager().findFragmentByTag("fichaJugadorZamora")!=null){
				
				if(android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1){
					drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
					getSupportActionBar().setDisplayHomeAsUpEnabled(false);
			    	getSupportActionBar().setHomeButtonEnabled(false);
					drawerToggle.setDrawerIndicatorEnabled(true);
				}
				Fragment fragment = getSupportFragmentManager().findFragmentByTag("fichaJugadorZamora");
				getSupportFragmentManager().beginTransaction().remove(fragment).commit();
			}
			else if(getSupportFragmentManager().findFragmentByTag("fichaJugadorPichichi")!=null){
				
				if(android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1){
					drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
					getSupportActionBar().setDisplayHomeAsUpEnabled(false);
			    	getSupportActionBar().setHomeButtonEnabled(false);
					drawerToggle.setDrawerIndicatorEnabled(true);
				}
				Fragment fragment = getSupportFragmentManager().findFragmentByTag("fichaJugadorPichichi");
				getSupportFragmentManager().beginTransaction().remove(fragment).commit();
			}
			else if(getSupportFragmentManager().findFragmentByTag("fichaJugadorAsistente")!=null){
				
				if(android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1){
					drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
					getSupportActionBar().setDisplayHomeAsUpEnabled(false);
			    	getSupportActionBar().setHomeButtonEnabled(false);
					drawerToggle.setDrawerIndicatorEnabled(true);
				}
				Fragment fragment = getSupportFragmentManager().findFragmentByTag("fichaJugadorAsistente");
				getSupportFragmentManager().beginTransaction().remove(fragment).commit();
			}
			else if(getSupportFragmentManager().findFragmentByTag("fragDetallePartido")!=null){
				
				if(android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1){
					drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
					getSupportActionBar().setDisplayHomeAsUpEnabled(false);
			    	getSupportActionBar().setHomeButtonEnabled(false);
					drawerToggle.setDrawerIndicatorEnabled(true);
				}
				Fragment fragment = getSupportFragmentManager().findFragmentByTag("fragDetallePartido");
				getSupportFragmentManager().beginTransaction().remove(fragment).commit();
			}
			
			// Pops the top back-stack entry after the removal transaction above has been
			// scheduled.
			super.onBackPressed();
		}
		else {

			// With an empty back stack, Back pressed inside a multi-step registration
			// (registerStep above 0) returns the login screen to its first step instead of asking
			// to exit.
			if(getSupportFragmentManager().findFragmentByTag("loginFragment")!=null){
				if(LoginFragment.registerStep>0){
					LoginFragment.resetViews();
					registrationReset = true;
				}
			}
						
			if(!registrationReset) {
				// exiting is set before the dialog so that, if the activity then finishes,
				// onDestroy clears the shared data; the dialog is tagged "tagAlerta".
				exiting = true;
				Bundle bundle = new Bundle();
	        	bundle.putString("msgAlerta", "¿Desea salir de la aplicación?");
	    		FragmentManager fm = getSupportFragmentManager();
	    		MessageDialogFragment newFragment = new MessageDialogFragment();
	    		newFragment.setArguments(bundle);		// Agregamos datos al fragment
	    	    newFragment.show(fm, "tagAlerta");
			}
		}
	}
	
	/**
	 * Sets loadingData and shows the spinner before starting the three data services. refreshData
	 * resets loadingData and finishedServices.
	 */
	public void startDataServices() {
		
		// Needs the progressDialog built in onCreate; all three services are started without
		// waiting for one another.
		loadingData = true;
		
		progressDialog.show();
		
		startService(new Intent(this, ServicioDatos.class));
		startService(new Intent(this, ServicioHistorial.class));
		startService(new Intent(this, ServicioClasificacion.class));
	}
	
	/**
	 * Resets the loading state, then picks one screen to redraw; a detach followed by an attach in
	 * one transaction rebuilds the fragment's view so it reads the refreshed data. For example,
	 * with the calendar shown and an empty back stack, only the calendar is redrawn and the
	 * spinner is left as it is.
	 */
	public void refreshData() {
		finishedServices = 0;
		loadingData = false;
		
		CalendarFragment calendarFragment = (CalendarFragment)getSupportFragmentManager().findFragmentByTag("fragCalendario");
		
		// Runs when the spinner is hidden or the calendar exists; with the calendar present and a
		// non-empty back stack, it expects a fragment tagged "fragDetallePartido" to exist.
		if(!progressDialog.isShowing() || calendarFragment != null) {
			if(calendarFragment != null) {
				if(getSupportFragmentManager().getBackStackEntryCount()!=0){
					MatchDetailFragment matchDetalleFrag = 
							(MatchDetailFragment) getSupportFragmentManager().findFragmentByTag("fragDetallePartido");
							
							FragmentTransaction fragTransactions = getSupportFragmentManager().beginTransaction();
							fragTransactions.detach(matchDetalleFrag);
							
							matchDetalleFrag.clearData();
							
							Jornada jornadaPartido = (Jornada)matchDetalleFrag.getArguments().getSerializable("DatosPartido");
							// Re-reads the match detail by matchId and installs it only when at
							// least one lineup has entries, so an empty fetch leaves the cleared
							// fragment without lineups.
							MatchDetail ficha = JornadaFragment.fetchMatchDetail(jornadaPartido.matchId);
							
								if(ficha != null)
								if(!ficha.localLineup.isEmpty() || !ficha.visitorLineup.isEmpty())
					        	matchDetalleFrag.setMatchDetail(ficha);

							
							fragTransactions.attach(matchDetalleFrag);
							fragTransactions.commit();
							
							progressDialog.dismiss();
				}
				else {
					FragmentTransaction fragTransactions = getSupportFragmentManager().beginTransaction();
					fragTransactions.detach(calendarFragment);
					fragTransactions.attach(calendarFragment);
					fragTransactions.commit();
				}
			}
		}
		else {
			// Reached only while the spinner shows and no calendar exists: the standings take
			// precedence, then the team sheet together with any match detail over it.
			LeagueStandingsFragment leagueStandingsFragment = (LeagueStandingsFragment)getSupportFragmentManager().findFragmentByTag("fragClasifLiga");
			if(leagueStandingsFragment != null) {
				FragmentTransaction fragTransactions = getSupportFragmentManager().beginTransaction();
				fragTransactions.detach(leagueStandingsFragment);
				fragTransactions.attach(leagueStandingsFragment);
				fragTransactions.commit();
			}
			else {
				TeamSheetFragment teamSheetFragment = (TeamSheetFragment) getSupportFragmentManager().findFragmentByTag("fragEquipos");
				
				if(teamSheetFragment!=null){
					MatchDetailFragment matchDetalleFrag = 
					(MatchDetailFragment) getSupportFragmentManager().findFragmentByTag("fragDetallePartido");
					
					if(matchDetalleFrag!=null) {
						FragmentTransaction fragTransactions = getSupportFragmentManager().beginTransaction();
						fragTransactions.detach(matchDetalleFrag);
						
						matchDetalleFrag.clearData();
						
						Jornada jornadaPartido = (Jornada)matchDetalleFrag.getArguments().getSerializable("DatosPartido");
						MatchDetail ficha = JornadaFragment.fetchMatchDetail(jornadaPartido.matchId);
						
							if(ficha != null)
							if(!ficha.localLineup.isEmpty() || !ficha.visitorLineup.isEmpty())
				        	matchDetalleFrag.setMatchDetail(ficha);

						
						fragTransactions.attach(matchDetalleFrag);
						fragTransactions.commit();
					}
					else {
						FragmentTransaction fragTransactions = getSupportFragmentManager().beginTransaction();
						fragTransactions.detach(teamSheetFragment);
						fragTransactions.attach(teamSheetFragment);
						fragTransactions.commit();
					}
					
					// The spinner is dismissed here and in the calendar's match-detail path; the
					// other paths leave it unchanged.
					progressDialog.dismiss();
				}
			}
		}
		
		// The toast is shown on every call, whichever screen was redrawn.
		Toast.makeText( this, "Datos Actualizados", Toast.LENGTH_SHORT)
		.show();
	}
	
	/**
	 * Back first closes an open drawer, then steps back through the blog page's history while it
	 * has any, and only after that runs handleBackNavigation.
	 */
	@Override
	public void onBackPressed() {
		
		if(drawerLayout.isDrawerOpen(Gravity.START))
			drawerLayout.closeDrawer(Gravity.START);
		else if(getSupportFragmentManager().findFragmentByTag("blog") != null) {
			Fragment fragment = getSupportFragmentManager().findFragmentByTag("blog");
			
			if(((BlogFragment)fragment).canGoBack()) {
				((BlogFragment)fragment).goBack();
			}
			else {
				handleBackNavigation();
			}
		}
		else {
			handleBackNavigation();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_main_material2);
		
		toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer);
        // The toggle links the drawer to the toolbar's navigation button; syncState makes the
        // indicator match the drawer's current open or closed state.
        drawerToggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(drawerToggle);
        drawerToggle.syncState();
        
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        View headerview = navigationView.inflateHeaderView(R.layout.nav_header_main);
        
        avatarImage = (CircleImageView) headerview.findViewById(R.id.imgAvatar);
        
        TextView txtUserName = (TextView)headerview.findViewById(R.id.txtUsername);
        TextView txtUserEmail = (TextView)headerview.findViewById(R.id.txtUserEmail);
        
        // The avatar is stored as a Base64 string under "image_data" in the "image_user"
        // preferences; an empty value shows the default player image.
        String imageBase64= getSharedPreferences("image_user",Context.MODE_PRIVATE).getString("image_data","");
        if(!imageBase64.equalsIgnoreCase(""))
        {
            byte[] imageAsBytes=Base64.decode(imageBase64,Base64.DEFAULT);

            Bitmap decodedBitmap = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
            
        	avatarImage.setImageBitmap(decodedBitmap);
        }
        else {
        	avatarImage.setImageResource(R.drawable.jugador);
        }
        
        String userEmail = AppUtils.getUserEmail(this);
        
        // An empty stored e-mail marks a guest, who gets the login menu and a fixed label in place
        // of an address.
        if(userEmail.isEmpty()) {
        	navigationView.inflateMenu(R.menu.drawer_menu_login);
        	
        	txtUserName.setText("Usuario no registrado");
        }
        else {
        	navigationView.inflateMenu(R.menu.drawer_menu_user);
        	
        	txtUserName.setText(userEmail);
        }
        
        Bundle extras = getIntent().getExtras();
		if (extras != null) {
			userName = extras.getString("usuario");
			position = extras.getInt("pos");
			points = extras.getInt("puntos");
		}
		
		avatarImage.setOnClickListener(	new NavItemClickListener(this, userEmail, navigationView));
		toolbar.setNavigationOnClickListener(new NavBackClickListener(this, navigationView));
		
		// A cancelable spinner, reused by startDataServices and refreshData.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Cargando...");
		
		MainActivityMaterial.this.setProgressBarIndeterminateVisibility(true);
		
		progressDialog.setIndeterminate(true);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(true);
		
		// ServiceStopReceiver is registered for every action name below and unregistered in
		// onDestroy.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("Pronostico_Fragment");
		intentFilter.addAction("Porra_Fragment");
		intentFilter.addAction("Historial");
		intentFilter.addAction("ClasificacionUsers");
		intentFilter.addAction("ClasificacionUsersPrimVuelta");
		intentFilter.addAction("Calendario_Fragment");
		intentFilter.addAction("ClasificacionLiga");
		intentFilter.addAction("Estadisticas");
		intentFilter.addAction("Equipos_Fragment");
		intentFilter.addAction("AcercaDe");
		intentFilter.addAction("BasesLegales");
		intentFilter.addAction("LoginFragment");
		intentFilter.addAction("3");
		intentFilter.addAction("1");
		intentFilter.addAction("2");
		intentFilter.addAction("NotificacionesFragment");
		intentFilter.addAction("BlogFragment");
		intentFilter.addAction("InstruccionesRegistro_Fragment");
		
		serviceStopReceiver = new ServiceStopReceiver(this);
		registerReceiver(serviceStopReceiver, intentFilter);

        if (this.getIntent() != null){
        	
        	// RETRIEVE global preference IF INTENT FROM NOTIFICATION
        	if(AppUtils.isNotificationPending(getApplicationContext()) == true) { 
        		   		
        		// While a notification is pending, a saved link opens submenu entry 0 of the
        		// second menu group. With no link, a saved message or a recreated activity keeps
        		// the current screen, and otherwise submenu entry 3 opens, the same default used
        		// when no notification is pending.
        		if (!AppUtils.getNotificationUrl(getApplicationContext()).isEmpty())
        			onNavigationItemSelected(navigationView.getMenu().getItem(1).getSubMenu().getItem(0));
        		else if(!AppUtils.getNotificationMessage(getApplicationContext()).isEmpty() ||
        				savedInstanceState != null)
        			;
        		else
        			onNavigationItemSelected(navigationView.getMenu().getItem(1).getSubMenu().getItem(3));
        		
        		// The saved notification, the shade entries and the pending flag are all cleared,
        		// so the same notification is handled only once.
        		AppUtils.saveNotification(getApplicationContext(), "", "");
        		
        		// Dismiss notifications
        		NotificationManager notificationManager = (NotificationManager) 
        				getSystemService(Context.NOTIFICATION_SERVICE);
        		notificationManager.cancelAll();
        		
        		AppUtils.setNotificationPending(getApplicationContext(), false);
        	}
        	else if(savedInstanceState == null)
        		onNavigationItemSelected(navigationView.getMenu().getItem(1).getSubMenu().getItem(3));
        }
        else if(savedInstanceState == null)
			onNavigationItemSelected(navigationView.getMenu().getItem(1).getSubMenu().getItem(3));
		
		// Reset on every creation, including recreation after a configuration change.
		exiting = false;
		dataLoaded = false;
		
		AppUtils.notificationTeams = "";
		
		// A new interstitial replaces the static one on every creation and starts loading at once.
		interstitialAd = new com.google.android.gms.ads.InterstitialAd(getApplicationContext());
		interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		
		AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
		interstitialAd.setAdListener(new AdClosedListener(this));
		
		adView = (AdView) this.findViewById(R.id.adViewMain);			

        handler = new Handler();
		// The delayed task receives the same interstitial request; onDestroy removes it so it
		// cannot run on a destroyed activity.
		adTimeoutTask = new AdRefreshTask(this, adRequest);
	    handler.postDelayed(adTimeoutTask, timeoutMillis);
        
        AdRequest bannerAdRequest = new com.google.android.gms.ads.AdRequest.Builder().build();			
		adView.loadAd(bannerAdRequest);
        
        // Google Cloud Messaging (GCM) only available from Honeycomb (api 11)
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
        	
        	if(AppUtils.checkPlayServices(this)) {
        		gcmInstance = com.google.android.gms.gcm.GoogleCloudMessaging.getInstance(getApplicationContext());
        		
        		registrationId = AppUtils.getRegistrationId(getApplicationContext());
        		
        		// With no stored registration id, a registration task starts with the app version
        		// and the team list that was just cleared; otherwise the stored id is used to sync
        		// the notification teams.
        		if (registrationId.isEmpty()) {
        			
        			new GcmRegistrationTask(getApplicationContext(),
							gcmInstance,
							AppUtils.getAppVersion(getApplicationContext()),
							AppUtils.notificationTeams, -1).execute();					
        		} 
        		else {
        			new SyncEquiposNotifTask(getApplicationContext(), registrationId).execute();
        		}
        	}
        	else {
        		Log.i("AdapterNotificaciones", "No valid Google Play Services APK found.");
        	}
        }
	}
	
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        // R.menu.main is inflated only while the drawer is closed; with the drawer open, nothing
        // from that menu is shown.
        boolean drawerOpen = drawerLayout.isDrawerOpen(Gravity.START);

        if(!drawerOpen) {
        	getMenuInflater().inflate(R.menu.main, menu);
        	return true;
        }
        
        return super.onCreateOptionsMenu(menu);    
	}
	
	@Override
	protected void onDestroy() {
		
		// Downloaded league data and notification state are dropped only on a deliberate exit.
		// matches and teams are cleared and set to null, while teamsById (which ServicioDatos never
		// re-creates) and players are only cleared.
		if(exiting) {
			if(ServicioDatos.matches != null) {
				ServicioDatos.matches.clear();
				ServicioDatos.matches = null;
			}
			
			if(ServicioDatos.teams != null) {
	        	ServicioDatos.teams.clear();
	        	ServicioDatos.teams = null;
	        }
	        
	        if(ServicioDatos.teamsById != null) {
	        	ServicioDatos.teamsById.clear();
	        }
	        
	        if(ServicioDatos.players != null) {
	        	ServicioDatos.players.clear();
	        }
	        
	        AppUtils.setNotificationPending(getApplicationContext(), false);
	        
	        // Dismiss notifications
    		NotificationManager notificationManager = (NotificationManager) 
    				getSystemService(Context.NOTIFICATION_SERVICE);
    		notificationManager.cancelAll();
    		
    		AppUtils.saveNotification(getApplicationContext(), "", "");
    		AppUtils.saveNotificationUrl(getApplicationContext(), "");
		}
		
		// Unregisters the receiver registered in onCreate.
		if(serviceStopReceiver!=null)
			unregisterReceiver(serviceStopReceiver);
		
		// History and ranking lists are emptied but kept non-null on every destroy, unless the
		// login screen is showing.
		if(getSupportFragmentManager().findFragmentByTag("loginFragment") == null) {
	        
	        if(ServicioHistorial.pronosticosHistorial != null) {
	        	ServicioHistorial.pronosticosHistorial.clear();
	        }
	        
	        if(ServicioHistorial.porrasHistorial != null) {
	        	ServicioHistorial.porrasHistorial.clear();
	        }
	        
	        if(ServicioClasificacion.overallRanking != null) {
	        	ServicioClasificacion.overallRanking.clear();
	        }
	        
	        if(ServicioClasificacion.firstRoundRanking != null) {
	        	ServicioClasificacion.firstRoundRanking.clear();
	        }
		}
		
		// Stops the pending ad task and releases the banner before the activity goes away.
		handler.removeCallbacks(adTimeoutTask);
		adView.destroy();
		super.onDestroy();
	
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home from the toolbar runs the same back logic as the hardware key. Refresh starts the
		// services but still returns super's result, and settings does nothing except report the
		// item as handled.
		int id = item.getItemId();
		switch(id){
		case R.id.action_settings:
			break;
		case android.R.id.home:
			onBackPressed();
			break;
		case R.id.actualizar:
			startDataServices();
			return super.onOptionsItemSelected(item);
		default:
			return super.onOptionsItemSelected(item);
		}
		
		return true;
	}
	
	@Override
	protected void onPause() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}

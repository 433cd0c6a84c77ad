package com.mitalix.porraliga;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.o;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.rey.material.widget.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class TeamSheetFragment extends android.support.v4.app.o{

	public static TeamSheetFragment newInstance(Bundle extras) {
		TeamSheetFragment fragment = new TeamSheetFragment();
		
		if(extras != null)
			fragment.g(extras);
		
		return fragment;
	}
	
	protected ArrayList tabTitles;
	/**
	 * Static so the tab fragments can read it, and StadiumFragment matches teams against it. It
	 * holds -1 until a sheet's arguments are read, and each new sheet overwrites it.
	 */
	public static int teamId = -1;
	
	protected TabPageIndicator tabs;
	protected ViewPager pager;
	
	protected MainPagerAdapter pagerAdapter;
	
	@Override
	public View a(final LayoutInflater inf,final ViewGroup container,final Bundle savedInstanceState) {
		View view = inf.inflate(R.layout.pager_ficha_equipo,container,false); 
		return view;
	}
	
	@SuppressLint("NewApi")
	@Override
	public void a(Bundle savedInstanceState) {
		
		super.a(savedInstanceState);
		d(true);
		tabTitles = new ArrayList();
		d(true);
		e(true);
		
		// While a team sheet is shown, the drawer toggle is switched off and the drawer is locked.
		// Lock mode 1 is DrawerLayout.LOCK_MODE_LOCKED_CLOSED.
		MainActivityMaterial.drawerToggle.a(false);
		
		//ASIGNAR MODO DE BLOQUEO DEL MENÚ DE NAVEGACIÓN
		MainActivityMaterial.drawerLayout.setDrawerLockMode(1);
		((android.support.v7.a.e) h()).h().b(true);
		((android.support.v7.a.e) h()).h().a(true);
		
	}
	
	@Override
	public void a(View view, Bundle savedInstanceState) {
		
		super.a(view, savedInstanceState);
		// The team id arrives in the arguments under the key held by R.string.equipo. newInstance
		// sets arguments only when extras are non-null.
		teamId = g().getInt(i().getString(R.string.equipo));
		tabs = (TabPageIndicator) view.findViewById(R.id.tabsFichaEq);
		pager = (ViewPager) view.findViewById(R.id.pagerFichaEq);  
		
		List<o> fragments = new Vector<o>();
		
		fragments.add(o.a(h().getApplicationContext(), ProxPartidosFragment.class.getName()));
		fragments.add(o.a(h().getApplicationContext(), PlantillaFragment.class.getName()));  
		fragments.add(o.a(h().getApplicationContext(), KitsFragment.class.getName()));
		fragments.add(o.a(h().getApplicationContext(), DatosEquipoFragment.class.getName()));  
		fragments.add(o.a(h().getApplicationContext(), StadiumFragment.class.getName()));  
		
		// R.array.TabsEquipo must list its titles in the same order as the five fragments above,
		// ProxPartidosFragment through StadiumFragment.
		String[] tabs = i().getStringArray(R.array.TabsEquipo);
		
		for(int i = 0; i<tabs.length; i++)
		{
			tabTitles.add(tabs[i].toUpperCase());
		}
		
		pagerAdapter = new MainPagerAdapter(k(), fragments, tabTitles); 
		pager.setAdapter(pagerAdapter);
		// "this." is required here because the local String[] tabs shadows the field.
		this.tabs.setViewPager(pager);
	}
	
	@Override
	public boolean a(MenuItem item) {
		  // Home, the action bar up arrow, acts as back. Returning false leaves other items to
		  // other handlers.
		  switch (item.getItemId()) {
		    case android.R.id.home:
		      h().onBackPressed();
		      return true;

		    default:
		      return false;
		  }

		}
	

	@Override
	public void r() {
		
		// View setup appends to tabTitles rather than replacing it, so the list is emptied here.
		tabTitles.clear();
		pagerAdapter.fragments.clear();
		
		tabs.removeAllViews();
		pager.removeAllViews();
		super.r();
		
	}
	
}

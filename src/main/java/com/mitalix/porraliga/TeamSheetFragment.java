/*
 * Shows a team's sheet as five tabbed pages. onCreate locks the navigation drawer shut and shows
 * an up button. onViewCreated reads the team id from the arguments into the static teamId, which
 * pages such as StadiumFragment read, then builds the pages and their titles and binds them to the
 * pager and the tab indicator. Home goes back through the activity, and onDestroyView empties the
 * titles and pages.
 */
package com.mitalix.porraliga;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.rey.material.widget.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class TeamSheetFragment extends Fragment{

	/**
	 * Arguments are set only when extras is non-null. onViewCreated reads the team id from them,
	 * so the caller must supply it.
	 */
	public static TeamSheetFragment newInstance(Bundle extras) {
		TeamSheetFragment fragment = new TeamSheetFragment();
		
		if(extras != null)
			fragment.setArguments(extras);
		
		return fragment;
	}
	
	protected ArrayList tabTitles;
	/**
	 * Shared with the pages through static access. It is -1 until a sheet's view is created, and
	 * each later sheet overwrites it.
	 */
	public static int teamId = -1;
	
	protected TabPageIndicator tabs;
	protected ViewPager pager;
	
	protected MainPagerAdapter pagerAdapter;
	
	@Override
	public View onCreateView(final LayoutInflater inf,final ViewGroup container,final Bundle savedInstanceState) {
		View view = inf.inflate(R.layout.pager_ficha_equipo,container,false); 
		return view;
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		tabTitles = new ArrayList();
		setHasOptionsMenu(true);
		setRetainInstance(true);
		
		// While a team sheet is shown, the drawer toggle is switched off and the drawer is locked.
		MainActivityMaterial.drawerToggle.setDrawerIndicatorEnabled(false);
		
		//ASIGNAR MODO DE BLOQUEO DEL MENÚ DE NAVEGACIÓN
		MainActivityMaterial.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		((AppCompatActivity) getActivity()).getSupportActionBar().setHomeButtonEnabled(true);
		
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		
		super.onViewCreated(view, savedInstanceState);
		// The key is the text of R.string.equipo, and teamId is assigned before the pages are
		// created below.
		teamId = getArguments().getInt(getResources().getString(R.string.equipo));
		tabs = (TabPageIndicator) view.findViewById(R.id.tabsFichaEq);
		pager = (ViewPager) view.findViewById(R.id.pagerFichaEq);  
		
		List<Fragment> fragments = new Vector<Fragment>();
		
		fragments.add(Fragment.instantiate(getActivity().getApplicationContext(), ProxPartidosFragment.class.getName()));
		fragments.add(Fragment.instantiate(getActivity().getApplicationContext(), PlantillaFragment.class.getName()));  
		fragments.add(Fragment.instantiate(getActivity().getApplicationContext(), KitsFragment.class.getName()));
		fragments.add(Fragment.instantiate(getActivity().getApplicationContext(), DatosEquipoFragment.class.getName()));  
		fragments.add(Fragment.instantiate(getActivity().getApplicationContext(), StadiumFragment.class.getName()));  
		
		// R.array.TabsEquipo must list its titles in the same order as the five fragments above,
		// ProxPartidosFragment through StadiumFragment.
		String[] tabs = getResources().getStringArray(R.array.TabsEquipo);
		
		// Each title is upper-cased into tabTitles, the list handed to the adapter and cleared
		// again in onDestroyView.
		for(int i = 0; i<tabs.length; i++)
		{
			tabTitles.add(tabs[i].toUpperCase());
		}
		
		pagerAdapter = new MainPagerAdapter(getChildFragmentManager(), fragments, tabTitles); 
		pager.setAdapter(pagerAdapter);
		// this.tabs is needed here because the local array named tabs shadows the field.
		this.tabs.setViewPager(pager);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		  switch (item.getItemId()) {
		    case android.R.id.home:
		      getActivity().onBackPressed();
		      return true;

		    default:
		      return false;
		  }

		}
	

	@Override
	public void onDestroyView() {
		
		// Both lists are emptied so a recreated view starts from empty lists before onViewCreated
		// adds to them again.
		tabTitles.clear();
		pagerAdapter.fragments.clear();
		
		tabs.removeAllViews();
		pager.removeAllViews();
		super.onDestroyView();
		
	}
	
}

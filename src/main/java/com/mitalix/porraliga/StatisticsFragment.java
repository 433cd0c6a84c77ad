/*
 * Hosts four statistics pages behind tabs. onViewCreated builds the page fragments and their
 * titles in matching order, hands both to a MainPagerAdapter backed by the child fragment manager,
 * links the tab indicator to the pager and broadcasts an "Estadisticas" intent. onDestroyView
 * empties the adapter's lists and removes the tab and pager views, so each new view builds them
 * again.
 */
package com.mitalix.porraliga;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rey.material.widget.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class StatisticsFragment extends Fragment {

	protected ViewPager pager;
	protected TabPageIndicator tabs;
	protected MainPagerAdapter pagerAdapter;
	
	@Override
	public View onCreateView(final LayoutInflater inf,final ViewGroup container,final Bundle savedInstanceState) {
		View view = inf.inflate(R.layout.pager_estadisticas,container,false); 
		return view;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}
		
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		
		super.onViewCreated(view, savedInstanceState);
		tabs = (TabPageIndicator) view.findViewById(R.id.tabs);
		pager = (ViewPager) view.findViewById(R.id.pager);  
		
		// Order matters: the fragment at index i is shown under the title at the same index in
		// titles.
		List<Fragment> fragments = new Vector<Fragment>();
		fragments.add(Fragment.instantiate(getActivity().getApplicationContext(), TopScorersFragment.class.getName()));
		fragments.add(Fragment.instantiate(getActivity().getApplicationContext(), ZamoraFragment.class.getName()));
		fragments.add(Fragment.instantiate(getActivity().getApplicationContext(), TopAssistsFragment.class.getName()));
		fragments.add(Fragment.instantiate(getActivity().getApplicationContext(), TarjetasFragment.class.getName()));
		
		ArrayList<String> titles = new ArrayList<String>();
		titles.add("Pichichi".toUpperCase());
		titles.add("Zamora".toUpperCase());
		titles.add("Asistentes".toUpperCase());
		titles.add("Tarjetas".toUpperCase());
		
		pagerAdapter = new MainPagerAdapter(getChildFragmentManager(), fragments, titles); 
		pager.setAdapter(pagerAdapter);
        tabs.setViewPager(pager);
        
        // Broadcast with the action "Estadisticas" and no extras, for any receiver registered for
        // that action.
        Intent intent = new Intent();
        intent.setAction("Estadisticas");
        getActivity().getApplicationContext().sendBroadcast(intent);
        
	}
	
	@Override
	public void onDestroyView() {
		
		// The adapter's lists are emptied, and the tab and pager children removed, before the base
		// class tears down the view.
		pagerAdapter.fragments.clear();
		pagerAdapter.titles.clear();
		
		tabs.removeAllViews();
		pager.removeAllViews();
		super.onDestroyView();
	}

}

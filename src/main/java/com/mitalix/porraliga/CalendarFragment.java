/*
 * Builds a 38-tab pager of per-jornada pages and opens it at the jornada that the shared match
 * data marks as current. onActivityCreated creates one JornadaFragment per jornada, pairs each
 * with an upper-case title in a MainPagerAdapter, links the tab strip and broadcasts
 * "Calendario_Fragment". pager and adapter are static, so they hold the latest instance's objects.
 * onDestroyView empties the titles and pages so that the next view starts over.
 */
package com.mitalix.porraliga;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rey.material.widget.TabPageIndicator;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class CalendarFragment extends Fragment {
	
	protected final int jornadaCount = 38;
	protected TabPageIndicator tabs;
	public static ViewPager pager;
	protected ArrayList jornadaTitles;
	public static MainPagerAdapter adapter;
	public boolean loaded = false;
	
	/**
	 * Scans ServicioDatos.matches in list order and returns the matchday of the first entry whose
	 * date is on or after ServicioDatos.matchDate, or 0 if none is. For example, if matchDate
	 * falls after the second entry's date but not after the third's, the third entry's matchday is
	 * returned. Date.valueOf throws IllegalArgumentException unless both strings read as
	 * year-month-day.
	 */
	public static int currentJornada() {
		
		Date matchDate = Date.valueOf(ServicioDatos.matchDate.year + 
				"-" + ServicioDatos.matchDate.month + 
				"-" + ServicioDatos.matchDate.day);
		boolean found = false;
		int matchDay = 0;
		for (int i = 0; i < ServicioDatos.matches.size() && !found; i++) {
			Jornada j = ServicioDatos.matches.get(i);
			
			Date jornadaDate = Date.valueOf(j.getDate());
			
			if (jornadaDate.compareTo(matchDate) >= 0) {
				matchDay = j.matchday;
				found = true;
			}
		}
				
		return matchDay;
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			return inflater.inflate(R.layout.pager_calendario, container, false);
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setHasOptionsMenu(true);
		// Titles are created only here, not in onActivityCreated(Bundle), so onDestroyView() must clear them or a second
		// onActivityCreated(Bundle) would append 38 more.
		this.jornadaTitles = new ArrayList();
		loaded = false;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		this.tabs = (TabPageIndicator) getView().findViewById(R.id.tabsCalendario);
		this.pager = (ViewPager) getView().findViewById(R.id.pagerCalendario);

		List fragments = new Vector();
		
		for (int i = 0; i < (jornadaCount); i++) {
			Bundle b = new Bundle();
		    // The page at index i receives jornada i + 1, so the key holds values from 1 to 38.
		    b.putInt("Jornada", i + 1);
		    fragments.add(Fragment.instantiate(getActivity().getApplicationContext(), JornadaFragment.class.getName(), b));
		    this.jornadaTitles.add(("Jornada " + Integer.toString(i+1)).toUpperCase());
		}
			
		adapter = new MainPagerAdapter(getChildFragmentManager(), fragments, jornadaTitles);
		
		this.pager.setAdapter(adapter);
		
		/* Computes the current jornada */
		
        this.tabs.setViewPager(this.pager);

        int selected = CalendarFragment.currentJornada();
        
		// Subtracting 1 maps the jornada number back to its page index. A result of 0 gives -1,
		// which ViewPager clamps to the first page.
		this.pager.setCurrentItem(selected - 1);

		/* Notify activity */
		Intent intent = new Intent();
		intent.setAction("Calendario_Fragment");
		getActivity().getApplicationContext().sendBroadcast(intent);
		
	}

	/**
	 * Clears titles and pages so the next onActivityCreated(Bundle) starts from empty lists.
	 */
	@Override
	public void onDestroyView() {
		this.jornadaTitles.clear();
		this.adapter.fragments.clear();
		/* Clear tabs */
		this.tabs.removeAllViews();
		/* Clear tabs content */
		this.pager.removeAllViews();

		super.onDestroyView();
	}


}

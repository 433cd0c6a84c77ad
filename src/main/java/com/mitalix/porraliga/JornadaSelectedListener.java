/*
 * Handles a choice in the matchday spinner of HistoryFragment. Each of the six positions maps to a
 * fixed range of matchdays. The owner's filteredEntries is emptied and refilled for that range by
 * filterByJornada, and a new HistorialAdapter over that list is set on the RecyclerView.
 */
package com.mitalix.porraliga;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.rey.material.widget.Spinner;

class JornadaSelectedListener implements Spinner.OnItemSelectedListener {
	
	final HistoryFragment owner;
	final RecyclerView recyclerView;
	
	JornadaSelectedListener(HistoryFragment owner, RecyclerView recyclerView) {
		
		this.owner = owner;
		this.recyclerView = recyclerView;
		
	}
	
	@Override
	public void onItemSelected(Spinner parent, View view, int position, long id) {
		
		HistorialAdapter mAdapter;
		
		// Position 4 covers seven matchdays (25 to 31) while the others cover six. These ranges
		// line up with the branches in HistoryFragment that pick the starting position.
		switch(position) {
	    
	          case 0:
	  
	        	  // Clearing first is needed because filterByJornada only appends to
	        	  // filteredEntries.
	        	  if(owner.filteredEntries.size() > 0)
	        		  owner.filteredEntries.clear();
	        	  owner.filterByJornada(1, 6);
	        	  break;
	    
	          case 1:
	
	        	  if(owner.filteredEntries.size() > 0)
	        		  owner.filteredEntries.clear();
	        	  owner.filterByJornada(7, 12);
	        	  break;
	      
	          case 2:
	
	        	  if(owner.filteredEntries.size() > 0)
	        		  owner.filteredEntries.clear();
	        	  owner.filterByJornada(13, 18);
	        	  break;
	
	          case 3:
	
	        	  if(owner.filteredEntries.size() > 0)
	        		  owner.filteredEntries.clear();
	        	  owner.filterByJornada(19, 24);
	        	  break;
	
	          case 4:
	
	        	  if(owner.filteredEntries.size() > 0)
	        		  owner.filteredEntries.clear();
	        	  owner.filterByJornada(25, 31);
	        	  break;
	      
	          case 5:
	
	        	  if(owner.filteredEntries.size() > 0)
	        		  owner.filteredEntries.clear();
	        	  owner.filterByJornada(32, 38);
	        	  break; 

	       }
	            		
	       // A new adapter is built and set after every selection, so the list shows the newly
	       // filtered entries.
	       mAdapter = new HistorialAdapter(owner.getActivity().getApplicationContext(), owner.filteredEntries);
	       recyclerView.setAdapter(mAdapter); 
		
	}
  
}

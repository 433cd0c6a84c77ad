/*
 * Supplies grid cells that show a team crest image and name for each EscudoEquipo in the list.
 * getView inflates a cell layout only when no recycled view is given, keeps its child views in a
 * GridViewHolder stored as the view's tag, and reads that holder back on recycled cells instead of
 * searching the layout again. Each call then fills the crest and name from the item at that
 * position.
 */
package com.mitalix.porraliga;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class EquipoGridAdapter extends BaseAdapter{
	
	protected ArrayList items;
	private Context context;
	 
	public EquipoGridAdapter(Context context, ArrayList items) {
	this.context = context;
	this.items = items;
	}
	 
	@Override
	public int getCount() {
		// return the number of records
		return items.size();
	}
	 
	@Override
	public Object getItem(int position) {
		// Returns null for every position; getView reads items straight from the list instead.
		return null;
	}
	 
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// return a view for the list
		GridViewHolder equipo;
		if(convertView == null) {
			equipo = new GridViewHolder(this);
			LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.elemento_equipo_grid_view, null);
			equipo.setNombre((TextView) convertView.findViewById(R.id.nombreEscudoGrid));
			equipo.setEscudo((ImageView) convertView.findViewById(R.id.imgEscudoGrid));
			equipo.setLayout((RelativeLayout) convertView.findViewById(R.id.relativeGridView));
			convertView.setTag(equipo);
		}else {
			equipo = (GridViewHolder) convertView.getTag();
		}
	    
	    
	    // The list is raw, so each element is cast to EscudoEquipo; an element of any other type
	    // throws ClassCastException here.
	    equipo.escudo.setImageResource(((EscudoEquipo) items.get(position)).escudo);
	    equipo.nombre.setText(((EscudoEquipo) items.get(position)).nombre);
	     
	    return convertView;	 
	}

}

/*
 * Holds the crest image, name text and container layout of one grid cell, so EquipoGridAdapter can
 * reuse them on recycled views. The setters fill it once, when the cell is first inflated.
 */
package com.mitalix.porraliga;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class GridViewHolder{
	ImageView escudo;
	TextView nombre;
	RelativeLayout layout;
	
	final EquipoGridAdapter adapter;
	
	public GridViewHolder(EquipoGridAdapter mAdapter) {
		this.adapter = mAdapter;
	}
	
	public void setEscudo(ImageView mEscudo){
		this.escudo =  mEscudo;
	}
	public void setNombre(TextView mNombre){
		this.nombre =  mNombre;
	}
	public void setLayout(RelativeLayout mRelLayout){
		this.layout =  mRelLayout;
	}
	
	

}

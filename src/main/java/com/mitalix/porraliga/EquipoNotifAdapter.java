/*
 * Lists NotificationItem rows, each with a resized icon, a label and a checkbox. The checkbox is
 * ticked when the item's id appears in the equiposNotif string, which is stored in the
 * SharedPreferences file named after MainActivityMaterial. isNotified reads that preference again
 * on every getView call. Each checkbox gets a NotificationClickListener bound to this adapter and
 * to the row's item, and that listener handles the click.
 */
package com.mitalix.porraliga;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rey.material.widget.CheckBox;

import java.util.ArrayList;

public class EquipoNotifAdapter extends BaseAdapter{
	protected ArrayList equipos;
	protected android.support.v4.app.FragmentActivity activity;
	com.google.android.gms.gcm.GoogleCloudMessaging gcm;
	String titulo, subtitulo;
	
	
	public EquipoNotifAdapter(android.support.v4.app.FragmentActivity activity, ArrayList equipos ) {
		this.activity = activity;
		this.equipos = equipos;
	}
	
	/**
	 * Looks for the id wrapped in semicolons, so in a stored value of ";3;12;" id 3 and id 12
	 * match but id 1 does not. An id of -1 is looked up as the token ";N;". An empty or missing
	 * value always gives false.
	 */
	public boolean isNotified (int id) {
		Boolean enable = false;
		SharedPreferences prefs = activity.getSharedPreferences(MainActivityMaterial.class.getSimpleName(), Context.MODE_PRIVATE);
		String infoNotif = prefs.getString("equiposNotif","");
		if(!infoNotif.isEmpty()) {
			StringBuilder equipo = new StringBuilder();
			if(id == -1)
				equipo.append(";N;");
			else
				equipo.append(";").append(Integer.toString(id)).append(";");
			if(infoNotif.contains(equipo))
				enable=true;
		}
		return enable;
	}

	@Override
	public int getCount() {
		return equipos.size();
	}

	@Override
	public Object getItem(int position) {
		return equipos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id comes from the item itself rather than from its position.
		return ((NotificationItem) equipos.get(position)).getId();
		
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
	        if (convertView == null) {
	               LayoutInflater inflater = (LayoutInflater)
	               activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	               convertView = inflater.inflate(R.layout.elemento_notif_equipo, null);
	               NotifRowHolder holder = new NotifRowHolder();
	               holder.icon = (ImageView) convertView.findViewById(R.id.imgEquipoNotif);
	               holder.label = (TextView) convertView.findViewById(R.id.textEquipoNotif);
	               holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkEquipo);
	               convertView.setTag(holder);
	        }
	        
	        // The holder is read from the tag for both fresh and recycled views, so the setTag
	        // above must run before this line.
	        NotifRowHolder holder = (NotifRowHolder)convertView.getTag();
	        NotificationItem notif = (NotificationItem) equipos.get(position);
	        holder.icon.setImageBitmap(AppUtils.resizeBitmap( notif.iconResId, activity));
			holder.label.setTextColor(Color.BLACK);
			holder.label.setText(notif.text);
			holder.checkBox.setChecked(false);
			// The checked state is set on every bind, because a recycled row still shows the
			// previous item's state.
			if(isNotified(notif.id))
				holder.checkBox.setChecked(true);
			else
				holder.checkBox.setChecked(false);
			// A new listener replaces the old one on each bind, so clicks on a recycled row act on
			// its current item.
			holder.checkBox.setOnClickListener(new NotificationClickListener(EquipoNotifAdapter.this, notif));
               
	        return convertView;
	               
		
	}
	
}

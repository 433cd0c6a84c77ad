/*
 * Holds public view fields for one row, set and read by the code that inflates it.
 */
package com.mitalix.porraliga;

import android.widget.ImageView;
import android.widget.TextView;

import com.rey.material.widget.CheckBox;

/**
 * Holds the views of one notification settings row.
 */
class NotifRowHolder {
	public ImageView icon;
	public TextView label;
	public CheckBox checkBox;
}

/*
 * Pairs a display name with a drawable resource id, and toString returns the name for adapter
 * text.
 */
package com.mitalix.porraliga;

public class TeamItem
{
	public final String name;
	public final int iconRes;
	
	public TeamItem(String name, Integer iconRes) 
	{
		this.name = name;
	    this.iconRes = iconRes;
	}
	
	@Override
	public String toString() 
	{
		return name;
	}
}

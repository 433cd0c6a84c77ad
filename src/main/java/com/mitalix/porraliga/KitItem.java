/*
 * Holds one kit entry: a drawable resource id, its display title, and the fragment that created
 * it.
 */
package com.mitalix.porraliga;

// element for kit data structure
public class KitItem {

	final KitsFragment owner;
	public int drawableId;
	public String title;
	
	public KitItem(KitsFragment owner, int drawableId, String title){
		
		this.owner = owner;
		this.drawableId = drawableId;
		this.title = title;
		
	}
	
}

/*
 * Each holder starts with its own private, empty list of entries.
 */
package com.mitalix.porraliga;

import java.util.ArrayList;

public class ItemHolder{
	private ArrayList entries = new ArrayList();
      
    	public ItemHolder(){
    	
	}
}

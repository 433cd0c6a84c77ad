/*
 * Called by EquipacionesViewHolder with the tapped card view and its adapter position.
 */
package com.mitalix.porraliga;

import android.view.View;

public interface OnEquipacionClickListener {
    void onItemClick(View v, int pos);
}

/*
 * Called by PlantillaViewHolder with the tapped player card and its adapter position.
 */
package com.mitalix.porraliga;

import android.view.View;

public interface OnPlantillaClickListener {
    void onItemClick(View v, int pos);
}

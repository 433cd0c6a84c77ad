/*
 * Called by HistorialViewHolder with the tapped history card and its adapter position.
 */
package com.mitalix.porraliga;

import android.view.View;

public interface OnHistorialClickListener {
    void onItemClick(View v, int pos);
}

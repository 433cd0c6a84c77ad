/*
 * Called by JornadaViewHolder with the tapped match card and its adapter position.
 */
package com.mitalix.porraliga;

import android.view.View;

public interface OnJornadaClickListener {
    void onItemClick(View v, int pos);
}

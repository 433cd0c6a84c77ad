/*
 * Looks up a kit card's image and name views once, for EquipacionesAdapter to fill on each bind,
 * and turns a tap on the card into a call to the adapter's listener.
 */
package com.mitalix.porraliga;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class EquipacionesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public ImageView image;
    public TextView name;
    CardView cardView;
    /**
     * Read at click time, so a listener assigned to the adapter after holders exist still gets the
     * taps.
     */
    final EquipacionesAdapter adapter;

    EquipacionesViewHolder(EquipacionesAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        cardView = (CardView) itemView.findViewById(R.id.cv_equipacion);
        image = (ImageView) itemView.findViewById(R.id.imgEquipacion);
        name = (TextView) itemView.findViewById(R.id.textEquipacion);

        // The whole card is the click target, and onClick forwards getAdapterPosition() as pos.
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            // getAdapterPosition() can be RecyclerView.NO_POSITION (-1) while the adapter's data
            // is changing, and that value is passed on unchanged.
            adapter.listener.onItemClick(v, getAdapterPosition());
        }
    }


}

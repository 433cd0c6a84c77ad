/*
 * Looks up a player card's photo, name, position and number views once, for PlantillaAdapter to
 * fill, and forwards a tap on the card to the adapter's listener with the holder's adapter
 * position.
 */
package com.mitalix.porraliga;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class PlantillaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public ImageView photo;
    public TextView name;
    public TextView position;
    public TextView number;
    CardView cardView;
    /**
     * Read at tap time, so a listener set after the holder exists still receives taps.
     */
    final PlantillaAdapter adapter;

    PlantillaViewHolder(PlantillaAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        cardView = (CardView) itemView.findViewById(R.id.cv_plantilla);
        photo = (ImageView) itemView.findViewById(R.id.imgJugPlantilla);
        name = (TextView) itemView.findViewById(R.id.textNombJugPlantilla);
        position = (TextView) itemView.findViewById(R.id.textPosJugPlantilla);
        number = (TextView) itemView.findViewById(R.id.textDorsalJugPlantilla);

        // The listener is on the root view, so a tap anywhere on the card without its own handler
        // counts.
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks before a listener is set are ignored, and getAdapterPosition() is passed as pos.
        if (adapter.listener != null) {
            adapter.listener.onItemClick(v, getAdapterPosition());
        }
    }
}

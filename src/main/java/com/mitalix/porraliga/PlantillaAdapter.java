/*
 * Shows PlayerItem objects as cards from cardview_item_plantilla. On each bind, the player's photo
 * is found by drawable name, decoded into a Bitmap, passed through AppUtils.processBitmap, and set
 * on the holder together with name, position and number. Taps reach the listener set by
 * setOnItemClickListener through PlantillaViewHolder.
 */
package com.mitalix.porraliga;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class PlantillaAdapter extends RecyclerView.Adapter<PlantillaViewHolder> {

    /*
  Note: RecyclerView recreates your views as the user scrolls.
  To match the data to results correctly, check the onBindViewHolder code
 */

    private Context context;
    /**
     * Raw list: every element must be a PlayerItem, or the cast in onBindViewHolder throws
     * ClassCastException.
     */
    private List items;

    public PlantillaAdapter(Context context, List items){
        this.context = context;
        this.items = items;
    }
    OnPlantillaClickListener listener;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public PlantillaViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater mInflater = LayoutInflater.from(viewGroup.getContext());
        View view = mInflater.inflate(R.layout.cardview_item_plantilla, viewGroup, false);
        return new PlantillaViewHolder(this,view);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(PlantillaViewHolder viewHolder, int i) {
        // Set again on every bind, so recycled cards always show black text.
        viewHolder.name.setTextColor(Color.BLACK);
        viewHolder.number.setTextColor(Color.BLACK);

        PlayerItem item = (PlayerItem) items.get(i);
        // Resolves item.imageName as a drawable name at run time; getIdentifier returns 0 when no
        // drawable matches.
        int id = context.getResources().getIdentifier(item.imageName, "drawable", context.getPackageName());

        // fall back to the generic player picture when no drawable matches
        if(id==0){
            id = context.getResources().getIdentifier("jugador", "drawable", context.getPackageName());
        }


        // A new Bitmap is decoded on the UI thread on each bind, including for rows that were
        // already shown.
        Bitmap image = BitmapFactory.decodeResource(context.getResources(), id);
        image = AppUtils.processBitmap(image, context);
        viewHolder.photo.setImageBitmap(image);
        viewHolder.name.setText(item.getName());
        viewHolder.position.setText(item.getPosition());
        // Integer.toString is needed here, because setText(int) would treat the number as a string
        // resource id.
        viewHolder.number.setText(Integer.toString(item.getNumber()));
    }
    /**
     * Replaces any earlier listener; PlantillaViewHolder reads it at tap time.
     */
    public void setOnItemClickListener(final OnPlantillaClickListener listener) {
        this.listener = listener;
    }
}

/*
 * Shows a list of KitItem objects as RecyclerView cards inflated from cardview_item_equipaciones,
 * one card per list element. onCreateViewHolder builds an EquipacionesViewHolder that keeps a
 * reference back to this adapter, so a tap can reach the listener field. onBindViewHolder then
 * fills a recycled holder's name and image from the item at its position.
 */
package com.mitalix.porraliga;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class EquipacionesAdapter extends RecyclerView.Adapter<EquipacionesViewHolder> {

    /*
  Note: RecyclerView recreates your views as the user scrolls.
  To match the data to results correctly, check the onBindViewHolder code
 */

    private Context context;
    /**
     * Raw list: every element must be a KitItem, or the cast in onBindViewHolder throws
     * ClassCastException.
     */
    private List items;

    public EquipacionesAdapter(Context context, List items){
        this.context = context;
        this.items = items;
    }
    /**
     * Package-private, and EquipacionesViewHolder reads it on each click; while it is null, taps
     * do nothing.
     */
    OnEquipacionClickListener listener;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public EquipacionesViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater mInflater = LayoutInflater.from(viewGroup.getContext());
        // Passing the parent with attachToRoot false gives the card its layout params from the
        // RecyclerView, and leaves adding the view to RecyclerView itself.
        View view = mInflater.inflate(R.layout.cardview_item_equipaciones, viewGroup, false);
        return new EquipacionesViewHolder(this,view);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(EquipacionesViewHolder viewHolder, int i) {
        KitItem item = (KitItem) items.get(i);
        viewHolder.name.setText(item.title);
        viewHolder.image.setImageResource(item.drawableId);
    }
}

/*
 * Backs a list view with RankingEntry rows from elemento_list_clasif_user, each showing position,
 * user name and points in black. getView inflates a row only when no convertView is given, and
 * stores a TextViewHolder in the row's tag, so reused rows skip findViewById. getItemId returns
 * the entry's own id instead of the list position.
 */
package com.mitalix.porraliga;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class RankingAdapter extends BaseAdapter {
    protected Context context;
    /**
     * Raw list: every element must be a RankingEntry, or the casts in getItemId and getView throw
     * ClassCastException.
     */
    protected ArrayList items;

    public RankingAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }
    @ Override
    public int getCount() {
        return items.size();
    }
    @ Override
    public Object getItem(int position) {
        return items.get(position);
    }
    @ Override
    public long getItemId(int position) {
        return ((RankingEntry) items.get(position)).getId();
    }
    @ SuppressLint("NewApi")
    @ Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View layoutItem;
        TextViewHolder textViewHolder;
        // A null convertView means no row is available for reuse, so a new one is inflated and its
        // views are cached.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent, so the inflater does not apply layout params from the
            // row's XML root against the list.
            layoutItem = layoutInflater.inflate(R.layout.elemento_list_clasif_user, null);
            textViewHolder = new TextViewHolder();
            textViewHolder.firstText = (TextView) layoutItem.findViewById(R.id.textPositionUser);
            textViewHolder.secondText = (TextView) layoutItem.findViewById(R.id.textUserName);
            textViewHolder.thirdText = (TextView) layoutItem.findViewById(R.id.textPtos);
            layoutItem.setTag(textViewHolder);
        } else {
            layoutItem = convertView;
            // A reused row already carries the holder set when it was first inflated.
            textViewHolder = (TextViewHolder) layoutItem.getTag();
        };
        // Colors are reset on every call, so a reused row always shows black text.
        textViewHolder.firstText.setTextColor(Color.BLACK);
        textViewHolder.secondText.setTextColor(Color.BLACK);
        textViewHolder.thirdText.setTextColor(Color.BLACK);
        RankingEntry newItem = (RankingEntry) items.get(position);
        textViewHolder.firstText.setText(newItem.getPosition());
        textViewHolder.secondText.setText(newItem.getUserName());
        textViewHolder.thirdText.setText(newItem.getPoints());
        return layoutItem;
    }

}

/*
 * Shows HistorialItem objects as cards inflated from cardview_item_historial. Each card holds both
 * teams' names and logos, the score, the date with its parts reversed, the time, the matchday,
 * forecast and bet texts, and points colored by sign. HistorialViewHolder forwards taps through
 * the package-private listener field.
 */
package com.mitalix.porraliga;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class HistorialAdapter extends RecyclerView.Adapter<HistorialViewHolder> {

    /*
  Note: RecyclerView recreates your views as the user scrolls.
  To match the data to results correctly, check the onBindViewHolder code
 */

    private Context context;
    /**
     * Raw list: every element must be a HistorialItem, or the cast in onBindViewHolder throws
     * ClassCastException.
     */
    private List items;
    /**
     * The constructor always ends by setting this to true; it is protected, so a subclass can
     * change it.
     */
    protected boolean showJornada = false;


    public HistorialAdapter(Context context, List items){
        if(items.size()==0){
            showJornada = true;
        }
        this.context = context;
        this.items = items;
        showJornada = true;
    }


    OnHistorialClickListener listener;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public HistorialViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater mInflater = LayoutInflater.from(viewGroup.getContext());
        View view = mInflater.inflate(R.layout.cardview_item_historial, viewGroup, false);
        return new HistorialViewHolder(this,view);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(HistorialViewHolder viewHolder, int i) {
        HistorialItem item = (HistorialItem) items.get(i);

        // getHomeLogo and getAwayLogo must return drawable resource ids, or getDrawable throws
        // Resources.NotFoundException.
        viewHolder.homeLogo.setImageDrawable(context.getResources().getDrawable(item.getHomeLogo()));
        viewHolder.homeName.setTextColor(Color.BLACK);
        viewHolder.homeName.setText(item.getHomeName());

        viewHolder.awayName.setTextColor(Color.BLACK);
        viewHolder.awayName.setText(item.getAwayName());

        viewHolder.awayLogo.setImageDrawable(context.getResources().getDrawable(item.getAwayLogo()));

        // When home goals are negative, both score fields get two spaces, and away goals is not
        // consulted.
        if(item.getHomeGoals()<0){
            viewHolder.homeGoals.setText("  ");
            viewHolder.awayGoals.setText("  ");
        }
        else{
            viewHolder.homeGoals.setText(Integer.toString(item.getHomeGoals()));
            viewHolder.awayGoals.setText(Integer.toString(item.getAwayGoals()));
        }


        // The three hyphen-separated parts are trimmed and reversed, so "A - B - C" shows as
        // "C-B-A". A date with fewer than two hyphens throws ArrayIndexOutOfBoundsException.
        String[] match_date = item.getDate().split("-");
        String dateToShow = match_date[2].trim() + "-" + match_date[1].trim() + "-" + match_date[0].trim();
        viewHolder.date.setText(dateToShow);

        viewHolder.time.setText(item.getHour());

        if(showJornada){
            // A matchday of zero or less empties the field, which a recycled holder may have filled.
            if(item.matchday > 0) {
                viewHolder.matchday.setText("Jornada " + Integer.toString(item.matchday));
            }
            else{
                viewHolder.matchday.setText("");
            }
        }
        else{
            // Cleared so that a recycled holder does not keep an earlier matchday text.
            viewHolder.matchday.setText("");
        }

        viewHolder.forecast.setTextColor(Color.BLACK);
        viewHolder.forecast.setText("Pronóstico: " + item.getForecast());

        viewHolder.bet.setTextColor(Color.BLACK);
        viewHolder.bet.setText("Porra: " + item.getBet());

        viewHolder.pointsLabel.setTextColor(Color.BLACK);

        // Every branch sets a color, so a recycled holder never keeps an old one: -2 shows red, 3
        // shows green (#339900), and 0 shows black.
        if(item.getPoints()<0) viewHolder.points.setTextColor(Color.RED);
        else if(item.getPoints()>0) viewHolder.points.setTextColor(Color.parseColor("#339900"));
        else viewHolder.points.setTextColor(Color.BLACK);

        viewHolder.points.setText(Integer.toString(item.getPoints()));
    }
}

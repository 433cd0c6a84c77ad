/*
 * Shows Jornada match objects as cards from cardview_item_jornada, with teams, crests, score,
 * date, time and a state label. showJornada decides whether a card shows the matchday label, or
 * instead an empty label plus a TV channel logo picked by substring tests on item.channel. The
 * two-argument constructor always sets showJornada to true; the three-argument one lets the caller
 * choose. Taps reach the listener set by setOnItemClickListener through JornadaViewHolder.
 */
package com.mitalix.porraliga;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class JornadaAdapter extends RecyclerView.Adapter<JornadaViewHolder> {

    /*
  Note: RecyclerView recreates your views as the user scrolls.
  To match the data to results correctly, check the onBindViewHolder code
 */

    private Context context;
    /**
     * Raw list: every element must be a Jornada, or the cast in onBindViewHolder throws
     * ClassCastException.
     */
    private List items;
    /**
     * Read on every bind; it selects between the matchday branch and the channel-logo branch for
     * all cards.
     */
    protected boolean showJornada = false;


    public JornadaAdapter(Context context, List items){
        if(items.size()==0){
            showJornada = true;
        }
        this.context = context;
        this.items = items;
        showJornada = true;
    }

    /**
     * Passing false switches every card to channel logos and an empty matchday label.
     */
    public JornadaAdapter(Context context, List items, boolean showJornada){
        this.context = context;
        this.items = items;
        this.showJornada = showJornada;
    }

    OnJornadaClickListener listener;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public JornadaViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater mInflater = LayoutInflater.from(viewGroup.getContext());
        View view = mInflater.inflate(R.layout.cardview_item_jornada, viewGroup, false);
        return new JornadaViewHolder(this,view);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(JornadaViewHolder viewHolder, int i) {
        Jornada item = (Jornada) items.get(i);

        // Crests are loaded through the application context's resources; getHomeCrest and
        // getAwayCrest must return drawable ids.
        viewHolder.homeLogo.setImageDrawable(context.getApplicationContext().getResources().getDrawable(item.getHomeCrest()));
        viewHolder.homeName.setTextColor(Color.BLACK);
        viewHolder.homeName.setText(item.getHomeTeam());

        viewHolder.awayName.setTextColor(Color.BLACK);
        viewHolder.awayName.setText(item.getAwayTeam());

        viewHolder.awayLogo.setImageDrawable(context.getApplicationContext().getResources().getDrawable(item.getAwayCrest()));

        // A negative home goal count blanks both scores with two spaces; away goals is not
        // checked.
        if(item.getHomeGoals()<0){
            viewHolder.homeGoals.setText("  ");
            viewHolder.awayGoals.setText("  ");
        }
        else{
            viewHolder.homeGoals.setText(Integer.toString(item.getHomeGoals()));
            viewHolder.awayGoals.setText(Integer.toString(item.getAwayGoals()));
        }


        // Same reversal of three hyphen-separated parts as in the history list; fewer than two
        // hyphens throws ArrayIndexOutOfBoundsException.
        String[] match_date = item.getDate().split("-");
        String dateToShow = match_date[2].trim() + "-" + match_date[1].trim() + "-" + match_date[0].trim();
        viewHolder.date.setText(dateToShow);

        viewHolder.time.setText(item.getTime());

        if(showJornada){
            // Only a positive matchday writes the label, so 5 gives "Jornada 5"; zero or negative
            // leaves the text the view already had.
            if(item.matchday > 0) {
                viewHolder.matchday.setText("Jornada " + Integer.toString(item.matchday));
            }
        }
        else{
            viewHolder.matchday.setText("");
            // Both logos are hidden first, so a recycled card shows no logo unless a test below
            // matches; channelLogo2 is not made visible anywhere in this method.
            viewHolder.channelLogo.setVisibility(View.GONE);
            viewHolder.channelLogo2.setVisibility(View.GONE);
            // The tests run in order and the first match wins, so a channel containing both
            // "Partidazo" and "Liga" gets the partidazo image. Matching is case-sensitive apart
            // from the TVE1/tve1 pair, and a null channel throws NullPointerException.
            if (item.channel.contains("Partidazo")) {
                viewHolder.channelLogo.setVisibility(View.VISIBLE);
                // getIdentifier finds the drawable by name at run time and returns 0 if the app
                // has no drawable with that name.
                viewHolder.channelLogo.setImageResource(context.getApplicationContext().getResources().getIdentifier("partidazo", "drawable", context.getApplicationContext().getPackageName()));
            } else if (item.channel.contains("Multi")) {
                viewHolder.channelLogo.setVisibility(View.VISIBLE);
                viewHolder.channelLogo.setImageResource(context.getApplicationContext().getResources().getIdentifier("cplusmulti", "drawable", context.getApplicationContext().getPackageName()));
            } else if (item.channel.contains("Teledeporte")) {
                viewHolder.channelLogo.setVisibility(View.VISIBLE);
                viewHolder.channelLogo.setImageResource(context.getApplicationContext().getResources().getIdentifier("teledeporte", "drawable", context.getApplicationContext().getPackageName()));
            } else if (item.channel.contains("Liga")) {
                viewHolder.channelLogo.setVisibility(View.VISIBLE);
                viewHolder.channelLogo.setImageResource(context.getApplicationContext().getResources().getIdentifier("cplusliga", "drawable", context.getApplicationContext().getPackageName()));
            } else if (item.channel.contains("TVE1") || item.channel.contains("tve1")) {
                viewHolder.channelLogo.setVisibility(View.VISIBLE);
                viewHolder.channelLogo.setImageResource(context.getApplicationContext().getResources().getIdentifier("tve1", "drawable", context.getApplicationContext().getPackageName()));
            }
        }

        // State 0 shows "En Juego" in green_estado and 1 shows "Final" in white. Any other state
        // clears the text but leaves the color as it was.
        if(item.state==0) {
            viewHolder.stateText.setText("En Juego");
            viewHolder.stateText.setTextColor(context.getApplicationContext().getResources().getColor(R.color.green_estado));
        }
        else if(item.state==1) {
            viewHolder.stateText.setText("Final");
            viewHolder.stateText.setTextColor(Color.WHITE);
        }
        else viewHolder.stateText.setText("");
    }
    /**
     * Replaces any earlier listener; holders read the field at tap time, so it can be set after
     * the list is already showing.
     */
    public void setOnItemClickListener(final OnJornadaClickListener listener) {
        this.listener = listener;
    }
}

/*
 * Looks up a match card's views once, so that JornadaAdapter can fill them on each rebind, and
 * forwards a tap on the card to the adapter's listener. Both channel image views are kept, because
 * the adapter hides them and shows one of them per bind.
 */
package com.mitalix.porraliga;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class JornadaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public RelativeLayout matchLayout;
    public LinearLayout resultLayout;
    public LinearLayout homeLayout;
    public LinearLayout awayLayout;
    /**
     * The matchday area and the state area are looked up as containers next to their text views.
     */
    public RelativeLayout jornadaLayout;
    public LinearLayout stateLayout;

    public ImageView homeLogo;
    public TextView homeName;
    public TextView homeGoals;
    public TextView awayName;
    public ImageView awayLogo;
    public TextView awayGoals;
    public TextView date;
    public TextView time;
    public TextView matchday;
    /**
     * channelLogo shows the chosen channel image; the adapter's bind code only ever hides
     * channelLogo2.
     */
    public ImageView channelLogo;
    public ImageView channelLogo2;
    public TextView stateText;
    CardView cardView;
    /**
     * Read at tap time, so a listener set through JornadaAdapter.setOnItemClickListener after
     * creation still takes effect.
     */
    final JornadaAdapter adapter;

    JornadaViewHolder(JornadaAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        cardView = (CardView) itemView.findViewById(R.id.cv_jornada);
        matchLayout = (RelativeLayout) itemView.findViewById(R.id.relativePartido);
        resultLayout = (LinearLayout) itemView.findViewById(R.id.linearResultadoPartido);
        homeLayout = (LinearLayout) itemView.findViewById(R.id.linearLocal);
        awayLayout = (LinearLayout) itemView.findViewById(R.id.linearVisit);
        jornadaLayout = (RelativeLayout) itemView.findViewById(R.id.relativeJornada);
        stateLayout = (LinearLayout) itemView.findViewById(R.id.linearEstadoPartido);

        // Ids come from cardview_item_jornada; an id missing there gives a null field, and the
        // adapter then throws NullPointerException when it first writes to it.
        homeLogo = (ImageView) itemView.findViewById(R.id.imgProxLocal);
        homeName = (TextView) itemView.findViewById(R.id.textProxEquipoLocal);
        awayName = (TextView) itemView.findViewById(R.id.textProxEquipoVisitante);
        awayLogo = (ImageView) itemView.findViewById(R.id.imgProxVisitante);
        homeGoals = (TextView) itemView.findViewById(R.id.textGoalEquipoLocal);
        awayGoals = (TextView) itemView.findViewById(R.id.textGoalEquipoVisitante);
        date = (TextView) itemView.findViewById(R.id.textFechaPartido);
        time = (TextView) itemView.findViewById(R.id.textHoraPartido);
        matchday = (TextView) itemView.findViewById(R.id.textJornada);
        channelLogo = (ImageView) itemView.findViewById(R.id.imgtvChannel);
        channelLogo2 = (ImageView) itemView.findViewById(R.id.imgtvChannel2);
        stateText = (TextView) itemView.findViewById(R.id.textEstadoPartido);

        // The listener is on the root view, so taps on any child without its own handler are also
        // delivered.
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks before setOnItemClickListener are ignored, and getAdapterPosition() is passed as pos.
        if (adapter.listener != null) {
            adapter.listener.onItemClick(v, getAdapterPosition());
        }
    }
}

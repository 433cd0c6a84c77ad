/*
 * Looks up every view of a history card once, when the holder is created, so that
 * HistorialAdapter.onBindViewHolder can fill them on each rebind without calling findViewById
 * again. A tap anywhere on the card is forwarded to the adapter's listener.
 */
package com.mitalix.porraliga;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class HistorialViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public RelativeLayout matchLayout;
    public LinearLayout resultLayout;
    public LinearLayout homeLayout;
    public LinearLayout awayLayout;
    public RelativeLayout historyLayout;

    public ImageView homeLogo;
    public TextView homeName;
    public TextView homeGoals;
    public TextView awayName;
    public ImageView awayLogo;
    public TextView awayGoals;
    public TextView date;
    public TextView time;
    public TextView matchday;
    public TextView pointsLabel;
    public TextView points;
    public TextView forecast;
    public TextView bet;
    CardView cardView;
    /**
     * Kept so that onClick reads the adapter's current listener at tap time rather than a copy
     * taken at creation.
     */
    final HistorialAdapter adapter;

    HistorialViewHolder(HistorialAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        // Container views are looked up by id as well, so callers can reach the card's sections
        // through these public fields.
        cardView = (CardView) itemView.findViewById(R.id.cv_historial);
        matchLayout = (RelativeLayout) itemView.findViewById(R.id.relativePartidoHist);
        resultLayout = (LinearLayout) itemView.findViewById(R.id.linearResultadoPartidoHist);
        homeLayout = (LinearLayout) itemView.findViewById(R.id.linearLocalHist);
        awayLayout = (LinearLayout) itemView.findViewById(R.id.linearVisitHist);
        historyLayout = (RelativeLayout) itemView.findViewById(R.id.relativeHist);

        // Ids come from cardview_item_historial; an id missing there makes findViewById return
        // null, and the adapter's first use of that field throws NullPointerException.
        homeLogo = (ImageView) itemView.findViewById(R.id.imgProxLocalHist);
        homeName = (TextView) itemView.findViewById(R.id.textProxEquipoLocalHist);
        awayName = (TextView) itemView.findViewById(R.id.textProxEquipoVisitanteHist);
        awayLogo = (ImageView) itemView.findViewById(R.id.imgProxVisitanteHist);
        homeGoals = (TextView) itemView.findViewById(R.id.textGoalEquipoLocalHist);
        awayGoals = (TextView) itemView.findViewById(R.id.textGoalEquipoVisitanteHist);
        date = (TextView) itemView.findViewById(R.id.textFechaPartidoHist);
        time = (TextView) itemView.findViewById(R.id.textHoraPartidoHist);
        matchday = (TextView) itemView.findViewById(R.id.textJornadaHist);
        forecast = (TextView) itemView.findViewById(R.id.textPronosticoHist);
        bet = (TextView) itemView.findViewById(R.id.textPorraHist);
        // pointsLabel is the caption and points holds the number; the adapter colors the number by
        // sign and keeps the caption black.
        pointsLabel = (TextView) itemView.findViewById(R.id.textPuntosHist);
        points = (TextView) itemView.findViewById(R.id.textPuntosHistData);


        // The listener is on the root view, so a tap on any child without its own click handler
        // reaches onClick.
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Without a listener the click is ignored, and getAdapterPosition() is passed as pos.
        if (adapter.listener != null) {
            adapter.listener.onItemClick(v, getAdapterPosition());
        }
    }
}

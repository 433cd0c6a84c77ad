/*
 * Shows the about screen: onCreateView only inflates the layout, and onActivityCreated, which runs
 * once that view exists, fills it in. It puts the installed package's versionName into a label,
 * loads two bitmaps through AppUtils.loadBitmap, gives the credits image a LogoClickListener and
 * makes the link text tappable. Last, it sends a broadcast with the action "AcercaDe" so that any
 * registered receiver learns the screen was shown.
 */
package com.mitalix.porraliga;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AcercaDeFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // A null container means the fragment is not being placed in a view hierarchy, so nothing
        // is inflated and getView() stays null.
        if (container == null) {
            return null;
        }

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        RelativeLayout rl = (RelativeLayout) inflater.inflate(
                R.layout.acerca_de, container, false);

        return rl;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        String APP_VERSION=null;
        TextView textVersion = (TextView)getView().findViewById(R.id.textVersionAcerca);
        ImageView imgLogo = (ImageView)getView().findViewById(R.id.imgLogoAcerca);
        ImageView imgCreditos = (ImageView)getView().findViewById(R.id.imgMitalix);

        PackageInfo pinfo = null;
        // Flag 0 asks only for basic package fields such as versionName; a NameNotFoundException
        // is rethrown unchecked, so the screen fails instead of showing no version.
        try {
            pinfo = getActivity().getApplicationContext().getPackageManager().getPackageInfo(getActivity().getApplicationContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
        APP_VERSION = pinfo.versionName;

        // With versionName "1.2" the label reads "Versión 1.2"; a null versionName would show
        // "Versión null".
        textVersion.setText("Versión "+APP_VERSION);

        imgLogo.setImageBitmap(
                AppUtils.loadBitmap(R.drawable.ic_launcher, getActivity().getApplicationContext())
        );

        imgCreditos.setImageBitmap(
                AppUtils.loadBitmap(R.drawable.logoflipaos, getActivity().getApplicationContext())
        );

        imgCreditos.setOnClickListener(new LogoClickListener(this));

        LinearLayout resultadosFutbol = (LinearLayout)getView().findViewById(R.id.linearResultadosFutbol);

        TextView textResultadoFutbol = (TextView)getView().findViewById(R.id.textResultadosFutbolEnlace);
        // LinkMovementMethod makes the links in this text respond to taps; the blue colour only
        // changes how they look.
        textResultadoFutbol.setLinkTextColor(Color.BLUE);
        textResultadoFutbol.setMovementMethod(LinkMovementMethod.getInstance());

        // The broadcast carries only an action, no extras, and is sent through the application
        // context.
        Intent intent_brcst = new Intent();
        intent_brcst.setAction("AcercaDe");
        getActivity().getApplicationContext().sendBroadcast(intent_brcst);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}

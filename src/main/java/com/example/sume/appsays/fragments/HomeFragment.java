/*
 * Builds the home screen with an ask side, a tell side and an info icon. Tapping a side's label or
 * its whole layout asks the hosting HomeActivity to slide to fragment 0 or 2. A full-screen hint
 * dialog appears while the stored IS_FIRST_HOME_LAUNCH flag is true and
 * CommonUtils.CurrentFragmentNumber is 1. The info icon plays a shrink animation and opens
 * InfoActivity with a zoom-in, fade-out transition.
 */
package com.example.sume.appsays.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.sume.appsays.R;
import com.example.sume.appsays.activity.HomeActivity;
import com.example.sume.appsays.activity.InfoActivity;
import com.example.sume.appsays.datamodels.CommonUtils;
import com.example.sume.appsays.datamodels.Constants;

public class HomeFragment extends Fragment {

    boolean isHomeLaunch;
    TextView askapp, tellapp;
    LinearLayout askside, tellside;
    ImageView info;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_home, container, false);
        // show the home overlay until it has been dismissed once
        isHomeLaunch = Constants.getBooleanPreference(getActivity(), Constants.IS_FIRST_HOME_LAUNCH);

        // The flag is read again on every onCreateView, so the hint reappears each time the view
        // is rebuilt until the preference is cleared. It is also skipped whenever
        // CurrentFragmentNumber is not 1.
        if (isHomeLaunch && CommonUtils.CurrentFragmentNumber == 1) {
            showHomeOverLay();
            isHomeLaunch = false;
        }


        TextView ask = (TextView) v.findViewById(R.id.asktxt);
        askapp = (TextView) v.findViewById(R.id.askapp);
        askapp.setEnabled(true);
        // The label and its side layout get the same listener object, so both act alike. The
        // listeners are field initialisers, so they already exist when assigned here.
        askapp.setOnClickListener(askListener);
        TextView tell = (TextView) v.findViewById(R.id.telltxt);
        tellapp = (TextView) v.findViewById(R.id.tellapp);
        tellapp.setEnabled(true);
        tellapp.setOnClickListener(telllistener);

        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/opensans-light.ttf");
        ask.setTypeface(tf);
        tell.setTypeface(tf);

        Typeface tf1 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/caneletterscript_personaluse.otf");
        askapp.setTypeface(tf1);
        tellapp.setTypeface(tf1);

        askside = (LinearLayout) v.findViewById(R.id.askside);
        tellside = (LinearLayout) v.findViewById(R.id.tellside);
        askside.setOnClickListener(askListener);
        tellside.setOnClickListener(telllistener);

        info = (ImageView) v.findViewById(R.id.infoimage);
        setListeners();

        return v;
    }

    /**
     * Casts the host activity, so a tap throws ClassCastException if this fragment sits in any
     * other activity.
     */
    final View.OnClickListener askListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            ((HomeActivity) getActivity()).slideFragment(0);
        }
    };

    /**
     * Mirrors askListener but slides to index 2 instead of 0.
     */
    final View.OnClickListener telllistener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            ((HomeActivity) getActivity()).slideFragment(2);
        }
    };


    private void setListeners() {
        info.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The animation starts on the icon and the new activity is launched at once,
                // without waiting for the animation to end.
                view.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.shrink));
                Intent intent = new Intent(getActivity(), InfoActivity.class);

                getActivity().startActivity(intent);

                // Must follow startActivity directly to replace the default transition for this
                // launch.
                getActivity().overridePendingTransition(R.anim.zoom_in, R.anim
                        .fade_out);

            }
        });
    }

    private void showHomeOverLay() {

        // The translucent, title-less theme lets the hint layout cover the screen while the home
        // view shows beneath it.
        final Dialog dialog = new Dialog(getActivity(),
                android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.home_hint);

        RelativeLayout layout = (RelativeLayout) dialog.findViewById(R.id.hint);
        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                // Only this tap clears the stored flag. A dialog dismissed another way, such as
                // with the back key, leaves it true, so the hint shows again on the next view
                // creation.
                Constants.saveBooleanPreference(getActivity(), Constants.IS_FIRST_HOME_LAUNCH,
                        false);
            }
        });

        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

}

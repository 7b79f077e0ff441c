/*
 * Lists music names and records the chosen track's file name before closing the hosting activity.
 * Display names come from R.array.music_names and file entries from R.array.music_files, matched
 * by list position, so both arrays must share order and length. A pick saves the part after the
 * last slash under Constants.MUSIC_NAME and calls updateSound on the add-word fragment held in
 * CommonUtils. The close text or layout calls resetAddMusic instead.
 */
package com.example.sume.appsays.fragments;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.sume.appsays.R;
import com.example.sume.appsays.adapters.MusicListAdapter;
import com.example.sume.appsays.datamodels.CommonUtils;
import com.example.sume.appsays.datamodels.Constants;

public class MusicListFragment extends Fragment {

    ListView listView;
    String[] music_namelist;
    TypedArray audios;
    TextView back;
    LinearLayout close;
    MediaPlayer mediaPlayer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.all_music_list, container, false);

        listView = (ListView) view.findViewById(R.id.music_list);
        Resources res = getActivity().getResources();
        music_namelist = res.getStringArray(R.array.music_names);
        // Each onCreateView obtains a fresh array and onDestroyView recycles it, so this pair must
        // stay balanced if either call moves.
        audios = res.obtainTypedArray(R.array.music_files);

        ListAdapter listAdapter = new MusicListAdapter(getActivity(), music_namelist);

        listView.setAdapter(listAdapter);
        listView.setVisibility(View.VISIBLE);
        back = (TextView) view.findViewById(R.id.musicclose);

        Typeface tf1 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/caneletterscript_personaluse.otf");
        back.setTypeface(tf1);

        close = (LinearLayout) view.findViewById(R.id.musiccloselayout);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The list position is used directly as the file array's index, relying on the
                // adapter showing music_names in array order.
                String fullname = audios.getString(position);
                // For "x/song.mp3" the last slash is at 1, so the name starts at 2: "song.mp3".
                // Without a slash, -1 + 1 = 0 keeps the whole entry.
                String name = fullname.substring(fullname.lastIndexOf("/") + 1);
                Constants.saveStringPreferences(getActivity(), Constants.MUSIC_NAME, name);
                // Called after the save, so the new name is already stored when the add-word
                // fragment is updated.
                CommonUtils.addWordFragment.updateSound();
                getActivity().finish();
            }
        });

        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CommonUtils.addWordFragment.resetAddMusic();
                getActivity().finish();
            }
        });


        // Repeats the close text's cancel path: resetAddMusic, then finish.
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CommonUtils.addWordFragment.resetAddMusic();
                getActivity().finish();
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The item click reads audios until the view goes.
        audios.recycle();
    }
}

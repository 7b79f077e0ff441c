/*
 * Lets the user pick an emoticon from a grid and then closes the hosting activity. A tapped cell's
 * position indexes R.array.emoticon_array. The part after the last slash is saved under
 * Constants.EMOTICON_NAME, and the add-word fragment held in CommonUtils is told through
 * updateEmoticon. Tapping the close text or its layout calls resetAddEmoticon instead.
 */
package com.example.sume.appsays.fragments;

import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.sume.appsays.R;
import com.example.sume.appsays.adapters.GridAdapter;
import com.example.sume.appsays.datamodels.CommonUtils;
import com.example.sume.appsays.datamodels.Constants;

public class EmoticonFragment extends Fragment {

    GridView gv;
    TextView back;
    LinearLayout backLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.emoticons, container, false);
        gv = (GridView) v.findViewById(R.id.gridView);

        gv.setAdapter(new GridAdapter(getActivity()));
        back = (TextView) v.findViewById(R.id.close);

        Typeface tf1 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/caneletterscript_personaluse.otf");
        back.setTypeface(tf1);

        backLayout = (LinearLayout) v.findViewById(R.id.closelayout);

        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // store only the file name of the chosen emoticon
                TypedArray emoticons_array = getActivity().getResources().obtainTypedArray(R.array.emoticon_array);
                String fullname = emoticons_array.getString(position);
                emoticons_array.recycle();
                // For an entry "a/b/smile.png", lastIndexOf gives 3, and 3 + 1 = 4 yields
                // "smile.png". With no slash, -1 + 1 = 0 keeps the whole entry.
                String name = fullname.substring(fullname.lastIndexOf("/") + 1);
                Constants.saveStringPreferences(getActivity(), Constants.EMOTICON_NAME, name);
                // Runs after the save above, so the new name is already stored when the add-word
                // fragment is updated.
                CommonUtils.addWordFragment.updateEmoticon();
                getActivity().finish();
            }
        });

        // The close text and its layout share this cancel path: each calls resetAddEmoticon and
        // then finish.
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CommonUtils.addWordFragment.resetAddEmoticon();
                getActivity().finish();
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CommonUtils.addWordFragment.resetAddEmoticon();
                getActivity().finish();
            }
        });

        return v;

    }
}

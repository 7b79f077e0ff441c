/*
 * Collects a word and a made-up meaning from two text fields, lets the user attach an emoticon and
 * a sound picked in CustomClassActivity, and submits the set through the AddMeaning background
 * task. The chosen emoticon and sound travel through the shared preference keys EMOTICON_NAME and
 * MUSIC_NAME, which are reset to "thinking_bg.jpg" and "oops.wav" on view creation, before each
 * picker launch and on each form reset. One handler drives two runnables: one repeats every 500 ms
 * while the fragment is resumed and clears the form when another page is current, the other
 * dismisses the message dialog two seconds after it opens. Short dialogs with a matching sound
 * report input that is too long or made only of digits, and the share buttons send the entry, or a
 * fixed link, to Twitter, Facebook or a messaging app.
 */
package com.example.sume.appsays.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.sume.appsays.R;
import com.example.sume.appsays.activity.CustomClassActivity;
import com.example.sume.appsays.activity.HomeActivity;
import com.example.sume.appsays.backgroundtasks.AddMeaning;
import com.example.sume.appsays.datamodels.CommonInterface;
import com.example.sume.appsays.datamodels.CommonUtils;
import com.example.sume.appsays.datamodels.Constants;
import com.example.sume.appsays.datamodels.Query;
import com.example.sume.appsays.datamodels.ServiceAddRequest;
import com.flurry.android.FlurryAgent;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Random;
import java.util.UUID;

/**
 * Implements CommonInterface, whose reset() callback clears the form. onCreateView must run before
 * any other method here, since every view field is bound in getIds and every listener is attached
 * in setListeners.
 */
public class AddWordFragment extends Fragment implements CommonInterface{

    //region Variables
    EditText addWord, addMeaning;
    RelativeLayout addemoticon, addmusic;
    ImageView updatesmiley, updatesound, addimg, fb, twitter, sms;
    public View hiddenPanel;
    public boolean isPanelShown;
    /**
     * Loaded in getIds; updateEmoticon, openDialog and playsound each obtain and recycle their own
     * typed arrays rather than using these fields.
     */
    TypedArray emoticons_array;
    String[] music_namelist;
    TypedArray audios;
    LinearLayout enoughLayout;
    /**
     * Hold the last text read by callService, captured before any validation runs.
     */
    String word;
    String meaning;
    /**
     * Created once in onCreateView and refilled on every submission, so each AddMeaning task
     * receives this same instance.
     */
    ServiceAddRequest request;
    TextView enough, feelText,soundText;
    public View view;
    public ViewGroup mainScreen;
    /**
     * The most recently opened dialog. Both text watchers read it so a second length warning is
     * not opened while one is showing, and the delayed dismiss runnable acts on whichever dialog
     * this field holds when it fires.
     */
    Dialog dialog;
    /**
     * Parallel arrays: callService draws one random index and uses it in all three, so numericEmo
     * and numericSound must be at least as long as numericMessages.
     */
    String[] numericMessages;
    String[] numericEmo;
    String[] numericSound;
    /**
     * Player for the last sound started by playMusic; it is released before a new one is created
     * and when the dialog is dismissed.
     */
    MediaPlayer mediaPlayer;
    //endregion

    //region Fragment Methods
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the fragment framework attaches the
        // returned view itself.
        view = inflater.inflate(R.layout.fragment_add_word, container, false);
        // Seeds the defaults so a submission made without using either picker still carries a
        // sound and an emoticon name.
        Constants.saveStringPreferences(getActivity(), Constants.MUSIC_NAME, "oops.wav");
        Constants.saveStringPreferences(getActivity(), Constants.EMOTICON_NAME, "thinking_bg.jpg");
        isPanelShown = false;
        // getIds must come first because setListeners dereferences the views it binds.
        getIds();
        setListeners();
        request = new ServiceAddRequest();

        // The height is unknown until the first layout pass, so a global layout listener records
        // it in screenHeight.
        ViewTreeObserver vto = mainScreen.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                screenHeight = mainScreen.getHeight();
                // Removing itself makes the capture happen only once; later layout passes leave
                // screenHeight unchanged.
                mainScreen.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the 500 ms polling loop; the reset runnable reposts itself from then on.
        handler.postDelayed(reset, 500);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the polling loop, which would otherwise keep firing while the fragment is not
        // resumed.
        handler.removeCallbacks(reset);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog's dismiss runnable needs the activity, so it must not outlive the fragment.
        handler.removeCallbacks(runnable);
    }

    /**
     * @void getIds()
     * Instantiate all views in this method
     */
    public void getIds() {
        //region Bind View
        enoughLayout = (LinearLayout) view.findViewById(R.id.enoughlayout);
        enough = (TextView) view.findViewById(R.id.enough);

        // Both typefaces are read from the app's assets folder each time getIds runs;
        // createFromAsset throws if a file is not there.
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/opensans-light.ttf");
        Typeface scriptFont = Typeface.createFromAsset(getActivity().getAssets(),"fonts/caneletterscript_personaluse.otf");
        enough.setTypeface(scriptFont);

        addWord = (EditText) view.findViewById(R.id.add_word);
        addWord.setHintTextColor(getResources().getColor(R.color.hintgrey));
        addWord.setTypeface(font);
        addMeaning = (EditText) view.findViewById(R.id.add_meaning);
        addMeaning.setHintTextColor(getResources().getColor(R.color.hintgrey));
        addMeaning.setTypeface(font);
        addimg = (ImageView) view.findViewById(R.id.addbtn);

        mainScreen = (ViewGroup) view.findViewById(R.id.add_frag);
        addemoticon = (RelativeLayout) view.findViewById(R.id.add_emoticon);
        updatesmiley = (ImageView) view.findViewById(R.id.updatesmiley);

        Resources res = getContext().getResources();
        emoticons_array = res.obtainTypedArray(R.array.emoticon_array);

        numericMessages  = res.getStringArray(R.array.numericMessages);
        numericEmo = res.getStringArray(R.array.numericEmo);
        numericSound = res.getStringArray(R.array.numericSound);

        music_namelist = res.getStringArray(R.array.music_names);
        audios = res.obtainTypedArray(R.array.music_files);
        addmusic = (RelativeLayout) view.findViewById(R.id.addmusic);
        updatesound = (ImageView) view.findViewById(R.id.updatesound);
        fb = (ImageView) view.findViewById(R.id.fb);
        twitter = (ImageView) view.findViewById(R.id.tw);
        feelText = (TextView) view.findViewById(R.id.feelText);
        soundText = (TextView) view.findViewById(R.id.soundText);

        sms = (ImageView) view.findViewById(R.id.sms);
        // The SMS share button is shown only when hasTelephony reports support; otherwise it is
        // removed from the layout with GONE.
        if(hasTelephony()==true)
            sms.setVisibility(View.VISIBLE);
        else
            sms.setVisibility(View.GONE);
        //endregion
    }

    /**
     * @void setListener()
     * Set listeners of all components
     */
    public void setListeners() {
        addWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // count is the number of characters just inserted at start, so pure deletions are
                // skipped and charAt(start) is the first inserted character. Pressing Enter
                // inserts "\n" there, which strips every newline from the field, moves the cursor
                // to the end and hides the keyboard, so Enter behaves as "done".
                if (count > 0) {
                    if (s.length() > 0)
                        if (s.toString().charAt(start) == '\n') {
                            // setText re-enters this watcher with the cleaned text; its first
                            // character is no longer a newline, so the nested call does not strip
                            // again.
                            addWord.setText(s.toString().replace("\n", ""));
                            addWord.setSelection(addWord.getText().toString().length());
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }

                    String str = addWord.getText().toString();
                    // Opens the length warning once the text reaches 60 characters, but only when
                    // no dialog exists or the last one is no longer showing. Example: pasting 65
                    // characters shows it, and further keystrokes while it is visible open nothing
                    // new. The field is not shortened.
                    if (str.length() >= 60 && dialog == null || str.length() >= 60 && dialog != null && dialog.isShowing() == false) {
                        openDialog(getResources().getString(R.string.fulLength), "idea_nobg.png", "lose.wav");
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        addMeaning.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same newline stripping and 60-character warning as the word field, applied to
                // the meaning field.
                if (count > 0) {
                    if (s.length() > 0)
                        if (s.toString().charAt(start) == '\n') {
                            addMeaning.setText(s.toString().replace("\n", ""));
                            addMeaning.setSelection(addMeaning.getText().toString().length());
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }

                    String str = addMeaning.getText().toString();
                    if (str.length() >= 60 && dialog == null || str.length() >= 60 && dialog != null && dialog.isShowing() == false)
                        openDialog(getResources().getString(R.string.fulLength), "idea_nobg.png", "lose.wav");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Submission needs a network connection; offline it only shows a toast and both fields
        // keep their text.
        addimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constants.isConnectedToInternet(getActivity())) {
                    // Stores this fragment in a static field of CommonUtils before the request
                    // starts, so other code can reach it.
                    CommonUtils.addWordFragment = AddWordFragment.this;
                    callService();
                }
                else
                    Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_LONG).show();
            }
        });

        addmusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				// Resets the sound name to the default before opening the picker, so the saved
				// value is either the default or whatever is stored while the picker is open.
				Constants.saveStringPreferences(getActivity(), Constants.MUSIC_NAME, "oops.wav");
                Intent custom = new Intent(getActivity(),CustomClassActivity.class);
                // The intent differs from the emoticon button's only in the "load" extra, "music"
                // here and "emoticon" there.
                custom.putExtra("load", "music");
                CommonUtils.addWordFragment = AddWordFragment.this;
                startActivity(custom);
            }
        });

        enoughLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the form before asking the host to slide to page 1; the cast requires the
                // host activity to be a HomeActivity.
                resetFragment();
                ((HomeActivity) getActivity()).slideFragment(1);
            }
        });

        enough.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetFragment();
                ((HomeActivity) getActivity()).slideFragment(1);
            }
        });

        addemoticon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				// Resets the emoticon name to the default before opening the picker, as the sound
				// button does for its key.
				Constants.saveStringPreferences(getActivity(), Constants.EMOTICON_NAME, "thinking_bg.jpg");
                Intent custom = new Intent(getActivity(),CustomClassActivity.class);
                custom.putExtra("load", "emoticon");
                CommonUtils.addWordFragment = AddWordFragment.this;
                startActivity(custom);
            }
        });

        fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each share button logs a Flurry event, named by a string resource, before
                // building its intent.
                FlurryAgent.logEvent(getString(R.string.flurry_facebook));
                fcShare();
            }
        });

        twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlurryAgent.logEvent(getString(R.string.flurry_twitter));
                twshare();
            }
        });

        sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlurryAgent.logEvent(getString(R.string.flurry_message));
                messageShare();
            }
        });
    }
    //endregion

    //region Custom Methods

    /**
     * @Void resetFragment()
     * Clears the inputs and restores the default emoticon and sound
     */
    public void resetFragment() {
        // requestFocus puts the cursor back in the word field for the next entry.
        addWord.setText("");
        addWord.requestFocus();
        addMeaning.setText("");
        resetAddEmoticon();
        resetAddMusic();
        // Resetting the preferences here means the next submission falls back to the defaults
        // until a picker saves something else.
        Constants.saveStringPreferences(getActivity(), Constants.MUSIC_NAME, "oops.wav");
        Constants.saveStringPreferences(getActivity(), Constants.EMOTICON_NAME, "thinking_bg.jpg");
    }

    /**
     * @void updateEmoticon()
     * shows the emoticon saved in preferences
     */
    public void updateEmoticon() {
        // Hides the label and shows the emoticon drawable whose string value contains the saved
        // name.
        feelText.setVisibility(View.GONE);
        String emo_name = Constants.getStringPreference(getActivity(), Constants.EMOTICON_NAME);
        TypedArray emoticons_array = getActivity().getResources().obtainTypedArray(R.array.emoticon_array);
        // Falls back to the first entry. The loop has no break, so when several entries contain
        // the saved name, ignoring case, the last one wins; a saved "thinking_bg.jpg" selects the
        // entry whose value contains that name.
        Drawable profile = emoticons_array.getDrawable(0);
        for (int i = 0; i < emoticons_array.length(); i++) {
            String fullname = emoticons_array.getString(i);
            if (fullname.toLowerCase().contains(emo_name.toLowerCase())) {
                profile = emoticons_array.getDrawable(i);
            }
        }
        // Recycled after the drawable is taken; the Drawable object remains usable afterwards.
        emoticons_array.recycle();
        updatesmiley.setImageDrawable(profile);
        updatesmiley.setVisibility(View.VISIBLE);
    }

    /**
     * @void updateSound()
     * shows the play button in place of the sound label
     */
    public void updateSound() {
        // Only swaps the label for a play icon; no sound is played here and the chosen name stays
        // in preferences.
        soundText.setVisibility(View.GONE);
        updatesound.setImageResource(R.drawable.play_yellow);
        updatesound.setVisibility(View.VISIBLE);
    }

    /**
     * @void resetAddEmoticon()
     * reset add emoticon button
     */
    public void resetAddEmoticon() {
        // Reverses the visibility swap made by updateEmoticon.
        updatesmiley.setVisibility(View.GONE);
        feelText.setVisibility(View.VISIBLE);
    }

    /**
     * @void resetAddMusic()
     * reset add music button
     */
    public void resetAddMusic() {
        // Reverses the visibility swap made by updateSound.
        updatesound.setVisibility(View.GONE);
        soundText.setVisibility(View.VISIBLE);
    }

    /**
     * @void twshare()
     * share the entered word and meaning in twitter
     */
    private void twshare() {
        // The body has up to three parts: "Meaning of : word" when the word is not empty, "App
        // Says : meaning" when the meaning is not empty, then a fixed promotional line with the
        // site link. Example: word "cat" with an empty meaning gives only the first and last
        // parts.
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");

        String shareBody = "";

        if (addWord.getText().toString().length() > 0)
            shareBody = "Meaning of : " + addWord.getText().toString() + "\n";

        if (addMeaning.getText().toString().length() > 0)
            shareBody += "App Says : " + addMeaning.getText().toString() + "\n\n";

        shareBody += "Discover some funny meanings and check what app says:\nhttp://appsite.example/";

        shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

        // Lists every installed activity that accepts this plain-text send; the first whose class
        // name contains "twitter", ignoring case, gets the intent pinned to its package.
        List<ResolveInfo> resInfo = getContext().getPackageManager().queryIntentActivities(shareIntent, 0);

        boolean twitterAppFound = false;

        for (ResolveInfo info : resInfo) {
            if (info.activityInfo.name.toLowerCase().contains("twitter")) {
                shareIntent.setPackage(info.activityInfo.packageName);
                twitterAppFound = true;
                break;
            }
        }

        // With no match it falls back to a view intent on Twitter's web share page, which receives
        // only the URL-encoded meaning and the site link, not the word.
        if (!twitterAppFound) {
            String tweetUrl = "http://twitter.com/share?text=" + Uri.encode(addMeaning.getText().toString()) + "&url=http://appsite.example/";
            shareIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(tweetUrl));
        }

        startActivity(shareIntent);
    }

    /**
     * @void messageShare()
     * share via message
     */
    private void messageShare() {
        // Builds the same message body as twshare.
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");

        String shareBody = "";

        if (addWord.getText().toString().length() > 0)
            shareBody = "Meaning of : " + addWord.getText().toString() + "\n";

        if (addMeaning.getText().toString().length() > 0)
            shareBody += "App Says : " + addMeaning.getText().toString() + "\n\n";

        shareBody += "Discover some funny meanings and check what app says:\nhttp://appsite.example/";

        shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

        List<ResolveInfo> resInfo = getContext().getPackageManager().queryIntentActivities(shareIntent, 0);

        // Pins the intent to the first activity whose class name contains "composemessage"; with
        // no match the intent stays unpinned and the system resolves which app handles it.
        for (ResolveInfo info : resInfo) {
            if (info.activityInfo.name.toLowerCase().contains("composemessage")) {
                shareIntent.setPackage(info.activityInfo.packageName);
                break;
            }
        }

        startActivity(shareIntent);
    }

    /**
     * @void fcShare()
     * share in facebook
     */
    public void fcShare() {
        // Shares only a fixed link; the entered word and meaning are not included.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "http://appsite.example/Projects/app_says/app_says_api.php");

        boolean facebookAppFound = false;
        List<ResolveInfo> matches = getActivity().getPackageManager().queryIntentActivities(shareIntent, 0);
        for (ResolveInfo info : matches) {
            // Matches by package name prefix rather than by class name; the first activity from
            // that package receives the intent.
            if (info.activityInfo.packageName.toLowerCase().startsWith("com.facebook.katana")) {
                shareIntent.setPackage(info.activityInfo.packageName);
                facebookAppFound = true;
                break;
            }
        }

        // Without the Facebook app installed, a view intent opens the Facebook web sharer for the
        // site link instead.
        if (!facebookAppFound) {
            String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u=http://appsite.example/";
            shareIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));
        }

        startActivity(shareIntent);
    }

    /**
     * @void callService()
     * perform add meaning logic and call service
     */
    private void callService() {

        // Reads the current picks; they are the defaults unless a picker stored something else
        // since the last reset.
        String emo_name = Constants.getStringPreference(getActivity(), Constants.EMOTICON_NAME);
        String music_name = Constants.getStringPreference(getActivity(), Constants.MUSIC_NAME);
        word = addWord.getText().toString();
        meaning = addMeaning.getText().toString();
        // Both fields must contain something other than whitespace; otherwise nothing is sent and
        // focus moves to an empty field.
        if (!word.trim().equalsIgnoreCase("") && !meaning.trim().equalsIgnoreCase("")) {
            boolean valid = false;

            String term = addWord.getText().toString();
            // The word is valid as soon as one non-digit character is found. Example: "123" has
            // none and is rejected, "12a" passes at index 2, and " 7" passes because a space is
            // not a digit.
            for(int i=0;i<term.length();i++){
                if(Character.isDigit(term.charAt(i))){
                    continue;
                }
                valid = true;
                break;
            }

            // A digits-only word clears both fields and shows a random message with its matching
            // emoticon and sound, then returns without sending.
            if (valid == false) {
                addWord.setText("");
                addMeaning.setText("");
                Random rand = new Random();
                // nextInt(length) yields 0 to length - 1; an empty numericMessages array would
                // make it throw.
                int randomIndex = rand.nextInt(numericMessages.length);
                openDialog(numericMessages[randomIndex], numericEmo[randomIndex], numericSound[randomIndex]);
                return;
            }

            // The meaning gets the same digits-only test; on failure only the meaning field is
            // cleared.
            valid = false;

            term = addMeaning.getText().toString();
            for(int i=0;i<term.length();i++){
                if(Character.isDigit(term.charAt(i))){
                    continue;
                }
                valid = true;
                break;
            }

            if (valid == false){
                addMeaning.setText("");
                addMeaning.setText("");
                Random rand = new Random();
                int randomIndex = rand.nextInt(numericMessages.length);
                openDialog(numericMessages[randomIndex], numericEmo[randomIndex], numericSound[randomIndex]);
                return;
            }

            // Every cached recent search whose word equals the entry, ignoring case, takes the new
            // meaning, emoticon and sound. There is no break, so duplicate entries are all
            // updated; the step is skipped when the list is null.
            if (CommonUtils.RecentSearches != null) {
                for (int i = 0; i < CommonUtils.RecentSearches.size(); i++) {
                    if (CommonUtils.RecentSearches.get(i).Word.equalsIgnoreCase(word)) {
                        CommonUtils.RecentSearches.get(i).Meaning = meaning;
                        CommonUtils.RecentSearches.get(i).Emoticon = emo_name;
                        CommonUtils.RecentSearches.get(i).Sound = music_name;
                    }
                }
            }

            // Each id is a random UUID with its hyphens removed, leaving 32 hex characters.
            String req_id = UUID.randomUUID().toString().replace("-", "");
            String qry_id = UUID.randomUUID().toString().replace("-", "");
            String res_id = UUID.randomUUID().toString().replace("-", "");
            Query qry = new Query();
            Query res = new Query();
            // A new submission starts with liked and share_count at zero.
            request.emoticon = emo_name;
            request.liked = 0;
            request.request_id = req_id;
            qry.id = qry_id;
            qry.sentence = word;
            res.id = res_id;
            res.sentence = meaning;
            request.query = qry;
            request.share_count = 0;
            request.response = res;
            request.sound = music_name;
            // Hands the filled request to AddMeaning with this fragment as its CommonInterface
            // callback.
            new AddMeaning(request, getActivity(), this).execute();
        } else {
            // Focus goes to the word when it is blank; otherwise the meaning must be the blank one
            // and gets focus.
            if (word.trim().equalsIgnoreCase("")){
                addMeaning.clearAnimation();
                addWord.requestFocus();
            }
            else{
                addWord.clearFocus();
                addMeaning.requestFocus();
            }
        }
    }
    //endregion

    public int screenHeight = 0;

    //region Common Methods
    final Handler handler = new Handler();
    /**
     * Reposts itself before doing its work, so it keeps firing every 500 ms until onPause removes
     * it. While CommonUtils.CurrentFragmentNumber is 2 it leaves the form alone; for any other
     * value it clears the form on every tick.
     */
    final Runnable reset = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(reset, 500);
            if (CommonUtils.CurrentFragmentNumber != 2)
                resetFragment();
        }
    };

    /**
     * CommonInterface callback; clears the form and restores the defaults without changing page.
     */
    @Override
    public void reset() {
        resetFragment();
    }

    /**
     * Builds a fresh translucent, title-less dialog on every call and stores it in dialog,
     * replacing the previous reference. It shows msg beside the dialog_emoticons drawable whose
     * value contains emo, plays the sound and schedules dismissal after 2000 ms.
     */
    public void openDialog(String msg, String emo, String sound) {
        dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.message_dialog);
        Window window = dialog.getWindow();
        // SOFT_INPUT_STATE_UNCHANGED leaves the keyboard as it was while the dialog is shown.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.dialog);
        ImageView image = (ImageView) layout.findViewById(R.id.dialog_image);
        TextView text = (TextView) layout.findViewById(R.id.dialog_message);

        TypedArray emoticons_array = getResources().obtainTypedArray(R.array.dialog_emoticons);
        // Falls back to the first drawable, and the last matching entry wins, as in
        // updateEmoticon.
        Drawable profile = emoticons_array.getDrawable(0);
        for (int i = 0; i < emoticons_array.length(); i++) {
            String fullname = emoticons_array.getString(i);
            if (fullname.toLowerCase().contains(emo.toLowerCase())) {
                profile = emoticons_array.getDrawable(i);
            }
        }
        emoticons_array.recycle();
        image.setImageDrawable(profile);
        text.setText(msg);

        // The dismiss is queued on this fragment's handler before the sound starts and before the
        // dialog is shown.
        handler.postDelayed(runnable, 2000);
        playsound(sound, getResources());
        dialog.show();
    }

    /**
     * Shared dismiss task for openDialog and openDoneDialog. It acts only if the dialog is still
     * showing: it releases the player, dismisses, then asks the activity window to show the
     * keyboard again. It reads the dialog field when it runs, so one of those methods must have
     * set it.
     */
    final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (dialog.isShowing()) {
                if (mediaPlayer != null)
                    mediaPlayer.release();

                dialog.dismiss();
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }
        }
    };

    /**
     * Finds the first music_files entry whose value contains the name, ignoring case, and plays
     * the sound at that index; no match plays nothing. Example: "lose.wav" matches the entry
     * naming that file, and its position selects the raw resource in playMusic.
     */
    private void playsound(String sound, Resources res) {
        TypedArray music_files = res.obtainTypedArray(R.array.music_files);

        for (int i = 0; i < music_files.length(); i++) {
            String fullname = music_files.getString(i);
            if (fullname.toLowerCase().contains(sound.toLowerCase())) {
                playMusic(i);
                break;
            }
        }
        music_files.recycle();
    }

    /**
     * Maps a position in music_files to a raw resource through a fixed switch, so the array's
     * order must match cases 0 to 26; any other index keeps the first sound.
     */
    private void playMusic(int i) {
        int resId = R.raw.aauch;
        switch (i) {
            case 0:
                resId = R.raw.aauch;
                break;
            case 1:
                resId = R.raw.approaching;
                break;
            case 2:
                resId = R.raw.attention;
                break;
            case 3:
                resId = R.raw.booh;
                break;
            case 4:
                resId = R.raw.breaks;
                break;
            case 5:
                resId = R.raw.bye;
                break;
            case 6:
                resId = R.raw.chirp;
                break;
            case 7:
                resId = R.raw.destroy;
                break;
            case 8:
                resId = R.raw.drop;
                break;
            case 9:
                resId = R.raw.eeh;
                break;
            case 10:
                resId = R.raw.evillaugh;
                break;
            case 11:
                resId = R.raw.fail;
                break;
            case 12:
                resId = R.raw.flurt;
                break;
            case 13:
                resId = R.raw.gotcha;
                break;
            case 14:
                resId = R.raw.guess;
                break;
            case 15:
                resId = R.raw.haha;
                break;
            case 16:
                resId = R.raw.hit;
                break;
            case 17:
                resId = R.raw.lose;
                break;
            case 18:
                resId = R.raw.meow;
                break;
            case 19:
                resId = R.raw.money;
                break;
            case 20:
                resId = R.raw.oops;
                break;
            case 21:
                resId = R.raw.page;
                break;
            case 22:
                resId = R.raw.purr;
                break;
            case 23:
                resId = R.raw.rope;
                break;
            case 24:
                resId = R.raw.shoot;
                break;
            case 25:
                resId = R.raw.tinding;
                break;
            case 26:
                resId = R.raw.yesss;
                break;
        }
        // Replaces the player field after releasing the previous player.
        if (mediaPlayer != null)
            mediaPlayer.release();
        mediaPlayer = MediaPlayer.create(getActivity(), resId);
        mediaPlayer.start();
    }

    /**
     * Returns false when either system service is null, when the reflective call throws, or when
     * its result is not a Boolean; otherwise returns the reported feature flag.
     */
    public boolean hasTelephony()
    {
        boolean retval = false;
        TelephonyManager tm = (TelephonyManager)getActivity().getSystemService( Context.TELEPHONY_SERVICE);

        if (tm == null)
            return retval;

        PackageManager pm = getActivity().getPackageManager();
        if (pm == null)
            return retval;

        try
        {
            // calls hasSystemFeature through reflection
            Class<?>[] parameters = new Class[] { String.class };
            Method method = pm.getClass().getMethod("hasSystemFeature", parameters);
            Object[] args = new Object[] { PackageManager.FEATURE_TELEPHONY };
            Object retValue = method.invoke(pm, args);

            if (retValue instanceof Boolean)
                retval = ((Boolean) retValue).booleanValue();
        }
        catch (Exception ex) { }

        return retval;
    }

    /**
     * Variant of openDialog using the done_dialog layout and a fixed success image. It plays no
     * sound but uses the same two-second dismiss runnable.
     */
    private void openDoneDialog(String msg, String emo) {
        dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.done_dialog);
        Window window = dialog.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.donedialog);
        ImageView image = (ImageView) layout.findViewById(R.id.done_image);
        TextView text = (TextView) layout.findViewById(R.id.done_message);

        image.setImageResource(R.drawable.success);
        text.setText(msg);

        handler.postDelayed(runnable, 2000);
        dialog.show();

    }
    //endregion
}

/*
 * Runs a word-lookup screen: tapping the find button takes a meaning, emoticon name and sound name
 * for the typed term, either from the shared 25-entry recent-search list or from the database. The
 * emoticon slides up and the meaning appears when that animation ends. A text watcher and a
 * self-reposting idle runnable share one Handler and several typing timestamps; they pop a
 * two-second dialog with a random slow-typing, fast-typing, numeric or too-long message, picture
 * and sound. CommonUtils.IS_RUNNABLE_APPLIED keeps a single idle runnable pending. A 500 ms poll
 * started in onResume clears the screen while CommonUtils.CurrentFragmentNumber is not 0. Three
 * share buttons send the current term and meaning to a matching app or a web page.
 */
package com.example.sume.appsays.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Color;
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
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.sume.appsays.R;
import com.example.sume.appsays.activity.HomeActivity;
import com.example.sume.appsays.datamodels.CommonUtils;
import com.example.sume.appsays.datamodels.Constants;
import com.example.sume.appsays.datamodels.DatabaseOperations;
import com.example.sume.appsays.datamodels.SavedSearches;
import com.flurry.android.FlurryAgent;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Hosted in HomeActivity, since the dislike button casts the activity to that type; views are
 * found in getIds before setListeners uses them.
 */
public class FindWordFragment extends Fragment {
    View view;
    EditText searchedWord;
    TextView searchedMeaning, dontlike;
    ImageView imgFind, foundimg;
    ImageView fb, twitter, sms;
    /**
     * Text shown in searchedMeaning only when the emoticon slide animation ends, so it must be
     * assigned before setEmoticon starts the animation.
     */
    String foundMeaning;
    /**
     * At most one sound plays at a time, because playMusic, the find tap, the dialog dismissal and
     * onPause each release this player before anything else plays.
     */
    MediaPlayer mediaPlayer;
    /**
     * Rebuilt on every find tap with the lower-cased, trimmed term and passed to
     * FlurryAgent.logEvent.
     */
    Map<String, String> searchParam;

    /**
     * Loaded in getIds and used in triples: one random index, drawn from the length of the message
     * array, picks the message, the emoticon and the sound. Each emo and sound array therefore
     * needs at least as many entries as its message array.
     */
    String[] slowMessages, slowEmo, slowSound, fastMessages, fastEmo, fastSound, numericMessages, numericEmo, numericSound;
    Dialog dialog;
    /**
     * lasttime and lastCharCount mark the last typing checkpoint (time in ms, text length).
     * lastDialogTime is set only when dismissDialogRunnable closes a dialog, and 0 means none
     * since the field was last emptied. lastDialogCharCount is the text length when the last
     * dialog opened.
     */
    long lasttime, lastCharCount, lastDialogTime = 0, lastDialogCharCount;
    /**
     * Created with the fragment, so every runnable below runs on that thread; removeCallbacks only
     * cancels runnables posted through this one instance.
     */
    final Handler handler = new Handler();
    /**
     * Counts back-to-back finds of the same term: 1 shows the warning dialog, 2 and later only
     * replay the last sound; any new term or resetFragment sets it back to 0.
     */
    int samesearchCount = 0;

    /**
     * Polls every 500 ms from onResume until onPause removes it. While another page is current
     * (CurrentFragmentNumber not 0), it clears this screen on every tick.
     */
    final Runnable reset = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(reset, 500);
            if (CommonUtils.CurrentFragmentNumber != 0) {
                resetFragment();
            }
        }
    };

    /**
     * Posted 2000 ms after openDialog shows a dialog. It only acts if that dialog is still
     * showing: it stops the dialog sound, closes it, stamps lastDialogTime, which the idle and
     * typing timers measure from, and asks for the keyboard again.
     */
    final Runnable dismissDialogRunnable = new Runnable() {
        public void run() {
            if (dialog.isShowing()) {
                mediaPlayer.release();
                dialog.dismiss();
                lastDialogTime = System.currentTimeMillis();
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be found and the message arrays loaded before any listener can use them,
        // hence getIds before setListeners.
        view = inflater.inflate(R.layout.fragment_find_word, container, false);
        getIds(view);
        setListeners();
        return view;
    }

    private void setListeners() {
        // Tapping the field arms the 10-second idle runnable once; the shared flag stops a second
        // tap from posting a duplicate, and the checkpoint starts at the current time with zero
        // characters.
        searchedWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtils.IS_RUNNABLE_APPLIED) {
                    handler.postDelayed(idleRunnable, 10000);
                    CommonUtils.IS_RUNNABLE_APPLIED = true;
                    lasttime = System.currentTimeMillis();
                    lastCharCount = 0;
                }
            }
        });
        searchedWord.addTextChangedListener(mTextEditorWatcher);

        imgFind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Find button: stops any sound, hides the keyboard, logs the term, and cancels the
                // idle timer. Clearing the flag lets the next tap or typing re-arm the timer. It
                // then picks one of four outcomes: all digits, repeat of the last term, new term,
                // or empty field.
                try {
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                    }
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                    searchParam = new HashMap<String, String>();
                    searchParam.put("search", searchedWord.getText().toString().toLowerCase().trim());
                    FlurryAgent.logEvent(getString(R.string.flurry_share), searchParam);

                    handler.removeCallbacks(idleRunnable);
                    CommonUtils.IS_RUNNABLE_APPLIED = false;
                    String lastsearch = Constants.getStringPreference(getActivity(), Constants.LAST_SEARCHED_TERM);
                    if (searchedWord.getText().toString().length() >= 1) {
                        boolean valid = false;
                        String term = searchedWord.getText().toString();
                        // valid becomes true at the first non-digit character: "123" stays false
                        // and opens a numeric dialog, while "12a" or " 12" (a space counts) goes
                        // on to the lookup.
                        int i = 0;
                        for (i = 0; i < term.length(); i++) {
                            if (!Character.isDigit(term.charAt(i))) {
                                valid = true;
                                break;
                            }
                        }
                        if (!valid) {
                            searchedMeaning.setText("");
                            int randomMsgIndex = new Random().nextInt(numericMessages.length);
                            openDialog(numericMessages[randomMsgIndex], numericEmo[randomMsgIndex], numericSound[randomMsgIndex]);
                            return;
                        }

                        // Repeat search: the same term as the stored last term (trimmed,
                        // case-insensitive) while a meaning is already on screen. Searching "cat"
                        // three times gives a normal lookup, then the warning dialog
                        // (samesearchCount 1), then only the stored last sound (count 2).
                        if (lastsearch != null && lastsearch.trim().equalsIgnoreCase(searchedWord.getText().toString().trim()) && searchedMeaning.getText().toString().length() > 0) {
                            samesearchCount++;
                            if (samesearchCount == 1) {
                                // If a dialog is already up, the repeat tap is ignored, but the
                                // count has still advanced, so the next repeat goes to the
                                // sound-only branch.
                                if (dialog != null && dialog.isShowing()) {
                                    return;
                                }
                                openDialog(getString(R.string.samesearch), "watchout_nobg.png", "meow.wav");
                                return;
                            } else {
                                String sound = Constants.getStringPreference(getActivity(), Constants.LAST_SOUND);
                                playsound(sound, getActivity().getResources());
                            }
                        } else {
                            // New term: the count resets, the meaning scrolls back to the top and
                            // the trimmed term is stored. The recent list is searched
                            // case-insensitively; a hit reuses its stored meaning, emoticon and
                            // sound without touching the database.
                            boolean isPresent = false;
                            samesearchCount = 0;
                            searchedMeaning.scrollTo(0, 0);
                            Constants.saveStringPreferences(getActivity(), Constants.LAST_SEARCHED_TERM, searchedWord.getText().toString().trim());
                            if (CommonUtils.RecentSearches != null && CommonUtils.RecentSearches.size() > 0) {
                                for (i = 0; i < CommonUtils.RecentSearches.size(); i++) {
                                    if (CommonUtils.RecentSearches.get(i).Word.equalsIgnoreCase(searchedWord.getText().toString().trim())) {
                                        isPresent = true;
                                        Resources res = getActivity().getResources();
                                        foundMeaning = CommonUtils.RecentSearches.get(i).Meaning;
                                        setEmoticon(CommonUtils.RecentSearches.get(i).Emoticon, res);
                                        playsound(CommonUtils.RecentSearches.get(i).Sound, res);
                                        // Only the sound is stored on a cache hit; the database
                                        // path also stores the emoticon name.
                                        Constants.saveStringPreferences(getActivity(), Constants.LAST_SOUND, CommonUtils.RecentSearches.get(i).Sound);
                                        break;
                                    }
                                }
                            }
                            // Only a miss reaches the database, and only that path adds to the
                            // recent list, so a term already in the list is not added twice.
                            if (!isPresent) {
                                getValueFromDatabase();
                            }
                        }
                    } else {
                        // Empty field: if the stored last term is already empty and a meaning is
                        // on screen (the previous empty tap showed the nothing-searched text),
                        // only the fail sound plays. Otherwise that text and picture are shown and
                        // the stored term is cleared, so a second empty tap takes the short
                        // branch.
                        Resources res = getActivity().getResources();
                        if (lastsearch.equalsIgnoreCase("") && searchedMeaning.getText().toString().length() > 0) {
                            playsound("fail.wav", res);
                        } else {
                            foundMeaning = res.getText(R.string.nothingsearched).toString();
                            setEmoticon("idea_bg.jpg", res);
                            playsound("fail.wav", res);
                            Constants.saveStringPreferences(getActivity(), Constants.LAST_SEARCHED_TERM, "");
                        }
                    }
                } catch (Exception e) {
                }
            }
        });

        // Each share button logs its own event before building and sending the share text.
        sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlurryAgent.logEvent(getString(R.string.flurry_message));
                messageShare();
            }
        });

        fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        // Clears this screen before asking HomeActivity to move to page 1.
        dontlike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetFragment();
                ((HomeActivity) getActivity()).slideFragment(1);
            }
        });
    }

    /**
     * Called by the dislike button and by the reset poll. Emptying the field fires the text
     * watcher's empty-text branch, which cancels the idle runnable and zeroes all typing
     * timestamps. clearAnimation is needed because the slide keeps its end position (fillAfter),
     * and the default picture then shows in place.
     */
    public void resetFragment() {
        samesearchCount = 0;
        searchedWord.setText("");
        searchedMeaning.setText("");
        foundimg.clearAnimation();
        foundimg.setImageResource(R.drawable.lol_bg);
    }


    private void getIds(View view) {
        dontlike = (TextView) view.findViewById(R.id.dontlike);
        // The light font goes on the input and meaning views, the script font on the dislike
        // label; both load from the app's assets.
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/opensans-light.ttf");
        Typeface tf1 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/caneletterscript_personaluse.otf");
        dontlike.setTypeface(tf1);

        foundimg = (ImageView) view.findViewById(R.id.foundimg);

        searchedWord = (EditText) view.findViewById(R.id.searchword);
        searchedWord.setHintTextColor(getResources().getColor(R.color.hintgrey));
        searchedWord.setTypeface(tf);
        // Keeps the field unfocused when the screen opens, so the idle timer waits for a tap or
        // typing.
        searchedWord.clearFocus();

        searchedMeaning = (TextView) view.findViewById(R.id.searchedmeaning);
        searchedMeaning.setHintTextColor(Color.WHITE);
        searchedMeaning.setTypeface(tf);
        // Lets long meanings scroll inside the view; the find tap scrolls back to the top for each
        // new term.
        searchedMeaning.setMovementMethod(new ScrollingMovementMethod());

        imgFind = (ImageView) view.findViewById(R.id.getbtn);


        fb = (ImageView) view.findViewById(R.id.fb);
        twitter = (ImageView) view.findViewById(R.id.tw);
        sms = (ImageView) view.findViewById(R.id.sms);
        Resources res = getActivity().getResources();
        slowMessages = res.getStringArray(R.array.slowTypingMessages);
        slowEmo = res.getStringArray(R.array.slowTypingEmo);
        slowSound = res.getStringArray(R.array.slowSound);

        fastMessages = res.getStringArray(R.array.fastTypingMessages);
        fastEmo = res.getStringArray(R.array.fastTypingEmo);
        fastSound = res.getStringArray(R.array.fastTypingSound);

        numericMessages = res.getStringArray(R.array.numericMessages);
        numericEmo = res.getStringArray(R.array.numericEmo);
        numericSound = res.getStringArray(R.array.numericSound);

        // The message share button only shows when hasTelephony reports the telephony feature.
        if (hasTelephony()) {
            sms.setVisibility(View.VISIBLE);
        } else {
            sms.setVisibility(View.GONE);
        }
    }

    /**
     * Database lookup for a term missing from the recent list. The untrimmed text is stored as the
     * last term, replacing the trimmed value the caller saved. Apostrophes are removed before the
     * query, so "don't" is looked up as "dont". An all-blank term only shows a toast and changes
     * nothing else.
     */
    private void getValueFromDatabase() {
        String word = searchedWord.getText().toString();
        Constants.saveStringPreferences(getActivity(), Constants.LAST_SEARCHED_TERM, word);
        if (word.trim().equalsIgnoreCase("")) {
            Toast.makeText(getActivity(), "Enter a word", Toast.LENGTH_SHORT).show();
        } else {
            DatabaseOperations dbo = new DatabaseOperations(getActivity());
            Cursor cursor = dbo.getSentenceMeaning(dbo, word.replace("'", ""));
            cursor.moveToFirst();
            String meaning = "", emo = "", sound = "";
            if (cursor.getCount() > 0) {
                // Every row is read. meaning takes the last row's sentence, while emo and sound
                // keep the last non-empty value found across rows.
                do {
                    meaning = cursor.getString(cursor.getColumnIndex("sentence"));
                    if (cursor.getString(1) != null && cursor.getString(cursor.getColumnIndex("emotionImage")).length() > 0) {
                        String name = cursor.getString(cursor.getColumnIndex("emotionImage"));
                        // Only the file name after the last slash is kept: "a/b/smile.png" becomes
                        // "smile.png", which setEmoticon and playsound then match by substring.
                        name = name.substring(name.lastIndexOf("/") + 1).trim();
                        emo = name;
                    }
                    if (cursor.getString(6) != null && cursor.getString(cursor.getColumnIndex("sound")).length() > 0) {
                        String name = cursor.getString(cursor.getColumnIndex("sound"));
                        name = name.substring(name.lastIndexOf("/") + 1).trim();
                        sound = name;
                    }
                } while (cursor.moveToNext());

            }
            cursor.close();
            dbo.close();
            Resources res = getActivity().getResources();
            foundMeaning = meaning;
            Constants.saveStringPreferences(getActivity(), Constants.LAST_EMOTICON, emo);
            setEmoticon(emo, res);
            Constants.saveStringPreferences(getActivity(), Constants.LAST_SOUND, sound);
            playsound(sound, res);
            SavedSearches search = new SavedSearches();
            search.Word = word;
            search.Meaning = meaning;
            search.Emoticon = emo;
            search.Sound = sound;
            // The recent list holds at most 25 entries, oldest first: the 26th new term removes
            // index 0 before being appended.
            if (CommonUtils.RecentSearches.size() < 25) {
                CommonUtils.RecentSearches.add(search);
            } else {
                CommonUtils.RecentSearches.remove(0);
                CommonUtils.RecentSearches.add(search);
            }
        }
    }

    /**
     * Clears the meaning first so the new text only appears when the slide ends. The search has no
     * break, so the last array entry whose name contains emo (case-insensitive) wins; with no
     * match, entry 0 is used. The TypedArray is recycled once the drawable is taken.
     */
    private void setEmoticon(String emo, Resources res) {
        searchedMeaning.setText("");
        TypedArray emoticons_array = res.obtainTypedArray(R.array.emoticon_array);
        Drawable icon = emoticons_array.getDrawable(0);
        for (int i = 0; i < emoticons_array.length(); i++) {
            String fullname = emoticons_array.getString(i);
            if (fullname.toLowerCase().contains(emo.toLowerCase())) {
                icon = emoticons_array.getDrawable(i);
            }
        }
        emoticons_array.recycle();

        foundimg.setImageDrawable(icon);

        slideImageUp();
    }

    /**
     * Unlike setEmoticon, the first music_files entry whose name contains the sound name wins. Its
     * index goes to playMusic, so the array order must match that switch. With no match, nothing
     * plays.
     */
    private void playsound(String sound, Resources res) {
        TypedArray musicarr = res.obtainTypedArray(R.array.music_files);

        for (int i = 0; i < musicarr.length(); i++) {
            String fullname = musicarr.getString(i);
            if (fullname.toLowerCase().contains(sound.toLowerCase())) {
                playMusic(i);
                break;
            }
        }
        musicarr.recycle();
    }

    /**
     * Maps a music_files index to a raw resource; any index outside 0–26 keeps the first clip as
     * the default.
     */
    private void playMusic(int position) {
        int rawId = R.raw.aauch;
        switch (position) {
            case 0:
                rawId = R.raw.aauch;
                break;
            case 1:
                rawId = R.raw.approaching;
                break;
            case 2:
                rawId = R.raw.attention;
                break;
            case 3:
                rawId = R.raw.booh;
                break;
            case 4:
                rawId = R.raw.breaks;
                break;
            case 5:
                rawId = R.raw.bye;
                break;
            case 6:
                rawId = R.raw.chirp;
                break;
            case 7:
                rawId = R.raw.destroy;
                break;
            case 8:
                rawId = R.raw.drop;
                break;
            case 9:
                rawId = R.raw.eeh;
                break;
            case 10:
                rawId = R.raw.evillaugh;
                break;
            case 11:
                rawId = R.raw.fail;
                break;
            case 12:
                rawId = R.raw.flurt;
                break;
            case 13:
                rawId = R.raw.gotcha;
                break;
            case 14:
                rawId = R.raw.guess;
                break;
            case 15:
                rawId = R.raw.haha;
                break;
            case 16:
                rawId = R.raw.hit;
                break;
            case 17:
                rawId = R.raw.lose;
                break;
            case 18:
                rawId = R.raw.meow;
                break;
            case 19:
                rawId = R.raw.money;
                break;
            case 20:
                rawId = R.raw.oops;
                break;
            case 21:
                rawId = R.raw.page;
                break;
            case 22:
                rawId = R.raw.purr;
                break;
            case 23:
                rawId = R.raw.rope;
                break;
            case 24:
                rawId = R.raw.shoot;
                break;
            case 25:
                rawId = R.raw.tinding;
                break;
            case 26:
                rawId = R.raw.yesss;
                break;
        }
        // The previous player is released before the field is replaced. A released player is not
        // set to null.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        // The new player is created and started at once; it is later released by the next sound,
        // the find tap, the dialog dismissal or onPause.
        mediaPlayer = MediaPlayer.create(getActivity(), rawId);
        mediaPlayer.start();
    }

    /**
     * Builds a plain-text message from whichever of term and meaning are non-empty, plus a fixed
     * invitation line. The first activity whose class name contains "twitter" has its package
     * pinned. If none is found, the intent becomes ACTION_VIEW on a web share URL that carries the
     * text, Uri-encoded.
     */
    private void twshare() {

        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        String text = "";
        if (searchedWord.getText().toString().length() > 0) {
            text = "Meaning of : " + searchedWord.getText().toString() + " \n";
        }
        if (searchedMeaning.getText().toString().length() > 0) {
            text = text + "App Says : " + searchedMeaning.getText().toString() + " \n\n";
        }
        text = text + "Discover some funny meanings and check what app says: \nhttp://sharelink.example/";
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);

        boolean twitterAppFound = false;
        // Lists every activity that accepts ACTION_SEND with text/plain; list order decides which
        // match is taken.
        List<ResolveInfo> activityList = getContext().getPackageManager().queryIntentActivities(shareIntent, 0);
        for (final ResolveInfo app : activityList) {
            if (app.activityInfo.name.toLowerCase().contains("twitter")) {
                shareIntent.setPackage(app.activityInfo.packageName);
                twitterAppFound = true;
                break;
            }
        }
        if (!twitterAppFound) {
            String url = "http://twitter.com/share?text=" + Uri.encode(text) + "&url=http://sharelink.example/";
            shareIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
        startActivity(shareIntent);

    }

    /**
     * Same text as twshare, but the app is matched by package-name prefix. The web fallback URL
     * carries only the fixed link, not the term or meaning.
     */
    public void fcShare() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        String text = "";
        if (searchedWord.getText().toString().length() > 0) {
            text = "Meaning of : " + searchedWord.getText().toString() + " \n";
        }
        if (searchedMeaning.getText().toString().length() > 0) {
            text = text + "App Says : " + searchedMeaning.getText().toString() + " \n\n";
        }
        text = text + "Discover some funny meanings and check what app says: \nhttp://sharelink.example/";
        intent.putExtra(Intent.EXTRA_TEXT, text);
        boolean facebookAppFound = false;
        List<ResolveInfo> matches = getActivity().getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo info : matches) {
            if (info.activityInfo.packageName.toLowerCase().startsWith("com.facebook.katana")) {
                intent.setPackage(info.activityInfo.packageName);
                facebookAppFound = true;
                break;
            }
        }
        if (!facebookAppFound) {
            String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u=http://sharelink.example/";
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));
        }
        startActivity(intent);
    }

    /**
     * Newline spacing differs slightly from the other two share texts. There is no fallback:
     * without an activity whose name contains "composemessage", the intent goes out unpinned for
     * the system to resolve.
     */
    private void messageShare() {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        String text = "";
        if (searchedWord.getText().toString().length() > 0) {
            text = "Meaning of : " + searchedWord.getText().toString() + "\n";
        }
        if (searchedMeaning.getText().toString().length() > 0) {
            text = text + "App Says : " + searchedMeaning.getText().toString() + "\n\n";
        }
        text = text + "Discover some funny meanings and check what app says:\nhttp://sharelink.example/";
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        List<ResolveInfo> activityList = getContext().getPackageManager().queryIntentActivities(shareIntent, 0);
        for (final ResolveInfo app : activityList) {
            if (app.activityInfo.name.toLowerCase().contains("composemessage")) {
                shareIntent.setPackage(app.activityInfo.packageName);
                break;
            }
        }
        startActivity(shareIntent);
    }

    /**
     * fillAfter keeps the emoticon at the slide's end position until resetFragment clears it. The
     * end callback writes foundMeaning, so the value at that moment is what is shown.
     */
    public void slideImageUp() {
        Animation aniSlide = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_emoticon);
        aniSlide.setFillAfter(true);
        aniSlide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                searchedMeaning.setText(foundMeaning);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        foundimg.startAnimation(aniSlide);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the reset poll that onPause removed. Clearing the flag lets the next tap or
        // insertion post a fresh idle runnable, since the old one was also removed.
        handler.postDelayed(reset, 500);
        CommonUtils.IS_RUNNABLE_APPLIED = false;
    }

    @Override
    public void onPause() {
        // Releases the sound before the fragment pauses; the field keeps the released player,
        // which later calls release again.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onPause();
        handler.removeCallbacks(idleRunnable);
        handler.removeCallbacks(reset);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog's dismiss runnable needs the activity, so it must not outlive the fragment.
        handler.removeCallbacks(dismissDialogRunnable);
    }

    /**
     * Reposts itself every 10 s until the find tap, an empty or shrinking field, or onPause
     * removes it. It shows a slow-typing dialog only when no dialog is up, this page is current,
     * 10 s have passed since the last dismissal (or none happened), and fewer than 10 characters
     * were added since the last dialog. For example, a dialog opened at length 4 and a field now
     * at length 9 gives 5 < 10.
     */
    final Runnable idleRunnable = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(this, 10000);
            if ((null == dialog || !dialog.isShowing()) && CommonUtils.CurrentFragmentNumber == 0) {
                long currentTime = System.currentTimeMillis();
                long timediff = currentTime - lastDialogTime;
                if (timediff >= 10000 || lastDialogTime == 0) {
                    String search = searchedWord.getText().toString();
                    if (search.length() - lastDialogCharCount < 10) {
                        int randomMsgIndex = new Random().nextInt(slowMessages.length);
                        // Moves the typing checkpoint so the text watcher's slow and fast checks
                        // count from this dialog.
                        lasttime = System.currentTimeMillis();
                        lastCharCount = searchedWord.length();
                        openDialog(slowMessages[randomMsgIndex], slowEmo[randomMsgIndex], slowSound[randomMsgIndex]);
                    }

                }
            }
        }
    };

    /**
     * Records the text length for the idle check, closes any showing dialog, and builds a
     * translucent one. The picture is chosen as in setEmoticon (last substring match, entry 0 by
     * default). The 2 s dismissal is scheduled, and the sound plays through playsound, which
     * replaces any current player. lastDialogTime is not set here but on dismissal.
     */
    private void openDialog(String message, String emoticon, String sound) {
        lastDialogCharCount = searchedWord.getText().toString().length();
        // A dialog still showing is closed before the field takes the new one.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.message_dialog);
        Window window = dialog.getWindow();
        // Leaves the keyboard as it is while the dialog shows; the dismissal runnable asks for it
        // again afterwards.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.dialog);
        ImageView image = (ImageView) layout.findViewById(R.id.dialog_image);
        TextView text = (TextView) layout.findViewById(R.id.dialog_message);
        TypedArray emoticons_array = getResources().obtainTypedArray(R.array.dialog_emoticons);
        Drawable icon = emoticons_array.getDrawable(0);
        for (int i = 0; i < emoticons_array.length(); i++) {
            String fullname = emoticons_array.getString(i);
            if (fullname.toLowerCase().contains(emoticon.toLowerCase())) {
                icon = emoticons_array.getDrawable(i);
            }
        }
        emoticons_array.recycle();
        image.setImageDrawable(icon);
        text.setText(message);
        handler.postDelayed(dismissDialogRunnable, 2000);
        playsound(sound, getResources());
        dialog.show();
    }

    /**
     * Returns false without a telephony service or package manager. Otherwise
     * hasSystemFeature(FEATURE_TELEPHONY) is called by reflection, and any exception or
     * non-Boolean result also gives false.
     */
    public boolean hasTelephony() {
        TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) return false;

        PackageManager pm = getActivity().getPackageManager();
        if (pm == null) return false;

        try {
            Class<?>[] parameters = new Class<?>[1];
            parameters[0] = String.class;
            Method method = pm.getClass().getMethod("hasSystemFeature", parameters);

            Object[] parm = new Object[1];
            parm[0] = PackageManager.FEATURE_TELEPHONY;

            Object retValue = method.invoke(pm, parm);
            if (retValue instanceof Boolean) {
                return ((Boolean) retValue).booleanValue();
            }
        } catch (Exception e) {
            //do nothing
        }
        return false;
    }

    /**
     * Watches each edit of the search field to strip Enter, reset timers on empty text, arm or
     * cancel the idle runnable, and pick length, slow or fast dialogs.
     */
    private final TextWatcher mTextEditorWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                // An inserted newline (Enter) is removed and the cursor moved to the end. setText
                // fires this watcher again, and the keyboard is hidden so Enter acts as done.
                if (s.length() > 0 && count > 0 && s.toString().charAt(start) == '\n') {
                    searchedWord.setText(s.toString().replace("\n", ""));
                    searchedWord.setSelection(searchedWord.getText().toString().length());
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                // Empty text cancels the idle runnable and zeroes every checkpoint, so the next
                // typing starts as a fresh session with no dialog on record.
                if (s.length() == 0) {
                    handler.removeCallbacks(idleRunnable);
                    lasttime = System.currentTimeMillis();
                    lastCharCount = 0;
                    lastDialogTime = 0;
                    lastDialogCharCount = 0;
                }
                // count > before means characters were added; deletions and shrinking replacements
                // go to the else branch.
                if (count > before) {
                    if (!CommonUtils.IS_RUNNABLE_APPLIED) {
                        handler.postDelayed(idleRunnable, 10000);
                        CommonUtils.IS_RUNNABLE_APPLIED = true;
                    }
                    String str = s.toString();
                    // Typing at 60 or more characters shows the length dialog whenever none is
                    // showing, so it reappears on each insertion after the 2 s dismissal.
                    if ((str.length() >= 60 && dialog == null) || (str.length() >= 60 && dialog != null && !dialog.isShowing())) {
                        openDialog(getResources().getString(R.string.fulLength), "idea_nobg.png", "lose.wav");
                    }
                    if (str.length() > 0) {
                        long currtime = System.currentTimeMillis();
                        long diff = (currtime - lasttime);
                        // Slow check, only when a dialog was dismissed more than 1.5 s ago: 10 s
                        // or more since the checkpoint with at most 10 new characters moves the
                        // checkpoint, and shows a message only if 10 s have also passed since that
                        // dismissal.
                        if (currtime - lastDialogTime > 1500 && lastDialogTime != 0) {
                            if (diff >= 10000 && (str.length() - lastCharCount) <= 10) {
                                lasttime = System.currentTimeMillis();
                                lastCharCount = str.length();
                                int randomMsgIndex = new Random().nextInt(slowMessages.length);
                                if (currtime - lastDialogTime >= 10000 || lastDialogTime == 0) {
                                    openDialog(slowMessages[randomMsgIndex], slowEmo[randomMsgIndex], slowSound[randomMsgIndex]);
                                }

                            }
                        } else {
                            // Fast check, used when no dialog has been dismissed yet or one closed
                            // within 1.5 s: 6 or more characters since the checkpoint. After the
                            // first tap (checkpoint 0), typing "abcdef" gives 6 - 0 = 6 and opens
                            // a fast dialog, with 6 as the new checkpoint.
                            if ((str.length() - lastCharCount) >= 6) {
                                lasttime = System.currentTimeMillis();
                                lastCharCount = str.length();
                                int randomMsgIndex = new Random().nextInt(fastMessages.length);
                                openDialog(fastMessages[randomMsgIndex], fastEmo[randomMsgIndex], fastSound[randomMsgIndex]);
                            }
                        }
                    }

                } else {
                    // Deleting text cancels the pending idle runnable and clears the flag, so idle
                    // reminders stop until the next insertion or tap re-arms them.
                    if (CommonUtils.IS_RUNNABLE_APPLIED) {
                        handler.removeCallbacks(idleRunnable);
                        CommonUtils.IS_RUNNABLE_APPLIED = false;
                    }
                }
            } catch (Exception e) {

            }

        }

        public void afterTextChanged(Editable s) {
        }
    };
}

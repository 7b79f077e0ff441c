/*
 * Hosts the three-page swipe screen and shows one-time hint overlays. On create it clears the
 * shared recent-search list and reads launch flags from preferences. When the launch flag is set
 * and the device is online, it starts the GetMeaning background task. The pager opens on the
 * middle page, and each page change records the position in CommonUtils.CurrentFragmentNumber.
 * Leaving for page 0 or 2 the first time shows that page's hint once, and the choice is persisted
 * so later launches skip it.
 */
package com.example.sume.appsays.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.sume.appsays.R;
import com.example.sume.appsays.adapters.ViewAdapter;
import com.example.sume.appsays.backgroundtasks.GetMeaning;
import com.example.sume.appsays.datamodels.CommonUtils;
import com.example.sume.appsays.datamodels.Constants;
import com.example.sume.appsays.datamodels.SavedSearches;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

public class HomeActivity extends FragmentActivity {
	ViewPager pager;
	ViewAdapter viewAdapter;
	boolean isHomeLaunch,isFindLaunch,isAddLaunch;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each create replaces the shared static list, so any recent searches held from an earlier
		// instance are dropped.
		CommonUtils.RecentSearches=new ArrayList<SavedSearches>();
		boolean isLaunch=Constants.getBooleanPreference(HomeActivity.this,Constants.IS_LAUNCHED);
		isHomeLaunch=Constants.getBooleanPreference(HomeActivity.this,Constants.IS_FIRST_HOME_LAUNCH);
		// The find and add hints each keep a flag of their own.
		isFindLaunch=Constants.getBooleanPreference(HomeActivity.this,Constants.IS_FIRST_FIND_LAUNCH);
		isAddLaunch=Constants.getBooleanPreference(HomeActivity.this,Constants.IS_FIRST_ADD_LAUNCH);
		// When the launch flag is set, the fetch runs only with a connection; offline, the user
		// gets a toast and nothing is fetched or saved.
		if(isLaunch)
		{
			if(Constants.isConnectedToInternet(HomeActivity.this))
			{
				// The timestamp preference is written before the task starts, so GetMeaning sees
				// this value when it runs.
				Constants.saveStringPreferences(HomeActivity.this, Constants.TIMESTAMP, "2015-11-04 14:20:00");
				new GetMeaning(HomeActivity.this).execute();
			}
			else
			{
				Toast.makeText(HomeActivity.this, "No internet connection", Toast.LENGTH_LONG).show();
			}
		}
		setContentView(R.layout.activity_home);
		pager=(ViewPager)findViewById(R.id.pager);
		viewAdapter=new ViewAdapter(getSupportFragmentManager(),HomeActivity.this);
		pager.setAdapter(viewAdapter);
		// The page is selected before the listener is attached, so the listener never reports it;
		// the current page number is set here by hand to match.
		CommonUtils.CurrentFragmentNumber=1;
		pager.setCurrentItem(1);
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
	        @Override
	        public void onPageSelected(int position) {
	        	// Any open keyboard from a text field on the previous page is hidden on every page
	        	// switch.
	        	InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
	    		inputManager.hideSoftInputFromWindow(pager.getWindowToken(), 0);
	    		CommonUtils.CurrentFragmentNumber=position;
	    		switch(position)
        		{
        		case 0:
        				// Clearing the field stops a repeat within this instance, and saving false
        				// stops it on later launches.
        				if(isFindLaunch)
        				{
        					showFindOverLay();
        					isFindLaunch=false;
        					Constants.saveBooleanPreference(HomeActivity.this,Constants.IS_FIRST_FIND_LAUNCH,false);
        				}
        				break;
        				
        		case 2:
        				if(isAddLaunch)
        				{
        					showAddOverLay();
        					isAddLaunch=false;
        					Constants.saveBooleanPreference(HomeActivity.this, Constants.IS_FIRST_ADD_LAUNCH, false);
        				}
        				break;
        		}
	        }
	        @Override
	        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
	        @Override
	        public void onPageScrollStateChanged(int state) { }
	  });
	}
	/**
	 * The hint fills the screen over a translucent theme, and a tap anywhere on the hint layout
	 * dismisses it.
	 */
	private void showAddOverLay() {
		final Dialog dialog = new Dialog(HomeActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(R.layout.add_hint);
		RelativeLayout layout=(RelativeLayout)dialog.findViewById(R.id.hint);
		layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	private void showFindOverLay() {
		final Dialog dialog = new Dialog(HomeActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(R.layout.find_hint);
		RelativeLayout layout=(RelativeLayout)dialog.findViewById(R.id.hint);
		layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	@Override
	protected void onStop() {
	super.onStop();
	// This ends the analytics session that onStart opens, so each visible period counts as one
	// session.
	FlurryAgent.onEndSession(HomeActivity.this);
   }



	@Override
	protected void onStart() {
	super.onStart();
	FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
}
	/**
	 * Fragments can call this to switch pages; the pager adapter has pages 0 to 2 only.
	 */
	public void slideFragment(int i)
	{
		pager.setCurrentItem(i);
	}
}

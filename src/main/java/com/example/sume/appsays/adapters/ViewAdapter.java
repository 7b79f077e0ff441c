/*
 * Backs the home pager with three fixed pages: find at 0, home at 1 and add at 2. getItem builds a
 * new fragment for each of these positions.
 */
package com.example.sume.appsays.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.example.sume.appsays.fragments.AddWordFragment;
import com.example.sume.appsays.fragments.FindWordFragment;
import com.example.sume.appsays.fragments.HomeFragment;

public class ViewAdapter extends FragmentPagerAdapter {
	Context ctx;

	public ViewAdapter(FragmentManager fm, Context context) {
		super(fm);
		ctx = context;
	}

	@Override
	public Fragment getItem(int position) {
		// Any position other than 0 to 2 returns null, and getCount keeps the pager within that
		// range.
		Fragment fragment = null;
		switch (position) {
		case 0:
			fragment = new FindWordFragment();
			break;
		case 1:
			fragment = new HomeFragment();
			break;
		case 2:
			fragment = new AddWordFragment();
			break;
		}
		return fragment;
	}

	// Returns total number of pages
	@Override
	public int getCount() {
		return 3;
	}

	@Override
	  public int getItemPosition(Object object) {
	// With POSITION_NONE, each notifyDataSetChanged makes the pager treat every page as changed
	// and re-add it, instead of keeping its current view.
	return POSITION_NONE;
	}

}

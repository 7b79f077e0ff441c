/*
 * Supplies one square ImageView per drawable in the emoticon_array resource for a grid. Cell size
 * comes from the screen width on each getView call, so three cells fill a row after a fixed 140 px
 * allowance. Recycled views are reused and only their size and image are reset.
 */
package com.example.sume.appsays.adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.sume.appsays.R;

public class GridAdapter extends BaseAdapter {
	Context ctx;
	TypedArray emoticons_array;
	public GridAdapter(Context context) {
		ctx=context;
		// The array's length sets the grid count, and each position indexes one drawable.
		emoticons_array = context.getResources().obtainTypedArray(R.array.emoticon_array);
	}
	@Override
	public int getCount() {
		return emoticons_array.length();
	}

	@Override
	public Object getItem(int position) {
		return emoticons_array.getDrawable(position);
	}
	@Override
	 public long getItemId(int position) {
		return position;
	 }
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
			ImageView single_emo;			
			if (convertView == null) {
				single_emo = new ImageView(ctx);	
				// The initial 150x150 params only give the new view a params object; the lines
				// below overwrite both sizes.
				AbsListView.LayoutParams params_single_emo = new AbsListView.LayoutParams(150,150);
				single_emo.setLayoutParams(params_single_emo);
			} else {
				single_emo = (ImageView) convertView;
			}
			DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
			int screen_width=metrics.widthPixels;
			// 140 px is subtracted before dividing by three columns. For example, a 1080 px wide
			// screen gives (1080-140)/3 = 313, so each cell is 313x313 px.
			screen_width=screen_width-140;
			int view_width=(screen_width/3);
			int view_height=view_width;
	
			single_emo.getLayoutParams().width=view_width;
			single_emo.getLayoutParams().height=view_height;
			Drawable icon = emoticons_array.getDrawable(position);
			single_emo.setImageDrawable(icon);
			return single_emo;	
		}

}

/*
 * Fills a list with sound names and plays a bundled raw sound when a row's icon is tapped. Each
 * row keeps its own view type, so recycled rows stay at their position and the click handler
 * captured at inflation plays that row's sound. One MediaPlayer field is shared by all rows, and
 * the previous player is released before a new one is created.
 */
package com.example.sume.appsays.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.sume.appsays.R;

public class MusicListAdapter extends ArrayAdapter<String>{
Context ctx; 
	public MusicListAdapter(Context context, String[] musiclist) {
		super(context, R.layout.music_list_item, musiclist);
		ctx=context;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// The holder caches the row's views in the tag, so a reused row skips findViewById.
		ViewHolder holder;
		LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null)
		{			
			convertView=inflater.inflate(R.layout.music_list_item, parent, false);
			
			holder = new ViewHolder();
			try
			{
				holder.txt=(TextView)convertView.findViewById(R.id.sound_textview);
				holder.img=(ImageView)convertView.findViewById(R.id.sound_img);
				
				// The handler is set only when the row is first inflated, capturing that position;
				// it stays correct because the row is reused only for the same position.
				holder.img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) 
					{
						// stop the previous sound if any, so the sounds will not overlap
						if(mediaPlayer != null)
							mediaPlayer.release();
						playMusic(position);
					}
				});
				convertView.setTag(holder);
			}
			catch(NullPointerException e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		String currentRowtxt=getItem(position);
		holder.txt.setText(currentRowtxt);
		// The font is loaded from assets on every getView call, for new and reused rows alike.
		Typeface tf = Typeface.createFromAsset(ctx.getAssets(), "fonts/opensans-light.ttf");
		holder.txt.setTypeface(tf);
									
		return convertView;
	}
	class ViewHolder
	{
		ImageView img;
		TextView txt;
	}
	 @Override
     public int getViewTypeCount() {
         // With one type per row, a view type equals the row position, so the list never hands one
         // row's view to another position.
         return getCount();
     }

     @Override
     public int getItemViewType(int position) {

         return position;
     }
     /**
      * This single field is shared by all rows, so starting a sound first releases the player left
      * from the last tap.
      */
     MediaPlayer mediaPlayer;
     private void playMusic(final int position)
     {
    	// The default stands for any position past 26, so such rows play the first sound. For
    	// example, position 3 maps to R.raw.booh, and position 30 keeps aauch.
    	int r=R.raw.aauch;
    	switch(position) {
		case 0:
			r=R.raw.aauch; 	//Aaauch
			break;
		case 1:
			r=R.raw.approaching; //Approaching
			break;
		case 2:
			r = R.raw.attention; //Attention
			break;
		case 3: 
			r = R.raw.booh; //Booh!
			break;
		case 4:
			r = R.raw.breaks;	//Breaks!
			break;
		case 5:
    		r = R.raw.bye; //Bye
    		break;
		case 6:
    		r = R.raw.chirp; //Chirp
    		break;
		case 7:
    		r = R.raw.destroy; //Destroy
    		break;
		case 8:
			r = R.raw.drop;	//Drop it
			break;
		case 9:
			r = R.raw.eeh; //Eeh...
			break;	
		case 10:
			r = R.raw.evillaugh; //Evil Laugh
			break;
		case 11:
			r = R.raw.fail; //Failed	
			break;
		case 12:
    		r = R.raw.flurt; //Flurt
    		break;	
		case 13:
			r = R.raw.gotcha; //Gotcha
			break;
		case 14:
    		r = R.raw.guess; //Guess what?
    		break;	
		case 15:
			r = R.raw.haha; //Haha	
			break;
		case 16:
			r = R.raw.hit; //Hit	
			break;
		case 17:
    		r = R.raw.lose; //Lose
    		break;
		case 18:
			r = R.raw.meow; //Meow
			break;
		case 19:
    		r = R.raw.money; //Money
    		break;	
		case 20:
			r = R.raw.oops; //Oops
			break;
		case 21:
			r = R.raw.page; //Page
			break;
		case 22:
			r = R.raw.purr; //purr...	
			break;
		case 23:
			r = R.raw.rope; //Rope
			break;
		case 24:
			r = R.raw.shoot; //Shoot
			break;
		case 25:
			r = R.raw.tinding; //Tinding
			break;
		case 26:
			r = R.raw.yesss; //Yesss	
			break;
			
		}
    	// MediaPlayer.create prepares the raw resource synchronously, so start can follow straight
    	// away.
    	mediaPlayer = MediaPlayer.create(ctx, r);
        mediaPlayer.start();
	}
}

/*
 * Shows an about screen with a logo, a site link, a support mail link and a close button. onCreate
 * finds the views first and then attaches click handlers, so the handlers can use the fields that
 * lookup fills in. Web links open through an ACTION_VIEW intent, and mail opens through an
 * ACTION_SENDTO chooser.
 */
package com.example.sume.appsays.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.sume.appsays.R;

public class InfoActivity extends Activity{
	TextView contactUs,siteLink,supportLink;
	Intent intent;
	ImageView logo,supportImage,siteImage,close;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info);
		// This must run before setListeners, because each listener is attached to a view field
		// that this call assigns.
		getId();
		setListeners();							
	}
	private void getId()
	{

		close=(ImageView)findViewById(R.id.close);			
		logo=(ImageView) findViewById(R.id.logo);
		contactUs=(TextView)findViewById(R.id.contact);

		// The contact heading uses a script font loaded from the app's assets folder at this path.
		Typeface tf1 = Typeface.createFromAsset(getAssets(), "fonts/caneletterscript_personaluse.otf");
		contactUs.setTypeface(tf1);
		supportImage=(ImageView)findViewById(R.id.mail);
		supportLink=(TextView)findViewById(R.id.maillink);
		siteImage=(ImageView)findViewById(R.id.web);
		siteLink=(TextView)findViewById(R.id.weblink);
		
	}
	
	private void setListeners()
	{
		
		logo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = "http://www.company.example/";
				// ACTION_VIEW with an http Uri hands the address to whichever installed app
				// handles web links.
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
			}
		});
		siteLink.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = "http://www.product.example";
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
				// The custom enter and exit animations apply to the switch into the browser.
				overridePendingTransition(R.anim.slide_left, R.anim.fade_out);
			}
		});
		supportLink.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String email = "support@product.example";
				// A mailto: Uri with SENDTO limits the chooser to apps that handle email.
				intent = new Intent(Intent.ACTION_SENDTO);
				intent.setData(Uri.parse("mailto:" + email));
				try {
					startActivity(Intent.createChooser(intent, "Send email using..."));
				} catch (ActivityNotFoundException ex) {
					Toast.makeText(InfoActivity.this, "No email clients installed.", Toast.LENGTH_SHORT).show();
				}
			}
		});
		close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				InfoActivity.this.finish();
			}
		});
		
		}
}

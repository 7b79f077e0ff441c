package com.example.sume.appsays.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.example.sume.appsays.R;
import com.example.sume.appsays.fragments.EmoticonFragment;
import com.example.sume.appsays.fragments.MusicListFragment;

public class CustomClassActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom_class);
		// The "load" extra picks which fragment fills customPanel, ignoring case; any other value
		// leaves the panel empty. A recreated activity keeps the fragment it restores.
		if(savedInstanceState!=null)
			return;
		String load=getIntent().getStringExtra("load");
		if(load.equalsIgnoreCase("emoticon"))
		{
			getSupportFragmentManager().beginTransaction().add(R.id.customPanel, new EmoticonFragment()).commit();
		}
		if(load.equalsIgnoreCase("music"))
		{
			getSupportFragmentManager().beginTransaction().add(R.id.customPanel,new MusicListFragment()).commit();
		}
	}
}

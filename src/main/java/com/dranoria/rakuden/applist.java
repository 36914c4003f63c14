/*
 * Lists every activity that the package manager resolves for a MAIN intent in the LAUNCHER
 * category as one CustomAdapter row of icon, label, package name and class name, and starts the
 * activity of the tapped row. Launching reads the package and class back from the row's text2 and
 * text3 views, not from the data list, so it depends on those views holding the two names.
 */
package com.dranoria.rakuden;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * All apps: every activity that appears in the launcher, one row each; a tap launches it.
 */
public class applist extends Activity implements AdapterView.OnItemClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customlist);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		PackageManager pManager = getPackageManager();
		// A null data URI makes the query match on action and category alone, so only launcher
		// entries come back; if none match, the list is simply empty.
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<CustomData> listData = new ArrayList<CustomData>();
		for (ResolveInfo rInfo : pManager.queryIntentActivities(intent, 0)) {
			CustomData data = new CustomData();
			data.setDrawable(rInfo.loadIcon(pManager));
			data.setText(rInfo.loadLabel(pManager).toString());
			// Package and class are kept on each row because they are the only way onItemClick can
			// name the component to start.
			data.setPkg(rInfo.activityInfo.packageName);
			data.setappClass(rInfo.activityInfo.name);
			listData.add(data);
		}
		ListView listView = (ListView) findViewById(R.id.custom_list);
		listView.setAdapter(new CustomAdapter(this, 0, listData));
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		// Position and id are unused: the component comes only from the tapped row's views.
		intent.setClassName(String.valueOf(((TextView) view.findViewById(R.id.text2)).getText()),
				String.valueOf(((TextView) view.findViewById(R.id.text3)).getText()));
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, R.string.toast_notfound, Toast.LENGTH_LONG).show();
		}
	}
}

/*
 * Fills list rows from CustomData items. getView inflates the listdata layout only when no
 * recycled row is passed in. It then writes each item's drawable and label into visible views, and
 * its package and class names into two hidden text views.
 */
package com.dranoria.rakuden;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class CustomAdapter extends ArrayAdapter {

	private LayoutInflater layoutInflater_;

	public CustomAdapter(Context context, int textViewResourceId, List objects) {
		super(context, textViewResourceId, objects);
		layoutInflater_ = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CustomData item = (CustomData)getItem(position);

		if (convertView == null) {
			convertView = layoutInflater_.inflate(R.layout.listdata, null);
		}
		ImageView img = (ImageView)convertView.findViewById(R.id.img);
		img.setImageDrawable(item.getDrawable());

		TextView textView1 = (TextView)convertView.findViewById(R.id.text1);
		textView1.setText(item.getText());

		TextView textView2 = (TextView)convertView.findViewById(R.id.text2);
		textView2.setText(item.getPkg());
		// INVISIBLE hides the view but keeps its space in the layout, so every row has the same
		// shape whether or not these values are set.
		textView2.setVisibility(TextView.INVISIBLE);
		TextView textView3 = (TextView)convertView.findViewById(R.id.text3);
		textView3.setText(item.getappClass());
		textView3.setVisibility(TextView.INVISIBLE);
		return convertView;
	}
}

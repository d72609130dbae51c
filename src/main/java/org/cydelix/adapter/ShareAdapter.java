/*
 * Fills a list view with one row per entry of shares, each read as a ResolveInfo whose icon and
 * label are loaded through the package manager into the platform's activity_list_item layout. A
 * row's position doubles as its item id.
 */
package org.cydelix.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Rows of the apps that can share, each with its icon and name.
 */
public class ShareAdapter extends BaseAdapter {

	Context context;
	/**
	 * Entries are typed Object, but getView casts each one to ResolveInfo, so any other element
	 * type fails with ClassCastException only when its row is drawn.
	 */
	Object[] shares;

	public ShareAdapter(Context context, Object[] shares) {
		this.context = context;
		this.shares = shares;
	}

	@Override
	public int getCount() {
		return shares.length;
	}

	@Override
	public Object getItem(int position) {
		return shares[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when the list passes no recycled view; a recycled one already
		// has the icon and text1 children, which are overwritten below.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					android.R.layout.activity_list_item, parent, false);
		}
		PackageManager pm = context.getPackageManager();
		ResolveInfo info = (ResolveInfo) shares[position];
		((ImageView) convertView.findViewById(android.R.id.icon))
				.setImageDrawable(info.loadIcon(pm));
		((TextView) convertView.findViewById(android.R.id.text1)).setText(info
				.loadLabel(pm));
		return convertView;
	}
}

package org.cydelix.Kaybolma;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host, Robolectric, as a phone would, and prints its screen. It asserts
 * nothing: mvn -q test -Dtest=Start [-Dlat=... -Dlng=...]
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Host.fix(Double.parseDouble(System.getProperty("lat", "41.0086")),
				Double.parseDouble(System.getProperty("lng", "28.9802")), 10);
		Host.shareApp("org.example.mail", "Mail");
		Host.shareApp("org.example.chat", "Chat");
		ViewGroup screen = (ViewGroup) Host.map(Host.launch()).findViewById(
				R.id.gridView1).getParent();
		for (int i = 0; i < screen.getChildCount(); i++) {
			View view = screen.getChildAt(i);
			if (view instanceof TextView) {
				System.out.println(((TextView) view).getText());
			} else if (view instanceof ListView) {
				ListView list = (ListView) view;
				for (int row = 0; row < list.getCount(); row++) {
					System.out.println("Share with: " + Host.shareName(list, row));
				}
			}
		}
	}
}

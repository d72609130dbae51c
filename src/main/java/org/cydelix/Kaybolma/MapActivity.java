package org.cydelix.Kaybolma;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

import org.cydelix.adapter.ShareAdapter;
import org.cydelix.java.ExtractLocation;
import org.cydelix.java.FinalLocation;
import org.cydelix.java.GeocodeDetails;
import org.cydelix.java.LoadAddressAsyc;

/**
 * Shows the geocoded address of the current location, with ads and a list of apps to share the
 * address with.
 */
@SuppressLint("NewApi")
public class MapActivity extends Activity implements LoadAddressAsyc.OnAddressSet {

	private InterstitialAd interstitial;
	private Location location;
	private TextView cLocalAddress;
	private TextView cCity;
	private TextView cState;
	private TextView cCountry;
	private TextView cPinCode;
	private TextView cLat;
	private TextView cLon;
	static ResolveInfo info = null;
	static String ADDRESS_VALUE = "";
	static String FORMATTED_ADDRESS = "";

	/**
	 * Sets up the ads and address views, then loads the address of the
	 * current location.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maps_layout);
		AdView adView = this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		// The interstitial is loaded up front so that it can be shown on Back.
		interstitial = new InterstitialAd(getBaseContext());
		interstitial.setAdUnitId(getResources().getString(
				R.string.interstitial_id));
		interstitial.loadAd(adRequest);
		// The fix comes with the intent, which the system keeps when it recreates this screen
		// without the splash. Kept as the baseline for the accuracy comparison in
		// RefreshLocationRunnable. It is not reassigned after a refresh.
		location = new Location("");
		location.setLatitude(getIntent().getDoubleExtra(LocationSettterActivity.KEY_LAT, 0));
		location.setLongitude(getIntent().getDoubleExtra(LocationSettterActivity.KEY_LNG, 0));
		location.setAccuracy(getIntent().getFloatExtra(LocationSettterActivity.KEY_ACCURACY, 0));
		FinalLocation fix = new FinalLocation();
		fix.setLocation(location);
		cLocalAddress = findViewById(R.id.txt_Address1);
		cCity = findViewById(R.id.txt_City1);
		cState = findViewById(R.id.txt_State1);
		cCountry = findViewById(R.id.txt_Country1);
		cPinCode = findViewById(R.id.txt_PinCode1);
		cLat = findViewById(R.id.txt_Lat1);
		cLon = findViewById(R.id.txt_Long1);
		// The address arrives asynchronously through onAddressGet on the UI thread.
		setAddress(fix);
		shareLocation();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.refesh_menu_button, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.refresh_button:
			// A zero delay still defers the refresh until this callback has returned.
			new Handler().postDelayed(new RefreshLocationRunnable(), 0);
		}
		return super.onOptionsItemSelected(item);
	}

	private void setAddress(FinalLocation loc) {
		new LoadAddressAsyc(this).execute(loc.getLocation());
	}

	/**
	 * Lists the apps that can share and shares the address with the chosen
	 * one.
	 */
	private void shareLocation() {
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		// The app list comes from a query for text/plain senders, the type of the intent that
		// is sent to the chosen component.
		intent.setType("text/plain");
		final List<ResolveInfo> shares = getPackageManager()
				.queryIntentActivities(intent, 0);
		ListView gridview = this.findViewById(R.id.gridView1);
		final ShareAdapter adapter = new ShareAdapter(this, shares.toArray());
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// info and ADDRESS_VALUE are static, and each click overwrites them.
				// shareLocationAddress reads them right after.
				info = (ResolveInfo) adapter.getItem(position);
				getTopTextAddress();
				shareLocationAddress();
			}
		});
	}

	private void getTopTextAddress() {
		// Built from whatever the views show at click time, so placeholders are shared during a
		// refresh. With lat 12.5 and lng 77.6, the link ends in "q=12.5,77.6".
		ADDRESS_VALUE = "Address\n" + cLocalAddress.getText().toString()
				+ "\nCity: " + cCity.getText().toString() + "\nState: "
				+ cState.getText().toString() + "\nCountry: "
				+ cCountry.getText().toString() + "\nPinCode: "
				+ cPinCode.getText().toString() + "\n"
				+ "http://www.google.com/maps?q="
				+ cLat.getText().toString() + "," + cLon.getText().toString();
	}

	private void shareLocationAddress() {
		Intent i = new Intent(android.content.Intent.ACTION_SEND);
		// Naming the exact component sends the text straight to that app, without a chooser.
		i.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		i.setType("text/plain");
		i.putExtra(android.content.Intent.EXTRA_TEXT, ADDRESS_VALUE);
		startActivity(i);
	}

	private void setTopTextItems(GeocodeDetails result) {
		// If any step fails, for example on a null result, the error is logged. Fields set before
		// the failure keep their new text and the rest keep their old text.
		try {
			FORMATTED_ADDRESS = result.getAddress();
			cLocalAddress.setText(result.getLocalAddress());
			cCity.setText(result.getCity());
			cState.setText(result.getState());
			cCountry.setText(result.getCountry());
			cPinCode.setText(result.getPinCode());
			cLat.setText("" + result.getLat());
			cLon.setText("" + result.getLng());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onAddressGet(GeocodeDetails result) {
		this.setTopTextItems(result);
	}

	@Override
	public void onBackPressed() {
		// Back always proceeds. The ad shows only if it finished loading in time.
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
		super.onBackPressed();
	}

	class RefreshLocationRunnable implements Runnable {

		@Override
		public void run() {
			ExtractLocation exLocation = new ExtractLocation(MapActivity.this);
			FinalLocation fLocation = exLocation.getCurrentLocation();
			// The new fix is applied only when it exists and its accuracy value is less than or
			// equal to that of the first fix from onCreate, so it is no less precise.
			if (fLocation.getLocation() != null
					&& location.getAccuracy() >= fLocation.getLocation().getAccuracy()) {
				refreshText();
				Log.i("fLAT", "" + fLocation.getLocation().getLatitude());
				Log.i("fLANG", "" + fLocation.getLocation().getLongitude());
				setAddress(fLocation);
			}
			exLocation.removeUpdates();
		}

		private void refreshText() {
			// These placeholders stay until onAddressGet overwrites them.
			cLocalAddress.setText("Serching...");
			cCity.setText("Serching...");
			cState.setText("Serching...");
			cCountry.setText("Serching...");
			cPinCode.setText("Serching...");
			cLat.setText("Serching...");
			cLon.setText("Serching...");
		}

	}
}

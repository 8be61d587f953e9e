/*
 * Keeps the current city name and a weather key built from it in static fields, which
 * CityLocationListener also writes. initLocation must run before getCityName, because it creates
 * the Geocoder that getCityName uses. initLocation seeds the city from the network provider's last
 * known fix and then registers and unregisters the shared listener. A city is published only when
 * the lookup returns a non-empty name, so the old value stays in place otherwise.
 */
package com.galbelor.qmcs;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import java.io.IOException;
import java.util.List;

public class LocationHelper {

	public static String cityName;
	public static String weatherKey = "";
	private static Geocoder geocoder = null;
	/**
	 * A single final instance is kept so that removeUpdates gets the same object that
	 * requestLocationUpdates received.
	 */
	private static final LocationListener locationListener = new CityLocationListener();

	public static void initLocation( Context context ){
		// Acquire a reference to the system Location Manager
		geocoder = new Geocoder(context) ;
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		Location location = locationManager
				.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		String city = getCityName( location );
		if( city != null && (city.length() != 0)) {
			cityName = city ;
			weatherKey = "weather#" + cityName + "#0";
			if( FriendState.stateCode != 0 )
				GameActivity.instance.sendRequest( 64 );
			GameActivity.log("所在城市是：：："+cityName);
		}
		// Register the listener with the Location Manager to receive
		// location updates
		locationManager.requestLocationUpdates(
				LocationManager.NETWORK_PROVIDER, 30000L, 50.0F,
				locationListener);
		locationManager.removeUpdates(locationListener);
	}
	
	
	
	/**
	 * 获取当前地理位置城市名称
	 * @param location
	 * @return
	 */
	static String getCityName(Location location) {
		// A null location is not rejected: the geocoder is still asked for coordinates 0,0.
		double lat = 0.0D;
		double lng = 0.0D;
		String address = "";
		if (location != null) {
			lat = (location.getLatitude());
			lng = (location.getLongitude());
		} else {
			System.out.println("无法获取地理信息");
		}
		List<Address> addresses = null;
		try {
			// At most one result is requested. An IOException leaves addresses null, and the
			// method then returns an empty string.
			addresses = geocoder.getFromLocation(lat, lng, 1);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		if (addresses != null && addresses.size() > 0) {
			address = "";
			for (int i = 0; i < addresses.size(); i++) {
				Address address1 = addresses.get(i);
				address += address1.getLocality();
			}
		}
		// An empty result is returned as is, which keeps substring from being called with an end
		// of -1.
		if( address.length() == 0 )
			return address ;
		// The last character is dropped, so "Abcd" becomes "Abc".
		return address.substring( 0 , address.length() - 1 );
	}
}

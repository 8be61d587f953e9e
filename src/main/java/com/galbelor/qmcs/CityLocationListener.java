/*
 * Receives location callbacks and, when a non-empty city name comes back, stores it in
 * LocationHelper's static city name and weather key, then sends request 64 if
 * FriendState.stateCode is nonzero. A disabled provider takes the same path with a null location,
 * so the geocoder is queried at coordinates 0,0.
 */
package com.galbelor.qmcs;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

class CityLocationListener implements LocationListener{
	String cityName ;
	
	@Override
	public void onLocationChanged(Location location) {
		cityName = LocationHelper.getCityName( location );
		if( cityName != null && (cityName.length() != 0) ){
			LocationHelper.cityName = cityName ;
			// The key takes the form weather#<city>#0, the same form LocationHelper.initLocation
			// builds.
			LocationHelper.weatherKey = "weather#" + LocationHelper.cityName + "#0" ;
			if( FriendState.stateCode != 0 )
				GameActivity.instance.sendRequest( 64 );
			GameActivity.log("所在城市是：：："+LocationHelper.cityName);
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
		cityName = LocationHelper.getCityName( null );
		if( cityName != null && (cityName.length() != 0) ){
			LocationHelper.cityName = cityName ;
			LocationHelper.weatherKey = "weather#" + LocationHelper.cityName + "#0" ;
			if( FriendState.stateCode != 0 )
				GameActivity.instance.sendRequest( 64 );
			GameActivity.log("所在城市是：：："+LocationHelper.cityName);
		}
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
	
}

/*
 * Obtains a device location once and reverse-geocodes it into an Address kept for getAddress and
 * getCityName. requestLocation asks for location permission; when it is granted, it picks a
 * provider and, if no address is cached yet, runs locationTask on a new thread. That task tries
 * the last known location and falls back to the polling loop in fetchLocation before geocoding.
 * provider, lastLocation, address and retryCount persist across calls, and once address is set no
 * further lookups start.
 */
package com.talsato.gartarex.duoban.Utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;

import com.talsato.gartarex.duoban.permission.PermissionCallback;
import com.talsato.gartarex.duoban.permission.PermissionManager;
import com.synoza.pipi91.Utils.LogUtil;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LocationHelper {

    Context context;
    /**
     * Holds a helper built on the application context; the public constructor can still create
     * separate instances.
     */
    private static LocationHelper instance;
    private LocationManager locationManager;
    private Geocoder geocoder = null;  // 地址获取器
    private Address address = null;

    private Location lastLocation;
    private String provider;

    public LocationHelper(Context context) {
        this.context = context;
        locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        geocoder = new Geocoder(context, Locale.getDefault());
    }

    public static LocationHelper getInstance(Context context) {
        // Checked again inside the lock so two threads cannot both create an instance.
        if (instance == null) {
            synchronized (LocationHelper.class) {
                if (instance == null)
                    instance = new LocationHelper(context.getApplicationContext());
            }
        }
        return instance;
    }

    /**
     * Never reset, so at most 10 polling iterations happen over the helper's whole life.
     */
    int retryCount = 0;
    private void fetchLocation(Location location) {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // Each pass either picks a provider when none is set, or registers for updates and reads
        // the last known location; starting with no provider, the first pass chooses one and the
        // second queries it.
        while (location == null && retryCount < 10) {
            retryCount++;
            if (provider == null) {
                chooseProvider();
            } else {
                // At least 4000 ms and 0.1 m between updates; the listener callbacks are empty, so
                // a fix is picked up only through getLastKnownLocation.
                locationManager.requestLocationUpdates(provider, 4000, 0.1f, locationListener);
                location = locationManager
                        .getLastKnownLocation(provider);
            }
        }

        // Updates are removed whether or not a location was found.
        locationManager.removeUpdates(locationListener);

        // Geocoding is skipped when an address is already cached.
        if (location != null && address == null) {
            reverseGeocode(location);

            // 记录经纬度
            LogUtil.w(location.getLatitude() + "     "
                    + location.getLongitude());
        }
    }

    private void reverseGeocode(Location location) {
        List<Address> addressList = null;
        try {
            // 地址反编码
            addressList = geocoder.getFromLocation(
                    location.getLatitude(),
                    location.getLongitude(),
                    1);
        } catch (IOException e) {
            LogUtil.t("服务不可用！",e);
        } catch (IllegalArgumentException e) {
            LogUtil.t("无效的经纬度. Latitude = " + location.getLatitude() + ", Longitude = "
                    + location.getLongitude(),e);
        }

        // On failure address stays null, so a later requestLocation will try again.
        if (addressList == null || addressList.size() == 0) {
            LogUtil.e("没有找到相关地址!");
        } else {
            address = addressList.get(0);
            LogUtil.d(address.getLocality());
        }
    }

    private void chooseProvider(){
        Criteria criteria = new Criteria();
        // Asks for fine accuracy, allowing cost and high power; with enabledOnly set,
        // getBestProvider can return null when no provider is enabled, leaving provider null.
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_HIGH);

        String provider = locationManager.getBestProvider(criteria, true);
        this.provider = provider;
    }

    Runnable locationTask = new Runnable() {
        @Override
        public void run() {
            // Prepares a Looper for this worker thread because requestLocationUpdates is called
            // from it; the looper is never run.
            Looper.prepare();
            // Permission is checked again because the thread runs after the grant and the state
            // may have changed.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            if (provider != null)
                lastLocation = locationManager.getLastKnownLocation(provider);

            // Without a cached fix it polls; with one, it geocodes only if no address is known.
            if (lastLocation == null)
                fetchLocation(lastLocation);
            else if (address == null)
                reverseGeocode(lastLocation);
        }
    };

    public Address getAddress(){
        return address;
    }

    public void requestLocation(Activity context) {
        PermissionManager.getInstance().requestPermissions(context,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // 获得可用的位置提供器
                        chooseProvider();

                        // Skips starting a thread once an address is known.
                        if (address == null)
                        {
                            new Thread(locationTask).start();
                        }
                    }

                    @Override
                    public void onDenied(String permission) {

                    }
                });
    }


    /**
     * All callbacks are empty; the listener exists only so updates can be requested and removed.
     */
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status,
                                    Bundle extras) {
        }
    };

    public String getCityName() {
        // Returns an empty string while no address is known; getLocality itself may still be null.
        if (address == null) return "";
        return address.getLocality();
    }
}

/*
 * Wraps the fused location provider so a host activity or fragment can check the device location
 * setting and receive high-accuracy location updates. The constructors build the location
 * callback, the location request and the settings request once, and later calls reuse them.
 * checkGpsStatus either reports GPS as enabled or asks Play services to check the settings, which
 * may show a system dialog whose outcome the host must pass back through checkOnActivityResult.
 * startLocationUpdates registers for updates only when both location permissions are granted and
 * Play services is available, and stopLocationUpdates unregisters. The shared
 * mRequestingLocationUpdates flag decides whether incoming results reach the listener.
 */
package com.dalrelia.android.customerApp.common.libs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.lang.ref.WeakReference;

public class SimpleLocation {
    private static final String TAG = "SimpleLocation";
    /**
     * Request code for the settings resolution dialog, and the only code checkOnActivityResult
     * reacts to; the Play services error dialog uses 2 * 1202 = 2404 instead.
     */
    private static final int REQUEST_CODE = 2;
    private final Activity mActivity;
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 5000;
    private LocationSettingsRequest mLocationSettingsRequest;
    private LocationRequest mLocationRequest;
    private LocationCallback mLocationCallback;
    private FusedLocationProviderClient mFusedLocationClient;
    private SettingsClient mSettingsClient;
    private Dialog mErrorDialog;
    private OnLocationGetListener mListener;
    /**
     * Boxed flag, set to false by both constructors and true only after updates are registered; it
     * is unboxed in the location callback and in stopLocationUpdates.
     */
    private Boolean mRequestingLocationUpdates;
    /**
     * Weak references let checkGpsStatus and checkOnActivityResult return silently once the host
     * or its listener has been garbage collected.
     */
    private WeakReference<Activity> mActivityWeakReference;
    private WeakReference<OnLocationGetListener> mCallbackLocationListener;

    public SimpleLocation(@NonNull Activity activity, @NonNull OnLocationGetListener listener) {
        this.mActivityWeakReference = new WeakReference<>(activity);
        // The activity itself must implement OnLocationGetListener or this cast throws
        // ClassCastException; GPS-setting callbacks go to the activity, while location results go
        // to the listener argument.
        this.mCallbackLocationListener = new WeakReference<>((OnLocationGetListener) activity);
        this.mActivity = activity;
        this.mListener = listener;

        this.mFusedLocationClient = LocationServices.getFusedLocationProviderClient(activity);
        this.mSettingsClient = LocationServices.getSettingsClient(activity);

        mRequestingLocationUpdates = false;

        // createLocationRequest must run before buildLocationSettingsRequest, because the settings
        // builder adds mLocationRequest.
        createLocationCallback();
        createLocationRequest();
        buildLocationSettingsRequest();
    }

    public SimpleLocation(@NonNull Fragment fragment, @NonNull OnLocationGetListener listener) {
        // The fragment's host activity is used for the clients, the permission checks and the
        // settings dialogs.
        this.mActivityWeakReference = new WeakReference<>(fragment.getActivity());
        this.mCallbackLocationListener = new WeakReference<>((OnLocationGetListener) fragment);
        this.mActivity = fragment.getActivity();
        this.mListener = listener;

        this.mFusedLocationClient = LocationServices.getFusedLocationProviderClient(mActivity);
        mRequestingLocationUpdates = false;
        this.mSettingsClient = LocationServices.getSettingsClient(mActivity);

        createLocationCallback();
        createLocationRequest();
        buildLocationSettingsRequest();
    }

    /**
     * Returns true only when both permissions are granted; coarse permission alone gives false.
     */
    private boolean checkLocationPermissions() {
        boolean coarsePermission = (mActivity.checkCallingOrSelfPermission(
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
        boolean finePermission = (mActivity.checkCallingOrSelfPermission(
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);

        return coarsePermission && finePermission;
    }

    /**
     * Returns true only for ConnectionResult.SUCCESS. For a user-resolvable error it builds a
     * non-cancelable dialog once, reuses it on later calls and shows it only if it is not already
     * showing. Any other error returns false without showing anything.
     */
    private boolean checkPlayServices() {
        boolean isPlayServiceAvailable = false;
        int result;
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        result = apiAvailability.isGooglePlayServicesAvailable(this.mActivity);
        if (result != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(result)) {
                if (mErrorDialog == null) {
                    mErrorDialog = apiAvailability.getErrorDialog(mActivity,
                            result,
                            REQUEST_CODE * 1202);
                    mErrorDialog.setCancelable(false);
                }
                if (!mErrorDialog.isShowing())
                    mErrorDialog.show();
            }
        } else {
            isPlayServiceAvailable = true;
        }
        return isPlayServiceAvailable;
    }

    /**
     * Asks for updates about every 10000 ms at high accuracy, while accepting them as often as
     * every 5000 ms.
     */
    private void createLocationRequest() {
        this.mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    private void createLocationCallback() {
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                // Results that arrive after stopLocationUpdates has cleared the flag are dropped.
                if (mRequestingLocationUpdates)
                    mListener.onLocationResult(locationResult);
            }
        };
    }

    private void buildLocationSettingsRequest() {
        LocationSettingsRequest.Builder bulider = new LocationSettingsRequest.Builder();
        bulider.addLocationRequest(mLocationRequest);
        // Marks location as required for the app to continue, which changes how the settings
        // dialog looks and what it says.
        bulider.setAlwaysShow(true);
        mLocationSettingsRequest = bulider.build();
    }

    /**
     * If the GPS provider is already on, the host gets true at once; otherwise the Play services
     * settings check decides, possibly after a dialog. Exceptions are only printed, so the host
     * gets no callback in that case.
     */
    public void checkGpsStatus() {
        try {
            Activity activity = this.mActivityWeakReference.get();
            OnLocationGetListener callBack = this.mCallbackLocationListener.get();
            if (activity == null || callBack == null) return;
            boolean isEnabled = isGpsEnabled(activity);
            if (isEnabled) {
                callBack.onGpsSettingStatus(true);
            } else {
                setLocationRequest(activity, callBack);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Only the GPS provider counts, so a device with network location alone is treated as
     * disabled; any exception also gives false.
     */
    private boolean isGpsEnabled(Activity activity) {
        boolean result = false;
        try {
            LocationManager locationManager = (LocationManager) activity.
                    getSystemService(Context.LOCATION_SERVICE);
            result = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private void setLocationRequest(Activity activity, OnLocationGetListener callBack) {
        try {
            // A new client is built and connected for each check and disconnected in the result
            // callback.
            final GoogleApiClient mGoogleApiClient = new GoogleApiClient.Builder(activity)
                    .addApi(LocationServices.API)
                    .build();
            mGoogleApiClient.connect();
            LocationSettingsRequest locationSettingsRequest = mLocationSettingsRequest;
            PendingResult<LocationSettingsResult> result = LocationServices
                    .SettingsApi
                    .checkLocationSettings(mGoogleApiClient, locationSettingsRequest);

            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(@NonNull LocationSettingsResult result) {
                    final Status status = result.getStatus();
                    int StatusCodes = status.getStatusCode();
                    // Status codes other than these three produce no callback to the host.
                    switch (StatusCodes) {
                        case LocationSettingsStatusCodes.SUCCESS:
                            callBack.onGpsSettingStatus(true);
                            break;
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            try {
                                // Shows the system dialog; its result comes back to the host's
                                // onActivityResult with REQUEST_CODE, and the host must pass it on
                                // to checkOnActivityResult.
                                status.startResolutionForResult(activity, SimpleLocation.REQUEST_CODE);
                            } catch (IntentSender.SendIntentException ignored) {
                                callBack.onGpsSettingStatus(false);
                            }
                            break;
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            //UnableToResolve
                            callBack.onGpsSettingStatus(false);
                            break;
                    }
                    // Runs after every status code, including the ones with no case, so each
                    // client is disconnected once its result arrives.
                    mGoogleApiClient.disconnect();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The host must forward its onActivityResult values here, and request codes other than
     * REQUEST_CODE are ignored. RESULT_OK reports true. Any other result, such as RESULT_CANCELED,
     * reports false and then onGpsAlertCanceledByUser, in that order.
     */
    public void checkOnActivityResult(int requestCode, int resultCode) {
        try {
            Activity activity = this.mActivityWeakReference.get();
            OnLocationGetListener callback = this.mCallbackLocationListener.get();
            if (activity == null || callback == null) return;
            if (requestCode == REQUEST_CODE) {
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        callback.onGpsSettingStatus(true);
                        break;
                    default:
                        callback.onGpsSettingStatus(false);
                        callback.onGpsAlertCanceledByUser();
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each failed precondition (permissions, then Play services) only writes a log line, and the
     * host is not called back. On Android M and above both permissions are checked again through
     * ContextCompat before registering.
     */
    public void startLocationUpdates() {
        if (checkLocationPermissions()) {
            if (checkPlayServices()) {
                if (mCallbackLocationListener != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(mActivity.getApplicationContext(), Manifest.permission
                                .ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                                ContextCompat.checkSelfPermission(mActivity.getApplicationContext(), Manifest.permission
                                        .ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                            // Callbacks arrive on the calling thread's looper, so call this from a
                            // thread that has one, such as the main thread.
                            mFusedLocationClient.requestLocationUpdates(mLocationRequest,
                                    mLocationCallback, Looper.myLooper());
                            // The flag is set only after registration, so the callback starts
                            // forwarding results from here on.
                            mRequestingLocationUpdates = true;
                        }
                    } else {
                        mFusedLocationClient.requestLocationUpdates(mLocationRequest,
                                mLocationCallback, Looper.myLooper());
                        mRequestingLocationUpdates = true;
                    }
                } else {
                    Log.w(TAG, "Location listener not attached");
                }
            } else {
                Log.w(TAG, "Google play services not installed or not enabled." +
                        " Or version older than needed");
            }
        } else {
            Log.e(TAG, "You should grant ACCESS_COARSE_LOCATION and ACCESS_FINE_LOCATION first");
        }
    }

    /**
     * Does nothing when no updates were registered. Clearing the flag right after requesting
     * removal drops results still in flight, and the completion listener, tied to the activity,
     * clears it again once the removal finishes.
     */
    public void stopLocationUpdates() {
        if (!mRequestingLocationUpdates) {
            return;
        }
        mFusedLocationClient.removeLocationUpdates(mLocationCallback)
                .addOnCompleteListener(mActivity, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        mRequestingLocationUpdates = false;
                    }
                });
        mRequestingLocationUpdates = false;
    }


    /**
     * Callbacks for the host: onLocationResult gets each forwarded result, onGpsSettingStatus the
     * outcome of a settings check, and onGpsAlertCanceledByUser a declined resolution dialog.
     */
    public interface OnLocationGetListener {

        public void onLocationResult(LocationResult locationResult);

        public void onGpsSettingStatus(boolean isEnabled);

        public void onGpsAlertCanceledByUser();

        public void onError(String error);
    }
}

/*
 * Keeps one hub connection that streams nearby drivers for the home map. startSignalR fills
 * mHubConnection and mNearbyDriverProxy under the instance lock, then a worker thread connects,
 * subscribes to the two driver events and marks the connection live; stopSignalR tears it down
 * from any state. sendLocationToSignalR always remembers the latest pickup but invokes the hub
 * only once connected, and the worker replays that remembered pickup when it connects. Incoming
 * events are handed to whatever NearByCallBacks is set when they reach the main thread.
 */
package com.dalrelia.android.customerApp.common;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.dalrelia.android.customerApp.ApplicationClass;
import com.dalrelia.android.customerApp.models.DriverLocationUpdate;
import com.dalrelia.android.customerApp.models.NearbyDrivers;
import com.dalrelia.android.customerApp.models.NearestDriver;
import com.dalrelia.android.customerApp.models.UpdatePassengerLocation;

import java.util.ArrayList;

import microsoft.aspnet.signalr.client.ErrorCallback;
import microsoft.aspnet.signalr.client.LogLevel;
import microsoft.aspnet.signalr.client.Logger;
import microsoft.aspnet.signalr.client.Platform;
import microsoft.aspnet.signalr.client.http.android.AndroidPlatformComponent;
import microsoft.aspnet.signalr.client.hubs.HubConnection;
import microsoft.aspnet.signalr.client.hubs.HubProxy;
import microsoft.aspnet.signalr.client.hubs.SubscriptionHandler1;
import timber.log.Timber;

/**
 * The nearby-drivers hub connection of the home map (the hub logic of NearByDriverService as an
 * app-wide singleton). Connects off the main thread; callbacks arrive on the main thread.
 */
public class NearByDriverSignalR {

    public interface NearByCallBacks {
        void showDriversOnMap(ArrayList<NearestDriver> drivers);

        void updateDriversLocationOnMap(Location location, String driverId);
    }

    private static final String HUB_URL = "https://api.dispatch.example/signalR/hubs";
    /**
     * Created lazily by getInstance under the class lock, so every caller shares the one
     * connection.
     */
    private static NearByDriverSignalR instance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private NearByCallBacks mCallbacks;
    private HubConnection mHubConnection;
    private HubProxy mNearbyDriverProxy;
    /**
     * True only from the moment the current connection has started and subscribed until
     * stopSignalR runs; sendLocationToSignalR uses it to decide whether to invoke the hub.
     */
    private volatile boolean mConnected;
    /**
     * The last value passed to sendLocationToSignalR, kept even while disconnected so the worker
     * thread can send it as soon as the hub connects.
     */
    private UpdatePassengerLocation mLastLocation;

    public static synchronized NearByDriverSignalR getInstance() {
        if (instance == null) instance = new NearByDriverSignalR();
        return instance;
    }

    public void setCallbacks(NearByCallBacks callbacks) {
        mCallbacks = callbacks;
    }

    /** Opens the connection for the logged-in passenger; does nothing if one is open or opening. */
    public synchronized void startSignalR() {
        // A non-null mHubConnection means a connection is open or still connecting, so repeated
        // calls do nothing. Without loginSuccess and a passenger the query cannot be built, so the
        // call returns storing nothing and a later call can still connect.
        if (mHubConnection != null || ApplicationClass.loginSuccess == null
                || ApplicationClass.mobileState == null || ApplicationClass.mobileState.Passenger == null) return;
        Platform.loadPlatformComponent(new AndroidPlatformComponent());
        String query = "token=" + ApplicationClass.loginSuccess.access_token
                + "&passengerId=" + ApplicationClass.mobileState.Passenger.Id;
        final HubConnection connection = new HubConnection(ApplicationClass.serverUrl(HUB_URL), query, false, new Logger() {
            @Override
            public void log(String message, LogLevel level) {
            }
        });
        final HubProxy proxy = connection.createHubProxy("AppDeviceHub");
        connection.error(new ErrorCallback() {
            @Override
            public void onError(Throwable error) {
                Timber.w(error, "Nearby drivers hub error");
            }
        });
        // Stored before the worker starts, so a second startSignalR returns early and stopSignalR
        // can stop a connection that is still connecting.
        mHubConnection = connection;
        mNearbyDriverProxy = proxy;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Blocks only this worker thread, not the caller, until the connection has
                    // started or failed.
                    connection.start().get();
                } catch (Exception e) {
                    Timber.w(e, "Nearby drivers hub not connected");
                    // Clears the field only if it still holds this connection, so a failure never
                    // wipes a newer one, and a later startSignalR can try again.
                    synchronized (NearByDriverSignalR.this) {
                        if (mHubConnection == connection) mHubConnection = null;
                    }
                    return;
                }
                // Subscriptions are added only after the connection starts. Each handler just
                // posts to the main thread, so map work never runs on the hub's thread.
                proxy.on("updateNearByDriver", new SubscriptionHandler1<NearbyDrivers>() {
                    @Override
                    public void run(final NearbyDrivers nearbyDrivers) {
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // An update whose Drivers list is null is passed on as an empty
                                // list, and the callback always gets its own copy rather than the
                                // model's list.
                                if (mCallbacks != null && nearbyDrivers != null)
                                    mCallbacks.showDriversOnMap(nearbyDrivers.Drivers == null
                                            ? new ArrayList<NearestDriver>() : new ArrayList<>(nearbyDrivers.Drivers));
                            }
                        });
                    }
                }, NearbyDrivers.class);
                proxy.on("updateNearbyDriverLocation", new SubscriptionHandler1<DriverLocationUpdate>() {
                    @Override
                    public void run(final DriverLocationUpdate update) {
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mCallbacks == null || update == null) return;
                                // Packs the hub's coordinates, bearing and speed into one Location
                                // per driver move for the map callback.
                                Location location = new Location("");
                                location.setLatitude(update.Latitude);
                                location.setLongitude(update.Longitude);
                                location.setBearing(update.Bearing);
                                location.setSpeed(update.Speed);
                                mCallbacks.updateDriversLocationOnMap(location, update.DriverId);
                            }
                        });
                    }
                }, DriverLocationUpdate.class);
                UpdatePassengerLocation pending;
                // The check uses the same lock as stopSignalR, so a stop during connecting leaves
                // the connection unmarked. Setting mConnected and reading mLastLocation together
                // means a location sent while connecting is either invoked by
                // sendLocationToSignalR itself or picked up here, never dropped.
                synchronized (NearByDriverSignalR.this) {
                    if (mHubConnection != connection) return;
                    mConnected = true;
                    pending = mLastLocation;
                }
                if (pending != null) sendLocationToSignalR(pending);
            }
        }).start();
    }

    /**
     * Can run in any state, including while the worker is still connecting; the worker then finds
     * mHubConnection changed and never sets mConnected.
     */
    public synchronized void stopSignalR() {
        mConnected = false;
        if (mHubConnection != null) mHubConnection.stop();
        mHubConnection = null;
        mNearbyDriverProxy = null;
    }

    /** Asks the hub for the drivers near this pickup; the latest one is sent again on connect. */
    public void sendLocationToSignalR(UpdatePassengerLocation location) {
        // The location is recorded and the proxy read under the lock, but the invoke runs outside
        // it, so a slow hub call does not hold up startSignalR or stopSignalR. A null location is
        // stored too, which clears the pending replay, but is never sent.
        HubProxy proxy;
        synchronized (this) {
            mLastLocation = location;
            proxy = mConnected ? mNearbyDriverProxy : null;
        }
        if (proxy == null || location == null) return;
        try {
            proxy.invoke("updateNearByDriver", location);
        } catch (Exception e) {
            // Failures of the invoke go to ApplicationClass.sendLogs instead of being thrown to
            // the caller.
            ApplicationClass.sendLogs(e);
        }
    }
}

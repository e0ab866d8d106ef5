/*
 * Bound service that keeps a SignalR hub connection open while a client is bound and relays
 * nearby-driver data to that client. Binding or rebinding opens the connection and registers a
 * local broadcast receiver. Unbinding or destruction stops the connection and unregisters the
 * receiver. Server pushes on the AppDeviceHub proxy are posted to the main thread and passed to
 * the callbacks set through setCallbacks. Passenger-location broadcasts from inside the app go the
 * other way, to the hub. A client binds, gets the service through LocalBinder, then calls
 * setCallbacks.
 */
package com.dalrelia.android.customerApp.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.dalrelia.android.customerApp.ApplicationClass;
import com.dalrelia.android.customerApp.models.DriverLocationUpdate;
import com.dalrelia.android.customerApp.models.NearbyDrivers;
import com.dalrelia.android.customerApp.models.UpdatePassengerLocation;


import microsoft.aspnet.signalr.client.ErrorCallback;
import microsoft.aspnet.signalr.client.LogLevel;
import microsoft.aspnet.signalr.client.Logger;
import microsoft.aspnet.signalr.client.Platform;
import microsoft.aspnet.signalr.client.SignalRFuture;
import microsoft.aspnet.signalr.client.http.android.AndroidPlatformComponent;
import microsoft.aspnet.signalr.client.hubs.HubConnection;
import microsoft.aspnet.signalr.client.hubs.HubProxy;
import microsoft.aspnet.signalr.client.hubs.SubscriptionHandler1;

public class NearByDriverService extends Service {

    /**
     * Implemented by the bound client; both methods are called on the main thread through
     * mMainHandler.
     */
    public interface NearByDriverServiceCallbacks {
        public void showDriversOnMap(NearbyDrivers drivers);
        public void updateDriversLocationOnMap(DriverLocationUpdate locationUpdate);
    }

    /**
     * Null until setCallbacks is called. Each push checks it before and again after moving to the
     * main thread, because it can be cleared in between.
     */
    private NearByDriverServiceCallbacks serviceCallbacks;

    private final IBinder mBinder = new LocalBinder();

    private HubProxy mNearbyDriverProxy;
    private HubConnection mHubConnection;
    private Handler mHandler;
    /**
     * Bound to the main looper in onCreate, so hub pushes reach the client on the main thread.
     */
    private Handler mMainHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        mMainHandler = new Handler(Looper.getMainLooper());

    }

    public void setCallbacks(NearByDriverServiceCallbacks callbacks) {
        serviceCallbacks = callbacks;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            stopSignalR();
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The connection opens on bind; start() is not waited on, so this does not block the main
        // thread while the connection succeeds or fails.
        startSignalR();
        return mBinder;
    }

    @Override
    public void onRebind(Intent intent) {
        // The system calls onRebind only after onUnbind has returned true, so a bind that follows
        // a full unbind reopens the connection here.
        startSignalR();
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        stopSignalR();
        // Returning true asks the system to call onRebind, not onBind, for later binds.
        return true;
    }

    private void stopSignalR() {
        if (mHubConnection != null) {
            // stop is skipped when no connection was ever created.
            mHubConnection.stop();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }

    private void startSignalR() {

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dalrelia.android.customerApp.broadcast");
        // The receiver is registered on every start, matching the unregister call in stopSignalR.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, filter);

        // The Android platform component is loaded before the HubConnection is created.
        Platform.loadPlatformComponent(new AndroidPlatformComponent());
        String connectionString = ApplicationClass.serverUrl("https://api.dispatch.example/signalR/hubs");
        // Requires a logged-in state: the passenger Id and access token go into the query string,
        // for example token=abc&passengerId=42.
        String passengerId = ApplicationClass.mobileState.Passenger.Id;
        String query = "token="+ApplicationClass.loginSuccess.access_token+"&passengerId="+passengerId;
        // The logger given to the connection discards every message.
        mHubConnection = new HubConnection(connectionString, query, false,  new Logger() {
            @Override
            public void log(String message, LogLevel level) {

            }
        });
        mNearbyDriverProxy = mHubConnection.createHubProxy("AppDeviceHub");

        // The lifecycle callbacks print the connection state to standard output.
        mHubConnection.connected(new Runnable() {
            @Override
            public void run() {
                System.out.println("Signalr Connected....");
                if (serviceCallbacks != null) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            }
        });
        mHubConnection.reconnecting(new Runnable() {
            @Override
            public void run() {
                System.out.println("Signalr Reconnecting....");
                if (serviceCallbacks != null) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            }
        });
        mHubConnection.reconnected(new Runnable() {
            @Override
            public void run() {
                System.out.println("Signalr reconnected....");
            }
        });

        mHubConnection.error(new ErrorCallback() {
            @Override
            public void onError(Throwable error) {
                error.printStackTrace();
                System.out.println("Signalr Error....");
            }
        });
        mHubConnection.closed(new Runnable() {
            @Override
            public void run() {
                System.out.println("Signalr DISCONNECTED");
            }
        });

        // start() returns a future at once; its error callback only prints the failure.
        SignalRFuture<Void> awaitConnection = mHubConnection.start();
        awaitConnection.onError(new ErrorCallback() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // If the connection fails, no driver updates come until the next bind.
            }
        });
        // Handlers are registered right after start is called, while the connection opens in
        // the background.
        mNearbyDriverProxy.on("updateNearByDriver", new SubscriptionHandler1<NearbyDrivers>() {
            // Each updateNearByDriver push is deserialized into NearbyDrivers and handed on the
            // main thread to showDriversOnMap.
            @Override
            public void run(final NearbyDrivers nearByDrivers) {
                if (serviceCallbacks != null) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (serviceCallbacks != null) {
                                serviceCallbacks.showDriversOnMap(nearByDrivers);
                            }
                            System.out.println();
                        }
                    });
                }
            }
        }, NearbyDrivers.class);
        // This hub method name differs from the one above only in letter case; each push carries
        // one DriverLocationUpdate for updateDriversLocationOnMap.
        mNearbyDriverProxy.on("updateNearbyDriverLocation", new SubscriptionHandler1<DriverLocationUpdate>() {
            @Override
            public void run(final DriverLocationUpdate driverLocationUpdate) {
                if (serviceCallbacks != null) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (serviceCallbacks != null) {
                                serviceCallbacks.updateDriversLocationOnMap(driverLocationUpdate);
                            }
                            System.out.println("Got Driver Updates");
                        }
                    });
                }
            }
        }, DriverLocationUpdate.class);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With START_NOT_STICKY, the system does not recreate the service after its process is
        // killed; the service's work runs through binding.
        return Service.START_NOT_STICKY;
    }

    public class LocalBinder extends Binder {
        /**
         * Clients in the same process get the service instance directly from this binder and can
         * then call setCallbacks.
         */
        public NearByDriverService getService() {
            return NearByDriverService.this;
        }
    }

    /**
     * Forwards a passenger location from a local broadcast to the hub's updateNearByDriver method;
     * it is registered only while a connection is started.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Bundle data = intent.getExtras();
                // Expects an UpdatePassengerLocation parcelable under this extra key; a broadcast
                // without extras throws, and the exception is sent to sendLogs.
                UpdatePassengerLocation location = data.getParcelable("com.dalrelia.android.customerApp.location");
                mNearbyDriverProxy.invoke("updateNearByDriver", location);
            }catch (Exception e) {
                ApplicationClass.sendLogs(e);
            }
        }
    };
}

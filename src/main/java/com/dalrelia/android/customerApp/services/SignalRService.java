/*
 * Keeps one SignalR hub connection to "AppDeviceHub" and relays its events to a single
 * ServiceCallbacks listener on the main thread. startSignalR stops any earlier connection and
 * connects with a query string that holds the access token and the current booking id. It then
 * subscribes to driver-location and booking-info messages. It runs from onStartCommand, onBind and
 * onRebind, while onUnbind and onDestroy stop the connection. Each relay checks serviceCallbacks
 * for null, so events are dropped until setCallbacks supplies a listener.
 */
package com.dalrelia.android.customerApp.services;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.dalrelia.android.customerApp.ApplicationClass;
import com.dalrelia.android.customerApp.models.Booking;
import com.dalrelia.android.customerApp.models.LocationUpdate;


import microsoft.aspnet.signalr.client.ErrorCallback;
import microsoft.aspnet.signalr.client.LogLevel;
import microsoft.aspnet.signalr.client.Logger;
import microsoft.aspnet.signalr.client.Platform;
import microsoft.aspnet.signalr.client.SignalRFuture;
import microsoft.aspnet.signalr.client.http.android.AndroidPlatformComponent;
import microsoft.aspnet.signalr.client.hubs.HubConnection;
import microsoft.aspnet.signalr.client.hubs.HubProxy;
import microsoft.aspnet.signalr.client.hubs.SubscriptionHandler1;

public class SignalRService extends Service {
    /**
     * Replaced on each startSignalR; stopSignalR acts on whichever instance is current.
     */
    private HubConnection mHubConnection;
    private HubProxy mPassengerTrackingProxy;
    private final IBinder mBinder = new LocalBinder();
    /**
     * Main-thread handler created in onCreate; every ServiceCallbacks call is posted through it.
     */
    private Handler mHandler;
    private HubProxy mAppBookingHubpPoxy;
    /**
     * Set by a bound client through setCallbacks; passing null stops delivery.
     */
    private   ServiceCallbacks serviceCallbacks;

    @Override
    public void onCreate() {
        super.onCreate();
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startSignalR();
        // The system does not recreate the service after killing it, so a connection exists only
        // after an explicit start or bind.
        return START_NOT_STICKY;
    }

    /**
     * Lets an in-process client get this instance after binding, so it can call setCallbacks.
     */
    public class LocalBinder extends Binder {
        public SignalRService getService() {
            return SignalRService.this;
        }
    }

    public void setCallbacks(ServiceCallbacks callbacks) {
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
        // Binding starts a connection. Calling start or bind again stops the old HubConnection and
        // replaces it with a new one.
        startSignalR();
        return mBinder;
    }

    @Override
    public void onRebind(Intent intent) {
        startSignalR();
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        stopSignalR();
        // Returning true makes later binds go through onRebind, which connects again.
        return true;
    }

    private void stopSignalR() {
        if (mHubConnection != null) {
            mHubConnection.stop();
        }
    }

    private void startSignalR() {

        // Registers the Android HTTP platform with the SignalR client before any connection is
        // created.
        Platform.loadPlatformComponent(new AndroidPlatformComponent());
        // Example: access token "abc" and booking "42" give "token=abc&bookingId=42". With no
        // current booking the id is empty: "token=abc&bookingId=". loginSuccess and mobileState
        // must be set before a connection starts.
        String bID = ApplicationClass.mobileState.CurrentBooking == null ? "" : ApplicationClass.mobileState.CurrentBooking.Id;
        final String serverUrl = ApplicationClass.serverUrl("https://api.dispatch.example/signalR/hubs");
        String consumerToken = "token=" + ApplicationClass.loginSuccess.access_token + "&bookingId=" + bID;

        stopSignalR();
        // false uses the URL as given instead of adding the library's default path; the logger
        // discards every message.
        mHubConnection = new HubConnection(serverUrl, consumerToken,
                false, new Logger() {
            @Override
            public void log(String s, LogLevel logLevel) {
            }
        });
        mPassengerTrackingProxy = mHubConnection
                .createHubProxy("AppDeviceHub");
        // Only connect, reconnecting and a failed start reach the callbacks as status strings;
        // reconnected, closed and general errors are only printed.
        mHubConnection.connected(new Runnable() {
            @Override
            public void run() {
                System.out.println("Signalr Connected....");

                if (serviceCallbacks != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            serviceCallbacks.updateSignalRConnectionStatus("Connected");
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
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            serviceCallbacks.updateSignalRConnectionStatus("Reconnecting");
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
            // Invoked when error occurs.
            @Override
            public void onError(Throwable exception) {
                exception.printStackTrace();
            }
        });


        mHubConnection.closed(new Runnable() {
            @Override
            public void run() {
                System.out.println("Signalr DISCONNECTED");
            }
        });

        SignalRFuture<Void> awaitConnection =  mHubConnection.start();
        // Does not block; a failed connect is reported through this callback and shown to the
        // bound client. The next bind connects again.
        awaitConnection.onError(new ErrorCallback() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                if (serviceCallbacks != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            serviceCallbacks.updateSignalRConnectionStatus("Disconnected");
                        }
                    });
                }
            }
        });


        // Handlers are registered while the connect is in progress.
        mPassengerTrackingProxy.on("updateDriverLocation", new SubscriptionHandler1<LocationUpdate>() {
            @Override
            public void run(final LocationUpdate lct) {
                if (serviceCallbacks != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Builds an Android Location with an empty provider name. Only
                            // latitude, longitude, bearing and speed are copied, so time and
                            // accuracy stay unset.
                            Location l = new Location("");
                            l.setLatitude(lct.Latitude);
                            l.setLongitude(lct.Longitude);
                            l.setBearing(lct.Bearing);
                            l.setSpeed(lct.Speed);
                            serviceCallbacks.updateLocationOnMap(l);
                        }
                    });
                }
            }
        }, LocationUpdate.class);

        mPassengerTrackingProxy.on("updateBookingInfoForPassenger", new SubscriptionHandler1<Booking>() {
            @Override
            public void run(final Booking booking) {
                if (serviceCallbacks != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Case-insensitive check. A completed booking triggers a state fetch
                            // and tripCompleted; any other status marks the history list for
                            // refresh and updates the map.
                            if(booking.BookingStatus.equalsIgnoreCase("Completed")){
                                ApplicationClass.getAsyncMobileState();
                                serviceCallbacks.tripCompleted(booking);
                            }else {
                                ApplicationClass.refreshHistoryBookingFragment = true;
                                serviceCallbacks.updateBookingOnMap(booking);
                            }
                        }
                    });
                }
            }
        }, Booking.class);
    }

    /**
     * Implemented by the bound client; every method is called on the main thread through mHandler.
     */
    public interface ServiceCallbacks {
        void updateLocationOnMap(Location l);
        void updateBookingOnMap(Booking booking);
        void tripCompleted(Booking booking);
        void updateSignalRConnectionStatus(String status);
    }
}

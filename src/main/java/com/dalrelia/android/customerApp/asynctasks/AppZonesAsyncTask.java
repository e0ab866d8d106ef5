/*
 * Downloads the list of app zones, turns each zone's encoded path into a list of LatLng points and
 * publishes both through the static mAppZonesList and mPolygonList in ApplicationClass.
 * doInBackground only enqueues the Retrofit call. The callback stores each zone with
 * AppZonesCursor, fills the two lists in step and then reports to the AppZonesListner. Server
 * errors and transport failures go to separate listener methods. The class also has its own decode
 * method for the same polyline format.
 */
package com.dalrelia.android.customerApp.asynctasks;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;
import com.dalrelia.android.customerApp.api.LoginApi;
import com.dalrelia.android.customerApp.common.libs.PolylineEncoding;
import com.dalrelia.android.customerApp.models.AppZones;
import com.dalrelia.android.customerApp.realm.AppZonesCursor;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.dalrelia.android.customerApp.ApplicationClass.getApi;
import static com.dalrelia.android.customerApp.ApplicationClass.mAppZonesList;
import static com.dalrelia.android.customerApp.ApplicationClass.mPolygonList;
import static com.dalrelia.android.customerApp.ApplicationClass.sendLogs;

@SuppressLint("StaticFieldLeak")
public class AppZonesAsyncTask extends AsyncTask<Void, Void, Void> {
    /**
     * Public, and checked for null in every callback, so setting it to null stops all
     * notifications.
     */
    public AppZonesListner mAppZoneListner;

    public AppZonesAsyncTask(AppZonesListner appZonesListner) {
        mAppZoneListner = appZonesListner;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            LoginApi apiInterface = getApi(LoginApi.class);
            // The call is enqueued rather than executed, so doInBackground returns null at once
            // and the outcome arrives only through the callback. The catch below covers only
            // errors while building or enqueueing the call.
            apiInterface.getAppZones("application/json", "YOUR_APP_ZONES_API_KEY").enqueue(new Callback<ArrayList<AppZones>>() {
                @Override
                public void onResponse(Call<ArrayList<AppZones>> call, Response<ArrayList<AppZones>> response) {
                    if (response.isSuccessful()) {
                        if (mAppZoneListner != null && response.body() != null) {
                            // Both shared lists are cleared and refilled together so that index i
                            // of mPolygonList is the decoded path of mAppZonesList index i. Zones
                            // that are null or have no path are skipped in both lists.
                            mAppZonesList.clear();
                            mPolygonList.clear();
                            for (AppZones appZone : response.body()) {
                                if (appZone != null && appZone.realmGet$EncodedPath() != null) {
                                    AppZonesCursor.addAppZones(appZone);
                                    List<LatLng> listLatLng = PolylineEncoding.decode(appZone.realmGet$EncodedPath());
                                    mPolygonList.add(listLatLng);
                                    mAppZonesList.add(appZone);
                                }
                            }
                            mAppZoneListner.onAppZonesSuccess();
                        }
                        // Retrofit gives a 204 reply a null body, so such a reply skips the loop
                        // above and is reported as success here without touching the lists.
                        if (response.code() == 204) {
                            if (mAppZoneListner != null) mAppZoneListner.onAppZonesSuccess();
                        }
                    } else {

                        if (mAppZoneListner != null) {
                            int responseCode = response.code();
                            ResponseBody responseBody = response.errorBody();
                            mAppZoneListner.onAppZonesFailure();
                        }
                    }

                }

                @Override
                public void onFailure(Call<ArrayList<AppZones>> call, Throwable t) {
                    if (mAppZoneListner != null)
                        mAppZoneListner.OnAppZoneConnectedFailure();
                }
            });
        } catch (Exception e) {
            sendLogs(e);
        }
        return null;
    }


    /**
     * Each character minus 64 gives a 5-bit chunk less one. Chunks accumulate low bits first for
     * as long as b is at least 31, and starting result at 1 cancels the minus ones, so result ends
     * as the raw value. An odd result marks a negative value, taken as ~(result >> 1). Values are
     * deltas added to the running lat and lng and then scaled by 1e-5, so "AA" gives one point at
     * (0.00001, 0.00001) and "@@" gives (-0.00001, -0.00001). An empty string yields an empty
     * list, and a string that ends inside a value throws from charAt.
     */
    public List<LatLng> decode(String encodedString) {
        List<LatLng> polyline = new ArrayList<>();

        int index = 0;

        int lat = 0, lng = 0;

        while (index < encodedString.length()) {
            int b;
            int shift = 0;
            int result = 1;
            do {
                b = (int) encodedString.charAt(index++) - 63 - 1;
                result += b << shift;
                shift += 5;
            } while (b >= 0x1f);
            lat += (result & 1) != 0 ? ~(result >> 1) : (result >> 1);

            shift = 0;
            result = 1;
            do {
                b = (int) encodedString.charAt(index++) - 63 - 1;
                result += b << shift;
                shift += 5;
            } while (b >= 0x1f);
            lng += (result & 1) != 0 ? ~(result >> 1) : (result >> 1);

            polyline.add(new LatLng(lat * 1e-5, lng * 1e-5));
        }
        return polyline;
    }

    public interface AppZonesListner {
        void onAppZonesSuccess();

        void OnAppZoneConnectedFailure();

        void onAppZonesFailure();
    }

}

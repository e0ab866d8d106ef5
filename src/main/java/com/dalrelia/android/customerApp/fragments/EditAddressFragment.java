/*
 * Fills in and submits an address form for the profile. It starts from either a place id, or a
 * comma-separated prediction with coordinates, passed in the arguments. With a place id, a
 * place-id geocoding request is posted on the event bus, and its reply fills the postal code,
 * country, city and county fields; without one, the fields are filled straight from the prediction
 * text. On save, the form is validated and an address geocoding request is posted; that reply
 * builds a PassengerAddresses, which is posted as an add-address request whose Done or Error event
 * shows a dialog. Bus registration for the fragment and a RetrofitProfileHandler is made in
 * onCreateView and onResume and dropped in onPause.
 */
package com.dalrelia.android.customerApp.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.dalrelia.android.customerApp.ApplicationClass;
import com.dalrelia.android.customerApp.R;
import com.dalrelia.android.customerApp.common.CButton;
import com.dalrelia.android.customerApp.common.CustomEditText;
import com.dalrelia.android.customerApp.common.libs.awesome_dialog.interfaces.Closure;
import com.dalrelia.android.customerApp.eventbus.GreenBusProvider;
import com.dalrelia.android.customerApp.events.ProfileNetworkEvents;
import com.dalrelia.android.customerApp.models.AddressComponent;
import com.dalrelia.android.customerApp.models.AddressPredictions;
import com.dalrelia.android.customerApp.models.GooglePlaceLocation;
import com.dalrelia.android.customerApp.models.GooglePlacesGeocoding;
import com.dalrelia.android.customerApp.models.PassengerAddresses;
import com.dalrelia.android.customerApp.network.networkhandlers.RetrofitProfileHandler;
import com.dalrelia.android.customerApp.utils.UIUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class EditAddressFragment extends Fragment implements View.OnClickListener{
    /**
     * Bundle keys shared by newInstance and onCreate; the key text differs from some constant
     * names, so reuse the constants rather than literal strings.
     */
    private static final String PLACE_ID = "addressPrediction";
    private static final String NAME = "name";
    private static final String PREDICTION_NAME = "predictionName";
    private static final String STOP_PREDICTIONS = "stopPredictions";
    private static final String latitude = "lat";
    private static final String longitude = "lng";
    private static final String ADDRESS_NAME = "addressName";
    /**
     * mAddressName is the ADDRESS_NAME argument, passed as the second PassengerAddresses value;
     * addressName is the NAME argument, split on commas to fill the first two lines and replaced
     * by the picked name in onActivityResult.
     */
    private String mAddressName;
    private String addressName;
    KProgressHUD loadingalert;
    private AwesomeValidation mAwesomeValidation;
    private CButton mSaveAddressBtn;
    private CButton mSearchAddressBtn;

    private String mPlaceId;
    private Context mContext;

    private List<String> arrayList;
    private String predicateName;
    /**
     * Comma-separated text whose first three pieces become the second address line, city and
     * postal code when there is no place id.
     */
    private String stopPredications;
    /**
     * Set only when no place id was given, and then saved as the address coordinates instead of a
     * geocoding result.
     */
    private Double mlat;
    private Double mlong;
    private AddressPredictions addressPredictions;
    private RetrofitProfileHandler mRetrofitHandler;
    /**
     * Location from the first place-id geocoding result; set only when that reply has status OK,
     * and read by sendRequest.
     */
    GooglePlaceLocation googlePlacesLocation;
    private CustomEditText mAddress1ET, mAddress2ET, mAreaET, mCityET, mPostalET, mCountyET, mCountryET, mNotesET;



    public static EditAddressFragment newInstance(String Address_name, String place_id, String name, String predictionName, String stopPredictions, Double lat, Double longi) {
        EditAddressFragment fragment = new EditAddressFragment();
        Bundle args = new Bundle();
        args.putString(NAME, name);
        args.putString(PLACE_ID, place_id);
        args.putString(ADDRESS_NAME, Address_name);
        args.putString(PREDICTION_NAME, predictionName);
        args.putString(STOP_PREDICTIONS, stopPredictions);
        args.putDouble(latitude, lat);
        args.putDouble(longitude, longi);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAwesomeValidation = new AwesomeValidation(ValidationStyle.TEXT_INPUT_LAYOUT);
        if (getArguments() != null){
            addressName = getArguments().getString(NAME);
            mPlaceId = getArguments().getString(PLACE_ID);
            mAddressName = getArguments().getString(ADDRESS_NAME);
            predicateName = getArguments().getString(PREDICTION_NAME);
            stopPredications = getArguments().getString(STOP_PREDICTIONS);
            // Coordinates come from the arguments only on the path without a place id, because the
            // place-id path takes them from geocoding; a missing key reads as 0.0.
            if (mPlaceId == null) {
                mlat = getArguments().getDouble(latitude);
                mlong = getArguments().getDouble(longitude);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_edit_address, container, false);
        setUpAddressForm(rootView);
        setupBtns(rootView);
        showloadingAlert();
        GreenBusProvider.register(this);
        registerGreenBus();
        // With a place id the fields are filled later by OnGeocCodingWithPlaceIdDone; otherwise
        // they are filled right away from the prediction text.
        if (mPlaceId != null)
            GreenBusProvider.post(new ProfileNetworkEvents.OnGeoCodingWithPlaceIdStart(buildQueryParams(mPlaceId)));
        else{
            arrayList = getStringList(stopPredications);
            if(arrayList != null){
                mAddress1ET.setText(predicateName);
                mAddress2ET.setText(arrayList.get(0));
                mCityET.setText(arrayList.get(1));
                mPostalET.setText(arrayList.get(2).replace(" ",""));
            }
        }
        return rootView;
    }


    private void setupBtns(View view) {
        mSaveAddressBtn = (CButton) view.findViewById(R.id.save_address_btn);
        mSearchAddressBtn = (CButton) view.findViewById(R.id.search_address_btn);
        mSaveAddressBtn.setOnClickListener(this);
        mSearchAddressBtn.setOnClickListener(this);
    }

    private void setUpAddressForm(View view){
        mAddress1ET = (CustomEditText) view.findViewById(R.id.address_address1);
        mAddress2ET = (CustomEditText) view.findViewById(R.id.address_address2);
        mAreaET = (CustomEditText) view.findViewById(R.id.address_area);
        mCityET = (CustomEditText) view.findViewById(R.id.address_city);
        mPostalET = (CustomEditText) view.findViewById(R.id.address_postal_code);
        mCountyET = (CustomEditText) view.findViewById(R.id.address_county);
        mCountryET = (CustomEditText) view.findViewById(R.id.address_country);
        mNotesET = (CustomEditText) view.findViewById(R.id.address_notes);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Context and progress wheel are set up here, after onCreateView has run; the wheel is
        // built once and reused by the show and hide helpers.
        mContext = getActivity();
        TextView toolbarTV = (TextView) getActivity().findViewById(R.id.toolbar_title);
        toolbarTV.setText("Add Address");
        if (loadingalert == null)
            loadingalert = UIUtils.showProgressWheel(mContext, false);
        // The first address line needs at least three characters.
        mAwesomeValidation.addValidation(getActivity(), R.id.txt_in_add1,"^.{3,}$",R.string.empty_field);
        // The postal code must match a postcode pattern such as "SW1A 1AA" or "M1 1AE", with the
        // space optional; both rules report R.string.empty_field.
        mAwesomeValidation.addValidation(getActivity(), R.id.txt_in_postal_code,"^([Gg][Ii][Rr] ?0[Aa]{2})|((([A-Za-z][0-9]{1,2})|(([A-Za-z][A-Ha-hJ-Yj-y][0-9]{1,2})|(([A-Za-z][0-9][A-Za-z])|([A-Za-z][A-Ha-hJ-Yj-y][0-9]?[A-Za-z])))) ?[0-9][A-Za-z]{2})$",R.string.empty_field);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save_address_btn:
                // Only a form that passes both validations is geocoded; the spinner then stays up
                // until an add-address Done or Error event or a failed geocoding reply hides it.
                if(mAwesomeValidation.validate()) {
                    showloadingAlert();


                    GreenBusProvider.post(new ProfileNetworkEvents.OnGeoCodingWithAddressStart(buildqueryParms()));
                }

                    break;

            case R.id.search_address_btn:
                break;
        }
    }

    /**
     * Builds the single address query. With a place id it joins line one, city and county;
     * otherwise it joins line one, line two, city and postal code, e.g. "1 A St,Flat 2,B Town,AB1
     * 2CD", with commas and no added spaces.
     */
    private Map<String, String> buildqueryParms() {
        Map<String, String> queryParams = new HashMap<>();
        if(mPlaceId != null)
        queryParams.put("address",mAddress1ET.getString() + "," + mCityET.getString() + "," + mCountyET.getString());
        else
            queryParams.put("address",mAddress1ET.getString() + "," + mAddress2ET.getString() + "," + mCityET.getString() + "," + mPostalET.getString());
        return queryParams;
    }

    @Subscribe
    public void OnProfileAddressesAddDone(ProfileNetworkEvents.OnProfileAddressesAddDone event) {
        hideLoadingAlert();
        String title;
        String desc;
        if (ApplicationClass.getMessagePasser() != null) {
            title = ApplicationClass.getMessagePasser().successParser.AddressUpdate.title;
            desc = ApplicationClass.getMessagePasser().successParser.AddressUpdate.message;
            UIUtils.showAwesomeDialog(getActivity(), title, desc, "Close", new Closure() {
                @Override
                public void exec() {
                    goBack();
                }
            }, UIUtils.LightSwitch.SUCCESS);
        } else {
            UIUtils.showAwesomeDialog(getActivity(), "Success", "Address Updated Successfully", "Close", new Closure() {
                @Override
                public void exec() {
                    goBack();
                }
            }, UIUtils.LightSwitch.SUCCESS);
        }

    }

    @Subscribe
    public void OnProfileAddressesAddError(ProfileNetworkEvents.OnProfileAddressesAddError event) {
        hideLoadingAlert();
        if (event.getCode() == -22) {
            String title, desc;
            if (ApplicationClass.getMessagePasser() != null) {
                desc = ApplicationClass.getMessagePasser().errorParser.networkUnavailable.message;
                title = ApplicationClass.getMessagePasser().errorParser.networkUnavailable.title;
            } else {
                title = "Internet Unavailable";
                desc = "Please check your internet";
            }
            UIUtils.showAwesomeDialog(mContext, title, desc, "Close", new Closure() {
                @Override
                public void exec() {

                }
            }, UIUtils.LightSwitch.FAIL);

        } else {
            UIUtils.showAwesomeDialog(getActivity(), "Info", event.getErrorMessage(), "Close", new Closure() {
                @Override
                public void exec() {

                }
            }, UIUtils.LightSwitch.WARN);

        }
    }

    @Subscribe
    public void OnGeoCodingWithAddressDone(ProfileNetworkEvents.OnGeoCodingWithAddressDone event) {
        GooglePlacesGeocoding googlePlacesGeocoding = event.getResponse();
        if(googlePlacesGeocoding.status.equalsIgnoreCase("OK")){
            if(mPlaceId != null){
                PassengerAddresses passengerAddresses = new PassengerAddresses(mAddress1ET.getString() + ", " +
                        googlePlacesGeocoding.results.get(0).formattedAddress,mAddressName,mAddress1ET.getString(),mAddress2ET.getString(),
                        mAreaET.getString(),mCityET.getString(),mCountyET.getString(),mPostalET.getString(),mCountryET.getString(),
                        googlePlacesGeocoding.results.get(0).geometry.location.lat,googlePlacesGeocoding.results.get(0).geometry.location.lng,
                        mNotesET.getText().toString());
                GreenBusProvider.post(new ProfileNetworkEvents.OnProfileAddressesAddStart(passengerAddresses));
            }else{
                PassengerAddresses passengerAddresses = new PassengerAddresses(mAddress1ET.getString() + "," + mAddress2ET.getString() + "," +mAreaET.getString(),mAddressName,
                        mAddress1ET.getString(),mAddress2ET.getString(),mAreaET.getString(),mCityET.getString(),mCountyET.getString(),
                        mPostalET.getString(),mCountryET.getString(),mlat,mlong,
                        mNotesET.getText().toString());
                GreenBusProvider.post(new ProfileNetworkEvents.OnProfileAddressesAddStart(passengerAddresses));
            }

        }else{
            String title, desc;
            if(ApplicationClass.getMessagePasser() != null) {
                desc = ApplicationClass.getMessagePasser().failureParser.locationPlacesId.message;
                title = ApplicationClass.getMessagePasser().failureParser.locationPlacesId.title;
            }else{
              desc = "Unable to get details. Please try again";
                title = "Failed";
            }
            hideLoadingAlert();
            UIUtils.showAwesomeDialog(getActivity(),title,desc, "Close", new Closure() {
                @Override
                public void exec() {

                }
            }, UIUtils.LightSwitch.WARN);
        }

    }


    /**
     * Posts an add-address request with addressName as the display name and the place-id geocoding
     * location, so googlePlacesLocation must already be set by an OK place-id reply.
     */
    public void sendRequest(){
        PassengerAddresses passengerAddresses = new PassengerAddresses(addressName,mAddressName,mAddress1ET.getString(),mAddress2ET.getString(),
                mAreaET.getString(),mCityET.getString(),mCountyET.getString(),mPostalET.getString(),mCountryET.getString(),
                googlePlacesLocation.lat,googlePlacesLocation.lng,mNotesET.getText().toString());
        GreenBusProvider.post(new ProfileNetworkEvents.OnProfileAddressesAddStart(passengerAddresses));

    }

    @Subscribe
    public void OnGeocodingWithAddressError(ProfileNetworkEvents.OnGeocodingWithAddressError event) {
        hideLoadingAlert();
        if (event.getCode() == -22) {
            String title, desc;
            if (ApplicationClass.getMessagePasser() != null) {
                desc = ApplicationClass.getMessagePasser().errorParser.networkUnavailable.message;
                title = ApplicationClass.getMessagePasser().errorParser.networkUnavailable.title;
            } else {
                title = "Internet Unavailable";
                desc = "Please check your internet";
            }
            UIUtils.showAwesomeDialog(mContext, title, desc, "Close", new Closure() {
                @Override
                public void exec() {

                }
            }, UIUtils.LightSwitch.FAIL);

        } else {
            String title, desc;
            if (ApplicationClass.getMessagePasser() != null) {
                desc = ApplicationClass.getMessagePasser().errorParser.networkUnavailable.message;
                title = ApplicationClass.getMessagePasser().errorParser.networkUnavailable.title;
            } else {
                desc = "Internet Message";
                title = "Unavailable to connect to internet";
            }
            UIUtils.showAwesomeDialog(getActivity(), title, desc, "Close", new Closure() {
                @Override
                public void exec() {

                }
            }, UIUtils.LightSwitch.WARN);

        }
    }

    @Subscribe
    public void OnGeocodingWithPlaceIdError(ProfileNetworkEvents.OnGeocodingWithPlaceIdError event) {

    }

    @Subscribe
    public void OnGeocCodingWithPlaceIdDone(ProfileNetworkEvents.OnGeoCodingWithPlaceIdDone event) {
        // Clears the fields that geocoding fills before refilling them, so values from an earlier
        // place do not remain; area and notes are left as they are.
        clearAddressForm();
        // The location and results.get(0) are read only after the status check below.
        GooglePlacesGeocoding googlePlacesGeocoding = event.getResponse();
        // Lines one and two come from the first two comma pieces of addressName, e.g. "Flat 2, 1 A
        // St, B Town" gives "Flat 2" and "1 A St"; this step runs whatever the status is.
        List<String> addressList = Arrays.asList(addressName.split(","));
        mAddress1ET.setText(addressList.get(0).trim());
        mAddress2ET.setText(addressList.get(1).trim());
        if(googlePlacesGeocoding.status.equalsIgnoreCase("OK")){
            googlePlacesLocation =  event.getResponse().results.get(0).geometry.location;
            // Every type of every component is checked, so a component with several matching types
            // fills several fields, and a later component with the same type overwrites an earlier
            // one.
            for (AddressComponent addressComponent: event.getResponse().results.get(0).addressComponents) {
                for (String str : addressComponent.types) {
                    if(str.equalsIgnoreCase("postal_code"))
                        mPostalET.setText(addressComponent.longName.trim());
                    else if (str.equalsIgnoreCase("country"))
                        mCountryET.setText(addressComponent.longName.trim());
                    else if(str.equalsIgnoreCase("postal_town"))
                        mCityET.setText(addressComponent.longName.trim());
                    else if(str.equalsIgnoreCase("administrative_area_level_2"))
                        mCountyET.setText(addressComponent.longName.trim());

                }

            }
        }

    }

    private void clearAddressForm() {
        mAddress1ET.setText("");
        mAddress2ET.setText("");
        mPostalET.setText("");
        mCountryET.setText("");
        mCityET.setText("");
        mCountyET.setText("");

    }


    /**
     * The null check keeps a single handler registered even though both onCreateView and onResume
     * call this.
     */
    private void registerGreenBus() {
        if (mRetrofitHandler == null) {
            mRetrofitHandler = new RetrofitProfileHandler();
            mRetrofitHandler.registerToBus();
        }

    }

    /**
     * Dropping the reference lets the next registerGreenBus create and register a fresh handler.
     */
    private void unregisterGreenBus() {
        if (mRetrofitHandler != null) {
            mRetrofitHandler.unregisterFromBus();
            mRetrofitHandler = null;
        }
    }

    private void hideLoadingAlert() {
        if (loadingalert != null)
            loadingalert.dismiss();
    }

    private void showloadingAlert() {
        if (loadingalert != null)
            loadingalert.show();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Registration is paired with onPause, so bus events reach this fragment only while it is
        // resumed.
        GreenBusProvider.register(this);
        registerGreenBus();
    }

    @Override
    public void onPause() {
        super.onPause();
        GreenBusProvider.unregister(this);
        unregisterGreenBus();
    }

    private void goBack() {
        getActivity().onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 111 with result 200 is handled. The handler is registered again
        // because onActivityResult runs before onResume, and the picked name replaces addressName
        // before the place-id geocoding request is posted.
        if (resultCode == 200 && requestCode == 111) {
            registerGreenBus();
            addressName = data.getStringExtra("name");
            GreenBusProvider.post(new ProfileNetworkEvents.OnGeoCodingWithPlaceIdStart(buildQueryParams(data.getStringExtra("place_id"))));
        }
    }

    private Map<String, String> buildQueryParams(String place_id) {
        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("place_id", place_id);
        return queryParams;
    }

    /**
     * Splits on commas without trimming, so pieces keep the spaces that follow commas; the
     * returned list is fixed-size and backed by the split array.
     */
    private List<String> getStringList(String s) {
        List<String> strings = new ArrayList<>();
        List<String> addressList = Arrays.asList(s.split(","));
        return addressList;
    }
}

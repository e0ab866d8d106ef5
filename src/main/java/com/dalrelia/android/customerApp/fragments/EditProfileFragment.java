/*
 * Lets the user either change their mobile number or delete one saved address. Which one depends
 * on whether an address argument was supplied. Arguments set by newInstance are read in onCreate,
 * and setupViews shows only the section for that mode. A stored number is split into the dial-code
 * and national-number fields. Button clicks validate and confirm, then post a start event on
 * GreenBusProvider with parameters from buildQueryParams. The @Subscribe handlers hide the
 * progress HUD and show the outcome, going back on success. Both this fragment and a
 * RetrofitProfileHandler are on the bus only between onResume and onPause.
 */
package com.dalrelia.android.customerApp.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.dalrelia.android.customerApp.ApplicationClass;
import com.dalrelia.android.customerApp.R;
import com.dalrelia.android.customerApp.common.CButton;
import com.dalrelia.android.customerApp.common.CustomEditText;
import com.dalrelia.android.customerApp.common.CustomTextView;
import com.dalrelia.android.customerApp.common.libs.awesome_dialog.interfaces.Closure;
import com.dalrelia.android.customerApp.eventbus.GreenBusProvider;
import com.dalrelia.android.customerApp.events.ProfileNetworkEvents;
import com.dalrelia.android.customerApp.models.CountryCode;
import com.dalrelia.android.customerApp.models.Passenger;
import com.dalrelia.android.customerApp.models.PassengerAddresses;
import com.dalrelia.android.customerApp.network.networkhandlers.RetrofitProfileHandler;
import com.dalrelia.android.customerApp.utils.UIUtils;
import com.dalrelia.android.customerApp.utils.ValidationUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the target of the country-code picker, so a selected code comes back through
 * onCountryCodeSelected.
 */
public class EditProfileFragment extends Fragment implements View.OnClickListener, CountryCodesFragment.CountryCodeDialogListener {

    /**
     * Bundle keys shared by newInstance and onCreate; changing one side alone loses the argument.
     */
    private static final String MOBILE_NO = "MobileNumber";
    private static final String ADDRESS = "Address";
    private static final String PASSENGER = "passenger";
    Context mContext;
    private String mMobileNO;
    /**
     * Non-null puts the fragment in address mode; null means mobile mode.
     */
    private PassengerAddresses mAddress;
    private View mView;
    private CustomEditText mCountryET;
    private CustomEditText mMobileET;
    private CButton saveMobileBtn;
    private CButton deleteAddressBtn;
    private CustomTextView mAddressSummaryTV;
    private String mobile_no;
    private String dial_code;
    private Passenger mPassenger;
    /**
     * Created lazily once per fragment instance, so it survives view recreation and is reused on
     * every click of the country field.
     */
    private CountryCodesFragment countryCodesFragment;
    /**
     * Non-null only while the fragment is resumed; see registerGreenBus and unregisterGreenBus.
     */
    private RetrofitProfileHandler mRetrofitHandler;
    private CustomTextView mAddressTypeLabel;

    /**
     * Progress HUD shown while a request is running and dismissed by every result handler.
     */
    KProgressHUD loadingalert;


    /**
     * A null address yields mobile mode; a null number is later normalised to an empty string in
     * onCreate.
     */
    public static EditProfileFragment newInstance(String mobileNumber, PassengerAddresses address) {
        EditProfileFragment fragment = new EditProfileFragment();
        Bundle bundle = new Bundle();
        bundle.putString(MOBILE_NO, mobileNumber);
        bundle.putParcelable(ADDRESS, address);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing number is stored as "" so the isEmpty check in onCreateView skips parsing
            // instead of handing null to the phone library.
            mMobileNO = getArguments().getString(MOBILE_NO) == null ? "" : getArguments().getString(MOBILE_NO) ;
            mAddress = getArguments().getParcelable(ADDRESS);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_edit_profile, container, false);
        setupViews(mView);

        // The null guard keeps one picker across view recreations; request code 300 is what it
        // receives as its target request code.
        if(countryCodesFragment == null) {
            countryCodesFragment = CountryCodesFragment.newInstance();
            countryCodesFragment.setTargetFragment(EditProfileFragment.this, 300);
        }

        // Runs after setupViews, so the parsed dial code and national number overwrite whatever
        // setupViews put in the two fields.
        if(!mMobileNO.isEmpty()) {
            getEncodedMobileNumber(mMobileNO);
        }

        return mView;
    }

    private void setupViews(View view) {

        this.mCountryET = (CustomEditText) view.findViewById(R.id.country_code);
        this.mCountryET.setOnClickListener(this);

        this.mAddressTypeLabel = (CustomTextView) view.findViewById(R.id.address_name);
        this.mMobileET = (CustomEditText) view.findViewById(R.id.mobile_no);
        this.saveMobileBtn = (CButton) view.findViewById(R.id.save_mobile_btn);
        this.saveMobileBtn.setOnClickListener(this);

        this.mAddressSummaryTV = (CustomTextView) view.findViewById(R.id.address_summary);
        this.deleteAddressBtn = (CButton) view.findViewById(R.id.delete_address_btn);
        this.deleteAddressBtn.setOnClickListener(this);


        // Seeds the fields from dial_code and mobile_no; getEncodedMobileNumber may replace both
        // right after.
        this.mCountryET.setText(this.dial_code);
        this.mMobileET.setText(this.mobile_no);

        // Check if mAddress is available or not
        if (null != mAddress) {
            // Address mode shows the address name and summary and hides the mobile input section.
            view.findViewById(R.id.address_name).setVisibility(View.VISIBLE);
            view.findViewById(R.id.address_section).setVisibility(View.VISIBLE);
            view.findViewById(R.id.mobile_no_section).setVisibility(View.GONE);
            this.mAddressSummaryTV.setText(mAddress.getStopSummary());
            this.mAddressTypeLabel.setText(mAddress.Name);
        } else {
            // Mobile mode shows only the mobile input section.
            view.findViewById(R.id.address_name).setVisibility(View.GONE);
            view.findViewById(R.id.address_section).setVisibility(View.GONE);
            view.findViewById(R.id.mobile_no_section).setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mContext is assigned only here, so it is null until the activity is created; the
        // network-error dialog uses it.
        mContext = getActivity();

        // The title view is looked up in the host activity, so the activity's layout must contain
        // toolbar_title.
        if(mAddress != null) {
            ((TextView)getActivity().findViewById(R.id.toolbar_title)).setText("Update Address");
        }else {
            ((TextView)getActivity().findViewById(R.id.toolbar_title)).setText("Update Mobile");
        }

        // Built once and reused for every request; showloadingAlert and hideLoadingAlert both
        // tolerate it being null.
        if (loadingalert == null) {
            loadingalert = UIUtils.showProgressWheel(mContext, false);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.save_mobile_btn:

                // The dial code and number are joined as typed, e.g. "+44" and "1234567890" give
                // "+441234567890"; validation also gets the dial code separately.
                final String fullPhoneNumber = mCountryET.getText().toString() + mMobileET.getText().toString();

                Boolean isValidmobileNumber = ValidationUtils.isPhoneNumberValidation(fullPhoneNumber, mCountryET.getText().toString());

                // A number that fails validation or is blank after trimming gets a warning dialog
                // and nothing is sent.
                if( (!isValidmobileNumber) ||  (fullPhoneNumber.trim().length() <= 0)) {


                    UIUtils.showAwesomeDialog(getActivity(), "Failed", "Mobile number is invalid", "Cancel", new Closure() {
                        @Override
                        public void exec() {

                        }
                    },UIUtils.LightSwitch.WARN);

                } else {

                    // The request is posted only from the Confirm closure; Cancel does nothing.
                    UIUtils.showActionableDialog(getActivity(), "Are you sure ?", "This Mobile Number is used for future communications", "Confirm", new Closure() {
                        @Override
                        public void exec() {
                            showloadingAlert();
                            // Passing null to buildQueryParams selects the MobileNumber parameter;
                            // the outcome is handled by OnProfileMobileUpdateDone or
                            // OnProfileMobileUpdateError.
                            GreenBusProvider.post(new ProfileNetworkEvents.OnProfileMobileUpdateStart(buildQueryParams(null)));
                        }
                    }, "Cancel", new Closure() {
                        @Override
                        public void exec() {

                        }
                    }, UIUtils.LightSwitch.WARN);

                }

                break;
            case R.id.country_code:
                FragmentManager fm = getFragmentManager();
                // Shows the same picker instance each time; its choice arrives in
                // onCountryCodeSelected.
                countryCodesFragment.show(fm, "countryCodes");
                break;

            case R.id.delete_address_btn:
                UIUtils.showActionableDialog(getActivity(), "Delete", "Are you sure you want to delete the address", "Confirm", new Closure() {
                    @Override
                    public void exec() {
                        showloadingAlert();
                        // A non-null address id makes buildQueryParams send AddressId instead of
                        // MobileNumber.
                        GreenBusProvider.post(new ProfileNetworkEvents.OnProfileAddressesDeleteStart(buildQueryParams(mAddress.Id)));
                    }
                }, "Cancel", new Closure() {
                    @Override
                    public void exec() {

                    }
                    }, UIUtils.LightSwitch.WARN);
                break;
            default:
                //Do nothing
        }
    }

    @Override
    public void onCountryCodeSelected(CountryCode countryCode) {
        // Only the dial code is replaced; the national number already typed is kept.
        mCountryET.setText(countryCode.dial_code);
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void OnProfileMobileUpdateDone(ProfileNetworkEvents.OnProfileMobileUpdateDone update) {
        hideLoadingAlert();
        // Uses the titles and messages from successParser when they are loaded, otherwise fixed
        // text; either way closing the dialog goes back.
        if (ApplicationClass.getMessagePasser().successParser != null) {

            UIUtils.showAwesomeDialog(getActivity(), ApplicationClass.getMessagePasser().successParser.MobileUpdate.title,  ApplicationClass.getMessagePasser().successParser.MobileUpdate.message, "Close", new Closure() {
                @Override
                public void exec() {
                    goBack();
                }
            }, UIUtils.LightSwitch.SUCCESS);
        } else {
            UIUtils.showAwesomeDialog(getActivity(), "Success", "Mobile Number Updated Sucessfully", "Close", new Closure() {
                @Override
                public void exec() {
                    goBack();
                }
            }, UIUtils.LightSwitch.SUCCESS);
        }
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void OnProfileMobileUpdateError(ProfileNetworkEvents.OnProfileMobileUpdateError event) {
        hideLoadingAlert();

        int code = event.getCode();

        if (ApplicationClass.getMessagePasser().errorParser != null) {
            // Code -22 is shown as a network-unavailable dialog. Every other code gets a generic
            // retry message and the user stays on the screen.
            if (code == -22) {
                UIUtils.showAwesomeDialog(mContext, ApplicationClass.getMessagePasser().errorParser.networkUnavailable.title, ApplicationClass.getMessagePasser().errorParser.networkUnavailable.message, "Close", new Closure() {
                    @Override
                    public void exec() {

                    }
                }, UIUtils.LightSwitch.FAIL);
            }else{
                UIUtils.showAwesomeDialog(getActivity(), "Info", "Error updating Mobile No. Please try again ", "Close", new Closure() {
                    @Override
                    public void exec() {

                    }
                }, UIUtils.LightSwitch.WARN);
            }
        } else {

            // Same split as above, but with fixed texts because no errorParser is loaded.
            if (code == -22) {
                UIUtils.showAwesomeDialog(mContext, "Internet Unavailable", "Please check your internet", "Close", new Closure() {
                    @Override
                    public void exec() {

                    }
                }, UIUtils.LightSwitch.FAIL);
            }else{
                UIUtils.showAwesomeDialog(getActivity(), "Info", "Error updating Mobile No. Please try again ", "Close", new Closure() {
                    @Override
                    public void exec() {

                    }
                }, UIUtils.LightSwitch.WARN);
            }


        }


    }

    @Subscribe
    public void OnProfileAddressesDeleteDone(ProfileNetworkEvents.OnProfileAddressesDeleteDone event) {
        hideLoadingAlert();
        // Deletion success reuses the AddressUpdate texts when successParser is loaded.
        if (ApplicationClass.getMessagePasser().successParser != null) {

            UIUtils.showAwesomeDialog(getActivity(), ApplicationClass.getMessagePasser().successParser.AddressUpdate.title, ApplicationClass.getMessagePasser().successParser.AddressUpdate.message, "Close", new Closure() {
                @Override
                public void exec() {
                    goBack();
                }
            }, UIUtils.LightSwitch.SUCCESS);
        } else {
            UIUtils.showAwesomeDialog(getActivity(), "Success", "Address has been deleted.", "Close", new Closure() {
                @Override
                public void exec() {
                    goBack();
                }
            }, UIUtils.LightSwitch.SUCCESS);
        }

    }

    @Subscribe
    public void OnProfileAddressesDeleteError(ProfileNetworkEvents.OnProfileAddressesDeleteError event) {
        hideLoadingAlert();
        // No goBack here, so the user remains on the screen and can try again.
        UIUtils.showAwesomeDialog(getActivity(), "Info", "Error delete Address. Please try again ", "Close", new Closure() {
            @Override
            public void exec() {

            }
        }, UIUtils.LightSwitch.WARN);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fragment's subscribers and the network handler register together, so results are
        // delivered here only while the fragment is resumed.
        GreenBusProvider.register(this);
        registerGreenBus();
    }

    @Override
    public void onPause() {
        super.onPause();
        GreenBusProvider.unregister(this);
        unregisterGreenBus();
    }

    /**
     * Builds a single-entry map. Null gives {MobileNumber: dial code + number}; any other value,
     * an address id from onClick, gives {AddressId: value}.
     */
    private Map<String, String> buildQueryParams(String addressType) {

        Map<String, String> mQueryParams = new HashMap<>();

        if (addressType == null) {
            mQueryParams.put("MobileNumber", getEncodedMobileNo());
        } else {
            mQueryParams.put("AddressId", addressType);
        }

        return mQueryParams;
    }

    private void registerGreenBus() {
        // The guard prevents a second handler, and a second bus registration, if onResume runs
        // again before onPause.
        if (mRetrofitHandler == null) {
            mRetrofitHandler = new RetrofitProfileHandler();
            mRetrofitHandler.registerToBus();
        }
    }

    private void unregisterGreenBus() {
        if (mRetrofitHandler != null) {
            mRetrofitHandler.unregisterFromBus();
            // Dropping the reference lets the next onResume create and register a fresh handler.
            mRetrofitHandler = null;
        }
    }

    private void hideLoadingAlert() {
        if (null != loadingalert) {
            loadingalert.dismiss();
        }
    }

    private void showloadingAlert() {
        if (null != loadingalert) {
            loadingalert.show();
        }
    }

    private void goBack() {
        // Leaving the screen depends on the host activity's back handling.
        getActivity().onBackPressed();
    }

    private String getEncodedMobileNo() {
        // Returns the same concatenation that onClick validated, read again from the fields when
        // the request is built.
        String epn = mCountryET.getText().toString() + mMobileET.getText().toString();
        return epn;
    }

    private void getEncodedMobileNumber( String mobileNumber)
    {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

        try {
            // For "+441234567890" this gives country code 44 and national number 1234567890, so
            // the fields become "+44" and "1234567890".
            Phonenumber.PhoneNumber phoneNumber = phoneUtil.parse(mobileNumber,"");

            int countryCode = phoneNumber.getCountryCode();
            long nationalNumber = phoneNumber.getNationalNumber();

            String dialCode = String.valueOf(countryCode);

            mCountryET.setText("+" + dialCode);
            mMobileET.setText(String.valueOf(nationalNumber));
        } catch (NumberParseException e) {
            // On a parse failure both fields keep their initial text and the exception goes to the
            // application-wide handler.
            ApplicationClass.handleException(e);
        }
    }

}

/*
 * Collects signup details into a data-bound Registration object, checks them with
 * AwesomeValidation rules plus a phone-number check, and posts a signup-start event on the
 * GreenBus event bus. Results come back through the two @Subscribe methods. The fragment and a
 * fresh RetrofitLoginHandler join the bus in onResume and leave it in onPause, so requests and
 * results only flow while the fragment is resumed. Call order matters: onCreate builds the
 * Registration and onCreateView builds the validator before onActivityCreated adds rules to it. A
 * country-code dialog that targets this fragment feeds the dial prefix back through
 * onCountryCodeSelected.
 */
package com.dalrelia.android.customerApp.fragments;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.dalrelia.android.customerApp.ApplicationClass;
import com.dalrelia.android.customerApp.R;
import com.dalrelia.android.customerApp.databinding.FragmentSignupBinding;
import com.dalrelia.android.customerApp.eventbus.GreenBusProvider;
import com.dalrelia.android.customerApp.events.LoginNetworkEvents;
import com.dalrelia.android.customerApp.models.CountryCode;
import com.dalrelia.android.customerApp.models.Registration;
import com.dalrelia.android.customerApp.network.networkhandlers.RetrofitLoginHandler;
import com.dalrelia.android.customerApp.utils.UIUtils;
import com.dalrelia.android.customerApp.utils.ValidationUtils;
import com.dalrelia.android.customerApp.utils.ViewUtils;

import org.greenrobot.eventbus.Subscribe;

/**
 * Handles its own clicks and receives the country-code dialog's callback, so the dialog needs this
 * fragment as its target.
 */
public class SignupFragment extends Fragment implements View.OnClickListener, CountryCodesFragment.CountryCodeDialogListener {


    ImageView imgBrandLogo;
    KProgressHUD loadingalert;
    private EditText mPhoneCountryCode;
    private FragmentSignupBinding fragmentSignupBinding;
    private TextView mLastnameErrorText;
    private TextView mFirstNamaErrorText;
    private TextView mUsernameErrorText;
    private TextView mPasswordErrorText;
    private TextView mMobileNoErrorText;
    private TextView mUsername;
    private TextView mFirstname;
    private TextView mLastname;
    private TextView mPassword;
    private TextView mMobileNo;
    private EditText mMobileEdittext;
    /**
     * Local part of the number as typed. After a failed signup, getEncodedMobileNumber overwrites
     * it with the parsed national number.
     */
    public String mobilePhone = "";

    private Button signupBtn;

    private Context mContext;
    private CountryCodesFragment countryCodesFragment;
    private EditText mCountryCodeBtn;
    public String ISDCODE = "";
    Registration signUpDetails;
    /**
     * Region code passed to the phone check; it starts as "UK" in setupViews and is replaced by
     * the picker's code. After a failed signup, getEncodedMobileNumber overwrites it with the
     * numeric calling code as text, e.g. "44".
     */
    private String countryCode;
    /**
     * Prefix joined to the local number, "+44" until another country is picked.
     */
    private String dialCode;
    AwesomeValidation mAwesomeValidation;
    private String EMAIL = "email";
    private String PASSWORD = "password";
    private String FIRST_NAME = "firstname";
    private String LAST_NAME = "lastname";
    private String MOBILE = "mobile";
    public static final String TAG=SignupFragment.class.getSimpleName();
    /**
     * Created anew in each onResume and set to null in onPause, so it exists only while the
     * fragment is resumed.
     */
    RetrofitLoginHandler mRetrofitHandler;


    public static SignupFragment newInstance() {
        return new SignupFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once per fragment instance rather than per view, so a recreated view is bound to
        // the same object.
        signUpDetails = new Registration();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        // Mobile stays empty until validateData has accepted the full number.
        signUpDetails.Mobile = "";
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Rules are added in onActivityCreated, which runs after this, so the validator must exist
        // by then.
        mAwesomeValidation = new AwesomeValidation(ValidationStyle.COLORATION);
        // The progress HUD is created once and kept hidden; showloadingAlert and hideLoadingAlert
        // toggle it.
        if (loadingalert == null)
            loadingalert = UIUtils.showProgressWheel(mContext, false);
        fragmentSignupBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_signup, container, false);
        View view = fragmentSignupBinding.getRoot();
        fragmentSignupBinding.setUser(signUpDetails);
        // Created once; request code 300 makes this fragment the dialog's target, which is how
        // onCountryCodeSelected gets called.
        if (countryCodesFragment == null) {
            countryCodesFragment = CountryCodesFragment.newInstance();
            countryCodesFragment.setTargetFragment(this,300);
        }

        initializeFormViews(view);
        setupViews(view);
        return view;
    }

    private void initializeFormViews(View view) {
        mUsernameErrorText = view.findViewById(R.id.username_error_text);
        mPasswordErrorText = view.findViewById(R.id.password_error_text);
        mLastnameErrorText = view.findViewById(R.id.lastname_error_text);
        mFirstNamaErrorText = view.findViewById(R.id.firstname_error_text);
        mMobileNoErrorText = view.findViewById(R.id.mobile_no_error_text);

        mUsername = view.findViewById(R.id.user_email);
        mFirstname = view.findViewById(R.id.firstname);
        mLastname = view.findViewById(R.id.lastname);
        mPassword = view.findViewById(R.id.password);
        mMobileNo = view.findViewById(R.id.mobile_no);

        final RelativeLayout rootView = (RelativeLayout) view.findViewById(R.id.signup_page_rootview);
        imgBrandLogo = (ImageView) view.findViewById(R.id.brand_logo);
        // Runs on every layout pass, including the passes caused by the keyboard opening or
        // closing, and hides the logo while the keyboard is up.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (isKeyboardShown(rootView.getRootView())) {
                            imgBrandLogo.setVisibility(View.GONE);
                        } else {

                            imgBrandLogo.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Treats the keyboard as open when the root view extends more than 128 dp below the visible
     * display frame. Example: at density 2.0 the threshold is 256 px; a root bottom of 1920 and a
     * frame bottom of 1100 give a difference of 820, so the method returns true.
     */
    private boolean isKeyboardShown(View rootView) {
        final int SOFT_KEYBOARD_HEIGHT_DP_THRESHOLD = 128;

        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);

        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        /* heightDiff = rootView height - status bar height (r.top) - visible frame height (r.bottom - r.top) */
        int heightDiff = rootView.getBottom() - r.bottom;
        /* Threshold size: dp to pixels, multiply with display density */
        boolean isKeyboardShown = heightDiff > SOFT_KEYBOARD_HEIGHT_DP_THRESHOLD * dm.density;

        Log.d(TAG, "isKeyboardShown ? " + isKeyboardShown + ", heightDiff:" + heightDiff + ", density:" + dm.density
                + "root view height:" + rootView.getHeight() + ", rect:" + r);

        return isKeyboardShown;
    }

    private void setupViews(View view) {
        countryCode = "UK";
        dialCode = "+44";
        mCountryCodeBtn = (EditText) view.findViewById(R.id.country_code);
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Avenir-Medium.ttf");
        mCountryCodeBtn.setTypeface(typeface);
        mCountryCodeBtn.setOnClickListener(this);
        // Making the field non-focusable means a tap opens the picker instead of the keyboard.
        mCountryCodeBtn.setFocusable(false);
        mCountryCodeBtn.setClickable(true);
        mCountryCodeBtn.setText(dialCode);

        // Same widget as mMobileNo (R.id.mobile_no). This reference reads the text, while
        // mMobileNo shows the error.
        mMobileEdittext = (EditText) view.findViewById(R.id.mobile_no);
        mMobileEdittext.setTypeface(typeface);

        signupBtn = (Button) view.findViewById(R.id.signup);
        signupBtn.setOnClickListener(this);

    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.country_code:
                // The dialog is shown with the host's fragment manager under the tag
                // "countryCodes".
                FragmentManager ft = getFragmentManager();
                countryCodesFragment.show(ft, "countryCodes");

                break;
            case R.id.signup:
                ViewUtils.hideKeyboard(mContext);
                validateData();
                break;
        }
    }

    /**
     * Clears any earlier phone error first. AwesomeValidation checks email, names and password,
     * and only if all pass is the phone checked. That check joins dial code and number, e.g. "+44"
     * and "7123456789" give "+447123456789", and validates it against the region code.
     */
    private void validateData() {
        mMobileNo.setError(null);
        mMobileNo.clearFocus();
        String mobilePhoneRaw = mMobileEdittext.getText().toString();
        mobilePhone = mobilePhoneRaw;
        if (mAwesomeValidation.validate()) {
            boolean checkNumberValidation = ValidationUtils.isPhoneNumberValidation(dialCode + mobilePhone, countryCode);
            if (checkNumberValidation) {
                // The full number is stored only on success. The posted event carries
                // signUpDetails to the network handler registered in onResume.
                signUpDetails.Mobile = dialCode + mobilePhone;
                showloadingAlert();
                GreenBusProvider.post(new LoginNetworkEvents.OnSignupLoadingStart(signUpDetails));
            } else {
                // On failure Mobile is cleared and the error is shown on the phone field. Nothing
                // is posted.
                signUpDetails.Mobile = "";
                mMobileNo.requestFocus();
                mMobileNo.setError(getString(R.string.invalid_mobile));
                return;
            }
        }
    }

    /**
     * Updates both the prefix and the region used by validateData. Any prefix joined onto Mobile
     * here is replaced, because validateData rebuilds Mobile before posting.
     */
    @Override
    public void onCountryCodeSelected(CountryCode countryCode) {
        dialCode = countryCode.dial_code;
        signUpDetails.Mobile = dialCode + signUpDetails.Mobile;
        mCountryCodeBtn.setText(countryCode.dial_code);
        this.countryCode = countryCode.code;
    }


    /**
     * Arguments map in order to username, first name, last name, password and mobile. Note that b3
     * drives the password text and b2 drives the last name text.
     */
    private void modifyerrorTextViews(boolean b, boolean b1, boolean b2, boolean b3, boolean b4) {
        mUsernameErrorText.setVisibility(getViewState(b));
        mPasswordErrorText.setVisibility(getViewState(b3));
        mFirstNamaErrorText.setVisibility(getViewState(b1));
        mLastnameErrorText.setVisibility(getViewState(b2));
        mMobileNoErrorText.setVisibility(getViewState(b4));
    }

    /**
     * Checks one field, chosen by a case-sensitive key: "Email", "firstname", "lastname", "mobile"
     * or "Password". The field's error text is shown with a message or hidden. Any other key
     * returns false.
     */
    private boolean validateDetails(String formcontrol) {
        switch (formcontrol) {
            case "Email":
                if (signUpDetails.Email.isEmpty()) {
                    mUsernameErrorText.setVisibility(View.VISIBLE);
                    mUsernameErrorText.setText("Username cannot be empty.");
                    return false;
                }

                if (!ValidationUtils.isValidEmail(signUpDetails.Email)) {
                    mUsernameErrorText.setVisibility(View.VISIBLE);
                    mUsernameErrorText.setText("Please enter a valid Email address.");
                    return false;
                }
                mUsernameErrorText.setVisibility(View.GONE);
                return true;
            case "firstname":
                if (signUpDetails.FirstName.isEmpty()) {
                    mFirstNamaErrorText.setVisibility(View.VISIBLE);
                    mFirstNamaErrorText.setText("Firstname cannot be empty");
                    return false;
                } else {
                    mFirstNamaErrorText.setVisibility(View.GONE);
                    return true;
                }

            case "lastname":
                if (signUpDetails.LastName.isEmpty()) {
                    mLastnameErrorText.setVisibility(View.VISIBLE);
                    mLastnameErrorText.setText("Lastname cannot be empty");
                    return false;
                } else {
                    mLastnameErrorText.setVisibility(View.GONE);
                    return true;
                }


            case "mobile":
                if (!signUpDetails.Mobile.isEmpty() && signUpDetails.Mobile.length() == 10) {
                    mMobileNoErrorText.setVisibility(View.VISIBLE);
                    mMobileNoErrorText.setText("Please enter a valid Mobile No");
                    return false;
                }

                if (signUpDetails.Mobile.isEmpty()) {
                    mMobileNoErrorText.setVisibility(View.VISIBLE);
                    mMobileNoErrorText.setText("Mobile No can't be empty");

                    return false;
                } else {
                    mMobileNoErrorText.setVisibility(View.GONE);
                    return true;
                }
            case "Password":

                // The pattern needs a digit, a lowercase letter and an uppercase letter within 6
                // to 20 characters. So "abc123" fails (no uppercase) and "Abc123" passes. An empty
                // password is caught by the next branch so it gets its own message.
                if (!signUpDetails.Password.isEmpty() && !signUpDetails.Password.matches("((?=.*\\d)(?=.*[a-z])(?=.*[A-Z]).{6,20})")) {
                    mPasswordErrorText.setVisibility(View.VISIBLE);
                    mPasswordErrorText.setText("Atleast 1 numeric, uppercase and more than 6 digits.");
                    return false;
                } else if (signUpDetails.Password.isEmpty()) {
                    mPasswordErrorText.setVisibility(View.VISIBLE);
                    mPasswordErrorText.setText("Password cannot be empty.");
                    return false;
                } else {
                    mPasswordErrorText.setVisibility(View.GONE);
                    return true;
                }
        }

        return false;
    }

    /**
     * INVISIBLE keeps the text's layout space, unlike the GONE used in validateDetails.
     */
    private int getViewState(boolean isActive) {
        return isActive ? View.VISIBLE : View.INVISIBLE;
    }


    @Subscribe
    public void OnSignupLoadingDone(LoginNetworkEvents.OnSignupLoadingDone onSignupLoadingDone) {
        // The HUD is hidden first so it does not sit over the success dialog.
        hideLoadingAlert();
        // Closing the dialog finishes the host activity.
        UIUtils.showAwesomeDialog(mContext, "Success",onSignupLoadingDone.getResponse().Message, "Close", () -> {goBack();}, UIUtils.LightSwitch.SUCCESS);


    }

    private void goBack() {
        getActivity().finish();
    }

    @Subscribe
    public void OnSignupLoadingError(LoginNetworkEvents.OnSignupLoadingError onSignupLoadingError) {
        // Parses the stored full number back into mobilePhone and countryCode before Mobile is
        // cleared. A later validateData still rebuilds the number from the field text and
        // dialCode.
        getEncodedMobileNumber(signUpDetails.Mobile);
        signUpDetails.Mobile="";
        hideLoadingAlert();

        // Error code -22 gets the connectivity dialog; any other code shows the error message
        // carried by the event.
        if(onSignupLoadingError.getCode()==-22) {
            UIUtils.showAwesomeDialog(mContext,"Internet Unavailable", "Please check your internet", "Close", () -> {}, UIUtils.LightSwitch.FAIL);
        }else{
            UIUtils.showAwesomeDialog(mContext,"Information", onSignupLoadingError.getErrorMessage(), "Close", () -> {}, UIUtils.LightSwitch.WARN);

        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // A new handler is registered together with the fragment, so the posted signup event has a
        // receiver while the fragment is resumed.
        mRetrofitHandler=new RetrofitLoginHandler(getActivity());
        GreenBusProvider.register(this);
        mRetrofitHandler.registerToBus();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Hides the HUD so it is not left showing while the fragment is away. Both registrations
        // are dropped, and results arriving later are not delivered here.
        hideLoadingAlert();
        GreenBusProvider.unregister(this);
        mRetrofitHandler.unregisterFromBus();
        mRetrofitHandler=null;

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
    public void onDestroy() {
        super.onDestroy();
        loadingalert = null;
        signUpDetails = null;
    }

    /**
     * Adds the rules run by mAwesomeValidation.validate(): a pattern-matched email, first and last
     * names of at least 3 characters, and the same password pattern as validateDetails. Failures
     * are tinted with the brand amber colour.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mAwesomeValidation.setColor(ContextCompat.getColor(getActivity(), R.color.BrandLightAmberColour));
        mAwesomeValidation.addValidation(getActivity(), R.id.user_email,
                Patterns.EMAIL_ADDRESS, R.string.enter_valid_email);
        mAwesomeValidation.addValidation(getActivity(), R.id.firstname,
                "^.{3,}$" , R.string.empty_field);
        mAwesomeValidation.addValidation(getActivity(), R.id.lastname,
                "^.{3,}$" , R.string.empty_field);
        mAwesomeValidation.addValidation(getActivity(), R.id.password,
                "((?=.*\\d)(?=.*[a-z])(?=.*[A-Z]).{6,20})" , R.string.password_error);
    }
    /**
     * Parses with an empty region, which works because Mobile already starts with "+" and the dial
     * code. Example: "+447123456789" gives country code 44 and national number 7123456789. An
     * empty or unparsable value throws NumberParseException, which goes to
     * ApplicationClass.handleException and leaves mobilePhone and countryCode unchanged.
     */
    private void getEncodedMobileNumber(String mobileNo) {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        try {
            Phonenumber.PhoneNumber phoneNumber = phoneUtil.parse(mobileNo, "");
            int countryCodeInt = phoneNumber.getCountryCode();
            mobilePhone = String.valueOf(phoneNumber.getNationalNumber());
            countryCode = String.valueOf(countryCodeInt);
            mMobileNo.setError(null);
            mMobileNo.clearFocus();
        } catch (NumberParseException e) {
            ApplicationClass.handleException(e);
        }
    }
}

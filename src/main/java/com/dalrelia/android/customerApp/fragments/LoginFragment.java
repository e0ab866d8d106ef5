/*
 * Runs the sign-in screen as a chain of event-bus steps. A LoginDetails object is data-bound to
 * the layout and filled either by the user or from saved preferences. doSign posts a login-start
 * event. The login-done handler stores the credentials and checks eligibility, which posts a
 * mobile-state request. The mobile-state handler caches the state, registers a local receiver for
 * "registrationComplete" and starts RegistrationIntentService. That receiver, or a
 * register-device-done event, dismisses the progress HUD and opens MainActivity. Error events
 * dismiss the HUD and show a dialog. Bus and receiver registration only last from onResume to
 * onPause, so events arriving while paused never reach these handlers.
 */
package com.dalrelia.android.customerApp.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.dalrelia.android.customerApp.ApplicationClass;
import com.dalrelia.android.customerApp.R;
import com.dalrelia.android.customerApp.activity.MainActivity;
import com.dalrelia.android.customerApp.common.libs.awesome_dialog.interfaces.Closure;
import com.dalrelia.android.customerApp.common.logging.LoggingUtils;
import com.dalrelia.android.customerApp.databinding.FragmentLoginBinding;
import com.dalrelia.android.customerApp.eventbus.GreenBusProvider;
import com.dalrelia.android.customerApp.events.LoginNetworkEvents;
import com.dalrelia.android.customerApp.models.LoginDetails;
import com.dalrelia.android.customerApp.models.LoginError;
import com.dalrelia.android.customerApp.network.networkhandlers.RetrofitLoginHandler;
import com.dalrelia.android.customerApp.services.RegistrationIntentService;
import com.dalrelia.android.customerApp.utils.FragmentUtils;
import com.dalrelia.android.customerApp.utils.SharedPrefUtils;
import com.dalrelia.android.customerApp.utils.UIUtils;

import org.greenrobot.eventbus.Subscribe;

import timber.log.Timber;

public class LoginFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = "LoginFragment";
    Context mContext;
    RetrofitLoginHandler mRetrofitHandler;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Bound to the layout in onCreateView, so its Username and Password follow the input fields. A
     * fresh instance replaces it each time the view is created. The login-done handler reads it
     * again to decide which credentials to save.
     */
    LoginDetails loginDetails = null;

    Button mForgotPassword, mLogin;

    private String mParam1;
    private String mParam2;
    /**
     * Kept across view recreation by the null check in onCreateView, and dropped only in
     * onDestroy, so one HUD serves every sign-in attempt of this fragment instance.
     */
    KProgressHUD loadingalert;
    /**
     * Request code handed to the Play services error dialog in checkPlayServices.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * Created only when mobile state arrives. isReceiverRegistered stops a second registration and
     * is reset in onPause so the next resume can register again.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private boolean isReceiverRegistered;

    public LoginFragment() {
        // Required empty public constructor
    }

    public static LoginFragment newInstance() {
        LoginFragment fragment = new LoginFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        FragmentLoginBinding binding = DataBindingUtil
                .inflate(inflater, R.layout.fragment_login, container, false);
        View view = binding.getRoot();

        // Every later handler and preference access goes through this host activity, so they all
        // assume onCreateView has already run.
        mContext = getActivity();
        loginDetails = new LoginDetails();

        binding.setUser(loginDetails);

        if (loadingalert == null) {
            loadingalert = UIUtils.showProgressWheel(mContext, false);
        }

        setupViews(view);
        return view;
    }

    private void setupViews(View view) {
        mForgotPassword = (Button) view.findViewById(R.id.forgot_password);
        mForgotPassword.setOnClickListener(this);
        mLogin = (Button) view.findViewById(R.id.login);
        mLogin.setOnClickListener(this);

    }


    public void doSign() {
        if (loginDetails != null) {
            // Both fields must be non-empty. For example, username "a" with an empty password
            // skips to the "Check your username and password" warning and nothing is posted.
            if (!loginDetails.getUsername().isEmpty() && !loginDetails.getPassword().isEmpty()) {

                if (loginDetails.getPassword().isEmpty()) {
                    UIUtils.showAwesomeDialog(getActivity(), "Info", "Password can't be empty.", "Close", new Closure() {
                        @Override
                        public void exec() {

                        }
                    }, UIUtils.LightSwitch.WARN);
                } else {
                    // When Play services are unavailable, checkPlayServices shows its own dialog
                    // and returns false. In that case the HUD stays hidden, but the start event
                    // below is still posted.
                    if(checkPlayServices()) {
                        showloadingAlert();
                    }
                    GreenBusProvider.post(new LoginNetworkEvents.OnLoginSucessStart(loginDetails));
                }
            } else {

                UIUtils.showAwesomeDialog(getActivity(), "Info", "Check your username and password", "Close", new Closure() {
                    @Override
                    public void exec() {

                    }
                }, UIUtils.LightSwitch.WARN);

            }
        }
    }

    @Subscribe
    public void OnLoginSucessDone(LoginNetworkEvents.OnLoginSucessDone event) {
        // Stored globally first, because doLoginIfEligible reads the flags from
        // ApplicationClass.loginSuccess rather than from the event.
        ApplicationClass.loginSuccess = event.getResponse();
        try {
            // Neither key is stored yet, as on a first sign-in, so both are saved and nothing else
            // in the store is touched.
            if (SharedPrefUtils.getInstance(mContext.getApplicationContext()).getStringValue("username", null) == null && SharedPrefUtils.getInstance(mContext.getApplicationContext()).getStringValue("password", null) == null) {
                SharedPrefUtils.getInstance(mContext.getApplicationContext()).setValue("username", loginDetails.Username);
                SharedPrefUtils.getInstance(mContext.getApplicationContext()).setValue("password", loginDetails.Password);


            } else if (!SharedPrefUtils.getInstance(mContext.getApplicationContext()).getStringValue("username", null).equalsIgnoreCase(loginDetails.Username) || !SharedPrefUtils.getInstance(mContext.getApplicationContext()).getStringValue("password", null).equalsIgnoreCase(loginDetails.Password)) {
                // The stored username or password differs, compared ignoring case, so the whole
                // store is wiped before the new pair is written. This also removes a cached
                // "mobilestate". The googleapi key is only written on this branch.
                SharedPrefUtils.getInstance(mContext).clear();
                SharedPrefUtils.getInstance(mContext.getApplicationContext()).setValue("username", loginDetails.Username);
                SharedPrefUtils.getInstance(mContext.getApplicationContext()).setValue("password", loginDetails.Password);
                SharedPrefUtils.getInstance(mContext.getApplicationContext()).setValue("googleapi", ApplicationClass.loginSuccess.GoogleApiKey);

                Log.e(TAG, "OnLoginSucessDone: google api key stored");
            }
            // Runs after either branch, including when the saved credentials already matched and
            // nothing was written.
            doLoginIfEligible();

        } catch (Exception e) {
            // Any exception in storing or eligibility ends the chain here: no mobile-state request
            // is posted.
            ApplicationClass.handleException(e);
        }

    }

    @Subscribe
    public void OnMobileStateLoadingDone(LoginNetworkEvents.OnMobileStateLoadingDone event) {
        try {
            Timber.log(Log.VERBOSE, LoggingUtils.getString(event.getResponse()));
            // Kept globally before persisting, so the app has the state even if the JSON step
            // below fails.
            ApplicationClass.mobileState = event.getResponse();
            try{
                String currentStates = new Gson().toJson(event.getResponse());
                // Persisted only when a current booking exists. Otherwise any earlier
                // "mobilestate" value stays as it was.
                if(event.getResponse().CurrentBooking!=null){
                    SharedPrefUtils.getInstance(ApplicationClass.mContext).setValue("mobilestate", currentStates );
                }

            }catch (Exception e){
                // A serialization failure is only logged, so receiver registration and the
                // registration service still go ahead.
                ApplicationClass.sendLogs(e);
            }

            // Both branches dismiss the HUD and open MainActivity, so any "registrationComplete"
            // broadcast moves on to the main screen whatever the value of sentTokenToServer.
            mRegistrationBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                    boolean sentToken = sharedPreferences.getBoolean("sentTokenToServer", false);
                    if (sentToken) {
                        hideLoadingAlert();
                        openMainActivity();
                    } else {
                        hideLoadingAlert();
                        openMainActivity();
                    }
                }
            };

            // The receiver is registered before the service starts, so a broadcast the service
            // sends cannot arrive before anything is listening.
            registerReceiver();
            startGCMRegistrationService();


        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    /**
     * Uses LocalBroadcastManager, so only broadcasts sent inside this app process reach the
     * receiver.
     */
    private void registerReceiver() {
        try {
            if (!isReceiverRegistered) {
                LocalBroadcastManager.getInstance(mContext).registerReceiver(mRegistrationBroadcastReceiver,
                        new IntentFilter("registrationComplete"));
                isReceiverRegistered = true;
            }
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    /**
     * Started with the host activity as context. A failure to start is passed to handleException
     * and the HUD stays up.
     */
    public void startGCMRegistrationService() {
        try {
            Intent intent = new Intent(mContext, RegistrationIntentService.class);
            mContext.startService(intent);
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    /**
     * Both flags must be true. For example, isPassenger true with belongsToTenant false hides the
     * HUD and shows "Not Authorized" instead of posting the next step.
     */
    private void doLoginIfEligible() {
        if (ApplicationClass.loginSuccess.isPassenger && ApplicationClass.loginSuccess.belongsToTenant) {
            //allowed login
            GreenBusProvider.post(new LoginNetworkEvents.OnMobileStateLoadingStart(null));
        } else {
            //not allowed login
            hideLoadingAlert();
            UIUtils.showAwesomeDialog(mContext, "Not Authorized", "Please contact your Administrator", "Close", new Closure() {
                @Override
                public void exec() {

                }
            }, UIUtils.LightSwitch.WARN);

        }
    }

    /**
     * getActivity() must be non-null, so this only works while the fragment is attached. The host
     * is finished so the sign-in screen is not left behind MainActivity.
     */
    private void openMainActivity() {
        getActivity().finish();
        MainActivity.open(mContext);
    }

    @Subscribe
    public void OnLoginSucessError(LoginNetworkEvents.OnLoginSucessError e) {
        // Every error handler dismisses the HUD before choosing a dialog, so the spinner never
        // stays up after a failure event.
        hideLoadingAlert();
        String message = e.getErrorMessage();
        int networkErrorCode = e.getCode();
        try {

            // Code -22 always takes the fixed "Internet Unavailable" dialog. Any other code shows
            // the server message with underscores removed, for example "BAD_LOGIN" becomes
            // "BADLOGIN". A null or empty message gets the generic text.
            if (networkErrorCode == -22) {
                UIUtils.showAwesomeDialog(mContext, "Internet Unavailable", "Please check your internet", "Close", new Closure() {
                    @Override
                    public void exec() {

                    }
                }, UIUtils.LightSwitch.FAIL);
                // Network error event received
            } else {
                if (message != null && !message.isEmpty()) {
                    message = message.replace("_", "");
                    UIUtils.showAwesomeDialog(mContext, "Error", message, "Close", new Closure() {
                        @Override
                        public void exec() {

                        }
                    }, UIUtils.LightSwitch.WARN);
                } else {
                    UIUtils.showAwesomeDialog(mContext, "Error", "Something went wrong", "Close", new Closure() {
                        @Override
                        public void exec() {

                        }
                    }, UIUtils.LightSwitch.WARN);
                }
            }
        } catch (Exception e1) {
            ApplicationClass.handleException(e1);
        }
    }


    @Subscribe
    public void OnMobileStateLoadingError(LoginNetworkEvents.OnMobileStateLoadingError e) {
        hideLoadingAlert();
        // The error message is read as LoginError JSON. A null or empty message gives a null
        // object, so the dialog body falls back to an empty string.
        LoginError errorObj = new Gson().fromJson(e.getErrorMessage(), LoginError.class);

        String loginFailureMessage = errorObj != null ? errorObj.Message : "";

        if (e.getCode() == -22) {
            String msg = "Please check your internet";
            String title = "Internet Unavailable";
            // When a message passer is available, its networkUnavailable title and text replace
            // the built-in defaults.
            if (ApplicationClass.getMessagePasser() != null) {
                msg = ApplicationClass.getMessagePasser().errorParser.networkUnavailable.message;
                title = ApplicationClass.getMessagePasser().errorParser.networkUnavailable.title;
            }

            UIUtils.showAwesomeDialog(mContext, title, msg, "Close", new Closure() {
                @Override
                public void exec() {

                }
            }, UIUtils.LightSwitch.FAIL);
        } else {
            UIUtils.showAwesomeDialog(mContext, "Signin error", loginFailureMessage, "Close", new Closure() {
                @Override
                public void exec() {

                }
            }, UIUtils.LightSwitch.FAIL);
        }
    }

    @Subscribe
    public void OnRegiterDeviceDone(LoginNetworkEvents.OnRegiterDeviceDone event) {
        // Same finish as the registration receiver: dismiss the HUD and go to MainActivity.
        hideLoadingAlert();
        openMainActivity();
    }

    @Subscribe
    public void OnRegisterDeviceError(LoginNetworkEvents.OnRegisterDeviceError e) {
        hideLoadingAlert();
        // Same -22 handling as the mobile-state error. Every other code gets one generic retry
        // message.
        if (e.getCode() == -22) {
            String msg = "Please check your internet";
            String title = "Internet Unavailable";

            if (ApplicationClass.getMessagePasser() != null) {
                msg = ApplicationClass.getMessagePasser().errorParser.networkUnavailable.message;
                title = ApplicationClass.getMessagePasser().errorParser.networkUnavailable.title;


            }
            UIUtils.showAwesomeDialog(mContext, title, msg, "Close", new Closure() {
                @Override
                public void exec() {

                }
            }, UIUtils.LightSwitch.FAIL);
        } else {
            UIUtils.showAwesomeDialog(mContext, "Info", "Something went wrong.Please try again.", "Close", new Closure() {
                @Override
                public void exec() {

                }
            }, UIUtils.LightSwitch.FAIL);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // A new handler is made on every resume and dropped in onPause, so the handler and this
        // fragment are always registered as a pair.
        mRetrofitHandler = new RetrofitLoginHandler(getActivity());
        // Registration happens before checkPrefForUserDetails, so the events started by an
        // automatic sign-in have subscribers when they come back.
        GreenBusProvider.register(this);
        mRetrofitHandler.registerToBus();
        // With both credentials saved, every resume signs in again without user input.
        checkPrefForUserDetails();
    }

    @Override
    public void onPause() {
        super.onPause();
        hideLoadingAlert();
        // Unregistering here means the next mobile-state event must register the receiver again,
        // which is why the flag is cleared.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mRegistrationBroadcastReceiver);
        isReceiverRegistered = false;
        // Once this is unregistered, results that arrive while paused are not delivered to this
        // fragment.
        GreenBusProvider.unregister(this);
        mRetrofitHandler.unregisterFromBus();
        mRetrofitHandler = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing it makes the next onCreateView build a new HUD for the new context.
        loadingalert = null;
    }

    private void hideLoadingAlert() {
        if (loadingalert != null)
            loadingalert.dismiss();
    }

    private void showloadingAlert() {
        // Does nothing before onCreateView has created the HUD.
        if (loadingalert != null) {
            loadingalert.show();
            loadingalert.show();
        }
    }

    public void checkPrefForUserDetails() {
        try {
            // Both keys must exist before the saved values, read with "" as default, are copied
            // into the bound LoginDetails and so appear in the fields.
            if (SharedPrefUtils.getInstance(mContext.getApplicationContext()).getStringValue("username", null) != null && SharedPrefUtils.getInstance(mContext.getApplicationContext()).getStringValue("password", null) != null) {
                loginDetails.setUsername(SharedPrefUtils.getInstance(mContext.getApplicationContext()).getStringValue("username", ""));
                loginDetails.setPassword(SharedPrefUtils.getInstance(mContext.getApplicationContext()).getStringValue("password", ""));
                // Goes through doSign, so saved values face the same empty-field check. The HUD
                // appears only if Play services are available.
                doSign();
            }
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs early so a Play services dialog appears before the user taps login. The returned
        // value is ignored here.
        checkPlayServices();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.forgot_password:
                //forgot password
                FragmentUtils.replaceFragmentByAddingToBS(mContext, ForgotPasswordFragment.newInstance(), "forgotFrag", "forgotFrag");
                break;
            case R.id.login:
                //sign in
                if(checkPlayServices()) {
                    doSign();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Returns false only when availability is not SUCCESS. A user-resolvable result shows the
     * system dialog with PLAY_SERVICES_RESOLUTION_REQUEST. Any other result shows a dialog where
     * Continue does nothing and Close finishes the activity. An exception is handled and yields
     * true.
     */
    private boolean checkPlayServices() {
        try {
            GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
            int resultCode = apiAvailability.isGooglePlayServicesAvailable(getActivity());
            if (resultCode != ConnectionResult.SUCCESS) {
                if (apiAvailability.isUserResolvableError(resultCode)) {
                    apiAvailability.getErrorDialog(getActivity(), resultCode, PLAY_SERVICES_RESOLUTION_REQUEST)
                            .show();
                } else {

                    if (getActivity() != null) {
                        UIUtils.showActionableDialog(getActivity(), "Google play services missing", "This application requires google play services to run smoothly", "Continue", new Closure() {
                                    @Override
                                    public void exec() {

                                    }
                                }, "Close", new Closure() {
                                    @Override
                                    public void exec() {
                                        getActivity().finish();
                                    }
                                }, UIUtils.LightSwitch.WARN
                        );
                    }

                }
                return false;
            }
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
        return true;
    }

}

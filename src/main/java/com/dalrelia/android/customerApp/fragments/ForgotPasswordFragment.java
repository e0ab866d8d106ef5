/*
 * Collects a username, checks that it is an email address, and asks for a password reset over the
 * event bus. The Reset button posts OnPasswordResetStart with a one-entry query map.
 * RetrofitLoginHandler is created and registered in onResume and removed in onPause. The
 * OnPasswordResetDone and OnPasswordResetError subscribers hide the progress HUD and show a result
 * dialog. Because this fragment registers with the bus only between onResume and onPause, result
 * events that arrive while it is paused do not reach it. mContext and the HUD are set up in
 * onActivityCreated and are used by the validation and error dialogs.
 */
package com.dalrelia.android.customerApp.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.dalrelia.android.customerApp.ApplicationClass;
import com.dalrelia.android.customerApp.R;
import com.dalrelia.android.customerApp.common.CButton;
import com.dalrelia.android.customerApp.common.CustomEditText;
import com.dalrelia.android.customerApp.common.libs.awesome_dialog.interfaces.Closure;
import com.dalrelia.android.customerApp.eventbus.GreenBusProvider;
import com.dalrelia.android.customerApp.events.LoginNetworkEvents;
import com.dalrelia.android.customerApp.network.networkhandlers.RetrofitLoginHandler;
import com.dalrelia.android.customerApp.utils.UIUtils;
import com.dalrelia.android.customerApp.utils.ValidationUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class ForgotPasswordFragment extends Fragment implements View.OnClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Assigned in onActivityCreated, so dialogs that use it rely on that step having run.
     */
    Context mContext;
    private String mParam1;
    private String mParam2;
    private CButton mCancelBtn;
    private CButton mResetBtn;
    private CustomEditText mUsername;
    private View view;
    private RetrofitLoginHandler mRetrofitHandler;
    /**
     * Shared by the request start and both result subscribers. It is created in onActivityCreated,
     * or lazily by showloadingAlert.
     */
    KProgressHUD loadingalert;

    public ForgotPasswordFragment() {
    }

    public static ForgotPasswordFragment newInstance() {
        return new ForgotPasswordFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_forgot_password, container, false);

        // setupViews reads the view field, so it must run after the inflate above.
        setupViews();
        return view;

    }

    private void setupViews() {
        mCancelBtn = (CButton) view.findViewById(R.id.cancel_forgot_password);
        mResetBtn = (CButton) view.findViewById(R.id.reset_forgot_password);
        mUsername = (CustomEditText) view.findViewById(R.id.user_name);
        mCancelBtn.setOnClickListener(this);
        mResetBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_forgot_password:
                goBack();
                break;
            case R.id.reset_forgot_password:
                validateUsername();
                break;
        }
    }

    private void validateUsername() {
        String input = mUsername.getText().toString();
        // Input that fails the email check never reaches the network; it only produces a warning
        // dialog.
        if (ValidationUtils.isValidEmail(input)) {
            showloadingAlert();
            // The request is not sent directly. It is posted as an event for the registered
            // RetrofitLoginHandler.
            GreenBusProvider.post(new LoginNetworkEvents.OnPasswordResetStart(buildQueryParams(input)));
        } else {
            UIUtils.showAwesomeDialog(mContext, "Invalid Details", "Please check your username", "Close", new Closure() {
                @Override
                public void exec() {

                }
            }, UIUtils.LightSwitch.WARN);
        }
    }


    private void goBack() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Reached only while the fragment is registered. It clears the HUD that was shown in
     * validateUsername.
     */
    @Subscribe
    public void OnPasswordResetDone(LoginNetworkEvents.OnPasswordResetDone signupSuccess) {
        hideLoadingAlert();
        String string = "Link sent to your registered mail. Please check";
        String string1 = "Success";
        // The built-in success texts are used unless a message passer is loaded.
        if (ApplicationClass.getMessagePasser() != null) {
            string = ApplicationClass.getMessagePasser().successParser.ResetPassword.message;
            string1 = ApplicationClass.getMessagePasser().successParser.ResetPassword.message;
        }
        UIUtils.showAwesomeDialog(getActivity(), string1, string, "Close", new Closure() {
            @Override
            public void exec() {

            }
        }, UIUtils.LightSwitch.SUCCESS);
    }

    @Subscribe
    public void OnPasswordResetError(LoginNetworkEvents.OnPasswordResetError error) {
        hideLoadingAlert();
        // -22 signals that the network is unavailable
        if (error.getCode() == -22) {
            String title = "Network Internet Connection Failed";
            String message = "Internet";
            if (ApplicationClass.getMessagePasser() != null) {
                title = ApplicationClass.getMessagePasser().errorParser.networkUnavailable.message;
                message = ApplicationClass.getMessagePasser().errorParser.networkUnavailable.title;
            }
            UIUtils.showAwesomeDialog(mContext, title, message, "Close", new Closure() {
                @Override
                public void exec() {

                }
            }, UIUtils.LightSwitch.FAIL);
        } else {
            // For any code other than -22, the server's error message is shown as is.
            UIUtils.showAwesomeDialog(getActivity(), "Info", error.getErrorMessage(), "Close", new Closure() {
                @Override
                public void exec() {

                }
            }, UIUtils.LightSwitch.WARN);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fragment registers itself so its subscribers get results. registerGreenBus then adds
        // the handler, which is only created when none exists.
        GreenBusProvider.register(this);
        registerGreenBus();
    }

    /**
     * Unregistering both here pairs with onResume, so repeated pauses and resumes never leave two
     * handlers on the bus.
     */
    @Override
    public void onPause() {
        super.onPause();
        GreenBusProvider.unregister(this);
        unregisterGreenBus();
    }

    private void registerGreenBus() {
        if (this.mRetrofitHandler == null) {
            this.mRetrofitHandler = new RetrofitLoginHandler(getActivity());
            this.mRetrofitHandler.registerToBus();
        }
    }

    private void unregisterGreenBus() {
        if (this.mRetrofitHandler != null) {
            mRetrofitHandler.unregisterFromBus();
            mRetrofitHandler = null;
        }
    }

    private void hideLoadingAlert() {
        if (loadingalert != null) {
            loadingalert.dismiss();
        }
    }

    /**
     * If onActivityCreated has not created the HUD, one is built here from mContext.
     */
    private void showloadingAlert() {
        if (loadingalert != null) {
            loadingalert.show();
        } else {
            loadingalert = UIUtils.showProgressWheel(mContext, false);
            loadingalert.show();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The context is taken from the activity here, after the fragment has been attached.
        mContext = getActivity();
        if (loadingalert == null) {
            loadingalert = UIUtils.showProgressWheel(mContext, false);
        }
    }

    private Map<String, String> buildQueryParams(String username) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("username", username);
        return queryMap;
    }
}

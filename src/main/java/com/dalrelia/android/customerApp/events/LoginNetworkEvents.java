/*
 * Declares the event types that stand for the stages of login-related network calls: login, device
 * registration and unregistration, mobile-state lookup, signup and password reset. Each operation
 * has a Start class holding the request input, an Error class holding a message and response code,
 * and a Done class holding the result. Each of these classes only forwards its constructor
 * argument to the generic OnStart, OnFailed or OnDone base, so all behaviour lives in those bases.
 * Six static constants hold pre-built Error instances carrying the message "UNHANDLED_MSG" and
 * code -1. The outer class has no state of its own.
 */
package com.dalrelia.android.customerApp.events;

import com.dalrelia.android.customerApp.models.Device;
import com.dalrelia.android.customerApp.models.GenericResponse;
import com.dalrelia.android.customerApp.models.LoginDetails;
import com.dalrelia.android.customerApp.models.LoginSuccess;
import com.dalrelia.android.customerApp.models.MobileState;
import com.dalrelia.android.customerApp.models.Registration;

import java.util.Map;

public class LoginNetworkEvents extends BaseNetworkEvent {
    /**
     * These error constants are created once when the class loads; being static final, every
     * reference shares the same instance instead of building a new event for each failure.
     */
    public static final OnLoginSucessError LOGIN_FAILED = new OnLoginSucessError("UNHANDLED_MSG", -1);
    public static final OnRegisterDeviceError REGISTER_DEVICE_ERROR = new OnRegisterDeviceError("UNHANDLED_MSG", -1);
    public static final OnMobileStateLoadingError MOBILE_STATE_ERROR = new OnMobileStateLoadingError("UNHANDLED_MSG", -1);
    public static final OnSignupLoadingError SIGNUP_ERROR = new OnSignupLoadingError("UNHANDLED_MSG", -1);
    public static final OnPasswordResetError PASSWORD_RESET_ERROR = new OnPasswordResetError("UNHANDLED_MSG", -1);
    public static final OnUnRegisterDeviceError UNREGISTER_DEVICE_ERROR = new OnUnRegisterDeviceError("UNHANDLED_MSG", -1);
    /**
     * The constructor does nothing, and the nested classes are static, so none of them needs an
     * instance of this outer class to be created.
     */
    public LoginNetworkEvents() {

    }
    /**
     * Start event of the login call: the LoginDetails payload goes unchanged to OnStart.
     */
    public static class OnLoginSucessStart extends OnStart<LoginDetails> {
        public OnLoginSucessStart(LoginDetails obj) {
            super(obj);
        }
    }

    public static class OnLoginSucessError extends OnFailed {
        public OnLoginSucessError(String error, int responseCode) {
            super(error, responseCode);
        }
    }

    /**
     * On success the payload type changes from the LoginDetails sent to the LoginSuccess received.
     */
    public static class OnLoginSucessDone extends OnDone<LoginSuccess> {
        public OnLoginSucessDone(LoginSuccess obj) {
            super(obj);
        }
    }

    /**
     * Unlike login, the payload here is a bare String, not a model object.
     */
    public static class OnRegisterDeviceStart extends OnStart<String> {
        public OnRegisterDeviceStart(String deviceToken) { super(deviceToken);}
    }

    public static class OnRegisterDeviceError extends OnFailed {
        public OnRegisterDeviceError(String error, int responseCode) {
            super(error, responseCode);
        }
    }

    /**
     * The registration result comes back as a Device model rather than the token String that
     * started the call.
     */
    public static class OnRegiterDeviceDone extends OnDone<Device> {
        public OnRegiterDeviceDone(Device obj) {
            super(obj);
        }
    }

    /**
     * The lookup is keyed by a single String, and its result is a MobileState.
     */
    public static class OnMobileStateLoadingStart extends OnStart<String> {
        public OnMobileStateLoadingStart(String mobile) { super(mobile);}
    }

    public static class OnMobileStateLoadingError extends OnFailed {
        public OnMobileStateLoadingError(String error, int responseCode) {
            super(error, responseCode);
        }
    }

    public static class OnMobileStateLoadingDone extends OnDone<MobileState> {
        public OnMobileStateLoadingDone(MobileState obj) {
            super(obj);
        }
    }

    /**
     * Signup starts from a Registration model and finishes with a GenericResponse.
     */
    public static class OnSignupLoadingStart extends OnStart<Registration> {
        public OnSignupLoadingStart(Registration obj) { super(obj);}
    }

    public static class OnSignupLoadingError extends OnFailed<String> {
        public OnSignupLoadingError(String error, int responseCode) {
            super(error, responseCode);
        }
    }

    public static class OnSignupLoadingDone extends OnDone<GenericResponse> {
        public OnSignupLoadingDone(GenericResponse obj) {
            super(obj);
        }
    }

    /**
     * The reset input is a String-to-String map, whose keys are not fixed by this type.
     */
    public static class OnPasswordResetStart extends OnStart<Map<String, String>> {
        public OnPasswordResetStart(Map<String, String> obj) { super(obj);}
    }

    public static class OnPasswordResetError extends OnFailed<String> {
        public OnPasswordResetError(String error, int responseCode) {
            super(error, responseCode);
        }
    }

    /**
     * A Void parameter can only take null, so this event carries no result and only marks
     * completion.
     */
    public static class OnPasswordResetDone extends OnDone<Void> {
        public OnPasswordResetDone(Void obj) {
            super(obj);
        }
    }

    /**
     * With a Void payload the start event is always built with null, since this call takes no
     * input through the event.
     */
    public static class OnUnRegisterDeviceStart extends OnStart<Void> {
        public OnUnRegisterDeviceStart(Void obj) { super(obj);}
    }

    public static class OnUnRegisterDeviceError extends OnFailed {
        public OnUnRegisterDeviceError(String error, int responseCode) {
            super(error, responseCode);
        }
    }

    public static class OnUnRegiterDeviceDone extends OnDone<Void> {
        public OnUnRegiterDeviceDone(Void obj) {
            super(obj);
        }
    }
}

/*
 * Turns login-related bus events into Retrofit calls on LoginApi, and turns each outcome back into
 * a bus event. Each @Subscribe method reads its start event, builds a request and enqueues it. The
 * callback posts a Done event on a successful response, and an Error event built from the error
 * body and HTTP status otherwise. On a transport failure it posts an Error event or a shared error
 * constant. The mobile-state, register-device and unregister-device calls read the access token
 * from ApplicationClass.loginSuccess, so a login result must already be stored there before those
 * events are posted. The two message parsers supply fallback texts when an error body parses to
 * nothing.
 */
package com.dalrelia.android.customerApp.network.networkhandlers;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.dalrelia.android.customerApp.ApplicationClass;
import com.dalrelia.android.customerApp.api.LoginApi;
import com.dalrelia.android.customerApp.eventbus.GreenBusHandler;
import com.dalrelia.android.customerApp.events.LoginNetworkEvents;
import com.dalrelia.android.customerApp.models.Device;
import com.dalrelia.android.customerApp.models.GenericResponse;
import com.dalrelia.android.customerApp.models.LoginDetails;
import com.dalrelia.android.customerApp.models.LoginError;
import com.dalrelia.android.customerApp.models.LoginSuccess;
import com.dalrelia.android.customerApp.models.MobileState;
import com.dalrelia.android.customerApp.models.messageparsing.ErrorParser;
import com.dalrelia.android.customerApp.models.messageparsing.FailureParser;

import java.io.IOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class RetrofitLoginHandler extends GreenBusHandler {
    /**
     * Retrofit service fetched from ApplicationClass when the handler is built and shared by every
     * request below.
     */
    private LoginApi mLoginApi;
    private Context context;
    /**
     * Supplies the signup text for a 409 whose body parsed to null; checked for null before use.
     */
    private ErrorParser errorParser;
    /**
     * Supplies the password-reset text when the error body parses to null; checked for null before
     * use.
     */
    private FailureParser failureParser;

    public RetrofitLoginHandler(Context context) {
        mLoginApi = ApplicationClass.getApi(LoginApi.class);
        this.context = context;
        // On a new instance both parser fields are still null, so both are taken from the message
        // passer here. Either can still be null afterwards, which is why the callbacks test them
        // before reading their messages.
        if (errorParser == null)
            errorParser = ApplicationClass.getMessagePasser().errorParser;
        if (failureParser == null)
            failureParser = ApplicationClass.getMessagePasser().failureParser;
    }

    /**
     * Runs when OnLoginSucessStart is posted to the bus. It sends the request's username and
     * password, plus the literal "password", to validateUser.
     */
    @Subscribe
    public void OnLoginSucessStart(final LoginNetworkEvents.OnLoginSucessStart event) {
        LoginDetails request = event.getRequest();
        mLoginApi.validateUser(request.getUsername(), request.getPassword(), "password")
                .enqueue(new Callback<LoginSuccess>() {
                    @Override
                    public void onResponse(Call<LoginSuccess> call, Response<LoginSuccess> response) {
                        // isSuccessful covers HTTP 200 to 299; every other status takes the error
                        // branch with that status as the error code.
                        if (response.isSuccessful()) {
                            // Wraps the body in a new LoginSuccess built from it and posts
                            // OnLoginSucessDone.
                            LoginNetworkEvents.OnLoginSucessDone mLoginSuccess = new LoginNetworkEvents.OnLoginSucessDone(new LoginSuccess(response.body()));
                            post(mLoginSuccess);
                        } else {
                            int errorcode = response.code();
                            Gson gson = new Gson();
                            try {
                                LoginError mLoginError = null;
                                // OkHttp's error body is a one-shot stream, so it is read once
                                // here and parsed straight into LoginError. Gson returns null for
                                // an empty body, and the field access below then throws into the
                                // catch.
                                mLoginError = gson.fromJson(response.errorBody().string(), LoginError.class);

                                // The server's Message is preferred, and errorDescription is the
                                // fallback. For example, a 400 body with only errorDescription set
                                // posts that text with code 400.
                                if (mLoginError.Message == null) {
                                    LoginNetworkEvents.OnLoginSucessError mLoginFailed = new LoginNetworkEvents.OnLoginSucessError(mLoginError.errorDescription, errorcode);
                                    post(mLoginFailed);
                                } else {
                                    LoginNetworkEvents.OnLoginSucessError mLoginFailed = new LoginNetworkEvents.OnLoginSucessError(mLoginError.Message, errorcode);
                                    post(mLoginFailed);
                                }

                            } catch (Exception e) {
                                // Any read or parse failure posts the shared LOGIN_FAILED constant
                                // and hands the exception to ApplicationClass.handleException.
                                post(LoginNetworkEvents.LOGIN_FAILED);
                                ApplicationClass.handleException(e);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<LoginSuccess> call, Throwable t) {
                        Timber.log(Log.ERROR, t);
                        // An unknown host or refused connection is tagged -22 with the exception's
                        // message. This keeps it apart from the -1 used for other failures.
                        if (t instanceof UnknownHostException || t instanceof ConnectException) {
                            LoginNetworkEvents.OnLoginSucessError mLoginFailed = new LoginNetworkEvents.OnLoginSucessError(t.getMessage(), -22);
                            post(mLoginFailed);
                        } else if (t != null && t.getMessage() != null) {
                            // Any other failure that carries a message is posted with code -1.
                            LoginNetworkEvents.OnLoginSucessError mLoginFailed = new LoginNetworkEvents.OnLoginSucessError(t.getMessage(), -1);
                            post(mLoginFailed);
                        } else {
                            // A failure with no message falls back to the shared LOGIN_FAILED
                            // constant.
                            post(LoginNetworkEvents.LOGIN_FAILED);
                        }
                    }
                });
    }

    /**
     * Fetches the MobileState with a bearer header built from the stored access token. This
     * dereferences ApplicationClass.loginSuccess, so it must hold a login result before this event
     * arrives.
     */
    @Subscribe
    public void OnMobileStateLoadingStart(final LoginNetworkEvents.OnMobileStateLoadingStart event) {
        mLoginApi.getMobileState("Bearer " + ApplicationClass.loginSuccess.access_token)
                .enqueue(new Callback<MobileState>() {
                    @Override
                    public void onResponse(Call<MobileState> call, Response<MobileState> response) {
                        if (response.isSuccessful()) {
                            // The response body is passed to the Done event unchanged.
                            LoginNetworkEvents.OnMobileStateLoadingDone mMobileStateDone = new LoginNetworkEvents.OnMobileStateLoadingDone(response.body());
                            post(mMobileStateDone);
                        } else {
                            int errorcode = response.code();
                            ResponseBody errorBody = response.errorBody();
                            try {
                                // Unlike login, the error body is not parsed here. Its raw string
                                // goes into the error event together with the HTTP status.
                                LoginNetworkEvents.OnMobileStateLoadingError mLoginFailed = new LoginNetworkEvents.OnMobileStateLoadingError(errorBody.string(), errorcode);
                                post(mLoginFailed);

                            } catch (Exception e) {
                                // Reading the body can throw an IOException, which posts the
                                // shared MOBILE_STATE_ERROR instead.
                                post(LoginNetworkEvents.MOBILE_STATE_ERROR);
                                ApplicationClass.handleException(e);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<MobileState> call, Throwable t) {
                        Timber.log(Log.ERROR, t);
                        // Network-unreachable failures here post OnMobileStateLoadingError
                        // tagged -22.
                        if (t instanceof UnknownHostException || t instanceof ConnectException) {
                            LoginNetworkEvents.OnMobileStateLoadingError mLoginFailed = new LoginNetworkEvents.OnMobileStateLoadingError(t.getMessage(), -22);
                            post(mLoginFailed);
                        } else if (t != null && t.getMessage() != null) {
                            // A failure that is not a network failure but has a message is posted
                            // with -1.
                            LoginNetworkEvents.OnMobileStateLoadingError mLoginFailed = new LoginNetworkEvents.OnMobileStateLoadingError(t.getMessage(), -1);
                            post(mLoginFailed);
                        } else {
                            // A failure with no message posts the shared MOBILE_STATE_ERROR
                            // constant.
                            post(LoginNetworkEvents.MOBILE_STATE_ERROR);
                        }
                    }
                });
    }

    /**
     * Sends the event's request to doRegistration, with "application/json" as the content-type
     * argument; no token is needed.
     */
    @Subscribe
    public void OnSignupLoadingStart(final LoginNetworkEvents.OnSignupLoadingStart event) {
        mLoginApi.doRegistration("application/json", event.getRequest())
                .enqueue(new Callback<GenericResponse>() {
                    @Override
                    public void onResponse(Call<GenericResponse> call, Response<GenericResponse> response) {
                        if (response.isSuccessful()) {
                            LoginNetworkEvents.OnSignupLoadingDone mSignupDone = new LoginNetworkEvents.OnSignupLoadingDone(response.body());
                            post(mSignupDone);
                        } else {
                            try {
                                int errorCode = response.code();
                                Gson g = new Gson();
                                // The error body is parsed as a GenericResponse. Any non-null
                                // result is posted with its Message and the status, even if
                                // Message itself is null.
                                GenericResponse mGenericResponse = g.fromJson(response.errorBody().string(), GenericResponse.class);
                                if (mGenericResponse!=null) {
                                    LoginNetworkEvents.OnSignupLoadingError mLoginFailed = new LoginNetworkEvents.OnSignupLoadingError(mGenericResponse.Message,
                                            errorCode);
                                    post(mLoginFailed);
                                } else if (errorCode == 409) {
                                        // Reached only when the body parsed to null and the status
                                        // is 409. The errorParser's existingUser text is used when
                                        // the parser is present.
                                        if (errorParser != null) {
                                            LoginNetworkEvents.OnSignupLoadingError mLoginFailed = new LoginNetworkEvents.OnSignupLoadingError(errorParser.existingUser.message,
                                                    errorCode);
                                            post(mLoginFailed);
                                        } else {
                                            // With no parser, a fixed text is posted with the 409
                                            // code, carried in an OnLoginSucessError event.
                                            LoginNetworkEvents.OnLoginSucessError mLoginFailed = new LoginNetworkEvents.OnLoginSucessError("Email already registered! Please try with a different email", errorCode);
                                            post(mLoginFailed);
                                        }
                                } else {
                                    // Any other status whose body parsed to null posts the shared
                                    // SIGNUP_ERROR.
                                    post(LoginNetworkEvents.SIGNUP_ERROR);
                                }
                            } catch (Exception e) {
                                // A failure reading or parsing the body is printed and a signup error is posted.
                                e.printStackTrace();
                                post(LoginNetworkEvents.SIGNUP_ERROR);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<GenericResponse> call, Throwable t) {
                        Timber.log(Log.ERROR, t);
                        // Network-unreachable failures are tagged -22, other failures with a
                        // message -1, and the rest get SIGNUP_ERROR.
                        if (t instanceof UnknownHostException || t instanceof ConnectException) {
                            LoginNetworkEvents.OnSignupLoadingError mLoginFailed = new LoginNetworkEvents.OnSignupLoadingError(t.getMessage(), -22);
                            post(mLoginFailed);
                        } else if (t != null && t.getMessage() != null) {
                            LoginNetworkEvents.OnSignupLoadingError mLoginFailed = new LoginNetworkEvents.OnSignupLoadingError(t.getMessage(), -1);
                            post(mLoginFailed);
                        } else {
                            post(LoginNetworkEvents.SIGNUP_ERROR);
                        }
                    }
                });

    }


    /**
     * Sends the event's request to restPassword. The call is typed Void, so a success carries no
     * payload.
     */
    @Subscribe
    public void OnPasswordResetStart(final LoginNetworkEvents.OnPasswordResetStart event) {
        mLoginApi.restPassword(event.getRequest())
                .enqueue(new Callback<Void>() {

                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (response.isSuccessful()) {
                            // The Done event gets null because a Void response has no body to pass
                            // on.
                            LoginNetworkEvents.OnPasswordResetDone mPasswordResetDone = new LoginNetworkEvents.OnPasswordResetDone(null);
                            post(mPasswordResetDone);
                        } else {
                            try {
                                int errorCode = response.code();
                                Gson g = new Gson();
                                GenericResponse mGenericResponse = g.fromJson(response.errorBody().string(), GenericResponse.class);
                                // A parsed body supplies the message. Only a null parse, such as
                                // an empty body, reaches the fallbacks below.
                                if (mGenericResponse!=null) {
                                    LoginNetworkEvents.OnPasswordResetError mLoginFailed = new LoginNetworkEvents.
                                            OnPasswordResetError(mGenericResponse.Message, errorCode);
                                    post(mLoginFailed);
                                } else {
                                    // The fallback text comes from failureParser's resetPassword
                                    // entry when the parser exists; otherwise a fixed text is
                                    // used. Both keep the HTTP status.
                                    if (failureParser != null) {
                                        LoginNetworkEvents.OnPasswordResetError mLoginFailed = new LoginNetworkEvents.
                                                OnPasswordResetError(failureParser.resetPassword.message, errorCode);
                                        post(mLoginFailed);
                                    } else {
                                        LoginNetworkEvents.OnPasswordResetError mLoginFailed = new LoginNetworkEvents.
                                                OnPasswordResetError("Could not reset password",
                                                errorCode);
                                        post(mLoginFailed);
                                    }
                                }
                            } catch (Exception e) {
                                // A read or parse failure is printed, and the shared
                                // PASSWORD_RESET_ERROR is posted.
                                e.printStackTrace();
                                post(LoginNetworkEvents.PASSWORD_RESET_ERROR);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        Timber.log(Log.ERROR, t);
                        // Same failure scheme as the other calls: -22 for unknown host or refused
                        // connection, -1 for other messaged failures, and the shared constant
                        // otherwise.
                        if (t instanceof UnknownHostException || t instanceof ConnectException) {
                            LoginNetworkEvents.OnPasswordResetError mLoginFailed = new LoginNetworkEvents.OnPasswordResetError(t.getMessage(), -22);
                            post(mLoginFailed);
                        } else if (t != null && t.getMessage() != null) {
                            LoginNetworkEvents.OnPasswordResetError mLoginFailed = new LoginNetworkEvents.OnPasswordResetError(t.getMessage(), -1);
                            post(mLoginFailed);
                        } else {
                            post(LoginNetworkEvents.PASSWORD_RESET_ERROR);
                        }
                    }
                });

    }

    @Subscribe
    public void OnRegisterDeviceStart(final LoginNetworkEvents.OnRegisterDeviceStart event) {
        // Builds the device payload with a fixed name and type; the event's request value becomes
        // the Token.
        Device devicePojo = new Device();
        devicePojo.Name = "Android Phone";
        devicePojo.Type = "ANDROID";
        devicePojo.Token = event.getRequest();
        // Requires the stored access token, as with the mobile-state call.
        mLoginApi.registerDevice("Bearer " + ApplicationClass.loginSuccess.access_token, devicePojo)
                .enqueue(new Callback<Device>() {
                    @Override
                    public void onResponse(Call<Device> call, Response<Device> response) {
                        if (response.isSuccessful()) {
                            // Success posts a Done event carrying null; the returned Device is not
                            // forwarded.
                            LoginNetworkEvents.OnRegiterDeviceDone mResponseDone = new LoginNetworkEvents.OnRegiterDeviceDone(null);
                            post(mResponseDone);
                        } else {
                            Timber.d("error with device token");
                            int errorCode = response.code();
                            Gson gson = new Gson();
                            try {
                                // The error body is parsed as a GenericResponse. Gson gives null
                                // for an empty body, which leads to the generic text below.
                                GenericResponse genericResponse = gson.fromJson(response.errorBody().string(), GenericResponse.class);
                                if (genericResponse!=null) {
                                    // A parsed body posts OnRegisterDeviceError with the server
                                    // message.
                                    LoginNetworkEvents.OnRegisterDeviceError mLoginFailed = new LoginNetworkEvents.OnRegisterDeviceError(genericResponse.Message, errorCode);
                                    post(mLoginFailed);
                                } else {
                                    // For example, a 500 with an empty body posts "Something went
                                    // wrong" with code 500.
                                    LoginNetworkEvents.OnRegisterDeviceError mLoginFailed = new LoginNetworkEvents.OnRegisterDeviceError("Something went wrong", errorCode);
                                    post(mLoginFailed);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A read or parse failure posts the shared REGISTER_DEVICE_ERROR
                                // after printing the trace.
                                post(LoginNetworkEvents.REGISTER_DEVICE_ERROR);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Device> call, Throwable t) {
                        Timber.log(Log.ERROR, t);
                        // Network-unreachable failures are tagged -22; other failures with a
                        // message are tagged -1.
                        if (t instanceof UnknownHostException || t instanceof ConnectException) {
                            LoginNetworkEvents.OnRegisterDeviceError mLoginFailed = new LoginNetworkEvents.OnRegisterDeviceError(t.getMessage(), -22);
                            post(mLoginFailed);
                        } else if (t != null && t.getMessage() != null) {
                            LoginNetworkEvents.OnRegisterDeviceError mResponseError = new LoginNetworkEvents.OnRegisterDeviceError(t.getMessage(), -1);
                            post(mResponseError);
                        } else {
                            post(LoginNetworkEvents.REGISTER_DEVICE_ERROR);
                        }
                    }
                });
    }


    /**
     * Unregisters using only the bearer token; the call has no body.
     */
    @Subscribe
    public void OnUnRegisterDeviceStart(final LoginNetworkEvents.OnUnRegisterDeviceStart event) {
        mLoginApi.unregisterDevice("Bearer " + ApplicationClass.loginSuccess.access_token)
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (response.isSuccessful()) {
                            // For a Void call the body passed into the Done event is null.
                            LoginNetworkEvents.OnUnRegiterDeviceDone mResponseDone = new LoginNetworkEvents.OnUnRegiterDeviceDone(response.body());
                            post(mResponseDone);
                        } else {
                            Timber.d("error with unregsitering device token");
                            int errorCode = response.code();
                            Gson gson = new Gson();
                            try {
                                GenericResponse genericResponse = gson.fromJson(response.errorBody().string(), GenericResponse.class);
                                if (genericResponse!=null) {
                                    // Both error events on this path carry -1 rather than the HTTP
                                    // status read above.
                                    LoginNetworkEvents.OnUnRegisterDeviceError mLoginFailed = new LoginNetworkEvents.OnUnRegisterDeviceError(genericResponse.Message, -1);
                                    post(mLoginFailed);
                                } else {
                                    LoginNetworkEvents.OnUnRegisterDeviceError mLoginFailed = new LoginNetworkEvents.OnUnRegisterDeviceError("Something went wrong", -1);
                                    post(mLoginFailed);
                                }
                            } catch (Exception e) {
                                // Read or parse failures here are only printed; no event is posted
                                // on this path.
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        Timber.log(Log.ERROR, t);
                        // Network-unreachable failures are tagged -22, other messaged failures -1,
                        // and the rest post UNREGISTER_DEVICE_ERROR.
                        if (t instanceof UnknownHostException || t instanceof ConnectException) {
                            LoginNetworkEvents.OnUnRegisterDeviceError mLoginFailed = new LoginNetworkEvents.OnUnRegisterDeviceError(t.getMessage(), -22);
                            post(mLoginFailed);
                        } else if (t != null && t.getMessage() != null) {
                            LoginNetworkEvents.OnUnRegisterDeviceError mLoginFailed = new LoginNetworkEvents.OnUnRegisterDeviceError(t.getMessage(), -1);
                            post(mLoginFailed);
                        } else {
                            post(LoginNetworkEvents.UNREGISTER_DEVICE_ERROR);
                        }
                    }
                });
    }

}

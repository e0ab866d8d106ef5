/*
 * Dialog that collects a flight number and a travel date, looks the flight up over the event bus,
 * and passes the result to a FlightDialogSetListener. The lookup has two steps: callFlightApi
 * posts a flight-details start event, onFlightApiDone fills the arrival panel and posts a location
 * request for the flight's suggested address id, and onFlightAddressDone stores the suggestions
 * that the confirm button needs. Choosing "no flight details" hides the number row and switches
 * the date field to a date-then-time picker. bookingDateTime therefore holds either "MM/dd/yyyy"
 * or "MM/dd/yyyy HH:mm". The bus subscriptions below only receive events between onResume and
 * onPause.
 */
package com.dalrelia.android.customerApp.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrelia.android.customerApp.ApplicationClass;
import com.dalrelia.android.customerApp.R;
import com.dalrelia.android.customerApp.api.FlightDetailsInformation;
import com.dalrelia.android.customerApp.common.libs.awesome_dialog.interfaces.Closure;
import com.dalrelia.android.customerApp.eventbus.GreenBusProvider;
import com.dalrelia.android.customerApp.events.FlightDetailsEvent;
import com.dalrelia.android.customerApp.models.FlightDetails;
import com.dalrelia.android.customerApp.models.SuggestedBookingId;
import com.dalrelia.android.customerApp.network.networkhandlers.RetrofitFlightBookingHandler;
import com.dalrelia.android.customerApp.utils.DateUtils;
import com.dalrelia.android.customerApp.utils.UIUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * Implements BookingDateTimeListener so a BookingTimeDialogFragment can push a chosen time, or an
 * ASAP choice, straight into this dialog.
 */
public class FlightDialogInformation extends DialogFragment implements View.OnClickListener, BookingTimeDialogFragment.BookingDateTimeListener {
    /**
     * The tag comes from FlightDetailsInformation's simple name, not this class's, and also serves
     * as the fragment tag for both child pickers.
     */
    public static final String TAG = FlightDetailsInformation.class.getSimpleName();
    TextView arrival, shceduled, departure;
    LinearLayout llArrival, llDateOfTravel, llFlightNumber;
    EditText etEnterFlightNumber;
    Button flightOk, flightCancel, noFlightDetails;
    TextView etEnterFlightDate;
    /**
     * Replaced by each lookup response, so it becomes null when a lookup returns no flight.
     */
    FlightDetails flightDetails;
    /**
     * Empty until the location lookup answers; the confirm path uses only element 0.
     */
    List<SuggestedBookingId> suggestedBookingId;
    ImageView btnFlightDetails, btnDateFlights;
    ImageView imageClose;
    private FlightDialogSetListener flightDialogSetListener;
    /**
     * ToShare parses the picker output laid out as dd/MM/yyyy and ToTime parses the picked time;
     * Locale.UK keeps weekday and month names in English.
     */
    private SimpleDateFormat simpleDateFormat, simpleDateFormatToShareOnServer, ToShare, ToTime;
    /**
     * bookingDateTime is the value sent with the lookup and handed to the listener; textOnView and
     * textOnMonth carry the picked date from the date picker to the later time picker.
     */
    private String leadTime, strDate, bookingDateTime, textOnView, textOnMonth;
    private InputMethodManager inputMethodManager;
    private RetrofitFlightBookingHandler retrofitFlightBookingHandler;
    private int currentZone = -1;
    /**
     * Set to true when the user opts out of flight details and then selects the date-plus-time
     * picker; nothing in this class sets it back to false.
     */
    private boolean showProfileDialog;

    public interface FlightDialogSetListener {
        /**
         * displayedDate is null when a looked-up flight is confirmed, and the picked date text
         * otherwise.
         */
        void setFlightBookingObject(FlightDetails flightDetails, SuggestedBookingId suggestedBookingId, String bookingDate, String displayedDate);

        void allowAsap();
    }

    /**
     * Must be called before the dialog is used, because the confirm and ASAP paths call the
     * listener without a null check.
     */
    public void setFlightDialogSetListener(FlightDialogSetListener flightDialogSetListener) {
        this.flightDialogSetListener = flightDialogSetListener;
    }

    public FlightDialogInformation() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        suggestedBookingId = new ArrayList<>();

        //set lead time
        leadTime = ApplicationClass.getLeadTime(currentZone);
        simpleDateFormat = new SimpleDateFormat("E dd MMM", Locale.UK);
        simpleDateFormatToShareOnServer = new SimpleDateFormat("MM/dd/yyyy", Locale.UK);
        ToShare = new SimpleDateFormat("dd/MM/yyyy", Locale.UK);
        ToTime = new SimpleDateFormat("HH:mm", Locale.UK);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_flight_details, container, false);
        llArrival = (LinearLayout) v.findViewById(R.id.ll_arrival);
        llFlightNumber = (LinearLayout) v.findViewById(R.id.ll_flightNumber);
        llDateOfTravel = (LinearLayout) v.findViewById(R.id.ll_of_date_travel);
        etEnterFlightNumber = (EditText) v.findViewById(R.id.et_enter_flight_details);
        etEnterFlightDate = (TextView) v.findViewById(R.id.et_date_of_travel);
        btnFlightDetails = (ImageView) v.findViewById(R.id.imgFlightDetails);
        btnDateFlights = (ImageView) v.findViewById(R.id.dateOfTravel);
        flightCancel = (Button) v.findViewById(R.id.flightCancel);
        flightOk = (Button) v.findViewById(R.id.flightOk);
        noFlightDetails = (Button) v.findViewById(R.id.no_flight_details);
        arrival = (TextView) v.findViewById(R.id.tvArrivalDeparture);
        departure = (TextView) v.findViewById(R.id.tvDeparture);
        shceduled = (TextView) v.findViewById(R.id.tvTiming);
        imageClose = (ImageView) v.findViewById(R.id.close);

        btnFlightDetails.setOnClickListener(this);
        btnDateFlights.setOnClickListener(this);
        flightOk.setOnClickListener(this);
        flightCancel.setOnClickListener(this);
        imageClose.setOnClickListener(this);
        noFlightDetails.setOnClickListener(this);
        llDateOfTravel.setOnClickListener(this);

        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // An empty object, so confirming without a lookup still passes a non-null FlightDetails.
        flightDetails = new FlightDetails();
        return v;
    }

    /**
     * The flight number goes in untrimmed; flightDate is whatever the last date pick stored in
     * bookingDateTime.
     */
    private Map<String, String> retriveDateWithFlightNumber(String flightNo) {
        Map<String, String> params = new HashMap<>();
        params.put("flightDate", bookingDateTime);
        params.put("flightno", flightNo);
        return params;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This button is shown in place of flightOk after a successful lookup, so it acts as
            // the confirm for a found flight.
            case R.id.flightCancel:
                if (etEnterFlightNumber.getText().toString().trim().length() > 1) {
                    // If the location lookup has not filled the suggestions yet, the click does
                    // nothing and the dialog stays open.
                    if (flightDetails != null && suggestedBookingId.size() >= 1) {
                        // The booking date passed on is derived from the flight's arrival time
                        // rather than from the picked date.
                        flightDialogSetListener.setFlightBookingObject(flightDetails, suggestedBookingId.get(0), DateUtils.getDetailedArrivalTime(flightDetails.arrivalTime), null);
                        dismiss();
                    }
                } else {
                    Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
                    etEnterFlightNumber.startAnimation(shake);
                }
                break;
            case R.id.flightOk:
                // A visible number row means flight mode, where both the date and the number are
                // required.
                if (llFlightNumber.getVisibility() == View.VISIBLE) {
                    if (etEnterFlightDate.getText().toString().length() >= 1 && etEnterFlightNumber.getText().toString().trim().length() >= 1) {
                        if (etEnterFlightNumber.getText().toString().trim().length() < 1) {
                            flightDialogSetListener.setFlightBookingObject(flightDetails, null, bookingDateTime, etEnterFlightDate.getText().toString());
                            dismiss();
                        } else {
                            // callFlightApi needs more than one non-blank character, so a
                            // one-character number passes the check above but starts no lookup.
                            callFlightApi();
                        }
                    } else UIUtils.showAwesomeDialog(getActivity(), "Error", "Fill in all details", "OK", new Closure() {
                        @Override
                        public void exec() {

                        }
                    }, UIUtils.LightSwitch.FAIL);
                } else {
                    // No-flight mode: only the date is required, and the result is confirmed at
                    // once without a lookup.
                    if (etEnterFlightDate.getText().toString().length() >= 1) {
                        flightDialogSetListener.setFlightBookingObject(flightDetails, null, bookingDateTime, etEnterFlightDate.getText().toString());
                        dismiss();
                    } else
                        UIUtils.showAwesomeDialog(getActivity(), "Error", "Fill in all details", "OK", new Closure() {
                            @Override
                            public void exec() {

                            }
                        }, UIUtils.LightSwitch.FAIL);
                }
                break;
            case R.id.close:
                dismiss();
                break;
            case R.id.no_flight_details:
                // Hides the number row and this button, and routes later date clicks to the
                // date-plus-time picker.
                if (etEnterFlightNumber.getVisibility() == View.VISIBLE) {
                    llFlightNumber.setVisibility(View.GONE);
                    noFlightDetails.setVisibility(View.GONE);
                    showProfileDialog = true;
                }
                break;
            case R.id.ll_of_date_travel:
                // Date only in flight mode; date followed by time once flight details were
                // declined.
                if (!showProfileDialog) {
                    setUpdatedBookingTiming();
                } else {
                    setUpdateBookingTimingWithHours();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Created once and reused, then re-registered on every resume.
        if (retrofitFlightBookingHandler == null) {
            retrofitFlightBookingHandler = new RetrofitFlightBookingHandler();
        }
        retrofitFlightBookingHandler.registerToBus();
        GreenBusProvider.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors onResume so neither the handler nor this dialog stays on the bus while paused.
        retrofitFlightBookingHandler.unregisterFromBus();
        GreenBusProvider.unregister(this);
    }

    public void callFlightApi() {
        // The length is checked after trimming, so " A " (trimmed to "A", length 1) posts nothing.
        if (etEnterFlightNumber.getText().toString().trim().length() > 1) {
            GreenBusProvider.post(new FlightDetailsEvent.OnFlightDetailsStart(retriveDateWithFlightNumber(etEnterFlightNumber.getText().toString())));
        }
    }

    @Subscribe
    public void onFlightApiDone(FlightDetailsEvent.OnFlightDetailsDone flightDetailsEvent) {
        try {
            // Overwrites any earlier lookup result, including with null.
            flightDetails = flightDetailsEvent.getResponse();
            if (flightDetails != null) {
                // Swaps the buttons: the arrival panel and flightCancel (now the confirm) appear,
                // while flightOk and the opt-out button disappear.
                noFlightDetails.setVisibility(View.GONE);
                llArrival.setVisibility(View.VISIBLE);
                flightCancel.setVisibility(View.VISIBLE);
                flightOk.setVisibility(View.GONE);

                // Hides the soft keyboard that was left open from typing the flight number.
                if (inputMethodManager.isActive())
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                // The departure view gets the destination code and name, and the arrival view gets
                // the origin; each code is joined directly to its name with no separator.
                departure.setText(flightDetails.getDestinationCode() + flightDetails.getDestination());
                arrival.setText(flightDetails.getOrginCode() + flightDetails.getOrigin());
                shceduled.setText(DateUtils.getFlightArrivalTime(flightDetails.getArrivalTime()));
                // Starts the second lookup; its result arrives in onFlightAddressDone and enables
                // the confirm button.
                callFlightLocationApi(flightDetails.getSuggestedAddressId());
            } else {
                // Server-supplied warning text is preferred, with fixed English text used when the
                // parser is absent.
                if (ApplicationClass.getMessagePasser().warningParser != null) {
                    UIUtils.showAwesomeDialog(getActivity(), ApplicationClass.getMessagePasser().warningParser.NullArrivalLocation.title, ApplicationClass.getMessagePasser().warningParser.NullArrivalLocation.message, "OK", new Closure() {
                        @Override
                        public void exec() {

                        }
                    }, UIUtils.LightSwitch.WARN);
                } else UIUtils.showAwesomeDialog(getActivity(), "Warning", "We could not find the information for the flight arrival location, please change your airport pickup", "OK", new Closure() {
                    @Override
                    public void exec() {

                    }
                }, UIUtils.LightSwitch.WARN);
            }
        } catch (Exception e) {
            // Any exception from the response handling or view updates is passed on here instead
            // of escaping the bus callback.
            ApplicationClass.handleException(e);
        }
    }

    @Subscribe
    public void onFlightApiError(FlightDetailsEvent.OnFlightDetailsLoadingError error) {
        // Defaults are used only when no message passer exists; otherwise its failure text
        // replaces both strings.
        String title = "Error", message = "Failed to fetch flight information" + ".Please check your flight number";
        if (ApplicationClass.getMessagePasser() != null) {
            title = ApplicationClass.getMessagePasser().failureParser.getFlightInfo.title;
            message = ApplicationClass.getMessagePasser().failureParser.getFlightInfo.message;
        }
        UIUtils.showAwesomeDialog(getActivity(), title, message, "OK", new Closure() {
            @Override
            public void exec() {

            }
        }, UIUtils.LightSwitch.FAIL);
    }

    @Subscribe
    public void onFlightError(FlightDetailsEvent.OnFlightLocationLoadingError event) {
    }

    public void callFlightLocationApi(String id) {
        Map<String, String> params = new HashMap<>();
        // Builds an OData-style filter; an id of abc gives "Id eq guid'abc'".
        params.put("$filter", "Id eq guid'" + id + "'");
        GreenBusProvider.post(new FlightDetailsEvent.OnFlightLocationDetailsStart(params));
    }

    @Subscribe
    public void onFlightAddressDone(FlightDetailsEvent.OnFlightLocationDetailsDone flightAddressEvent) {
        // Replaces the whole list; the confirm path reads only element 0.
        suggestedBookingId = flightAddressEvent.getResponse();
    }

    /**
     * Reparses a date string from initialFormat into expectedFormat using the default locale; with
     * dd/MM/yyyy in and MM/dd/yyyy out the day and month swap places. Returns null when parsing
     * fails.
     */
    public String dateFormater(String partialDate, String expectedFormat, String initialFormat) {
        SimpleDateFormat sdf = new SimpleDateFormat(initialFormat);
        try {
            // This first parse only prints a ParseException; the conversion happens in the second
            // try.
            sdf.parse(partialDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String formattedDate = null;
        try {
            Date d = sdf.parse(partialDate);
            formattedDate = new SimpleDateFormat(expectedFormat).format(d);
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
        return formattedDate;
    }

    private void setUpdatedBookingTiming() {
        // The picker needs an attached activity, so a detached dialog ignores the click.
        if (getActivity() == null) return;

        DatePickerFragment datePickerFragment = new DatePickerFragment();

        // (B) Set Date time listener
        datePickerFragment.setDateListener(new DatePickerFragment.DateListener() {
            @Override
            public void onCalenderView(String dayOfYear, String year, String dayofWeek) {
                // The string is parsed as dd/MM/yyyy, so by position dayofWeek must carry the day
                // of month, year the month, and dayOfYear the year.
                final String inputText = dayofWeek + "/" + year + "/" + dayOfYear;
                Date date = null;
                try {
                    date = ToShare.parse(inputText);
                    SimpleDateFormat forViewDate = new SimpleDateFormat("E dd MMM", Locale.UK);
                    SimpleDateFormat forServerDate = new SimpleDateFormat("MM/dd/yyyy", Locale.UK);
                    // The view text is weekday, two-digit day and month abbreviation; the server
                    // text is MM/dd/yyyy.
                    textOnView = forViewDate.format(date);
                    textOnMonth = forServerDate.format(date);
                    etEnterFlightDate.setText(textOnView);
                    bookingDateTime = textOnMonth;
                } catch (ParseException e) {
                    // On a parse failure the date field and bookingDateTime keep their previous
                    // values.
                    e.printStackTrace();
                }
            }
        });
        // (C) fire the date picker
        datePickerFragment.show(getChildFragmentManager(), TAG);
    }

    /**
     * Same date handling as setUpdatedBookingTiming, followed by a time picker that completes the
     * value.
     */
    private void setUpdateBookingTimingWithHours() {
        if (getActivity() == null) return;

        DatePickerFragment datePickerFragment = new DatePickerFragment();

        // (B) Set Date time listener
        datePickerFragment.setDateListener(new DatePickerFragment.DateListener() {
            @Override
            public void onCalenderView(String dayOfYear, String year, String dayofWeek) {
                final String inputText = dayofWeek + "/" + year + "/" + dayOfYear;
                Date date = null;
                try {
                    date = ToShare.parse(inputText);
                    SimpleDateFormat forViewDate = new SimpleDateFormat("E dd MMM", Locale.UK);
                    SimpleDateFormat forServerDate = new SimpleDateFormat("MM/dd/yyyy", Locale.UK);
                    textOnView = forViewDate.format(date);
                    textOnMonth = forServerDate.format(date);
                    // The date picker is closed before the time picker opens; if no time is then
                    // chosen, the date field and bookingDateTime stay unchanged.
                    datePickerFragment.dismiss();
                    TimeDialogPicker timeDialogPicker = new TimeDialogPicker();

                    timeDialogPicker.setListener((hourString, minuteString) -> {
                        // Picked parts are joined raw, so "9:5" parses and re-formats to the
                        // zero-padded "09:05".
                        String timeText = hourString + ":" + minuteString;
                        Date tDate = null;
                        try {
                            // ToTime and the display format are both "HH:mm", the 24-hour clock,
                            // so afternoon hours keep their value.
                            tDate = ToTime.parse(timeText);
                            SimpleDateFormat timeTravel = new SimpleDateFormat("HH:mm", Locale.UK);
                            String formatedTime = timeTravel.format(tDate);
                            bookingDateTime = formatedTime;
                            String combo = textOnMonth + " " + formatedTime;
                            // The final server value is "MM/dd/yyyy HH:mm", the date-only value
                            // plus a space and the time. The assignment on the line above is
                            // overwritten here.
                            bookingDateTime = combo;
                            // The display shows the view date followed by the time, while the
                            // server value uses the MM/dd/yyyy form.
                            etEnterFlightDate.setText(textOnView + " " + formatedTime);
                            Log.e(TAG, "onCalenderView: " + bookingDateTime);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    });
                    timeDialogPicker.show(getChildFragmentManager(), TAG);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        // (C) fire the date picker
        datePickerFragment.show(getChildFragmentManager(), TAG);
    }

    @Override
    public void onBookingTimeSelected(String readableDateTime, String bookingDateTime) {
        etEnterFlightDate.setText(readableDateTime);
        this.bookingDateTime = bookingDateTime;
    }

    @Override
    public void onASAPSelected() {
        flightDialogSetListener.allowAsap();
        dismiss();
    }
}

/*
 * Profile screen that loads the signed-in passenger's profile, a seven-day bookings chart, summary
 * widgets and saved Home/Work addresses through a chain of event-bus requests. onResume posts the
 * profile request. Each success handler fills its views and posts the next request: profile, then
 * reports, then addresses. A failed reports request skips straight to addresses. Picking a photo
 * goes through a crop activity, and the cropped file is uploaded as a multipart request. The
 * loading dialog, the fetched passenger and reports, and the Home/Work label texts are shared
 * state that later handlers and click routing depend on.
 */
package com.dalrelia.android.customerApp.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.dalrelia.android.customerApp.ApplicationClass;
import com.dalrelia.android.customerApp.R;
import com.dalrelia.android.customerApp.activity.AddressActivity;
import com.dalrelia.android.customerApp.activity.ChangeEmailActivity;
import com.dalrelia.android.customerApp.activity.ChangePasswordActivity;
import com.dalrelia.android.customerApp.activity.MainActivity;
import com.dalrelia.android.customerApp.common.CButton;
import com.dalrelia.android.customerApp.common.CustomTextView;
import com.dalrelia.android.customerApp.common.libs.BlurBuilder;
import com.dalrelia.android.customerApp.common.libs.ChartMarkerView;
import com.dalrelia.android.customerApp.common.libs.awesome_dialog.interfaces.Closure;
import com.dalrelia.android.customerApp.common.libs.pulltozoomview.PullToZoomScrollViewEx;
import com.dalrelia.android.customerApp.common.recyclerview.ProfileSwipableRecyclerAdapter;
import com.dalrelia.android.customerApp.common.recyclerview.ProfileWidgetAdapter;
import com.dalrelia.android.customerApp.common.recyclerview.StringUtils;
import com.dalrelia.android.customerApp.eventbus.GreenBusProvider;
import com.dalrelia.android.customerApp.events.ProfileNetworkEvents;
import com.dalrelia.android.customerApp.models.Grouped;
import com.dalrelia.android.customerApp.models.Passenger;
import com.dalrelia.android.customerApp.models.PassengerAddresses;
import com.dalrelia.android.customerApp.models.ProfileWidget;
import com.dalrelia.android.customerApp.models.Reports;
import com.dalrelia.android.customerApp.network.networkhandlers.RetrofitProfileHandler;
import com.dalrelia.android.customerApp.utils.DrawableUtils;
import com.dalrelia.android.customerApp.utils.FragmentUtils;
import com.dalrelia.android.customerApp.utils.NotificationUtils;
import com.dalrelia.android.customerApp.utils.SharedPrefUtils;
import com.dalrelia.android.customerApp.utils.UIUtils;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.Subscribe;
import org.threeten.bp.LocalDate;

public class ProfileFragment extends Fragment implements View.OnClickListener, ProfileWidgetAdapter.ItemClickListener, ProfileSwipableRecyclerAdapter.ItemClickListner {

    /**
     * Root view inflated in onCreateView. The event handlers look up the chart and widget recycler
     * in it, so it must exist before any response arrives.
     */
    private View mView;
    /**
     * Created in onActivityCreated, so it is still null during the first onCreateView and
     * showloadingAlert does nothing there.
     */
    KProgressHUD loadingalert;
    private ProfileSwipableRecyclerAdapter mASwipedapter;
    private boolean isImageUpload=false;
    private int toRemove;
    /**
     * Both hold ISO yyyy-MM-dd text from LocalDate; fromDate is today and toDate is six days
     * earlier (see setDates).
     */
    private String fromDate, toDate;
    CircleImageView mProfileImage;
    /**
     * Raw address list from the last successful address load. It stays null until then and is
     * passed as is to the address list screen.
     */
    private ArrayList<PassengerAddresses> mPassengerAddressesList;

    /**
     * Attaches an empty argument bundle; nothing is read back from it in this class.
     */
    public static ProfileFragment newInstance() {
        ProfileFragment fragment = new ProfileFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDates();
        getArguments();
        // Seeds two placeholder entries. Index 0 is Home and index 1 is Work, and onDelete relies
        // on these indices. A loaded Work address later replaces slot 1, so the list always holds
        // two entries.
        mProfilePassengerAddList.add(new PassengerAddresses("Add Home Address","Home Address",true));
        mProfilePassengerAddList.add(new PassengerAddresses("Add Work Address","Work Address",true));
    }

    /**
     * minusDays(0) yields today. With LocalDate.toString the values look like yyyy-MM-dd, and
     * toDate is the date six days before fromDate, which makes a seven-day window.
     */
    private void setDates() {
        fromDate = String.valueOf(LocalDate.now().minusDays(0));
        toDate = String.valueOf(LocalDate.now().minusDays(6));
    }

    /**
     * Order matters: loadViewForCode puts scrollView and its zoom and content views in place
     * before setupViews looks up ids in mView, and fixDisplayMetrics needs scrollView already
     * assigned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        showloadingAlert();
        mView = inflater.inflate(R.layout.fragment_profile_new, container, false);
        loadViewForCode();
        setupViews(mView);
        fixDisplayMetrics();
        return mView;
    }

    /**
     * Runs only from OnProfileReportsLoadingDone, because setData reads mReports. Calling it
     * earlier would fail on the null report.
     */
    private void setupCharts(View view) {
        mChart = view.findViewById(R.id.line_chart);
        mChart.setDrawGridBackground(false);
        mChart.setTouchEnabled(true);
        mChart.setNoDataText("");
        mChart.setExtraTopOffset(8.0f);
        ChartMarkerView mv=new ChartMarkerView(getActivity(), R.layout.custom_marker_view);
        mv.setChartView(mChart); // For bounds control
        mChart.setMarker(mv);
        // setData must run before chartDatafilled, which loops over mChart.getData() and would hit
        // null without data.
        setData();

        mChart.getAxisLeft().setDrawLabels(false);
        mChart.getAxisRight().setDrawLabels(false);
        mChart.getXAxis().setDrawLabels(false);
        mChart.getAxisLeft().setDrawGridLines(false);
        mChart.getXAxis().setDrawGridLines(false);
        mChart.getAxisRight().setDrawGridLines(false);
        mChart.getXAxis().setEnabled(false);
        YAxis leftAxis=mChart.getAxisLeft();
            leftAxis.setEnabled(false);
            leftAxis.setDrawLabels(true);
            leftAxis.setGranularity(1f);
            // A minimum of -1 keeps a zero-booking day above the bottom edge instead of on it.
            leftAxis.setAxisMinValue(-1f);
            leftAxis.setGranularityEnabled(true);
        mChart.getAxisRight().setEnabled(false);
        mChart.setDrawBorders(false);
        mChart.setDrawGridBackground(false);
        mChart.getLegend().setEnabled(false);
        mChart.getDescription().setEnabled(false);
        mChart.setTouchEnabled(true);
        mChart.setDragEnabled(false);
        mChart.setScaleEnabled(false);
        mChart.setPinchZoom(false);
        mChart.setAutoScaleMinMaxEnabled(true);
        // Runs last so its per-set styling overrides what setData configured.
        chartDatafilled();
    }

    /**
     * Restyles every data set as a smooth cubic line with no circles, values or fill, and only a
     * vertical highlight line. Then it selects a default point, animates, and pads the top of the
     * axis.
     */
    private void chartDatafilled() {
        for (ILineDataSet iSet : mChart.getData().getDataSets()){
            LineDataSet set = (LineDataSet) iSet;
            // This turns off the fill that setData enabled, so the fill colours set there are not
            // visible.
            set.setDrawFilled(false);
            set.setDrawHorizontalHighlightIndicator(false);
            set.setDrawVerticalHighlightIndicator(true);
            set.setHighLightColor(ContextCompat.getColor(getActivity(), R.color.BrandPrimary));
            set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            set.setDrawCircles(false);
            set.setDrawValues(false);
        }
        // Highlights the entry at x = 3 in data set 0. With setData's index-based x values, that
        // is the fourth period, so the marker view shows on load.
        mChart.highlightValue(3,0);
        mChart.animateXY(1000, 1000);
        YAxis axisLeft = mChart.getAxisLeft();
        // Adds headroom above the highest point. For example, a computed maximum of 5 bookings
        // becomes 5.6, so the curve and marker are not clipped at the top.
        axisLeft.setAxisMaximum(axisLeft.getAxisMaximum() + 0.6f);
        mChart.invalidate();
    }

    private void fixDisplayMetrics() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;
        // The header height follows a 14:5.5 ratio of the screen width. For example, a width of
        // 1080 px gives (1080 / 14) * 5.5 ≈ 424.3, cast to 424 px.
        LinearLayout.LayoutParams localObject = new LinearLayout.LayoutParams(width, (int) ((width/ 14.0F) * 5.5F));
        scrollView.setHeaderLayoutParams(localObject);
    }

    Context mContext;
    Picasso picasso;
    private LineChart mChart;
    /**
     * The first point where getActivity() is used for the context, Picasso and the toolbar title.
     * mContext and picasso stay null until here, so image loading depends on this having run.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
        picasso = Picasso.with(mContext);
        ((TextView) getActivity().findViewById(R.id.toolbar_title)).setText("Profile");
        // Builds the dialog only once, so later view re-creations reuse the same instance.
        if (loadingalert==null){
            loadingalert=UIUtils.showProgressWheel(mContext, false);
        }
    }

    /**
     * Binds the profile, address and button views and routes all row and button clicks to onClick.
     * mHomeAddress and mWorkAddress are later used both as display and as the state that decides
     * add vs edit.
     */
    private void setupViews(View mView) {

        mEmailRow = mView.findViewById(R.id.email_row);
        user_email = mView.findViewById(R.id.user_email);
        mEmailRow.setOnClickListener(this);
        mCameraBtn = mView.findViewById(R.id.camera_btn);
        mCameraBtn.setOnClickListener(this);

        mUserMobileNo = mView.findViewById(R.id.prof_mobile_no);
        mMobileRow = mView.findViewById(R.id.mobile_no_row);
        mMobileRow.setOnClickListener(this);
        mHeaderImageView =  mView.findViewById(R.id.iv_zoom);
        mProfileImage = (CircleImageView) mView.findViewById(R.id.profilePic);

        mUsername = (CustomTextView) mView.findViewById(R.id.user_profile_name);
        mUserEmail = (CustomTextView) mView.findViewById(R.id.prof_user_email);

        updatePasswordBtn = (CButton) mView.findViewById(R.id.updatePasswordBtn);
        updatePasswordBtn.setOnClickListener(this);
        mHomeRow = (RelativeLayout) mView.findViewById(R.id.home_row);
        mHomeRow.setOnClickListener(this);
        mWorkRow = (RelativeLayout) mView.findViewById(R.id.work_row);
        mWorkRow.setOnClickListener(this);
        mHomeAddress = (CustomTextView) mView.findViewById(R.id.home_address);
        mWorkAddress = (CustomTextView) mView.findViewById(R.id.work_address);

    }

    /**
     * Only request code 203 is handled. On success the cropped file is uploaded and shown right
     * away. On a crop error a toast reports it. Any other result code does nothing beyond
     * re-registering.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 203) {
            // onPause unregistered both this fragment and the network handler while the crop
            // screen was in front. Registering here lets the upload-start event posted below reach
            // a live handler before onResume runs.
            registerGreenBus();
            GreenBusProvider.register(this);
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                // Reads the cropped image from the file path inside the returned URI.
                File file = new File(result.getUri().getPath());
                RequestBody requestFile =
                        RequestBody.create(MediaType.parse("multipart/form-data"), file);

                // MultipartBody.Part is used to send also the actual file name
                MultipartBody.Part body =
                        MultipartBody.Part.createFormData("upload", file.getName(), requestFile);

                // add another part within the multipart request
                RequestBody description =
                        RequestBody.create(MediaType.parse("text/plain"), "upload_test");

                // This flag makes the next onResume skip the profile reload and keep the locally
                // shown picture. That onResume then clears it.
                isImageUpload=true;
                showloadingAlert();
                // The upload request carries the mobile number, the file part and the text part
                // (see buildQueryParams). Its result arrives in OnProfileImageUploadDone or
                // OnProfileImageUploadError.
                GreenBusProvider.post(new ProfileNetworkEvents.OnProfileImageUploadStart(buildQueryParams(body, description)));
                ((CircleImageView) mView.findViewById(R.id.profilePic)).setImageURI(result.getUri());

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // Guards against the fragment being detached before the crop result arrives, since
                // the toast needs the activity.
                if (getActivity() != null) {
                    Exception error = result.getError();
                    NotificationUtils.showCustomToast(getActivity().getApplicationContext(), getActivity(), "Cropping Failed", error.toString(), 3500);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any pending header-image load so the Target callback does not touch views after
        // the fragment is gone.
        Picasso.with(mContext).cancelRequest(target);
    }

    /**
     * Keys are fixed: MobileNumber comes from the loaded passenger, part is the file, and ImageUrl
     * holds the text part. mPassenger must be loaded before an upload.
     */
    private Map<String, Object> buildQueryParams(MultipartBody.Part body, RequestBody description) {
        Map<String, Object> params = new HashMap<>();
        params.put("MobileNumber", mPassenger.Mobile);
        params.put("part", body);
        params.put("ImageUrl", description);
        return params;
    }

    private Passenger mPassenger;

    /**
     * First link of the load chain. It stores the passenger, fills name, mobile and email, starts
     * both image loads, and then posts the reports request.
     */
    @Subscribe
    public void OnProfileLoadingDone(ProfileNetworkEvents.OnProfileLoadingDone event) {
        mPassenger = event.getResponse();
        mUsername.setText(mPassenger.Firstname + " " + mPassenger.Surname);
        // The second email line shows the username saved in shared preferences, not the passenger
        // record, and falls back to an empty string.
        mUserEmail.setText(SharedPrefUtils.getInstance(getActivity()).getStringValue("username", ""));
        mUserMobileNo.setText(mPassenger.Mobile);
        user_email.setText(mPassenger.Email);
        // A null ImageUrl becomes "" so loadImages takes the generated-avatar branch.
        loadImages(mPassenger.ImageUrl != null ? mPassenger.ImageUrl : "");


        // Fields go in as (fromDate, toDate), but buildReportsQueryParams declares (toDate,
        // fromDate), so the names swap once more inside it (see there for the resulting From/To).
        GreenBusProvider.post(new ProfileNetworkEvents.OnProfileReportsLoadingStart(buildReportsQueryParams(fromDate,
                toDate,
                ApplicationClass.mobileState.Passenger.Id)));
    }

    private Reports mReports;

    /**
     * Second link. With both the passenger and the reports present, it builds the widgets and
     * chart, then posts the address request.
     */
    @Subscribe
    public void OnProfileReportsLoadingDone(ProfileNetworkEvents.OnProfileReportsLoadingDone event) {
        mReports = event.getResponse();
        setupRecyclerview(mView);
        setupCharts(mView);
        // The empty string is sent as the request payload for loading all addresses.
        GreenBusProvider.post(new ProfileNetworkEvents.OnProfileAddressesLoadingStart(""));
    }

    RecyclerView mProfileWidgetsRecycler;
    ProfileWidgetAdapter mProfileWidgetAdapter;

    /**
     * A horizontal strip of widget cards. Clicks come back to onItemClick with the card position.
     */
    private void setupRecyclerview(View mView) {
        mProfileWidgetsRecycler = (RecyclerView) mView.findViewById(R.id.rv_profile_widgets);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);

        mProfileWidgetsRecycler.setLayoutManager(layoutManager1);
        mProfileWidgetAdapter = new ProfileWidgetAdapter(getActivity(), getProfileWidgetData());
        mProfileWidgetAdapter.setClickListener(this);
        mProfileWidgetsRecycler.setAdapter(mProfileWidgetAdapter);
    }

    /**
     * Builds one data set with a point per reporting period. Each point carries the chart_oval
     * icon and the period as its data object, which the marker view can read.
     */
    private void setData() {

        ArrayList<Entry> yVals = new ArrayList<>();
        List<Grouped> groupings = mReports.Grouped_2;
        for (Grouped group : groupings) {
            // x is the position indexOf finds for the group. For seven distinct groups this gives
            // 0..6, and y is the booking count.
            yVals.add(new Entry(groupings.indexOf(group), Integer.valueOf(group.Bookings), ContextCompat.getDrawable(getActivity(),R.drawable.chart_oval),group.Period));
        }
        LineDataSet set1;
        set1 = new LineDataSet(yVals, "");
        set1.setDrawIcons(true);
        set1.setColor(ContextCompat.getColor(getActivity(), R.color.BrandPrimary));
        set1.setCircleColor(ContextCompat.getColor(getActivity(), R.color.BrandPrimary));
        set1.setLineWidth(3f);
        set1.setDrawCircleHole(false);
        set1.setValueTextSize(9f);
        set1.setFillColor(ContextCompat.getColor(getActivity(), R.color.ChartFilledColor));
        set1.setDrawFilled(true);
        set1.setFormLineWidth(2f);
        set1.setFormSize(15.f);
        // On API levels below 18 the fill colour falls back to the brand colour. chartDatafilled
        // later disables the fill anyway.
        if (Utils.getSDKInt() < 18) {
            set1.setFillColor(ContextCompat.getColor(getActivity(), R.color.BrandPrimary));
        }

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1); // add the datasets

        LineData data = new LineData(dataSets);

        mChart.setData(data);

    }

    /**
     * Clears the loader and picks one of three dialogs: code -22 for no connection, a server
     * message, or a generic text. Any exception while building a dialog goes to
     * ApplicationClass.handleException.
     */
    @Subscribe
    public void OnProfileLoadingError(ProfileNetworkEvents.OnProfileLoadingError event) {
        hideLoadingAlert();
        String message = event.getErrorMessage();
        int code = event.getCode();
        try {
            // Uses the configurable no-connection texts when a message passer exists, and fixed
            // English fallbacks otherwise.
            if (code == -22) {
                String message1,title1;
                if (ApplicationClass.getMessagePasser()!=null) {
                    message1 = ApplicationClass.getMessagePasser().errorParser.networkUnavailable.message;
                    title1 = ApplicationClass.getMessagePasser().errorParser.networkUnavailable.title;
                }else {
                    message1 ="Please check your internet";
                    title1 = "Internet Unavailable";
                }
                UIUtils.showAwesomeDialog(mContext, title1, message1, "Close",
                        new Closure() {
                            @Override
                            public void exec() {

                            }
                        }, UIUtils.LightSwitch.FAIL);
            } else if (message != null && !message.isEmpty()) {
                // Strips every underscore from the server message; for example NOT_FOUND is shown
                // as NOTFOUND.
                message = message.replace("_", "");
                UIUtils.showAwesomeDialog(mContext, "Error fetching profile", message, "Close",
                        new Closure() {
                            @Override
                            public void exec() {

                            }
                        }, UIUtils.LightSwitch.WARN);
            } else {
                UIUtils.showAwesomeDialog(mContext, "Error fetching profile", "Something went wrong", "Close",
                        new Closure() {
                            @Override
                            public void exec() {

                            }
                        }, UIUtils.LightSwitch.WARN);
            }
        } catch (Exception e) {
            // Keeps a dialog failure, for example one after the context is gone, from crashing the
            // screen.
            ApplicationClass.handleException(e);
        }
    }

    /**
     * Even when reports fail, the address request is still posted so the Home/Work rows load. The
     * chart and widgets stay empty.
     */
    @Subscribe
    public void OnProfileReportsLoadingError(ProfileNetworkEvents.OnProfileReportsLoadingError event) {
        hideLoadingAlert();
        try {
            UIUtils.showAwesomeDialog(mContext, "Error fetching reports", "Something went wrong", "Close",
                    new Closure() {
                        @Override
                        public void exec() {

                        }
                    }, UIUtils.LightSwitch.WARN);
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
        // Posted outside the try, so it runs whether or not the dialog could be shown.
        GreenBusProvider.post(new ProfileNetworkEvents.OnProfileAddressesLoadingStart(""));
    }

    /**
     * Last link, which hides the loader. An empty list leaves both labels as they were.
     */
    @Subscribe
    public void OnProfileAddressesLoadingDone(ProfileNetworkEvents.OnProfileAddressesLoadingDone event) {
        hideLoadingAlert();
        mPassengerAddressesList = event.getResponse();
        // Each entry is handled on its own. Any entry named neither Home nor Work resets a label
        // to the "Add" text only if no Home or Work entry has been seen before it.
        boolean homeFound = false, workFound = false;
        for (PassengerAddresses passengerAddress : mPassengerAddressesList) {
            if (passengerAddress.Name.equalsIgnoreCase("Home")) {
                mHomeAddressObj=new PassengerAddresses(passengerAddress);
                homeFound = true;
                // When StopSummary is empty the label uses getStopSummary() instead, so an empty
                // field still gets whatever text that method builds.
                if (mHomeAddressObj.StopSummary.isEmpty()){
                    mHomeAddress.setText(mHomeAddressObj.getStopSummary());
                }else {
                    mHomeAddress.setText(mHomeAddressObj.StopSummary);
                }
            } else if (passengerAddress.Name.equalsIgnoreCase("Work")) {
                mWorkAddressObj=new PassengerAddresses(passengerAddress);
                workFound = true;
                // Keeps Work at slot 1 of the two-entry list that onDelete indexes into. Home is
                // not written into slot 0 here, so slot 0 keeps its placeholder.
                mProfilePassengerAddList.remove(1);
                mProfilePassengerAddList.add(1, mWorkAddressObj);
                if (mWorkAddressObj.StopSummary.isEmpty()){
                    mWorkAddress.setText(mWorkAddressObj.getStopSummary());
                }else {
                    mWorkAddress.setText(mWorkAddressObj.StopSummary);
                }
            }else if (!passengerAddress.Name.equalsIgnoreCase("Work") && !passengerAddress.Name.equalsIgnoreCase("Home")) {
                if (!homeFound) {
                    mHomeAddress.setText("Add Home Address");
                    if (mHomeSwipe != null) {
                        mHomeSwipe.findViewById(R.id.guide_arrow).setVisibility(View.VISIBLE);
                        mHomeSwipe.setSwipeEnabled(false);
                    }
                }
                if (!workFound) {
                    mWorkAddress.setText("Add Work Address");
                }
            }
        }
    }

    /**
     * Same three-way dialog choice as the profile error handler, but with fixed no-connection text
     * and address-specific titles.
     */
    @Subscribe
    public void OnProfileAddressesLoadingError(ProfileNetworkEvents.OnProfileAddressesLoadingError event) {
        hideLoadingAlert();
        String message = event.getErrorMessage();
        int code = event.getCode();
        try {
            if (code == -22) {
                UIUtils.showAwesomeDialog(mContext, "Internet Unavailable", "Please check your internet", "Close",
                        new Closure() {
                            @Override
                            public void exec() {

                            }
                        }, UIUtils.LightSwitch.FAIL);
            } else if (message != null && !message.isEmpty()) {
                message = message.replace("_", "");
                UIUtils.showAwesomeDialog(mContext, "Error fetching addresses", message, "Close",
                        new Closure() {
                            @Override
                            public void exec() {

                            }
                        }, UIUtils.LightSwitch.WARN);
            } else {
                UIUtils.showAwesomeDialog(mContext, "Error fetching addresses", "Something went wrong", "Close",
                        new Closure() {
                            @Override
                            public void exec() {

                            }
                        }, UIUtils.LightSwitch.WARN);
            }
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }
    /**
     * The loader is not hidden directly here. loadImages hides it at its end.
     */
    @Subscribe
    public void OnProfileImageUploadDone(ProfileNetworkEvents.OnProfileImageUploadDone event) {
        // A null response stores "" and loads the generated avatar. Otherwise "?abc" is appended
        // to the returned path before loading. The cast on the next line requires the host
        // activity to be MainActivity.
        mPassenger.ImageUrl = (event.getResponse()==null)? "":event.getResponse()+"?abc";
        loadImages(mPassenger.ImageUrl);
        ((MainActivity) getActivity()).loadProfileImage(mPassenger.ImageUrl);

    }
    /**
     * Clears the loader left from onActivityResult and shows the no-connection, server-message or
     * generic upload error dialog.
     */
    @Subscribe
    public void OnProfileImageUploadError(ProfileNetworkEvents.OnProfileImageUploadError event) {
        hideLoadingAlert();
        String message = event.getErrorMessage();
        int code = event.getCode();
        try {
            if (code == -22) {
                UIUtils.showAwesomeDialog(mContext, "Internet Unavailable", "Please check your internet", "Close",
                        new Closure() {
                            @Override
                            public void exec() {

                            }
                        }, UIUtils.LightSwitch.FAIL);
            } else if (message != null && !message.isEmpty()) {
                message = message.replace("_", "");
                UIUtils.showAwesomeDialog(mContext, "Error uploading image", message, "Close",
                        new Closure() {
                            @Override
                            public void exec() {

                            }
                        }, UIUtils.LightSwitch.WARN);
            } else {
                UIUtils.showAwesomeDialog(mContext, "Error uploading image", "Something went wrong", "Close",
                        new Closure() {
                            @Override
                            public void exec() {

                            }
                        }, UIUtils.LightSwitch.WARN);
            }
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    /**
     * After a delete, the success dialog's close action shows the loader again and reloads the
     * addresses, so the labels and slot 1 are rebuilt from the server.
     */
    @Subscribe
    public void OnProfileAddressesDeleteDone(ProfileNetworkEvents.OnProfileAddressesDeleteDone event) {
        hideLoadingAlert();

        UIUtils.showAwesomeDialog(getActivity(), "Success", "Address has been deleted.", "Close",
                new Closure() {
                    @Override
                    public void exec() {
                        showloadingAlert();
                        GreenBusProvider.post(new ProfileNetworkEvents.OnProfileAddressesLoadingStart(""));
                    }
                }, UIUtils.LightSwitch.SUCCESS);
    }

    /**
     * Only reports the failure. The address list and labels are left unchanged.
     */
    @Subscribe
    public void OnProfileAddressesDeleteError(ProfileNetworkEvents.OnProfileAddressesDeleteError event) {
        hideLoadingAlert();
        UIUtils.showAwesomeDialog(getActivity(), "Info", "Error delete Address. Please try again ", "Close",
                new Closure() {
                    @Override
                    public void exec() {
                    }
                }, UIUtils.LightSwitch.WARN);
    }

    private RetrofitProfileHandler mRetrofitHandler;


    /**
     * Registers this fragment and a fresh network handler each time the screen becomes visible, so
     * every response handler above only fires while resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        GreenBusProvider.register(this);
        registerGreenBus();
        // Skips the full reload once right after a crop upload so the locally set picture is not
        // replaced. The flag is then cleared, so the next resume reloads normally.
        if (!isImageUpload) {
            showloadingAlert();
            GreenBusProvider.post(new ProfileNetworkEvents.OnProfileLoadingStart(""));
        }
        isImageUpload=false;
    }

    /**
     * Mirrors onResume. Events posted while paused are not delivered to this fragment or to the
     * dropped handler.
     */
    @Override
    public void onPause() {
        super.onPause();
        GreenBusProvider.unregister(this);
        unregisterGreenBus();
    }

    /**
     * The null check stops a second handler from being created when onActivityResult and onResume
     * both call this.
     */
    private void registerGreenBus() {
        if (mRetrofitHandler == null) {
            mRetrofitHandler = new RetrofitProfileHandler();
            mRetrofitHandler.registerToBus();
        }
    }

    /**
     * Nulls the handler so the next registerGreenBus builds and registers a new one.
     */
    private void unregisterGreenBus() {
        if (mRetrofitHandler != null) {
            mRetrofitHandler.unregisterFromBus();
            mRetrofitHandler = null;
        }
    }


    private SwipeLayout mHomeSwipe,mWorkSwipe;
    /* Views */
    private RelativeLayout mEmailRow,mMobileRow,mHomeRow,mWorkRow;
    private CustomTextView user_email,mUserEmail,mUserMobileNo,mHomeAddress,mWorkAddress,mUsername;
    private CButton updatePasswordBtn;
    private PullToZoomScrollViewEx scrollView;
    private ImageButton mCameraBtn;
    ImageView mHeaderImageView;

    private RecyclerView mAddressRecyclerView;
    LruCache picassoCache;

    /**
     * Both helpers do nothing while the dialog has not been created yet, which is the case before
     * onActivityCreated.
     */
    private void hideLoadingAlert() {
        if (loadingalert != null) loadingalert.dismiss();
    }

    private void showloadingAlert() {
        if (loadingalert!=null){
            loadingalert.show();
        }
    }
    /**
     * Because the caller passes (fromDate, toDate) into (toDate, fromDate), From receives the date
     * six days ago and To receives today, which is an ascending seven-day range.
     */
    private Map<String, String> buildReportsQueryParams(@NonNull String toDate,
                                                        @NonNull String fromDate,
                                                        @NonNull String PassengerId) {
        Map<String, String> params = new HashMap<>();
        params.put("From", fromDate);
        params.put("To", toDate);
        // The passenger id is wrapped in single quotes; for example id 42 is sent as '42'.
        // PeriodLength dd asks for per-day grouping.
        params.put("PassengerIds", "'" + PassengerId + "'");
        params.put("PeriodLength", "dd");
        return params;
    }

    /**
     * Routes row and button clicks. The address rows choose edit vs add by reading their own label
     * text, so those labels must stay in step with OnProfileAddressesLoadingDone.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.updatePasswordBtn:
                startActivity(new Intent(getActivity(), ChangePasswordActivity.class));
                break;
            case R.id.email_row:
                intent = new Intent(getActivity(), ChangeEmailActivity.class);
                // Like the mobile row, an empty value is passed when mPassenger is not loaded.
                intent.putExtra("email", mPassenger != null ? mPassenger.Email : "");
                startActivity(intent);
                break;
            case R.id.mobile_no_row:
                // Without a loaded passenger the edit screen opens with an empty mobile number
                // instead of failing.
                if (mPassenger != null) {
                    FragmentUtils.replaceFragmentByAddingToBS(getActivity(),
                            EditProfileFragment.newInstance(mPassenger.Mobile,null),
                            "editProfileFrag",
                            "editProfileFrag");
                } else {
                    FragmentUtils.replaceFragmentByAddingToBS(getActivity(),
                            EditProfileFragment.newInstance("",null),
                            "editProfileFrag",
                            "editProfileFrag");
                }
                break;
            case R.id.camera_btn:
                // Clears Picasso's on-disk cache folder before picking a new photo. The crop uses
                // a fixed aspect ratio with no rotation or flipping and outputs PNG.
                DrawableUtils.deleteDirectoryTree(new File(mContext.getCacheDir() + "/picasso-cache"));
                CropImage.activity()
                        .setActivityTitle("Select Image")
                        .setCropShape(CropImageView.CropShape.RECTANGLE)
                        .setCropMenuCropButtonTitle("CROP")
                        .setFixAspectRatio(true)
                        .setAllowRotation(false)
                        .setAllowRotation(false)
                        .setAllowFlipping(false)
                        .setOutputCompressQuality(40)
                        .setOutputCompressFormat(Bitmap.CompressFormat.PNG)
                        .start(getActivity());
                break;
            case R.id.home_row:
                // A label that is empty or still reads the "Add" placeholder opens the add-address
                // screen for Home. Any other text opens the editor with the stored Home object.
                if (!mHomeAddress.getText().toString().isEmpty() && !mHomeAddress.getText().toString().equalsIgnoreCase("Add Home Address")){
                    FragmentUtils.replaceFragmentByAddingToBS(getActivity(),
                            EditProfileFragment.newInstance(null,mHomeAddressObj),
                            "editProfileFrag",
                            "editProfileFrag");
                }else {
                    openAddressActivity("Home");
                }
                break;
            case R.id.work_row:
                if (!mWorkAddress.getText().toString().isEmpty() && !mWorkAddress.getText().toString().equalsIgnoreCase("Add Work Address")){
                    FragmentUtils.replaceFragmentByAddingToBS(getActivity(),
                            EditProfileFragment.newInstance(null,mWorkAddressObj),
                            "editProfileFrag",
                            "editProfileFrag");
                }else {
                    openAddressActivity("Work");
                }
                break;
        }
    }

    /**
     * Starts AddressActivity in add mode, with the address name (Home or Work) as the type.
     */
    private void openAddressActivity(String addressType) {
        Intent i = new Intent(getActivity(), AddressActivity.class);
        i.putExtra("addAddress", true);
        i.putExtra("addressName",addressType);
        startActivity(i);
    }


    /**
     * Kept in a field because Picasso holds targets only weakly, and onDestroy needs this
     * reference to cancel the request.
     */
    private Target target;
    /**
     * Loads the same picture twice: once into the round avatar, and once into the Target, which
     * blurs it for the header. Failure or loading shows the default background.
     */
    private void loadImages(@NonNull String ImageUrl) {
        target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap mBitmap, Picasso.LoadedFrom from) {
                Bitmap blurred = BlurBuilder.blur(mContext, mBitmap);
                mHeaderImageView.setImageBitmap(blurred);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                mHeaderImageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.profile_screen_background));
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                mHeaderImageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.profile_screen_background));
            }
        };

        // A stored path is appended to the image host. An empty path falls back to a generated
        // image built from the passenger's full name, which needs mPassenger to be set.
        if (!ImageUrl.isEmpty()) {
        picasso.load("https://images.example/"+ImageUrl).placeholder(R.drawable.profile_placeholder).error(R.drawable.profile_placeholder).into(mProfileImage);
            picasso
                    .load("https://images.example/"+ImageUrl)
                    .placeholder(R.drawable.profile_screen_background)
                    .error(R.drawable.profile_screen_background)
                    .into(target);
        }else {
        picasso.load("https://api.example/api/imagegen?text="+ StringUtils.getGravatarString(mPassenger.getFullName()))
                .error(R.drawable.profile_placeholder)
                .into(mProfileImage);
            picasso.load("https://api.example/api/imagegen?text="+ StringUtils.getGravatarString(mPassenger.getFullName()))
                    .error(R.drawable.profile_screen_background)
                    .into(target);
        }
        // Hides the loader as soon as the loads are queued, without waiting for the images
        // themselves.
        hideLoadingAlert();
    }

    /**
     * Turns the scroll view into a parallax, zoomable header. profile_zoom_view is the stretching
     * header and par_profile_details is the scrolling body.
     */
    private void loadViewForCode() {
        scrollView =  mView.findViewById(R.id.scroll_view);
        scrollView.setParallax(true);
        scrollView.setZoomEnabled(true);
        View localView1 = LayoutInflater.from(getActivity()).inflate(R.layout.profile_zoom_view, null, false);
        View localView2 = LayoutInflater.from(getActivity()).inflate(R.layout.par_profile_details, null, false);
        scrollView.setZoomView(localView1);
        scrollView.setScrollContentView(localView2);
    }

    ArrayList<ProfileWidget> profileWidgetArrayList;

    /**
     * Reuses one list instance, clearing it on each call, and fills four cards in a fixed order.
     * It needs both mPassenger and mReports, which are only both set in the reports success
     * handler.
     */
    public ArrayList<ProfileWidget> getProfileWidgetData() {
        if (profileWidgetArrayList == null)
            profileWidgetArrayList = new ArrayList<>();
        else {
            profileWidgetArrayList.clear();
        }
        profileWidgetArrayList.add(new ProfileWidget("Saved Cards", mPassenger.SavedCardsCount));
        // A missing saved-address count shows as "0". The card count is not given a fallback.
        profileWidgetArrayList.add(new ProfileWidget("Saved Addresses", (mPassenger.SavedAddressCount)==null? "0":mPassenger.SavedAddressCount));
        profileWidgetArrayList.add(new ProfileWidget("Bookings", String.valueOf(mReports.Totals.TotalBookings)));
        // The currency text is put straight in front of the total, with no separator.
        profileWidgetArrayList.add(new ProfileWidget("Amount Spent", mReports.Company.Currency+mReports.Totals.getTotalInvoiceCost()));
        return profileWidgetArrayList;
    }

    /**
     * Always holds exactly two entries, Home at 0 and Work at 1 (see onCreate and the Work branch
     * of the address handler).
     */
    private ArrayList<PassengerAddresses> mProfilePassengerAddList=new ArrayList<>();
    private PassengerAddresses mHomeAddressObj,mWorkAddressObj;

    /**
     * Matches the clicked card by its title. Amount Spent has no action, and Saved Addresses is
     * compared case-insensitively.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (profileWidgetArrayList.get(position).WidgetTitle.equals("Bookings")) {
            FragmentUtils.showFragment(HistoryBookingsFragment.newInstance(),
                    "historyFrag",
                    getContext(),
                    false,
                    true);
        }
        else if (profileWidgetArrayList.get(position).WidgetTitle.equals("Saved Cards")) {

            FragmentUtils.showFragment(CardPaymentFragment.newInstance(),
                    "cardPaymentFrag",
                    getContext(),
                    false,
                    true);
        }

        else if (profileWidgetArrayList.get(position).WidgetTitle.equalsIgnoreCase("Saved Addresses")) {
            // Passes the last loaded address list, which is still null if addresses have not
            // arrived yet.
            FragmentUtils.replaceFragmentByAddingToBS(getActivity(),
                    AddressListFragment.newInstance(mPassengerAddressesList),
                    "addressListFrag",
                    "addressListFrag");
        }
    }


    /**
     * Single-key payload for the delete request.
     */
    private Map<String, String> buildDeleteParams(String Id) {
        Map<String, String> params = new HashMap<>();
        params.put("AddressId", Id);
        return params;
    }

    /**
     * Asks for confirmation first. Only Confirm posts the delete, and Cancel does nothing. The
     * result comes back in the two delete handlers above.
     */
    @Override
    public void onDelete( String addressId,int position) {
        this.toRemove=position;
        UIUtils.showActionableDialog(getActivity(),
                "Are you sure ?",
                "This address will be permanently deleted from your saved address.You can always add an address again.",
                "Confirm",
                new Closure() {
                    @Override
                    public void exec() {
                        showloadingAlert();
                        // Takes the id from the two-entry Home/Work list, not from the addressId
                        // argument, so position must be 0 or 1.
                        GreenBusProvider.post(new ProfileNetworkEvents.OnProfileAddressesDeleteStart(buildDeleteParams(mProfilePassengerAddList.get(position).Id)));
                    }
                },
                "Cancel",
                new Closure() {
                    @Override
                    public void exec() {

                    }
                },
                UIUtils.LightSwitch.WARN);
    }
}

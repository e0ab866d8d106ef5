/*
 * Runs the passenger's main screen: a drawer shell that swaps fragments into one content
 * container, keeps the drawer header and history badge in line with the shared
 * ApplicationClass.mobileState, and passes nearby-driver updates to whichever map fragment is
 * showing. onCreate builds the toolbar, the drawers and the first fragment. onResume starts the
 * driver feed, a 15-second current-booking poll and a connectivity receiver, and onPause stops all
 * three. Poll results can trigger a mobile-state reload, and onSuccess(MobileState) then replaces
 * the cache and refreshes the booking widget, badge and history pager. Static fields expose the
 * live instance and its tasks to other classes.
 */
package com.dalrelia.android.customerApp.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrelia.android.customerApp.ApplicationClass;
import com.dalrelia.android.customerApp.R;
import com.dalrelia.android.customerApp.asynctasks.RefreshCheckingCurrentBooking;
import com.dalrelia.android.customerApp.asynctasks.RefreshMobileState;
import com.dalrelia.android.customerApp.broadcast_receivers.NetworkStateReceiver;
import com.dalrelia.android.customerApp.common.CustomNavigationView;
import com.dalrelia.android.customerApp.common.HideShowIconInterface;
import com.dalrelia.android.customerApp.common.NearByDriverSignalR;
import com.dalrelia.android.customerApp.common.recyclerview.StringUtils;
import com.dalrelia.android.customerApp.databinding.ActivityMainNoslideBinding;
import com.dalrelia.android.customerApp.fragments.BookingDetailsFragment;
import com.dalrelia.android.customerApp.fragments.CardPaymentFragment;
import com.dalrelia.android.customerApp.fragments.HistoryBookingsFragment;
import com.dalrelia.android.customerApp.fragments.ProfileFragment;
import com.dalrelia.android.customerApp.fragments.RequestTaxiFragment;
import com.dalrelia.android.customerApp.fragments.TripInputFragment;
import com.dalrelia.android.customerApp.interfaces.onCurrentBookingRefresh;
import com.dalrelia.android.customerApp.interfaces.onMobileStateRefresh;
import com.dalrelia.android.customerApp.models.MobileState;
import com.dalrelia.android.customerApp.models.NearestDriver;
import com.dalrelia.android.customerApp.models.UpdatePassengerLocation;
import com.dalrelia.android.customerApp.models.hasCurrentBooking;
import com.dalrelia.android.customerApp.utils.FragmentUtils;
import com.dalrelia.android.customerApp.utils.UIUtils;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the callback target for back-stack changes, toolbar icon switching, connectivity
 * snackbars, driver-feed events, mobile-state reloads and current-booking polls, so each of those
 * flows ends in a method of this activity.
 */
public class MainActivity extends AppCompatActivity implements FragmentManager.OnBackStackChangedListener,
        HideShowIconInterface, NetworkStateReceiver.ShowTopSnackbarInterface, NearByDriverSignalR.NearByCallBacks,
        onMobileStateRefresh, onCurrentBookingRefresh {


    /**
     * Avatar in the drawer header, filled by loadProfileImage; clicking it opens the profile
     * fragment.
     */
    CircleImageView NavprofileImage;
    private static final String TAG = "MainActivity";
    /**
     * Both this field and mDrawer are looked up from R.id.drawer_layout, so they refer to the same
     * view.
     */
    private DrawerLayout mDrawerLayout;
    private Toolbar mToolbar;
    private ActionBarDrawerToggle mDrawerToggle;
    private NavigationView mNavigationView;
    private NavigationView mTopMenuNavigationMenu;
    private NavigationView mBottomMenuNavigationMenu;
    private NavigationView mBotomNavigationView;
    private DrawerLayout mDrawer;
    private TextView versionName;
    /**
     * Holds the most recent snackbar so that hideSnackBar can dismiss it.
     */
    Snackbar snackbar;
    /**
     * Guards the RequestTaxiFragment casts in hideCurrentBookingWidget and
     * showCurrentBookingWidget; it is set true only in inflateMapFragment and cleared by the other
     * drawer choices.
     */
    private boolean isMapFragmentActive;
    private boolean isCurrentBookingNeeded;
    /**
     * Obtained in onCreate through getInstance; started in onResume and stopped in onPause.
     */
    private NearByDriverSignalR mNearbyDriverSignalr;
    private Handler mSignalRHandler;
    private CustomNavigationView mCustomNavigationView;
    /**
     * Null means no booking poll is running; starters check for null first so only one timer
     * exists, and unregisterTasks resets it to null.
     */
    private Timer mCurrentBookingCheckTimer;
    /**
     * Set from outside; onResume consumes it once through UpdateMapFragment and then clears it.
     */
    public static boolean refreshMapFragment = false;
    public static AsyncTask mrefreshMobileStateTask;
    public static AsyncTask mcheckCurrentBookingTask;
    /**
     * Assigned in onCreate and read by the static helpers and by the poll task, so none of them
     * work before the activity has been created.
     */
    public static MainActivity mainActivityInstance;

    /**
     * Filled once, after the first layout, with the drawer item text views so they can be given
     * the custom typeface.
     */
    private final ArrayList<View> mTopMenuItems = new ArrayList<>();
    private final ArrayList<View> mBottomMenuItems = new ArrayList<>();

    /**
     * True between onResume and onPause.
     */
    public static Boolean isActive = false;
    NetworkStateReceiver mNetworkReceiver;

    private boolean bound = false;


    Picasso picasso;


    /**
     * Any exception from startActivity is printed and swallowed, so the caller continues even if
     * the launch fails.
     */
    public static void open(Context context) {

        try {
            context.startActivity(new Intent(context, MainActivity.class));
        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    /**
     * The setup calls must run in this order: the drawer toggle needs mToolbar from setupToolbar,
     * and updateNavBadge needs mTopMenuNavigationMenu, which setupDrawerLayoutMenus assigns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        final ActivityMainNoslideBinding userProfile = DataBindingUtil.setContentView(this, R.layout.activity_main_noslide);

        setupToolbar();
        setupNavigationView();
        setupDrawerLayout();
        setupDrawerLayoutMenus();
        setUpUserDetailsInDrawerLayout();


        // Calling shouldDisplayHomeUp right after adding the listener sets the first toolbar icon,
        // because the listener only fires on later back-stack changes.
        getSupportFragmentManager().addOnBackStackChangedListener(this);
        shouldDisplayHomeUp();

        updateNavBadge();


        // A launching intent with the extra currentBookingDetails set to true opens the booking
        // details on the back stack; any other launch shows the request-taxi map.
        if (checkIfCurrentFragment()) {

            //display booking details
            FragmentUtils.replaceFragmentByAddingToBS(MainActivity.this, BookingDetailsFragment.newInstance(ApplicationClass.mobileState.CurrentBooking), "loginFrag", "loginFrag");

        } else {

            //Add request taxi fragment
            inflateMapFragment();
        }


        Window window = this.getWindow();

        // From Lollipop onward the status bar is made translucent and transparent, so the content
        // draws behind it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        mainActivityInstance = this;

        mNearbyDriverSignalr = NearByDriverSignalR.getInstance();

        // Location broadcasts from within the app are forwarded to the driver feed. The receiver
        // is removed only in onDestroy, so it stays registered while the activity is paused.
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("com.dalrelia.android.customerApp.broadcast");
        LocalBroadcastManager.getInstance(this).registerReceiver(
                broadcastReceiver, mFilter);

        ApplicationClass.getSavedAddressesInBackground();


    }

    /**
     * With no extras the field keeps its default of false, so the map fragment is shown.
     */
    private boolean checkIfCurrentFragment() {

        Bundle b = getIntent().getExtras();
        if (b != null) {
            isCurrentBookingNeeded = b.getBoolean("currentBookingDetails", false);
        }

        return isCurrentBookingNeeded;
    }

    /**
     * The badge can only show "1", because at most one current booking is cached.
     */
    private void updateNavBadge() {

        if (ApplicationClass.mobileState.CurrentBooking != null) {
            setUpNavBadge(true, "1");
        } else {
            setUpNavBadge(false, "1");
        }
    }

    /**
     * Hides the history badge until updateNavBadge decides whether to show it.
     */
    private void setupDrawerLayoutMenus() {

        mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        mTopMenuNavigationMenu = (NavigationView) findViewById(R.id.navigationView);
        mBottomMenuNavigationMenu = (NavigationView) findViewById(R.id.bottom_navigationView);
        versionName = (TextView) findViewById(R.id.versionName);
        versionName.setText("1.0.0");
        setUpNavBadge(false, "");
    }

    /**
     * Looks the counter view up inside the nav_history item's action view on every call, so that
     * menu item must have an action view containing R.id.counterView.
     */
    public void setUpNavBadge(boolean isShow, String counter) {

        TextView counterView = ((TextView) mTopMenuNavigationMenu.getMenu()
                .findItem(R.id.nav_history).getActionView()
                .findViewById(R.id.counterView));
        if (isShow) {
            counterView.setText("" + counter);
            counterView.setVisibility(View.VISIBLE);
        } else {
            counterView.setVisibility(View.GONE);
        }
    }

    public void hideCurrentBookingWidget() {
        if (isMapFragmentActive) {
            ((RequestTaxiFragment) getSupportFragmentManager().findFragmentByTag("requestTaxiFrag")).hideCurrentBookingWidget();
        }
    }

    /**
     * Picks an action from isBookingFragmentActive and isCancel. If history is showing and nothing
     * was cancelled, it refreshes now. If history is not showing, it sets
     * refreshHistoryBookingFragment for later and clears isCancel. If history is showing after a
     * cancel, it clears both flags without refreshing. For example, active=false and cancel=true
     * leaves refresh=true and cancel=false.
     */
    public void resinstateViewPager(){


        if(ApplicationClass.isBookingFragmentActive && !ApplicationClass.isCancel){
            refreshHisroytFragment();

        }else if(!ApplicationClass.isBookingFragmentActive && !ApplicationClass.isCancel){
            ApplicationClass.refreshHistoryBookingFragment = true;

        }else if(!ApplicationClass.isBookingFragmentActive && ApplicationClass.isCancel){
            ApplicationClass.refreshHistoryBookingFragment = true;
            ApplicationClass.isCancel = false;

        }else if(ApplicationClass.isBookingFragmentActive && ApplicationClass.isCancel){
            ApplicationClass.isCancel = false;
            ApplicationClass.refreshHistoryBookingFragment = false;

        }
    }
    /**
     * Relies on the historyFrag tag used by inflateHistoryFragment. The refershViewPager flag is
     * set before reinstantiateViewPager runs.
     */
    private void refreshHisroytFragment(){
        HistoryBookingsFragment historyBookingsFragment = (HistoryBookingsFragment) getSupportFragmentManager().findFragmentByTag("historyFrag");
        historyBookingsFragment.refershViewPager = true;
        historyBookingsFragment.reinstantiateViewPager();
    }


    public void showCurrentBookingWidget() {

        if (isMapFragmentActive) {
            ((RequestTaxiFragment) getSupportFragmentManager().findFragmentByTag("requestTaxiFrag")).setupCurrentBookingWidget();
        }
    }

    /**
     * Chooses hide or show from the cached current booking; both do nothing unless the map
     * fragment is active.
     */
    public void setupCurrentBookingWidget() {

        if (ApplicationClass.mobileState.CurrentBooking == null) {
            hideCurrentBookingWidget();
        } else {
            showCurrentBookingWidget();
        }
    }

    private void setupToolbar() {

        mToolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    /**
     * Each drawer menu item is restyled only after the first layout, because its text views do not
     * exist before then.
     */
    private void setupNavigationView() {


        mCustomNavigationView = (CustomNavigationView) findViewById(R.id.customNavigationView);

        // Returning false means the tapped item is not shown as selected.
        mCustomNavigationView.setNavigationItemSelectedListener(menuItem -> {
            selectDrawerItem(menuItem);
            return false;
        });

        mNavigationView = (NavigationView) findViewById(R.id.navigationView);
        mBotomNavigationView = (NavigationView) findViewById(R.id.bottom_navigationView);

        Menu mTopNavMenu = mNavigationView.getMenu();
        Menu mBottomNavMenu = mBotomNavigationView.getMenu();

        mNavigationView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first means the typeface pass runs only once, so the items
                // are not added again to mTopMenuItems, which is never cleared.
                mNavigationView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                for (int i = 0; i < 5; i++) {
                    // Ids are resolved by name at run time, so each name must exist as an id in
                    // the top menu or findItem returns nothing to read a title from.
                    String[] topNavMenuIds = {"nav_request_taxi", "nav_payment", "nav_profile", "nav_book_by_call", "nav_history"};
                    MenuItem navItem = mTopNavMenu.findItem(getResources().getIdentifier(topNavMenuIds[i], "id", MainActivity.this.getPackageName()));
                    // Collects every view in the navigation view whose text matches the item's
                    // title, appending it to mTopMenuItems.
                    mNavigationView.findViewsWithText(mTopMenuItems, navItem.getTitle(), View.FIND_VIEWS_WITH_TEXT);
                }

                for (View view : mTopMenuItems) {
                    ((TextView) view).setTypeface(ApplicationClass.getInstance().getTypeFace(2));
                }
            }
        });

        mBotomNavigationView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mBotomNavigationView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // Does the same as the top menu pass for the two bottom items, support and logout.
                for (int i = 0; i < 2; i++) {
                    String[] bottomNavMenuIds = {"nav_support", "nav_logout"};
                    MenuItem navItem = mBottomNavMenu.findItem(getResources().getIdentifier(bottomNavMenuIds[i], "id", MainActivity.this.getPackageName()));
                    mBotomNavigationView.findViewsWithText(mBottomMenuItems, navItem.getTitle(), View.FIND_VIEWS_WITH_TEXT);
                }

                for (View view : mBottomMenuItems) {
                    ((TextView) view).setTypeface(ApplicationClass.getInstance().getTypeFace(2));
                }
            }
        });

    }

    /**
     * The toggle's own indicator is turned off and a menu drawable is used instead; the click that
     * opens the drawer is set in showHamburgerIcon.
     */
    private void setupDrawerLayout() {

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerToggle = setupDrawerToggle();
        mDrawerLayout.addDrawerListener(mDrawerToggle);

        mDrawerToggle.setDrawerIndicatorEnabled(false);
        mDrawerToggle.setHomeAsUpIndicator(R.drawable.icon_menu);
    }

    /**
     * An open drawer is closed first. Next the framework FragmentManager's back stack is popped if
     * it has entries; otherwise the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        if (mDrawer.isDrawerOpen(Gravity.START)) {
            mDrawer.closeDrawer(Gravity.START);
        } else if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Most choices call unregisterTasks to stop the booking poll. History and request-taxi start
     * the poll again if none is running. Logout and support leave the drawer open because they
     * start another activity.
     */
    public void selectDrawerItem(MenuItem menuItem) {
        switch (menuItem.getItemId()) {


            case R.id.nav_book_by_call:
                unregisterTasks();
                isMapFragmentActive = false;
                ApplicationClass.isBookingFragmentActive = false;
                setupControlCenterNumber();
                mDrawerLayout.closeDrawers();
                break;
            case R.id.nav_history:

                if (mCurrentBookingCheckTimer == null) {
                    setRepeatingAsyncTask();
                }

                isMapFragmentActive = false;
                // Marks history as visible, which resinstateViewPager reads to decide whether to
                // refresh the history pager now or later.
                ApplicationClass.isBookingFragmentActive = true;
                inflateHistoryFragment();
                mDrawerLayout.closeDrawers();
                break;
            case R.id.nav_logout:
                unregisterTasks();
                isMapFragmentActive = false;
                ApplicationClass.isBookingFragmentActive = false;
                LogoutActivity.open(this);
                break;
            case R.id.nav_payment:
                unregisterTasks();
                isMapFragmentActive = false;
                ApplicationClass.isBookingFragmentActive = false;
                inflatePaymentFragment();
                mDrawerLayout.closeDrawers();
                break;
            case R.id.nav_profile:
                unregisterTasks();
                isMapFragmentActive = false;
                ApplicationClass.isBookingFragmentActive = false;
                inflateProfilefragment();
                mDrawerLayout.closeDrawers();
                break;
            case R.id.nav_request_taxi:

                inflateMapFragment();
                if (mCurrentBookingCheckTimer == null) {
                    setRepeatingAsyncTask();
                }
                ApplicationClass.isBookingFragmentActive = false;
                mDrawerLayout.closeDrawers();
                break;
            case R.id.nav_support:
                unregisterTasks();
                isMapFragmentActive = false;
                ApplicationClass.isBookingFragmentActive = false;
                infalteSupportFragment();
                break;
            default:
                break;
        }
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in and places no call. With no
     * Company the number is empty, and with a Company but no Phone a fixed fallback number is
     * used.
     */
    private void setupControlCenterNumber() {

        Intent dialIntent = new Intent(Intent.ACTION_DIAL);
        dialIntent.setData(Uri.parse("tel:" + (ApplicationClass.mobileState.Company != null ? (ApplicationClass.mobileState.Company.Phone == null ? "020 7946 0123" : ApplicationClass.mobileState.Company.Phone) : "")));
        startActivity(dialIntent);
    }

    private void infalteSupportFragment() {
        startActivity(new Intent(this, SupportWebView.class));
    }

    /**
     * Sets isMapFragmentActive before showing the fragment; the requestTaxiFrag tag is what the
     * widget and driver-update methods look up.
     */
    private void inflateMapFragment() {
        isMapFragmentActive = true;
        FragmentUtils.showFragment(new RequestTaxiFragment(), "requestTaxiFrag", this, false, false);
    }

    private void inflatePaymentFragment() {
        FragmentUtils.showFragment(CardPaymentFragment.newInstance(), "cardPaymentFrag", this, false, true);
    }

    private void inflateHistoryFragment() {
        System.out.println("History Fragment");
        FragmentUtils.showFragment(HistoryBookingsFragment.newInstance(), "historyFrag", this, false, true);
    }

    private void inflateProfilefragment() {

        FragmentUtils.showFragment(ProfileFragment.newInstance(), "profileFrag", this, false, true);
    }

    private ActionBarDrawerToggle setupDrawerToggle() {
        return new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.drawer_open, R.string.drawer_close);
    }



    /**
     * Needs mobileState.Passenger to be loaded, since the name, email and image URL are read from
     * it directly.
     */
    private void setUpUserDetailsInDrawerLayout(){

        TextView userName = (TextView)findViewById(R.id.user_name);
        TextView userEmail = (TextView)findViewById(R.id.user_email);
        NavprofileImage = (CircleImageView)findViewById(R.id.user_avatar);
        userName.setText(ApplicationClass.mobileState.Passenger.getFullName());
        userEmail.setText(ApplicationClass.mobileState.Passenger.Email);

        picasso = Picasso.with(this);


        NavprofileImage.setOnClickListener(v -> {

            isMapFragmentActive = false;
            ApplicationClass.isBookingFragmentActive = false;
            mDrawer.closeDrawer(Gravity.START);
            inflateProfilefragment();
        });
       loadProfileImage(ApplicationClass.mobileState.Passenger.ImageUrl);

    }
    /**
     * A null URL is treated as empty. A non-empty URL is loaded from the image host with a
     * placeholder; otherwise an image is generated from the passenger's full name after
     * StringUtils.getGravatarString. Both cases fall back to the placeholder on error.
     */
    public void loadProfileImage(String ImageUrl) {

        if (ImageUrl == null) {

            ImageUrl = "";

        }
        if (!ImageUrl.isEmpty()) {
            picasso
                    .load("https://images.example/" + ImageUrl)
                    .placeholder(R.drawable.profile_placeholder)
                    .error(R.drawable.profile_placeholder)
                    .into(NavprofileImage);

        } else {

// if user has no Image

            picasso
                    .load("https://api.example/api/imagegen?text=" + StringUtils
                            .getGravatarString(ApplicationClass.mobileState.Passenger
                                    .getFullName()))
                    .error(R.drawable.profile_placeholder)
                    .into(NavprofileImage);

        }
    }

    /**
     * Passes the result on to every fragment in the support manager, since fragments started their
     * requests through this activity. Any exception goes to ApplicationClass.handleException.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragmentList) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    /**
     * Finishes whichever instance was created last.
     */
    public static void flushActivity() {
        mainActivityInstance.finish();
    }

    @Override
    public void onBackStackChanged() {
        shouldDisplayHomeUp();
    }

    /**
     * Shows the back arrow whenever the support back stack has entries, and the hamburger icon
     * otherwise.
     */
    private void shouldDisplayHomeUp() {

        try {

            boolean canback = getSupportFragmentManager().getBackStackEntryCount() > 0;
            if (canback) {
                showBackIcon();
            } else {
                showHamburgerIcon();
            }
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    /**
     * Replaces the toolbar's click handler, which showBackIcon may have set to go back, with one
     * that opens the drawer.
     */
    @Override
    public void showHamburgerIcon() {
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawer.openDrawer(Gravity.START);
            }
        });
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        mDrawerToggle.setHomeAsUpIndicator(R.drawable.icon_menu);
    }


    /**
     * Reads an UpdatePassengerLocation parcel from the extras and sends it to the driver feed. A
     * missing bundle or parcel ends in the catch block and is logged, not thrown.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            UpdatePassengerLocation mNearByDriver;


            try {

                Bundle data = intent.getExtras();
                    {
                        mNearByDriver = data.getParcelable("com.dalrelia.android.customerApp.location");
                    }

                    mNearbyDriverSignalr.sendLocationToSignalR(mNearByDriver);
                }catch(Exception e) {


                ApplicationClass.sendLogs(e);
            }

        }
    };



    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * Starts the feed before registering this activity for its callbacks.
     */
    public void setSignalr() {
        mNearbyDriverSignalr.startSignalR();
        mNearbyDriverSignalr.setCallbacks(this);
    }

    /**
     * Runs in this order: mark active, apply any pending map refresh, start the driver feed, start
     * the poll if none is running, then register for connectivity changes. The receiver object is
     * created once and registered again on each resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
        UpdateMapFragment();
        lazyLoadSignalR();
        if (mCurrentBookingCheckTimer == null) {
            setRepeatingAsyncTask();
        }
        if (mNetworkReceiver == null) {
            mNetworkReceiver = new NetworkStateReceiver();

        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("mobilestate");
        registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Hands this activity to the network receiver.
        mNetworkReceiver.registerReceiver(this);
    }

    private void lazyLoadSignalR() {
        setSignalr();
    }


    /**
     * Applies the refresh once, then clears the flag so later resumes skip it.
     */
    private void UpdateMapFragment() {
        if (refreshMapFragment) {
            setupCurrentBookingWidget();
            updateNavBadge();
            refreshMapFragment = false;
        }
    }

    /**
     * Undoes each registration made in onResume; unregisterReceiver throws if the receiver was not
     * registered, so the two methods must stay paired.
     */
    @Override
    protected void onPause() {
        super.onPause();

        unregisterReceiver(mNetworkReceiver);
        unregisterTasks();
        mNearbyDriverSignalr.stopSignalR();
        isActive = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }

    /**
     * Swaps in the back arrow and makes a toolbar click act like the back button.
     */
    @Override
    public void showBackIcon() {

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Syncing after onPostCreate makes the toggle match the drawer state restored from
     * savedInstanceState.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mDrawerToggle.syncState();
    }


    /**
     * Works through mainActivityInstance, so onCreate must have run. Adding to the back stack
     * makes the back arrow appear.
     */
    public static void openCurrentBookingDetails() {
        FragmentUtils.replaceFragmentByAddingToBS(mainActivityInstance, BookingDetailsFragment.newInstance(ApplicationClass.mobileState.CurrentBooking), "currentBookingDetails", "currentBookingDetails");

    }

    /**
     * Warning-styled snackbar anchored to R.id.main_realtive_layout; failures are handled, not
     * thrown.
     */
    @Override
    public void showSnackBar(String message) {

        try {
            snackbar = UIUtils.buildSnackbar(R.id.main_realtive_layout, message, this, UIUtils.LightSwitch.WARN);
            snackbar.show();
        } catch (Exception e) {

            ApplicationClass.handleException(e);
        }
    }

    @Override
    public void hideSnackBar() {
        try {
            if (snackbar != null) {
                snackbar.dismiss();
            }

        } catch (Exception e) {


            ApplicationClass.handleException(e);
        }
    }

    /**
     * The cache must be replaced first, because the widget, badge and pager updates all read
     * ApplicationClass.mobileState.
     */
    @Override
    public void onSuccess(MobileState data) {

        ApplicationClass.mobileState = data;
        setupCurrentBookingWidget();
        updateNavBadge();
        resinstateViewPager();
    }

    @Override
    public void OnFailure(String result, String message, int type) {
        Toast.makeText(mainActivityInstance, result, Toast.LENGTH_SHORT).show();
    }

    /**
     * Stores the task statically so other classes can reach it; it reports back to
     * onSuccess(MobileState) or OnFailure on mainActivityInstance.
     */
    public static void refreshMobileState() {

        mrefreshMobileStateTask = new RefreshMobileState(mainActivityInstance).execute(null, null, null);
    }


    /**
     * The Timer runs on its own thread, so each tick posts to a Handler made on the calling
     * thread, the main thread for every caller here, where the AsyncTask is started. With a delay
     * of 0 the first check runs at once, then every 15000 ms. Exceptions when starting the task
     * are swallowed.
     */
    private void setRepeatingAsyncTask() {

        final Handler handler = new Handler();
        mCurrentBookingCheckTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {


                            mcheckCurrentBookingTask = new RefreshCheckingCurrentBooking(mainActivityInstance).execute(null, null, null);
                            Log.d("BookingCheckAsyncTask", "timer call");
                        } catch (Exception e) {
                        }
                    }
                });
            }
        };
        mCurrentBookingCheckTimer.schedule(task, 0, 15000L);  // check every 15 seconds
    }

    /**
     * A cancelled Timer cannot be scheduled again, so the field is set to null and the next start
     * creates a new one.
     */
    private void unregisterTasks() {
        if (mCurrentBookingCheckTimer != null) {
            mCurrentBookingCheckTimer.cancel();
            mCurrentBookingCheckTimer.purge();
            mCurrentBookingCheckTimer = null;
        }
    }

    /**
     * A successful poll while no booking is cached triggers a full reload so the cache gains the
     * booking.
     */
    @Override
    public void onSuccess(hasCurrentBooking currentBooking) {

        if (ApplicationClass.mobileState.CurrentBooking == null) {
            refreshMobileState();
        }
    }

    /**
     * A failed poll while a booking is still cached also triggers a reload so the cache is
     * updated.
     */
    @Override
    public void OnFailure() {

        if (ApplicationClass.mobileState.CurrentBooking != null) {
            refreshMobileState();
        }
    }

    /**
     * Sends the update by the simple class name of the fragment in the container. Only
     * RequestTaxiFragment and TripInputFragment get it, found by their tags; any other fragment
     * ignores it.
     */
    @Override
    public void updateDriversLocationOnMap(Location location, String driverCabId) {

        if (getCurrentFragment().equalsIgnoreCase("RequestTaxiFragment")) {

            ((RequestTaxiFragment) getSupportFragmentManager()
                    .findFragmentByTag("requestTaxiFrag")).updateDriversLocationOnMap(location, driverCabId);

        } else if (getCurrentFragment().equalsIgnoreCase("TripInputFragment")) {

            ((TripInputFragment) getSupportFragmentManager()
                    .findFragmentByTag("tripInputFrag")).updateDriversLocationOnMap(location, driverCabId);
        }
    }

    @Override
    public void showDriversOnMap(ArrayList<NearestDriver> mNearestDriverData) {

        if (getCurrentFragment().equalsIgnoreCase("RequestTaxiFragment")) {

            ((RequestTaxiFragment) getSupportFragmentManager()
                    .findFragmentByTag("requestTaxiFrag")).showDriversOnMap(mNearestDriverData);

        } else if (getCurrentFragment().equalsIgnoreCase("TripInputFragment")) {
            ((TripInputFragment) getSupportFragmentManager()
                    .findFragmentByTag("tripInputFrag")).showDriversOnMap(mNearestDriverData);
        }
    }

    /**
     * Needs a fragment in R.id.contentContainer, because getClass is called on the lookup result
     * directly.
     */
    public String getCurrentFragment() {

        String fragmentName = getSupportFragmentManager().findFragmentById(R.id.contentContainer).getClass().getSimpleName();

        return fragmentName;
    }
    public void requestMobilestate(){
    }
}

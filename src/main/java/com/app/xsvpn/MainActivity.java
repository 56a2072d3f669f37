/*
 * Runs the app's single screen: a splash view that gives way to four tab fragments behind a bottom
 * navigation bar, plus the startup steps around them. onCreate sets up services, the view model
 * and the tab listener, then initVariables picks a start path from the intent action. The
 * data-fetch paths end in onApiJobFinished, which either sends the user to onboarding or shows an
 * interstitial and then calls loadHomeFragment. loadHomeFragment builds the tabs once and, after a
 * delay, reveals them and offers a paywall and the consent check. Premium state lives in the
 * shared AppConfigs.isPremium flag, and the stored pause time lets onResume restart the activity
 * after a long stay in the background.
 */
package com.app.xsvpn;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import com.app.lib.v2ray.V2rayController;
import com.app.lib.v2ray.utils.V2rayConstants;
import com.app.xsvpn.database.StreakHelper;
import com.app.xsvpn.fragments.AdBlockerFragment;
import com.app.xsvpn.fragments.HomeFragment;
import com.app.xsvpn.fragments.SettingsFragment;
import com.app.xsvpn.fragments.SpeedTestFragment;
import com.app.fenmevik.interfaces.ChangeFragmentListener;
import com.app.fenmevik.interfaces.SharedViewModel;
import com.app.fenmevik.interfaces.dialogs.ExitDialog;
import com.app.fenmevik.interfaces.dialogs.PaymentDialog;
import com.app.fenmevik.interfaces.onboarding.OnboardingStartActivity;
import com.app.xsvpn.network.NetworkUtils;
import com.app.xsvpn.network.api.ApiJobHandler;
import com.app.xsvpn.superwall.superwallUtils;
import com.app.fenmevik.utils.AppConfigs;
import com.app.fenmevik.utils.PreferencesUtils;
import com.app.fenmevik.utils.ads.PaywallServicesWrapper;
import com.app.fenmevik.utils.ads.admob.AdmobInterstitialAds;
import com.app.fenmevik.utils.ads.admob.AdmobWrapper;
import com.app.xsvpn.utils.services.VpnMonitorService;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.Offerings;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsCallback;
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallActivityLauncher;
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallResult;
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallResultHandler;
import com.fenmevik.vpn.R;
import com.yariksoffice.lingver.Lingver;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * ChangeFragmentListener supplies changeFragment and backFragment for overlay screens;
 * PaywallResultHandler receives onActivityResult(PaywallResult) when a paywall started through
 * launcher closes.
 */
public class MainActivity extends AppCompatActivity implements ChangeFragmentListener, PaywallResultHandler
{
    /**
     * Tab fragment now shown; the tab listener hides it before showing the chosen one, so it must
     * be set before any tab is selected, which loadHomeFragment does.
     */
    Fragment active;
    Fragment home;
    Fragment speed;
    Fragment adBlocker;
    Fragment settings;
    BottomNavigationView bottomNavigationView;
    View splash;
    View am_fragment_container;
    private FragmentManager fragmentManager;
    /**
     * Back-stack tag that marks the base of the current overlay chain; backFragment stops popping
     * when the top entry has this name. It stays empty until changeFragment is called with
     * resetChain true.
     */
    private String MainFragmentName = "";
    /**
     * Public and static, so code outside this class can launch paywalls through the most recently
     * created activity; each onCreate replaces it.
     */
    public static PaywallActivityLauncher launcher;
    public boolean loadedHome = false;
    
    private SharedViewModel sharedViewModel;
    
    /**
     * Set once consent allows ads; checkGDPR may set it from both its immediate check and the form
     * callback, which is harmless for a flag.
     */
    public static final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);
    /**
     * Either result code leads to onApiJobFinished, so the startup flow continues however the
     * launched activity ends.
     */
    ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>()
            {
                @Override public void onActivityResult(ActivityResult result)
                {
                    if (result.getResultCode() == Activity.RESULT_OK)
                    {
                        MainActivity.this.onApiJobFinished();
                    }
                    else
                    {
                        MainActivity.this.onApiJobFinished();
                    }
                }
            });
    private boolean fromOnboard = false;
    /**
     * Set when the onboarding paywall is shown, so the next onResume schedules the follow-up offer
     * once.
     */
    private boolean showOneTimeOffer = false;
    private static final String LAST_PAUSE_TIME_KEY = "LastPauseTime";
    /**
     * Two hours in milliseconds: 2*60*60*1000 = 7,200,000.
     */
    private static final long MAX_BACKGROUND_TIME = 2*60*60*1000;
    
    /**
     * Opens an overlay screen on top of the tabs and hides the bottom bar; backFragment undoes
     * this one entry at a time.
     */
    public void changeFragment(String oldFragment, Fragment newFragment, String tag, boolean resetChain)
    {
        // fragmentManager is assigned in initVariables, so calls arriving before that are ignored.
        if (fragmentManager != null)
        {
            if (resetChain) MainFragmentName = tag;
            if (bottomNavigationView != null)
            {
                bottomNavigationView.setVisibility(View.GONE);
            }
            // The fragment is added over the tab fragments instead of replacing them, so tab state
            // survives; the back-stack entry is named by the tag, which backFragment compares with
            // MainFragmentName. commitAllowingStateLoss lets the commit go through even after
            // state has been saved.
            fragmentManager.beginTransaction().add(R.id.am_fragment_container, newFragment, tag)
                    .addToBackStack(tag).commitAllowingStateLoss();
            if(settings != null){settings.onResume();}
        }
    }
    
    /**
     * Handles back for both overlays and tabs, and shows the bottom bar again first, even when
     * further overlays remain.
     */
    public void backFragment()
    {
        if (bottomNavigationView != null)
        {
            bottomNavigationView.setVisibility(View.VISIBLE);
        }
        if (fragmentManager != null) if (fragmentManager
                .getBackStackEntryCount() > 0)
        {
            // Example: a chain opened as A (resetChain true) then B has B on top, which differs
            // from A, so B is popped; on the next back the top is A, equal to MainFragmentName, so
            // nothing is popped and the tab logic below runs.
            if (!Objects.equals(
                    fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1)
                            .getName(), MainFragmentName))
            { try { fragmentManager.popBackStackImmediate(); }catch (Exception e){} }
            else
            {
                // At the base of the chain: the first back returns to the VPN tab, and a back from
                // the VPN tab opens the exit dialog.
                if (bottomNavigationView.getSelectedItemId() != R.id.vpn_bar)
                    bottomNavigationView.setSelectedItemId(R.id.vpn_bar);
                else new ExitDialog(this);
            }
        }
        else
        {
            // With an empty back stack the same rule applies: switch to the VPN tab, or show the
            // exit dialog when already there.
            if (bottomNavigationView.getSelectedItemId() != R.id.vpn_bar)
                bottomNavigationView.setSelectedItemId(R.id.vpn_bar);
            else new ExitDialog(this);
        }
    }
    
    @Override public void addMenuProvider (@NonNull MenuProvider provider, @NonNull LifecycleOwner owner, @NonNull Lifecycle.State state){}
    
    @Override public void onBackPressed()
    {
        try { this.backFragment(); }catch (Exception ignored){ this.backFragment(); }
    }
    
    /**
     * Order matters here: the layout must be set before the views are looked up, and the tab
     * listener must exist before loadHomeFragment selects the first tab.
     */
    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A pause of an earlier activity says nothing of this one, which starts fresh anyway.
        PreferencesUtils.setLongPref(LAST_PAUSE_TIME_KEY, 0L);
        // Both the VPN controller and the monitor are initialized before initVariables and
        // onApiJobFinished read V2rayController.getConnectionState.
        V2rayController.init(this, R.drawable.ic_notification, "XS VPN");
        VpnMonitorService.init(this);
        Lingver.getInstance().setLocale(this, Lingver.getInstance().getLocale());
        // Keeps the screen on during the splash phase; loadHomeFragment clears the flag.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_main);
        sharedViewModel = new ViewModelProvider(this).get(SharedViewModel.class);
        initializeDb();
        this.bottomNavigationView = findViewById(R.id.bottomNavigationView);
        this.splash = findViewById(R.id.am_splash_container);
        this.am_fragment_container = findViewById(R.id.am_fragment_container);
        // Bar and container stay hidden behind the splash until the delayed reveal in
        // loadHomeFragment; INVISIBLE keeps the bar's layout space while GONE removes the
        // container's.
        bottomNavigationView.setVisibility(View.INVISIBLE);
        am_fragment_container.setVisibility(View.GONE);
        // Maps each bar item to its tab fragment, logs the tab click and swaps the visible
        // fragment.
        bottomNavigationView.setOnItemSelectedListener(item -> {
            item.setChecked(true);
            Fragment fragment = null;
            if (item.getItemId() == R.id.vpn_bar)
            {
                fragment = home;
                AppConfigs.logClickEvent("HOME_TAB");
            }
            else if (item.getItemId() == R.id.speed_test_bar)
            {
                fragment = speed;
                AppConfigs.logClickEvent("SPEED_TAB");
            }
            else if (item.getItemId() == R.id.ad_blocker_bar)
            {
                fragment = adBlocker;
                AppConfigs.logClickEvent("ADBLOCK_TAB");
            }
            else if (item.getItemId() == R.id.profile_bar)
            {
                fragment = settings;
                AppConfigs.logClickEvent("SETTINGS_TAB");
                if(settings != null){settings.onResume();}
            }
            // fragment stays null for an unknown id or before loadHomeFragment has created the
            // tabs, and then nothing changes.
            if (fragment != null)
            {
                // Tabs are switched by hide and show rather than replace, so all four fragments
                // keep their views and state.
                getSupportFragmentManager().beginTransaction().hide(active).show(fragment)
                        .commitAllowingStateLoss();
                active = fragment;
            }
            return false;
        });
        // Results of paywalls started through this launcher come back to
        // onActivityResult(PaywallResult) below.
        launcher = new PaywallActivityLauncher(this, this);
        loadRemoteConfig();
        initVariables();
    }
    
    /**
     * Refreshes premium state: offerings go to PaywallServicesWrapper for later paywall lookups,
     * and one or more active subscriptions set AppConfigs.isPremium to true, none to false. Both
     * requests answer asynchronously, and an error leaves the state unchanged.
     */
    private void loadPurchases()
    {
        Purchases.getSharedInstance().getOfferings(new ReceiveOfferingsCallback()
        {
            @Override public void onReceived(@NonNull Offerings offerings){
                PaywallServicesWrapper.processOffers(offerings);
            }
            @Override public void onError(@NonNull PurchasesError error) {}
        });
        Purchases.getSharedInstance().getCustomerInfo(new ReceiveCustomerInfoCallback() {
            @Override public void onReceived(@NonNull CustomerInfo customerInfo) {
                if(customerInfo.getActiveSubscriptions().size()>0)
                {
                    AppConfigs.isPremium.set(true);
                }else{
                    AppConfigs.isPremium.set(false);
                }
            }
            @Override public void onError(@NonNull PurchasesError error) {}
        });
        // The subscription status from superwallUtils is read at once and can only set the flag to
        // true.
        if(superwallUtils.getSubStatus())
        {
            AppConfigs.isPremium.set(true);
        }
    }
    
    /**
     * Remote values are fetched at most once per hour (3600 s); until a fetch is activated, reads
     * such as those in showPayWall return the bundled defaults from remote_config_defaults.
     */
    private void loadRemoteConfig()
    {
        AppConfigs.mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600).build();
        AppConfigs.mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        AppConfigs.mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        AppConfigs.mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(MainActivity.this, new OnCompleteListener<Boolean>()
        {
            @Override public void onComplete(@NonNull Task<Boolean> task)
            {
                task.isSuccessful();
            }
        });
    }
    
    private void initializeMobileAdsSdk(){isMobileAdsInitializeCalled.set(true);}
    private ConsentInformation consentInformation;
    
    /**
     * Asks the consent library for updated consent info and shows its form if one is required; ads
     * are enabled once canRequestAds reports true. A failed update is ignored.
     */
    private void checkGDPR()
    {
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false).build();
        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        consentInformation.requestConsentInfoUpdate(this, params,
                () -> { UserMessagingPlatform.loadAndShowConsentFormIfRequired(this,
                        loadAndShowError -> { if (consentInformation.canRequestAds()) { initializeMobileAdsSdk(); } });
                }, requestConsentError -> {});
        // Also checked at once, so consent stored in an earlier run enables ads without waiting
        // for the update.
        if (consentInformation.canRequestAds()) { initializeMobileAdsSdk(); }
    }
    
    
    /**
     * Prepares startup and picks one of three start paths from the intent action.
     */
    private void initVariables()
    {
        this.fromOnboard = false;
        // The country is looked up only when neither the controller nor HomeFragment reports a
        // connection; on success the value from AppConfigs.USER_COUNTRY is saved.
        if(V2rayController.getConnectionState() != V2rayConstants.CONNECTION_STATES.CONNECTED && HomeFragment.VPN_CONNECTION_STATE != HomeFragment.VPN_CONNECTED)
        {
            NetworkUtils.setUserCountry(this, isSuccess -> {
                if(isSuccess){
                    PreferencesUtils.setStringSinglePref("user_country",AppConfigs.USER_COUNTRY);
                }
            });
        }
        // Must be set before changeFragment or backFragment can do anything.
        this.fragmentManager = this.getSupportFragmentManager();
        ApiJobHandler.initialize(this);
        // FROM_DISCONNECT_BTN reloads saved app data, START_AFTER_ONBOARD skips the data step and
        // goes straight to the tabs with the onboarding paywall, and any other start fetches fresh
        // data; both fetch paths end in onApiJobFinished.
        if (getIntent() != null && getIntent().getAction() != null &&  getIntent().getAction().equals("FROM_DISCONNECT_BTN"))
        {    ApiJobHandler.getAppDataFromSave(this, this, this::onApiJobFinished);
        }
        else if (getIntent() != null && getIntent().getAction() != null &&  getIntent().getAction().equals("START_AFTER_ONBOARD"))
        {    this.fromOnboard = true; loadHomeFragment();
        }
        else {   ApiJobHandler.getAppData(this, this, this::onApiJobFinished, 0); }
    }
    
    /**
     * Picks the paywall for a stage of the flow, for non-premium users only: step 0 after
     * onboarding when remote config enables it, step 1 on a normal start, step 2 as the follow-up
     * offer scheduled in onResume.
     */
    private void showPayWall(int step)
    {
        if(!AppConfigs.isPremium.get())
        {
            if(step == 0 && AppConfigs.mFirebaseRemoteConfig.getBoolean("onboarding_purchase_enable"))
            {
                showPawalls("onboarding");
                showOneTimeOffer = true;
            }else if(step == 1)
            {
                // The counter counts step-1 calls: value 0 shows the second-time offer; values 4,
                // 9, 14 and so on (value % 5 == 4) show the app-open reminder when remote config
                // enables it; the stored value is then raised by one.
                int appOpenTime = PreferencesUtils.getIntPrefs("APPOPENTIME_V2",0);
                if(appOpenTime == 0){
                    showPawalls("second_time_offer");
                }else if(appOpenTime%5 == 4 && AppConfigs.mFirebaseRemoteConfig.getBoolean("payment_reminder_enable")){
                    showPawalls("app_open");
                }
                PreferencesUtils.setIntPref("APPOPENTIME_V2",appOpenTime+1);
            }else if(step == 2){
                showPawalls("onboarding_second");
            }
        }
    }
    
    /**
     * Looks up the paywall config for the token; paywall_type chooses which library shows it, with
     * paywall_first_token as its id. Any JSON or lookup error is swallowed, so a missing config
     * shows nothing, and the click event is logged whenever a config exists.
     */
    private void showPawalls(String token)
    {
        try
        {
            JSONObject offerCode =  PaywallServicesWrapper.getToken(token, true);
            if(offerCode != null)
            {
                if(offerCode.getString("paywall_type").equalsIgnoreCase("revenuecat"))
                {
                    // The offering must already be known from processOffers in loadPurchases,
                    // otherwise nothing is launched.
                    if(PaywallServicesWrapper.getRevenueCatOffer(offerCode.getString("paywall_first_token")) != null )
                        launcher.launch(PaywallServicesWrapper.getRevenueCatOffer(offerCode.getString("paywall_first_token")) );
                }else if(offerCode.getString("paywall_type").equalsIgnoreCase("adapty"))
                {
                    superwallUtils.showPaywall(offerCode.getString("paywall_first_token"), this);
                }
                AppConfigs.logClickEvent("PAYWALL_"+ token.toUpperCase());
            }
        }catch (Exception ignored){}
    }
    
    
    /**
     * Continues startup once app data is ready: refreshes purchases, then routes the user to the
     * tabs or to onboarding.
     */
    private void onApiJobFinished()
    {
        loadPurchases();
        // Users pass when onboarding is done (OnboardingPass not 0) or the stored country is "ir",
        // ignoring case; everyone else goes to onboarding and this activity finishes.
        if ((AppConfigs.USER_COUNTRY != null && AppConfigs.USER_COUNTRY.equalsIgnoreCase("ir")) ||  PreferencesUtils.getIntPrefs("OnboardingPass",0) != 0)
        {
            // loadHomeFragment runs either when the ad fails to load or after it has been shown,
            // so the tabs appear only after the ad.
            new AdmobInterstitialAds(this, this, "after_splash_ads", true, new AdmobInterstitialAds.InterstitialAdListener()
            {
                @Override public void onInterstitialAdLoaded(boolean isSuccessfullyLoaded, InterstitialAd ad)
                {
                    if (isSuccessfullyLoaded) ad.show(MainActivity.this);
                    else MainActivity.this.loadHomeFragment();
                }
                
                @Override public void onInterstitialAdShowDone() { MainActivity.this.loadHomeFragment(); }
            });
    
            // A before-connect ad is preloaded into AdmobWrapper.interstitialAdBFC only while
            // disconnected; it is cleared once shown, when loading fails, or when already
            // connected.
            if(V2rayController.getConnectionState() != V2rayConstants.CONNECTION_STATES.CONNECTED && HomeFragment.VPN_CONNECTION_STATE != HomeFragment.VPN_CONNECTED)
            {
                new AdmobInterstitialAds(this, this, "main_before_connect", true,
                        new AdmobInterstitialAds.InterstitialAdListener()
                        {
                            @Override
                            public void onInterstitialAdLoaded(boolean isSuccessfullyLoaded, InterstitialAd ad)
                            {
                                if(isSuccessfullyLoaded)AdmobWrapper.interstitialAdBFC = ad;
                                else AdmobWrapper.interstitialAdBFC = null;
                            }
                            @Override public void onInterstitialAdShowDone(){ AdmobWrapper.interstitialAdBFC = null; }
                        });
            }else{AdmobWrapper.interstitialAdBFC = null;}
        }else{
            Intent intent = new Intent(MainActivity.this, OnboardingStartActivity.class);
            // CLEAR_TOP with NEW_TASK starts onboarding, and finish removes this activity so back
            // does not return to the splash.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
    }
    
    /**
     * Makes each created tab reload its state by calling onResume directly; an exception from one
     * fragment skips the rest without notice.
     */
    private void refresh()
    {
        try
        {
            if(home != null) home.onResume();
            if(settings != null) settings.onResume();
            if(speed != null) speed.onResume();
            if(adBlocker != null) adBlocker.onResume();
        }catch (Exception e){}
    }
    
    /**
     * Builds the tabs once, then after a delay reveals them and starts the paywall and consent
     * steps; it may be called more than once.
     */
    private void loadHomeFragment()
    {
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Called from ad callbacks and delayed posts, so it can arrive after the activity is
        // finishing; nothing is done then.
        if (isFinishing() || isDestroyed()) return;
        // The null check on home builds the tabs only on the first call, so a repeated call, such
        // as the retry below, reuses them.
        if (this.home == null)
        {
            this.home = new HomeFragment();
            this.speed = new SpeedTestFragment();
            this.adBlocker = new AdBlockerFragment();
            this.settings = new SettingsFragment();
            // active must point to home before setSelectedItemId, which runs the tab listener and
            // hides active.
            this.active = home;
            // Each tab is added in its own transaction with tags "1" to "4"; all but home are
            // hidden, so home is visible first.
            getSupportFragmentManager().beginTransaction().add(R.id.am_fragment_container,
                    settings, "4").hide(settings).commitAllowingStateLoss();
            getSupportFragmentManager().beginTransaction().add(R.id.am_fragment_container,
                    adBlocker, "3").hide(adBlocker).commitAllowingStateLoss();
            getSupportFragmentManager().beginTransaction().add(R.id.am_fragment_container,
                    speed, "2").hide(speed).commitAllowingStateLoss();
            getSupportFragmentManager().beginTransaction().add(R.id.am_fragment_container,
                    home, "1").commitAllowingStateLoss();
            this.bottomNavigationView.setLabelVisibilityMode(NavigationBarView.LABEL_VISIBILITY_LABELED);
            this.bottomNavigationView.setSelectedItemId(R.id.vpn_bar);
        }
        // The update check and the permission request run on every call, not only the first.
        checkUpdate();
        getNotificationPermission();
        // The reveal waits AppConfigs.APPLICATION_LOAD_TIME ms; if anything in it throws, the
        // whole method is retried while the activity is alive.
        new Handler().postDelayed(() -> { try
        {
            this.bottomNavigationView.setVisibility(View.VISIBLE);
            this.splash.setVisibility(View.GONE);
            this.am_fragment_container.setVisibility(View.VISIBLE);
            // Users coming from onboarding get the step 0 paywall; others get the step 1 paywall
            // and the consent check.
            if (fromOnboard)
            {
                fromOnboard = false;
                showPayWall(0);
            }else
            {
                showPayWall(1);
                checkGDPR();
            }
        }
        catch (Exception ignored)
        {
            if (!isFinishing() && !isDestroyed())
            {
                this.loadHomeFragment();
            }
        }
        }, AppConfigs.APPLICATION_LOAD_TIME);
    }
    
    /**
     * After any paywall closes, customer info is read again: no active subscription clears
     * premium, and one or more set it, notify the shared view model and show the payment dialog.
     */
    @Override public void onActivityResult(@NonNull PaywallResult paywallResult)
    {
        Purchases.getSharedInstance().getCustomerInfo(new ReceiveCustomerInfoCallback() {
            @Override
            public void onReceived(@NonNull CustomerInfo customerInfo) {
                if(customerInfo.getActiveSubscriptions().size()<1)
                {
                    AppConfigs.isPremium.set(false);
                }else{
                    AppConfigs.isPremium.set(true);
                    MainActivity.this.onPurchaseMade();
                    // The dialog's callback refreshes all tabs so they pick up the new premium
                    // state.
                    new PaymentDialog(MainActivity.this, () -> MainActivity.this.refresh());
                }
            }
            @Override public void onError(@NonNull PurchasesError error) {}
        });
    }
    
    AppUpdateManager appUpdateManager;
    int MY_UPDATE_REQUEST_CODE = 339933;
    
    /**
     * Flexible updates are preferred; an immediate update is requested only when flexible is not
     * allowed.
     */
    private void checkUpdate()
    {
        // A retry registers again, so the listener of the earlier try is dropped first.
        if (appUpdateManager != null)
            appUpdateManager.unregisterListener(listener);
        appUpdateManager = AppUpdateManagerFactory.create(this);
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        // The listener is registered before the request, so a flexible download reports DOWNLOADED
        // and brings up the restart snackbar.
        appUpdateManager.registerListener(listener);
        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo ->
        {
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE)
            {
                if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) requestUpdate(appUpdateInfo, AppUpdateType.FLEXIBLE);
                else if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) requestUpdate(appUpdateInfo, AppUpdateType.IMMEDIATE);
            }
        });
    }
    
    private void requestUpdate(AppUpdateInfo appUpdateInfo, int updateMode)
    {
        try { appUpdateManager.startUpdateFlowForResult(appUpdateInfo, updateMode,MainActivity.this, MY_UPDATE_REQUEST_CODE);
        } catch (IntentSender.SendIntentException e) {e.printStackTrace();}
    }
    
    /**
     * Logs each install state and, once the download has finished, asks the user to restart.
     */
    InstallStateUpdatedListener listener = state -> {
        Log.d("installState",state.toString());
        if (state.installStatus() == InstallStatus.DOWNLOADED) { popupSnackbarForCompleteUpdate(); }
    };
    
    /**
     * Indefinite snackbar; tapping Restart calls completeUpdate, which installs the downloaded
     * update and restarts the app.
     */
    private void popupSnackbarForCompleteUpdate()
    {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "An update has just been downloaded.",
                Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("Restart", view -> appUpdateManager.completeUpdate());
        snackbar.setActionTextColor(getResources().getColor(android.R.color.white));
        snackbar.show();
    }

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity is started.
     */
    private final ActivityResultLauncher<String> requestPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
        if (isGranted) {
            Toast.makeText(this, "Permission is granted.", Toast.LENGTH_LONG).show();
        }
    });


    private void getNotificationPermission()
    {
        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU), so the request
        // is limited to those versions.
        if (ContextCompat.checkSelfPermission(
                this.getApplicationContext(), Manifest.permission.POST_NOTIFICATIONS) !=
        PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // 0 means no pause of this activity has been stored, which never triggers a restart.
        long lastPauseTime = PreferencesUtils.getLongPrefs(LAST_PAUSE_TIME_KEY,0L);
        // Restart only when a previous pause was recorded and the app stayed in the background too long
        if (lastPauseTime > 0 && System.currentTimeMillis() - lastPauseTime > MAX_BACKGROUND_TIME) {
            // Example: paused at T and resumed at T + 7,200,001 ms exceeds MAX_BACKGROUND_TIME, so
            // the task is rebuilt; at T + 7,200,000 ms it is not.
            restartApp();
        }
        // Tells VpnMonitorService the screen is in front; onPause clears the flag.
        VpnMonitorService.isVisible = true;
        // One-shot: after the onboarding paywall, the next resume waits 9000 ms and shows the step
        // 2 paywall if the user is still not premium and the activity is not finishing.
        if (showOneTimeOffer) {
            showOneTimeOffer = false;
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (!isFinishing() && !AppConfigs.isPremium.get()){
                        showPayWall(2);
                    }
            }, 9000);
        }
    }
    
    /**
     * CLEAR_TASK with NEW_TASK drops every activity of the task and starts a fresh MainActivity,
     * whose onCreate zeroes the stored pause time so the new instance does not restart again.
     */
    private void restartApp() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        VpnMonitorService.isVisible = false;
        // Stored on every pause; onResume compares it with the current time.
        PreferencesUtils.setLongPref(LAST_PAUSE_TIME_KEY,System.currentTimeMillis());
    }

    @Override
    protected void onDestroy()
    {
        // Removes the install listener registered in checkUpdate so it is not called after this
        // activity is gone.
        if (appUpdateManager != null)
            appUpdateManager.unregisterListener(listener);
        super.onDestroy();
    }
    
    /**
     * Besides setting up the streak store, starts VpnMonitorService as a foreground service on
     * every onCreate.
     */
    private void initializeDb()
    {
        StreakHelper.Initialize(this);
        startForegroundService(new Intent(this, VpnMonitorService.class));
    }
    
    /**
     * Signals observers of the shared view model that a purchase was made.
     */
    private void onPurchaseMade(){ sharedViewModel.notifyPurchase(); }
    
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the chosen locale to the application context after each configuration change.
        Lingver.getInstance().setLocale(getApplicationContext(), Lingver.getInstance().getLocale());
    }
}

/*
 * Runs the main VPN screen. It shows the selected server and the connection state, starts and
 * stops tunnels through either the V2Ray controller or the OpenVPN API, and puts interstitial ads
 * and paywall checks around the connect, disconnect and server-list actions. A tap goes through
 * changeVPNStatus to makeVPN, which uses selectedProto to pick prepareConnection/startConnection
 * (V2Ray) or prepareVpn/startVpn (OpenVPN). A watchdog armed by startWaiting can retry a first
 * attempt once through the other path. Progress comes back through two receivers: V2Ray broadcasts
 * are handled inline, and OpenVPN states pass through setStatus and then status. Every screen
 * change goes through setFragmentState, which works from the static VPN_CONNECTION_STATE and
 * LAST_VPN_CONNECTION_STATE, so those values persist across recreated instances of this fragment.
 */
package com.app.xsvpn.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.VpnService;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.airbnb.lottie.LottieAnimationView;
import com.app.lib.v2ray.V2rayController;
import com.app.lib.v2ray.utils.V2rayConstants;
import com.app.xsvpn.MainActivity;
import com.app.fenmevik.interfaces.ChangeFragmentListener;
import com.app.fenmevik.interfaces.dialogs.ConnectionTimeDialog;
import com.app.fenmevik.interfaces.dialogs.DisconnectDialog;
import com.app.fenmevik.interfaces.dialogs.FailedConnectDialog;
import com.app.fenmevik.interfaces.dialogs.PaymentDialog;
import com.app.fenmevik.interfaces.dialogs.ProcessDialog;
import com.app.fenmevik.interfaces.dialogs.RatingDialog;
import com.app.fenmevik.interfaces.dialogs.UpdateDialog;
import com.app.xsvpn.network.NetworkUtils;
import com.app.xsvpn.superwall.superwallUtils;
import com.app.fenmevik.utils.AppConfigs;
import com.app.fenmevik.utils.BanAppsUtils;
import com.app.fenmevik.utils.DNSUtils;
import com.app.fenmevik.utils.DeviceUtils;
import com.app.fenmevik.utils.PreferencesUtils;
import com.app.fenmevik.utils.SecUtils;
import com.app.fenmevik.utils.ServersUtils;
import com.app.fenmevik.utils.ads.AdsServicesWrapper;
import com.app.fenmevik.utils.ads.BannerServicesWrapper;
import com.app.fenmevik.utils.ads.PaywallServicesWrapper;
import com.app.fenmevik.utils.ads.admob.AdmobInterstitialAds;
import com.app.fenmevik.utils.ads.admob.AdmobNativeAds;
import com.app.fenmevik.utils.ads.admob.AdmobWrapper;
import com.app.xsvpn.utils.ads.custom.CustomBanner;
import com.app.xsvpn.utils.ping.TestServerUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.denzcoskun.imageslider.ImageSlider;
import com.denzcoskun.imageslider.constants.ScaleTypes;
import com.denzcoskun.imageslider.interfaces.ItemClickListener;
import com.denzcoskun.imageslider.models.SlideModel;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.superwall.sdk.misc.MainThreadKt;
import com.fenmevik.vpn.R;
import com.yariksoffice.lingver.Lingver;

import de.blinkt.openvpn.OpenVpnApi;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.OpenVPNThread;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most state lives in instance fields that are reset in initVariables, while the connection states
 * and selectedProto are static and survive recreation of the fragment.
 */
public class HomeFragment extends Fragment {

    public static final String FRAGMENT_NAME = "HomeFragment";

    // Constants for connection states
    public static final int VPN_DISCONNECTED = 100;
    public static final int VPN_CONNECTED = 101;
    public static final int VPN_CONNECTING = 102;

    // Static variables to store the current and last connection states
    public static int VPN_CONNECTION_STATE = VPN_DISCONNECTED;
    /**
     * Holds the state whose UI was last drawn. setFragmentState compares against it to skip a
     * repeated state and to run one-time work (ad flags, time limits, the time dialog) only on a
     * real change. Because it is static, it outlives any one view, which is why onCreateView
     * resets it.
     */
    public static int LAST_VPN_CONNECTION_STATE = VPN_DISCONNECTED;

    // Static variable to store the selected protocol
    public static int selectedProto = 0;

    // UI components
    private ImageView ConnectButton;
    private LottieAnimationView ivConnectionAnim;
    private LottieAnimationView ivConnectionAnim2;
    private TextView tvConnectionToggle;
    private TextView tvServerName;
    private TextView tvServerIP;
    private ImageSlider imageSlider;
    private ImageView ivServerFlag;
    private LottieAnimationView main_map;
    private RelativeLayout drawer_layout;
    private View support_back;
    private ImageView status_img;
    private ImageView ic_gift;
    TextView tv_connect_time;
    private View TelegramPremium;
    private View gift_layout;
    private RotateAnimation rotateAnimation;
    private View premium;
    private View not_premium;
    private View timer_layout;
    private View timer_15;
    private View timer_30;
    private View location_layout2;
    private View ai_layout;
    private TextView locationName;

    // Other fields
    private boolean isStopConnectionRequested = false;
    private View HomeFragmentView;
    private ChangeFragmentListener changeFragmentListener;
    /**
     * Holds the last value passed to status(). status() uses it to drop repeated values and to
     * spot a "noprocess" that comes before "disconnected". The watchdog reads it to decide whether
     * a connect attempt timed out; it stays null until the first status() call.
     */
    private String lastStatus;
    /**
     * Set true only once startVpn hands a config to OpenVpnApi, or when setStatus sees CONNECTED.
     * prepareVpn uses it to tell a start from a stop.
     */
    boolean vpnRunning = false;
    private TestServerUtils testServerUtils;
    private ProcessDialog processDialog;
    Handler checkHandler;
    /**
     * The pending watchdog task. stopWaiting needs both this and checkHandler to cancel it, so the
     * two are replaced together in startWaiting.
     */
    Runnable runnableRetry;

    /**
     * When true, the next change into VPN_CONNECTED skips the connection-time dialog and only
     * clears this flag. Any change to disconnected or connecting clears it as well, so the dialog
     * appears only for connections started on this screen.
     */
    private boolean isFromSplash = false;
    /**
     * Set by the smart AI listener so that makeVPN case 10 connects straight away instead of
     * opening SmartAiFragment again. It is cleared on a successful connect or after four failed
     * server changes.
     */
    private boolean isAISelected = false;
    /**
     * Premium or subscribed users get PaymentDialog instead of a paywall; its callback re-runs
     * onResume so the premium views refresh. Otherwise a click event is logged with the trigger id
     * in upper case (for example "main" becomes PAYWALL_MAIN) and a token is fetched that names
     * the paywall type and offer.
     */
    private void showPaywall(String triggerID) {
        try {
            if (AppConfigs.isPremium.get() || superwallUtils.getSubStatus()) {
                new PaymentDialog(requireActivity(), () -> onResume());
            } else {
                // The activity launcher must exist before any offer can be started. Without it the
                // attempt is logged as PAYWALL_FAILED_ and the user sees a toast.
                if (MainActivity.launcher == null) {
                    AppConfigs.logClickEvent("PAYWALL_FAILED_"+triggerID.toUpperCase());
                    Toast.makeText(getContext(), "Can`t load at this moments. Please try again later", Toast.LENGTH_SHORT).show();
                    return;
                }
                AppConfigs.logClickEvent("PAYWALL_" + triggerID.toUpperCase());
                try {
                    JSONObject token = PaywallServicesWrapper.getToken(triggerID, true);
                    // A null token means no paywall is set up for this trigger, so the method
                    // returns with no message.
                    if (token == null) {
                        return;
                    }
                    // The token's paywall_type picks the launch path. A type that matches neither
                    // value does nothing, and an offer lookup that returns null skips the launch.
                    if (token.getString("paywall_type").equalsIgnoreCase("revenuecat")) {
                        if (PaywallServicesWrapper.getRevenueCatOffer(token.getString("paywall_first_token")) != null) {
                            MainActivity.launcher.launch(PaywallServicesWrapper.getRevenueCatOffer(token.getString("paywall_first_token")));
                        }
                    } else {
                        if (token.getString("paywall_type").equalsIgnoreCase("adapty")) {
                            superwallUtils.showPaywall(token.getString("paywall_first_token"), requireActivity());
                        }
                    }
                } catch (Exception e) {
                    AppConfigs.logClickEvent("PAYWALL_FAILED_" + triggerID.toUpperCase());
                    Toast.makeText(getContext(), "Can`t load at this moments. Please try again later", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            NetworkUtils.showToastError(requireActivity(), "Can`t load at this moments. Please try again later", e.toString());
        }
    }

    // ActivityResultLauncher for requesting notification permission
    private final ActivityResultLauncher<String> requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                // A refusal is ignored on purpose; makeVPN asks again before every connect attempt
                // through getNotificationPermission.
                if (isGranted) {
                    Toast.makeText(requireContext(), "Permission is granted.", Toast.LENGTH_SHORT).show();
                }
            });

    // Initialize the fragment view
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Applies the saved locale before inflating, so string resources in the new view use the
        // chosen language.
        Lingver.getInstance().setLocale(requireContext(), Lingver.getInstance().getLocale());
        HomeFragmentView = inflater.inflate(R.layout.fragment_home, container, false);

        // Because the static field may still hold the state of an earlier view, it is reset so
        // that the first setFragmentState call paints the new views. A disconnected start still
        // returns early there and keeps the layout's inflated look.
        LAST_VPN_CONNECTION_STATE = VPN_DISCONNECTED;

        initVariables();

        return HomeFragmentView;
    }

    // Initialize variables and UI components
    private void initVariables() {
        // Set before the initial state switch, so reattaching to a tunnel that is already
        // connected does not show the connection-time dialog again.
        isFromSplash = true;
        // The hosting activity must implement ChangeFragmentListener, otherwise this cast throws.
        // Every navigation to another screen goes through this listener.
        changeFragmentListener = (ChangeFragmentListener) requireActivity();
        main_map = HomeFragmentView.findViewById(R.id.main_map);
        drawer_layout = HomeFragmentView.findViewById(R.id.drawer_layout);
        not_premium = HomeFragmentView.findViewById(R.id.vp_ib_premium);
        premium = HomeFragmentView.findViewById(R.id.vp_is_premium);
        gift_layout = HomeFragmentView.findViewById(R.id.gift_layout);
        ic_gift = HomeFragmentView.findViewById(R.id.ic_gift);
        TelegramPremium = HomeFragmentView.findViewById(R.id.TelegramPremium);
        TelegramPremium.setVisibility(View.INVISIBLE);
        TelegramPremium.setEnabled(false);
        not_premium.setOnClickListener(view -> showPaywall("main"));
        premium.setOnClickListener(view -> showPaywall("main"));
        // The saved home_button_mode chooses the icon: 0 shows a gift, 1 a channel icon and 2 a
        // support icon. Any other value leaves the layout's default icon in place.
        int home_button_mode = PreferencesUtils.getIntPrefs("home_button_mode", 0);
        switch (home_button_mode) {
            case 1:
                ic_gift.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.telegram));
                break;
            case 2:
                ic_gift.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_support));
                break;
            case 0:
                ic_gift.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_gift));
                break;
        }
        // Each tap hides the badge and then reads the mode again, so a mode saved after this view
        // was built still takes effect. Modes 1 and 2 open links from APP_DATA, and a missing key
        // ends in an error toast.
        gift_layout.setOnClickListener(view -> {
            View ic_gift_badge = HomeFragmentView.findViewById(R.id.ic_gift_badge);
            ic_gift_badge.setVisibility(View.GONE);
            int current_mode = PreferencesUtils.getIntPrefs("home_button_mode", 0);
            switch (current_mode) {
                case 1:
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        String telegram_channel = AppConfigs.APP_DATA.getString("telegram_channel");
                        intent.setData(Uri.parse(telegram_channel));
                        startActivity(intent);
                    } catch (Exception e) {
                        NetworkUtils.showToastError(requireActivity(), "Can`t load at this moments.", e.toString());
                    }
                    break;
                case 2:
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        String website_url = AppConfigs.APP_DATA.getString("website_url");
                        intent.setData(Uri.parse(website_url));
                        startActivity(intent);
                    } catch (Exception e) {
                        NetworkUtils.showToastError(requireActivity(), "Can`t load at this moments.", e.toString());
                    }
                    break;
                case 0:
                    showPaywall("gift_icon");
                    break;
            }
        });
        // This must run after the premium, not-premium, gift and support views are found, because
        // checkPremium changes their visibility.
        checkPremium();
        vpnRunning = false;
        // Protocol choice: 0 tries OpenVPN and then V2Ray, 1 is V2Ray only, 2 is OpenVPN only, and
        // 10 is smart AI mode. The value defaults to 0 when nothing is saved.
        selectedProto = PreferencesUtils.getIntPrefs("selected_protocol_3", 0);
        // Builds a plain-text share message with the update link and opens the system share sheet.
        // A click event is logged only after startActivity returns without throwing.
        HomeFragmentView.findViewById(R.id.fh_ib_share).setOnClickListener(view -> {
            String shareMessage = "Hello! I've just started using the fantastic XS VPN app for Android. \uD83C\uDF10 It's been a game-changer for me!\n\nIf you're interested, you can download it here:\n" + UpdateDialog.UPDATE_LINK + "\nStay updated on tips and news by joining our Telegram channel: https://channel.example/news.\n\nThanks for considering it!";
            try {
                Intent sendIntent = new Intent();
                sendIntent.setAction(android.content.Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
                AppConfigs.logClickEvent("SHARE_HOME");
            } catch (Exception e) {
                NetworkUtils.showToastError(requireActivity(), "Can`t load at this moments.", e.toString());
            }
        });
        // Opens the telegram_support link from APP_DATA. The view stays disabled and invisible
        // unless checkPremium enables it for non-premium users.
        TelegramPremium.setOnClickListener(view -> {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                String telegram_support = AppConfigs.APP_DATA.getString("telegram_support");
                intent.setData(Uri.parse(telegram_support));
                startActivity(intent);
            } catch (Exception e) {
                NetworkUtils.showToastError(requireActivity(), "Can`t load at this moments.", e.toString());
            }
        });
        ivConnectionAnim = HomeFragmentView.findViewById(R.id.fh_iv_connection_anim);
        ivConnectionAnim2 = HomeFragmentView.findViewById(R.id.fh_iv_connection_anim2);
        support_back = HomeFragmentView.findViewById(R.id.support_back);
        ConnectButton = HomeFragmentView.findViewById(R.id.fh_iv_connect);
        tvConnectionToggle = HomeFragmentView.findViewById(R.id.fh_tv_connection_toggle);
        status_img = HomeFragmentView.findViewById(R.id.status_img);
        tvServerName = HomeFragmentView.findViewById(R.id.fh_tv_server_name);
        location_layout2 = HomeFragmentView.findViewById(R.id.location_layout2);
        ai_layout = HomeFragmentView.findViewById(R.id.ai_layout);
        locationName = HomeFragmentView.findViewById(R.id.location_name);
        tvServerIP = HomeFragmentView.findViewById(R.id.fh_tv_server_ip);
        ivServerFlag = HomeFragmentView.findViewById(R.id.fh_iv_server_flag);
        imageSlider = HomeFragmentView.findViewById(R.id.image_slider);
        // Needs imageSlider to be assigned already, because setSlider fills or hides it right
        // away.
        setSlider();
        timer_layout = HomeFragmentView.findViewById(R.id.timer_layout);
        // The timer views start hidden, and only the VPN_CONNECTED branch of setFragmentState
        // shows them to non-premium users.
        timer_layout.setVisibility(View.GONE);
        timer_15 = HomeFragmentView.findViewById(R.id.timer_15);
        timer_30 = HomeFragmentView.findViewById(R.id.timer_30);
        timer_15.setVisibility(View.GONE);
        timer_30.setVisibility(View.GONE);
        // Offers 15 * 60 = 900 extra seconds through ConnectionTimeDialog, but only when a
        // full_add_time_reward ad token exists. Otherwise the tap does nothing.
        timer_15.setOnClickListener(view -> {
            try {
                timeInterstitialAdsToken = AdsServicesWrapper.getToken("full_add_time_reward", false);
                if (timeInterstitialAdsToken != null)
                    new ConnectionTimeDialog(requireActivity(), 1, 15 * 60, () -> {
                    });
            } catch (Exception e) {
                Log.e("ConnectionTimeDialog", e.toString());
            }
        });
        // Offers 30 * 60 = 1800 seconds. The boost_speed_ads_30 token (dialog type 2) is
        // preferred, boost_speed_ads (type 0) is the fallback, and with neither token the tap does
        // nothing.
        timer_30.setOnClickListener(view -> {
            try {
                rewardedInterstitialAdsToken = AdsServicesWrapper.getToken("boost_speed_ads", false);
                rewardedInterstitialAdsToken_30 = AdsServicesWrapper.getToken("boost_speed_ads_30", false);
                if (rewardedInterstitialAdsToken_30 != null)
                    new ConnectionTimeDialog(requireActivity(), 2, 30 * 60, () -> {
                    });
                else {
                    if (rewardedInterstitialAdsToken != null)
                        new ConnectionTimeDialog(requireActivity(), 0, 30 * 60, () -> {
                        });
                }
            } catch (Exception e) {
                Log.e("ConnectionTimeDialog", e.toString());
            }
        });
        tv_connect_time = HomeFragmentView.findViewById(R.id.tv_connect_time);

        // A linear, endlessly repeating turn from 0 to 358 degrees every 2000 ms around the view's
        // centre. The state handlers cancel it.
        rotateAnimation = new RotateAnimation(0f, 358f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(2000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        // Matches the new views to the current V2Ray state, so returning to this screen while
        // connected shows the connected look.
        switch (V2rayController.getConnectionState()) {
            case CONNECTED:
                // Marks the after-connect ad as already handled, so the CONNECTED broadcasts that
                // follow do not show an interstitial for a connection the user made earlier.
                isAfterConnectAdsLoaded = true;
                isFromSplash = true;
                setFragmentState(VPN_CONNECTED, "Connection Secure");
                break;
            case DISCONNECTED:
                setFragmentState(VPN_DISCONNECTED, "Not Connected");
                break;
            case CONNECTING:
                setFragmentState(VPN_CONNECTING, "Connecting...");
                break;
        }
        // Both connect areas toggle the connection, and the three server areas all open the same
        // server list.
        HomeFragmentView.findViewById(R.id.connect_layout).setOnClickListener(view -> changeVPNStatus());
        HomeFragmentView.findViewById(R.id.connect_layout2).setOnClickListener(view -> changeVPNStatus());
        HomeFragmentView.findViewById(R.id.fh_ll_servers_list).setOnClickListener(view -> openServerList());
        HomeFragmentView.findViewById(R.id.location_layout).setOnClickListener(view -> openServerList());
        HomeFragmentView.findViewById(R.id.ai_layout).setOnClickListener(view -> openServerList());
        updateServerInfo();
        // This static hook replaces any listener set by an earlier view. After a server is picked,
        // the screen refreshes, an active tunnel is stopped, and a new connect is attempted.
        ServersFragment.setChangeServerListener(() -> {
            updateServerInfo();
            if (VPN_CONNECTION_STATE != VPN_DISCONNECTED) {
                stopConnection();
                try {
                    // At 200 ms the state is set to disconnected, before changeVPNStatus runs at
                    // 300 ms. That order makes changeVPNStatus take the connect branch instead of
                    // the disconnect or cancel branch.
                    new Handler().postDelayed(() -> setFragmentState(VPN_DISCONNECTED, "Not Connected"), 200);
                } catch (Exception ignored) {
                }
            }
            new Handler().postDelayed(this::changeVPNStatus, 300);
        });
        // Works like the server-list hook, but also sets isAISelected so that makeVPN case 10
        // connects instead of sending the user back to SmartAiFragment.
        SmartAiFragment.setChangeServerListener(() -> {
            updateServerInfo();
            if (VPN_CONNECTION_STATE != VPN_DISCONNECTED) {
                stopConnection();
                try {
                    new Handler().postDelayed(() -> setFragmentState(VPN_DISCONNECTED, "Not Connected"), 200);
                } catch (Exception ignored) {
                }
            }
            isAISelected = true;
            new Handler().postDelayed(this::changeVPNStatus, 300);
        });
        // Created before any ad flow, because openServerList, loadAfterConnectAds and
        // loadBeforeDisconnectAds all show and dismiss this one dialog.
        processDialog = new ProcessDialog(requireActivity());
        // Load ads and set up UI components
        if (AdmobWrapper.admobNativeAds != null && AdmobWrapper.nativeAds != null) {
            AdmobNativeAds.populateUnifiedNativeAdView(getActivity(), AdmobWrapper.nativeAds, HomeFragmentView.findViewById(R.id.fh_native_ads_holder));
        }

        new CustomBanner(requireActivity(), HomeFragmentView.findViewById(R.id.fh_custom_banner_ads));
        new RatingDialog(requireActivity());
        // Initialize the broadcast receiver
        v2rayBroadCastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // The work is moved to the main thread because it touches views. The block must
                // return a value, which is why it ends with return null.
                MainThreadKt.runOnUiThread(() -> {
                    String connected_mode = "";
                    // The broadcast's STATE extra is used when present. Otherwise the controller
                    // state is mapped, and CONNECTED maps to "V2RAY_CONNECTED", so those
                    // broadcasts follow the second case below.
                    if (intent != null && intent.hasExtra("STATE"))
                        connected_mode = intent.getExtras().getSerializable("STATE").toString();
                    else
                        switch (V2rayController.getConnectionState()) {
                            case CONNECTED:
                                connected_mode = "V2RAY_CONNECTED";
                                break;
                            case DISCONNECTED:
                                connected_mode = "DISCONNECTED";
                                break;
                            case CONNECTING:
                                connected_mode = "CONNECTING";
                                break;
                        }
                    switch (connected_mode) {
                        // A cancel made while connecting (isStopConnectionRequested) stops the
                        // tunnel once it comes up, and the watchdog is cancelled either way. The
                        // countdown is drawn only once the UI is already connected; before that,
                        // unless a stop was requested, the after-connect ad flow runs and later
                        // moves the state to connected.
                        case "CONNECTED":
                            if (isStopConnectionRequested)
                                stopConnection();
                            stopWaiting();
                            if (LAST_VPN_CONNECTION_STATE == VPN_CONNECTED) {
                                try {
                                    // CONNECTION_LIMITATION_TIME is in seconds. Example: with 5400
                                    // it gives 1 h and 30 min; elapsed 0 h 12 m 5 s then shows 01
                                    // : 17 : 54. With elapsed 0 h 30 m 0 s, Minutes becomes -1, so
                                    // it is set to 59 and Hours drops to 0, showing 00 : 59 : 59.
                                    int time_limit_h = V2rayConstants.CONNECTION_LIMITATION_TIME / (3600);
                                    int time_limit_m = (V2rayConstants.CONNECTION_LIMITATION_TIME % (3600)) / 60;
                                    int Hours = time_limit_h - Integer.parseInt(intent.getExtras().getSerializable("HOURS").toString());
                                    int Minutes = time_limit_m - Integer.parseInt(intent.getExtras().getSerializable("MINUTES").toString()) - 1;
                                    int elapsedSeconds = Integer.parseInt(intent.getExtras().getSerializable("SECONDS").toString());
                                    int Seconds = 59 - elapsedSeconds;
                                    // Handles an elapsed-seconds value over 59. For example, 60
                                    // gives -1, so Seconds becomes 119 - 60 = 59 and one minute is
                                    // borrowed.
                                    if (Seconds < 0) {
                                        Seconds = 119 - elapsedSeconds;
                                        Minutes = Minutes - 1;
                                    }
                                    if (Minutes < 0) {
                                        Minutes = 60 + Minutes;
                                        Hours = Hours - 1;
                                    }
                                    tv_connect_time.setText(String.format("%02d" + " : " + "%02d" + " : " + "%02d", Hours, Minutes, Seconds));
                                } catch (Exception ignored) {
                                }
                            } else if (!isStopConnectionRequested)
                                loadAfterConnectAds();
                            break;
                        // Acts only if the controller still reports CONNECTED, so a late broadcast
                        // after a stop is ignored. A pending cancel stops the tunnel; otherwise
                        // loadAfterConnectAds either shows the ad once or, if it was already
                        // handled, just confirms the connected state.
                        case "V2RAY_CONNECTED":
                            if (V2rayController.getConnectionState() == V2rayConstants.CONNECTION_STATES.CONNECTED) {
                                if (isStopConnectionRequested)
                                    stopConnection();
                                else
                                    loadAfterConnectAds();
                                if (LAST_VPN_CONNECTION_STATE == VPN_CONNECTED) {
                                    try {
                                        int time_limit_h = V2rayConstants.CONNECTION_LIMITATION_TIME / (3600);
                                        int time_limit_m = (V2rayConstants.CONNECTION_LIMITATION_TIME % (3600)) / 60;
                                        int Hours = time_limit_h - Integer.parseInt(intent.getExtras().getSerializable("HOURS").toString());
                                        int Minutes = time_limit_m - Integer.parseInt(intent.getExtras().getSerializable("MINUTES").toString()) - 1;
                                        int elapsedSeconds = Integer.parseInt(intent.getExtras().getSerializable("SECONDS").toString());
                                        int Seconds = 59 - elapsedSeconds;
                                        if (Seconds < 0) {
                                            Seconds = 119 - elapsedSeconds;
                                            Minutes = Minutes - 1;
                                        }
                                        if (Minutes < 0) {
                                            Minutes = 60 + Minutes;
                                            Hours = Hours - 1;
                                        }
                                        // After the borrows none of the three parts is negative,
                                        // so a sum of zero means the countdown reached 00 : 00 :
                                        // 00 and the tunnel is stopped at the time limit.
                                        if (Hours + Minutes + Seconds == 0) {
                                            stopConnection();
                                        }
                                        tv_connect_time.setText(String.format("%02d" + " : " + "%02d" + " : " + "%02d", Hours, Minutes, Seconds));
                                    } catch (Exception ignored) {
                                    }
                                }
                            }
                            break;
                        // Also covers a tunnel stopped from outside this screen. The state update
                        // resets the ad flag so the next connect shows its after-connect ad.
                        case "DISCONNECTED":
                            setFragmentState(VPN_DISCONNECTED, "Not Connected");
                            break;
                    }

                    return null;
                });
            }
        };

        // Register the broadcast receiver
        ContextCompat.registerReceiver(requireActivity(), v2rayBroadCastReceiver, new IntentFilter("XS_V2RAY_SERVICE_STATICS_INTENT"), ContextCompat.RECEIVER_NOT_EXPORTED);
        // One receiver is registered for both actions. RECEIVER_NOT_EXPORTED limits delivery to
        // broadcasts from inside the app, and onDestroy unregisters it through the same activity.
        ContextCompat.registerReceiver(requireActivity(), v2rayBroadCastReceiver, new IntentFilter("XSAPP_CONNECTION_INFO"), ContextCompat.RECEIVER_NOT_EXPORTED);
        // Syncs with any OpenVPN session that is already running, with reset set to true so no
        // after-connect ad is shown for it.
        isServiceRunning();
    }

    // Open the server list screen
    private void openServerList() {
        // While connected, an interstitial comes before the server list. The list opens when the
        // ad fails to load or once it is shown; if the fragment is detached by the time the ad
        // loads, nothing happens.
        if (VPN_CONNECTION_STATE == VPN_CONNECTED) {
            processDialog.show(0);
            new AdmobInterstitialAds(
                    requireContext(),
                    requireActivity(),
                    "main_open_servers_list",
                    false,
                    new AdmobInterstitialAds.InterstitialAdListener() {
                        @Override
                        public void onInterstitialAdLoaded(boolean isLoaded, InterstitialAd interstitialAd) {
                            if (isAdded()) {
                                processDialog.dismiss();
                                if (isLoaded) {
                                    interstitialAd.show(requireActivity());
                                } else {
                                    changeFragmentListener.changeFragment("home", new ServersFragment(), "ServersFragment", false);
                                }
                            }
                        }

                        @Override
                        public void onInterstitialAdShowDone() {
                            processDialog.dismiss();
                            changeFragmentListener.changeFragment("home", new ServersFragment(), "ServersFragment", false);
                        }
                    }
            );
        } else {
            changeFragmentListener.changeFragment("home", new ServersFragment(), "ServersFragment", false);
        }
        AppConfigs.logClickEvent("SERVER_LIST");
    }

    // Change the VPN status
    private void changeVPNStatus() {
        // Connected leads to the disconnect ad flow and then a confirmation. Connecting offers to
        // cancel. Disconnected checks access and then starts a connect.
        if (VPN_CONNECTION_STATE == VPN_CONNECTED) {
            loadBeforeDisconnectAds();
        } else if (VPN_CONNECTION_STATE == VPN_CONNECTING) {
            // The flag is set before stopping so that a CONNECTED broadcast arriving later, from
            // an attempt that was already under way, stops the tunnel instead of reporting it as
            // up.
            new DisconnectDialog(requireActivity(), () -> {
                isStopConnectionRequested=true;
                stopConnection();
            });
        } else {
            // A missing selected server, or a missing server_is_free key (the ignored
            // JSONException), leaves the flag false, so the server is treated as paid.
            boolean isFreeServer = false;
            try {
                isFreeServer = ServersUtils.SELECTED_SERVER != null && ServersUtils.SELECTED_SERVER.getBoolean("server_is_free");
            } catch (JSONException ignored) {
            }
            // Paid servers need a premium user
            if (!isFreeServer && !AppConfigs.isPremium.get() && !superwallUtils.getSubStatus()) {
                new FailedConnectDialog(requireActivity(), 1, this::openServerList);
                return;
            }
            try {
                // If a before-connect interstitial is already loaded, this branch only shows it
                // and starts no connection here. With no ad, makeVPN starts a first attempt.
                if (AdmobWrapper.interstitialAdBFC != null) {
                    AdmobWrapper.interstitialAdBFC.show(requireActivity());
                } else {
                    isStopConnectionRequested=false;
                    makeVPN();
                }
            } catch (Exception e) {
                // If showing the ad throws, the code falls back to the V2Ray path, whatever the
                // protocol.
                isStopConnectionRequested=false;
                prepareConnection();
            }
        }
    }

    // Make a VPN connection
    private void makeVPNTry() {
        // Second attempt: TryConnect 1 switches each protocol to its fallback path. The watchdog
        // and the noprocess-then-disconnected case in status() call it.
        makeVPN(1, false);
    }

    private void makeVPN() {
        makeVPN(0, false);
    }

    /**
     * TryConnect 0 is a first attempt and 1 is a retry. TryAnother asks for a different server, or
     * gives up where there is none to switch to, and is set by a failed ping in prepareConnection.
     */
    private void makeVPN(int TryConnect, boolean TryAnother) {
        // Read by the watchdog, which retries a first attempt only.
        isRetryAttempt = TryConnect == 1;

        // Asked before each attempt, so a user who refused earlier is asked again; a refusal does
        // not block the connect.
        getNotificationPermission();

        switch (selectedProto) {
            case 0:
                try {
                    String ovpnConfig = ServersUtils.SELECTED_SERVER.getString("openvpn_server_config");
                    // Protocol 0 tries OpenVPN first only when the server has an OpenVPN config
                    // longer than 10 characters. Otherwise, and on a plain retry, it uses V2Ray; a
                    // missing config key also goes to V2Ray through the catch.
                    if (TryConnect == 0 && ovpnConfig.length() > 10)
                        prepareVpn();
                    else {
                        if (TryAnother) {
                            stopConnection();
                            setFragmentState(VPN_DISCONNECTED, "Not Connected");
                            if (isAdded()) {
                                new FailedConnectDialog(requireActivity(), 0, this::openServerList);
                            }
                        } else
                            prepareConnection();
                    }
                } catch (JSONException e) {
                    prepareConnection();
                }
                break;
            // Smart AI mode. Until a server is picked in SmartAiFragment, premium users or those
            // with FREE_COUNT of 2 or more are sent there, and others get the failure dialog that
            // points to the server list.
            case 10:
                if (!isAISelected) {
                    if (AppConfigs.isPremium.get() || AppConfigs.FREE_COUNT >= 2) {
                        stopConnection();
                        setFragmentState(VPN_DISCONNECTED, "Not Connected");
                        changeFragmentListener.changeFragment("home", new SmartAiFragment(), "SmartAIFragment", false);
                    } else {
                        new FailedConnectDialog(requireActivity(), 1, this::openServerList);
                    }
                } else {
                    // For the country code "ir" the first attempt is V2Ray and the retry is
                    // OpenVPN; other countries use the reverse order. In both, a retry with
                    // TryAnother moves to the next AI server.
                    if (AppConfigs.USER_COUNTRY != null && AppConfigs.USER_COUNTRY.equalsIgnoreCase("ir")) {
                        try {
                            if (TryConnect == 0)
                                prepareConnection();
                            else {
                                if (TryAnother)
                                    changeServerAndReconnect();
                                else
                                    prepareVpn();
                            }
                        } catch (Exception e) {
                            prepareConnection();
                        }
                    } else {
                        try {
                            if (TryConnect == 0)
                                prepareVpn();
                            else {
                                if (TryAnother)
                                    changeServerAndReconnect();
                                else
                                    prepareConnection();
                            }
                        } catch (Exception e) {
                            prepareConnection();
                        }
                    }
                }
                break;
            // V2Ray only, so a retry has no other path and ends as a failure with the server-list
            // dialog.
            case 1:
                if (TryConnect == 0)
                    prepareConnection();
                else {
                    stopConnection();
                    setFragmentState(VPN_DISCONNECTED, "Not Connected");
                    new FailedConnectDialog(requireActivity(), 0, this::openServerList);
                }
                break;
            // OpenVPN only; a retry ends as a failure, as in case 1.
            case 2:
                if (TryConnect == 0)
                    prepareVpn();
                else {
                    stopConnection();
                    setFragmentState(VPN_DISCONNECTED, "Not Connected");
                    new FailedConnectDialog(requireActivity(), 0, this::openServerList);
                }
                break;
        }
    }

    /**
     * The V2Ray receiver is built in initVariables and unregistered in onDestroy.
     */
    private BroadcastReceiver v2rayBroadCastReceiver;

    // Prepare the VPN connection
    private void prepareConnection() {
        // Any earlier attempt or test is stopped first, so only one connect runs at a time. The
        // attached check guards the requireActivity calls that follow.
        stopConnection();
        // Check if the fragment is attached
        if (!isAdded()) {
            return;
        }

        // Set the fragment state to prepare to connect
        setFragmentState(VPN_CONNECTING, "Checking Network...");

        // Check if the device has an internet connection
        if (requireActivity() == null || !NetworkUtils.isNetworkConnected(requireActivity())) {
            Toast.makeText(requireActivity(), "no internet access", Toast.LENGTH_SHORT).show();
            setFragmentState(VPN_DISCONNECTED, "No Internet");
            return;
        }

        // Prepare the VPN connection
        Intent intent = VpnService.prepare(requireActivity());
        // A non-null intent means the system still needs user consent for VPN.
        // activityResultLauncher then runs makeVPN again after the user answers.
        if (intent != null) {
            // Launch the activity to request VPN permission
            activityResultLauncher.launch(intent);
        } else {
            // Stop any existing test server process
            if (testServerUtils != null) {
                testServerUtils.stopProcess();
            }
            // Set the fragment state to connecting
            new Handler().postDelayed(() -> setFragmentState(VPN_CONNECTING, "connecting"), 230);
            // Check whether a server test before connecting is enabled
            if (PreferencesUtils.getBooleanPref("need_test_before_connect", true)
            ) {
                // The test runs 500 ms later on the decoded vpn_server_config. A good ping starts
                // V2Ray; a failed one calls makeVPN(1, true), which changes server in AI mode and
                // ends as a failure for protocols 0, 1 and 2.
                new Handler().postDelayed(() -> {
                    try {
                        // Decode the server configuration
                        String server_config = SecUtils.Base64Decode(ServersUtils.SELECTED_SERVER.getString("vpn_server_config"));
                        // Test the server if the fragment is attached
                        if (isAdded())
                            testServerUtils =
                                    new TestServerUtils(requireActivity(), server_config, isPingOK -> {
                                        if (isPingOK) {
                                            // Start the connection if the test is successful
                                            startConnection();
                                        } else {
                                            makeVPN(1, true);
                                        }
                                    });
                    } catch (JSONException e) {
                        // Start the connection directly if the configuration can't be read
                        startConnection();
                    }
                }, 500);
            } else {
                // Start the connection without a test
                startConnection();
            }
        }
    }

    // Start the VPN connection
    private void startConnection() {
        // Collects the apps to exclude, decodes the server config and calls
        // V2rayController.startV2ray. Any exception, such as a missing config or title, ends the
        // attempt as a failure.
        try {
            SharedPreferences prefs = requireContext().getSharedPreferences("blockedAppList", Context.MODE_PRIVATE);
            ArrayList<String> app_id_list = new ArrayList<>();

            // prefs.getAll only provides the number of entries, and entries are then looked up by
            // index. Apps from the remote block list are added after the local ones.
            try {
                Map<String, ?> keys = prefs.getAll();

                // Blocked apps are stored under the keys "0", "1", ...
                for (int i = 0; i < keys.size(); i++) {
                    app_id_list.add(String.valueOf(keys.get(String.valueOf(i))));
                }
                app_id_list.addAll(BanAppsUtils.REMOTE_BLOCKED_APPS);
            } catch (Exception e) {
                Log.e("Blocked_Apps_Exception", e.toString());
            }
            // Decode the server configuration
            String vpn_server_config = SecUtils.Base64Decode(ServersUtils.SELECTED_SERVER.getString("vpn_server_config"));
            // Non-premium users with smart DNS or ad-block DNS turned on have the two matching
            // server getters called; smart DNS is checked first.
            if (!AppConfigs.isPremium.get()) {
                if (DNSUtils.isSmartDNS()) {
                    DNSUtils.getSmartDNS1();
                    DNSUtils.getSmartDNS2();
                } else {
                    if (DNSUtils.isADBlockDNS()) {
                        DNSUtils.getAdBlockDNS1();
                        DNSUtils.getAdBlockDNS2();
                    }
                }
            }
            // The watchdog is started before startV2ray, so a start that never reports success is
            // still caught after TRY_TO_CONNECT_TIMEOUT.
            startWaiting();

            // Start the V2Ray VPN connection
            V2rayController.startV2ray(
                    requireActivity(),
                    ServersUtils.SELECTED_SERVER.getString("vpn_server_en_title"),
                    vpn_server_config,
                    app_id_list
            );
        } catch (Exception e) {
            // A server whose config or title cannot be read ends the attempt as a failure.
            stopConnection();
            setFragmentState(VPN_DISCONNECTED, "Not Connected");
            if (isAdded()) {
                new FailedConnectDialog(requireActivity(), 0, this::openServerList);
            }
        }
    }

    // Stop the VPN connection
    private boolean stopConnection() {
        // Stops both engines and the watchdog. The two try blocks are separate so that a failure
        // stopping OpenVPN does not skip the test process and the V2Ray stop. The screen state is
        // left alone; callers set it.
        try {
            // Set the vpnRunning flag to false
            vpnRunning = false;

            // Stop the OpenVPN thread
            OpenVPNThread.stop();
            stopWaiting();
        } catch (Exception ignored) {
        }

        try {
            // Check if the test server process is running
            if (testServerUtils != null) {
                // Stop the test server process
                testServerUtils.stopProcess();
            }

            // Check if the V2Ray VPN connection is not disconnected
            if (V2rayController.getConnectionState() != V2rayConstants.CONNECTION_STATES.DISCONNECTED) {
                // Stop the V2Ray VPN connection
                V2rayController.stopV2ray(getActivity());
            }
        } catch (Exception ignored) {
        }
        // Always returns false, so the success toast in prepareVpn's stop branch is never shown.
        return false;
    }

    /**
     * Receives local broadcasts from the OpenVPN side. The state extra goes to setStatus with
     * reset set to false, so a new connection there runs the after-connect ad flow.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A missing state extra gives null, which setStatus ignores.
                setStatus(intent.getStringExtra("state"), false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    // Refresh the server info and premium state, and listen for OpenVPN state updates
    @Override
    public void onResume() {
        // Server details and premium views are refreshed on every resume, so a server or purchase
        // chosen on another screen shows up here.
        super.onResume();
        // Update the server info
        updateServerInfo();

        // Check if the user is premium
        checkPremium();
        // Dropped first, so a resume does not register it once more.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(broadcastReceiver);
        // The same receiver listens for both actions, and only the state extra is read from
        // either.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(broadcastReceiver, new IntentFilter("connectionState"));
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(broadcastReceiver, new IntentFilter("usage_data_updated"));
    }

    /**
     * Asks ServersUtils for the next AI server, updates the screen now and again at 100 ms, and
     * reconnects through the V2Ray path at 200 ms. Any exception stops the tunnel and shows a
     * toast.
     */
    private void changeServerAndReconnect() {
        try {
            Toast.makeText(requireContext(), "AI : Finding next server...", Toast.LENGTH_SHORT).show();
            setFragmentState(VPN_CONNECTING, "Changing Server..");
            ServersUtils.ChangeSelectedServerAI();
            updateServerInfo();
            new Handler().postDelayed(this::updateServerInfo, 100);
            new Handler().postDelayed(this::prepareConnection, 200);
        } catch (Exception e) {
            stopConnection();
            Toast.makeText(requireContext(), "Internet or server error.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Counts OpenVPN server changes in a row. It is reset on a successful connect or when the
     * limit is reached.
     */
    private int openRetryCount = 0;

    private void changeServerAndReconnectOVPN() {
        try {
            openRetryCount++;
            // Calls 1 to 3 switch to the next server and retry OpenVPN after 1200 ms. The 4th call
            // gives up, drops AI selection, shows the failure state, switches to the next AI
            // server for later, and resets the count.
            if (openRetryCount >= 4) {
                isAISelected = false;
                Toast.makeText(requireContext(), "Failed to connect", Toast.LENGTH_SHORT).show();
                setFragmentState(VPN_DISCONNECTED, "Tap To Connect");
                vpnRunning = false;
                ServersUtils.ChangeSelectedServerAI();
                updateServerInfo();
                new Handler().postDelayed(this::updateServerInfo, 200);
                openRetryCount = 0;
            } else {
                Toast.makeText(requireContext(), "Changing server...", Toast.LENGTH_SHORT).show();
                setFragmentState(VPN_CONNECTING, "Changing Server..");
                vpnRunning = false;
                ServersUtils.ChangeSelectedServer();
                updateServerInfo();
                new Handler().postDelayed(this::updateServerInfo, 200);
                new Handler().postDelayed(this::prepareVpn, 1200);
            }
        } catch (Exception e) {
            stopConnection();
            Toast.makeText(requireContext(), "Internet or server error.", Toast.LENGTH_SHORT).show();
        }
    }

    int try_update = 0;

    // Update the server information
    private void updateServerInfo() {

        // Any exception, for example when no server is selected or a key is missing, is swallowed
        // and leaves the views as they were.
        try {
            // In AI mode the server row is swapped for the AI row, which shows the real server
            // name only while connected and the "best by AI" label otherwise.
            if (selectedProto==10) {
                location_layout2.setVisibility(View.GONE);
                ai_layout.setVisibility(View.VISIBLE);
                if (ServersUtils.SELECTED_SERVER.has("vpn_server_en_title") && VPN_CONNECTION_STATE == VPN_CONNECTED)
                    locationName.setText(String.format("AI : %s", ServersUtils.SELECTED_SERVER.getString("vpn_server_en_title")));
                else locationName.setText(R.string.best_by_ai);
            } else {
                location_layout2.setVisibility(View.VISIBLE);
                ai_layout.setVisibility(View.GONE);
                tvServerName.setText(ServersUtils.SELECTED_SERVER.getString("vpn_server_en_title"));
                tvServerName.setSelected(true);
                locationName.setText(ServersUtils.SELECTED_SERVER.getString("vpn_server_en_title"));
                // A placeholder image is set first, so a slow or failed flag download never leaves
                // the previous server's flag on screen.
                ivServerFlag.setImageResource(R.drawable.splash_ic);
                Glide
                        .with(requireActivity())
                        .load(ServersUtils.SELECTED_SERVER.getString("vpn_server_flag"))
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(ivServerFlag);
                tvServerIP.setText(ServersUtils.SELECTED_SERVER.getString("vpn_server_ip"));
            }
            // Premium or subscribed users never see the extra-time buttons.
            if (AppConfigs.isPremium.get()||superwallUtils.getSubStatus())
                timer_layout.setVisibility(View.GONE);
            try_update = 0;
        } catch (Exception ignored) {
        }
    }

    // Set the fragment state based on the connection state
    private void setFragmentState(int connection_state, String state_text) {
        // VPN_CONNECTION_STATE changes at once, while LAST_VPN_CONNECTION_STATE changes only
        // inside the UI block. Asking again for the state already drawn updates just the first
        // field and returns.
        VPN_CONNECTION_STATE = connection_state;
        if (LAST_VPN_CONNECTION_STATE == connection_state)
            return;
        try {
            // All view work happens on the UI thread. A detached fragment makes requireActivity
            // throw, and the outer catch drops the update.
            requireActivity().runOnUiThread(() -> {
                switch (connection_state) {
                    case VPN_DISCONNECTED:
                        drawer_layout.setBackground(getResources().getDrawable(R.drawable.main_back_disc, getActivity().getTheme()));
                        // If the last connection state was not disconnected, update the stored state
                        if (LAST_VPN_CONNECTION_STATE != VPN_DISCONNECTED) {
                            LAST_VPN_CONNECTION_STATE = VPN_DISCONNECTED;
                            // On a real disconnect, the after-connect ad flag is reset so the next
                            // connection shows the ad again.
                            isAfterConnectAdsLoaded = false;
                        }
                        if (rotateAnimation != null)
                            rotateAnimation.cancel();
                        timer_layout.setVisibility(View.GONE);
                        isFromSplash = false;
                        tvConnectionToggle.setText(getResources().getString(R.string.disconnected));
                        tvConnectionToggle.setTextColor(getResources().getColor(R.color.tv_connected));
                        status_img.setImageResource(R.drawable.status_disconnected);
                        status_img.setVisibility(View.VISIBLE);
                        ConnectButton.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_connect));
                        ivConnectionAnim.setVisibility(View.GONE);
                        ivConnectionAnim2.setVisibility(View.GONE);
                        support_back.setVisibility(View.GONE);
                        main_map.cancelAnimation();
                        tv_connect_time.setText(String.format("%02d" + " : " + "%02d" + " : " + "%02d", 0, 0, 0));
                        if (selectedProto==10) {
                            locationName.setText(R.string.best_by_ai);
                        }
                        tv_connect_time.setTextColor(getResources().getColor(R.color.tv_disc));
                        break;
                    // Connected: cancels the watchdog, logs a smart AI connect by user country,
                    // resets the AI and retry state, plays the map animation on eligible devices,
                    // and shows the extra-time buttons to non-premium users.
                    case VPN_CONNECTED:
                        stopWaiting();
                        drawer_layout.setBackground(getResources().getDrawable(R.drawable.main_back_con, getActivity().getTheme()));
                        if (rotateAnimation != null)
                            rotateAnimation.cancel();
                        if (isAISelected)
                            AppConfigs.logEvent("SmartAi_CONN_" + AppConfigs.USER_COUNTRY);
                        isAISelected = false;
                        openRetryCount = 0;
                        tv_connect_time.setTextColor(getResources().getColor(R.color.tv_connected));
                        ConnectButton.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_connected));
                        ivConnectionAnim.setVisibility(View.GONE);
                        ivConnectionAnim2.setVisibility(View.GONE);
                        support_back.setVisibility(View.GONE);
                        try {
                            if (DeviceUtils.isDeviceEligible()) {
                                main_map.loop(true);
                                main_map.setAnimation(R.raw.maps);
                                main_map.playAnimation();
                            }
                        } catch (Exception ignored) {
                        }
                        // timer_15 and timer_30 become visible only when a boost_speed_ads_30
                        // token exists, even though the row around them is shown to every
                        // non-premium user.
                        timer_layout.setVisibility(AppConfigs.isPremium.get() ? View.GONE : View.VISIBLE);
                        rewardedInterstitialAdsToken_30 = AdsServicesWrapper.getToken("boost_speed_ads_30", false);
                        if (rewardedInterstitialAdsToken_30 != null) {
                            timer_30.setVisibility(AppConfigs.isPremium.get() ? View.GONE : View.VISIBLE);
                            timer_15.setVisibility(AppConfigs.isPremium.get() ? View.GONE : View.VISIBLE);
                        }
                        tvConnectionToggle.setText(getResources().getString(R.string.Connected));
                        tvConnectionToggle.setTextColor(getResources().getColor(R.color.connected));
                        if (selectedProto==10&& ServersUtils.SELECTED_SERVER.has("vpn_server_en_title")) {
                            try {
                                locationName.setText(String.format("AI :  %s", ServersUtils.SELECTED_SERVER.getString("vpn_server_en_title")));
                            } catch (JSONException ignored) {
                            }
                        }
                        status_img.setImageResource(R.drawable.status_connected);
                        status_img.setVisibility(View.VISIBLE);
                        // This block runs once per connection. Non-premium users get a
                        // connection-time dialog unless isFromSplash is set: the boost_speed_ads
                        // token gives type 0, otherwise full_add_time_reward gives type 1, and
                        // with neither there is no dialog. The connection event is logged here
                        // too.
                        if (LAST_VPN_CONNECTION_STATE != VPN_CONNECTED) {
                            LAST_VPN_CONNECTION_STATE = VPN_CONNECTED;
                            if (!AppConfigs.isPremium.get())
                                if (!isFromSplash) {
                                    try {
                                        timeInterstitialAdsToken = AdsServicesWrapper.getToken("full_add_time_reward", false);
                                        rewardedInterstitialAdsToken = AdsServicesWrapper.getToken("boost_speed_ads", false);
                                        if (rewardedInterstitialAdsToken != null)
                                            new ConnectionTimeDialog(requireActivity(), 0, ServersUtils.SUPER_CONNECTION_TIME_LIMIT, () -> {
                                            });
                                        else if (timeInterstitialAdsToken != null)
                                            new ConnectionTimeDialog(requireActivity(), 1, ServersUtils.SUPER_CONNECTION_TIME_LIMIT, () -> {
                                            });
                                    } catch (Exception e) {
                                        Log.e("ConnectionTimeDialog", e.toString());
                                    }
                                } else {
                                    isFromSplash = false;
                                }
                            AppConfigs.logConnectionEvent("VPN_CONNECTED", "com.fenmevik.free.turbofast");
                        }
                        break;
                    // The extra texts and time limits are set only on the first entry into
                    // connecting. The animations and button icon are set on every call that gets
                    // past the early return.
                    case VPN_CONNECTING:
                        drawer_layout.setBackground(getResources().getDrawable(R.drawable.main_back_disc, getActivity().getTheme()));
                        isFromSplash=false;
                        if (LAST_VPN_CONNECTION_STATE != VPN_CONNECTING) {
                            LAST_VPN_CONNECTION_STATE = VPN_CONNECTING;
                            support_back.setVisibility(View.VISIBLE);
                            // Both engines get the same limit: the super limit for premium users
                            // and the normal limit for others. The countdown in the V2Ray receiver
                            // reads this value.
                            V2rayConstants.CONNECTION_LIMITATION_TIME = AppConfigs.isPremium.get() ? ServersUtils.SUPER_CONNECTION_TIME_LIMIT : ServersUtils.NORMAL_CONNECTION_TIME_LIMIT;
                            OpenVPNService.CONNECTION_LIMITATION_TIME_OVPN = AppConfigs.isPremium.get() ? ServersUtils.SUPER_CONNECTION_TIME_LIMIT : ServersUtils.NORMAL_CONNECTION_TIME_LIMIT;
                            tvConnectionToggle.setText(getResources().getString(R.string.PleaseWait));
                            tvConnectionToggle.setTextColor(getResources().getColor(R.color.tv_connecting));
                            status_img.setVisibility(View.INVISIBLE);
                            tv_connect_time.setTextColor(getResources().getColor(R.color.tv_disc));
                        }
                        timer_layout.setVisibility(View.GONE);
                        ivConnectionAnim.setVisibility(View.VISIBLE);
                        ivConnectionAnim2.setVisibility(View.VISIBLE);
                        ivConnectionAnim.setAnimation(R.raw.connecting);
                        ivConnectionAnim.playAnimation();
                        main_map.cancelAnimation();
                        ConnectButton.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_connecting));
                        if (selectedProto==10&& ServersUtils.SELECTED_SERVER.has("vpn_server_en_title")) {
                            try {
                                locationName.setText(String.format("AI : Checking  %s", ServersUtils.SELECTED_SERVER.getString("vpn_server_en_title")));
                            } catch (JSONException ignored) {
                            }
                        }
                        break;
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * OnRun blocks a second ad request while one is still pending. Loaded means this connection's
     * ad has been handled, and the disconnected branch of setFragmentState clears it.
     */
    private boolean isAfterConnectAdsOnRun = false, isAfterConnectAdsLoaded = false;

    // Load interstitial ads after the connection is established
    private void loadAfterConnectAds() {
        stopWaiting();
        // Once the ad has been handled, the call only confirms the connected state, so repeated
        // CONNECTED broadcasts do not show the ad again.
        if (isAfterConnectAdsLoaded) {
            setFragmentState(VPN_CONNECTED, "Connection Secure");

        } else if (!isAfterConnectAdsOnRun) {
            // The connected state is applied only after the ad is closed or fails to load, so the
            // screen stays on connecting while the ad is up. If the fragment is detached when the
            // ad loads, the OnRun flag stays set.
            isAfterConnectAdsOnRun = true;
            processDialog.show(1);
            new AdmobInterstitialAds(
                    requireContext(),
                    requireActivity(),
                    "main_after_connect",
                    false,
                    new AdmobInterstitialAds.InterstitialAdListener() {
                        @Override
                        public void onInterstitialAdLoaded(boolean isLoaded, InterstitialAd interstitialAd) {
                            if (isAdded()) {
                                processDialog.dismiss();
                                if (isLoaded && isAdded()) {
                                    interstitialAd.show(requireActivity());
                                } else {
                                    isAfterConnectAdsOnRun = false;
                                    isAfterConnectAdsLoaded = true;
                                    setFragmentState(VPN_CONNECTED, "Connection Secure");
                                }
                            }
                        }

                        @Override
                        public void onInterstitialAdShowDone() {
                            isAfterConnectAdsOnRun = false;
                            isAfterConnectAdsLoaded = true;
                            setFragmentState(VPN_CONNECTED, "Connection Secure");
                        }
                    }
            );
        }
    }

    // Load interstitial ads before disconnecting
    private void loadBeforeDisconnectAds() {
        // The disconnect confirmation always comes after the ad, whether the ad is shown or fails
        // to load. Only a confirmed dialog calls stopConnection.
        processDialog.show(2);
        new AdmobInterstitialAds(
                requireContext(),
                requireActivity(),
                "main_before_disconnect",
                false,
                new AdmobInterstitialAds.InterstitialAdListener() {
                    @Override
                    public void onInterstitialAdLoaded(boolean isLoaded, InterstitialAd interstitialAd) {
                        if (isAdded()) {
                            processDialog.dismiss();
                            if (isLoaded) {
                                // The ad is shown only while the activity is not finishing.
                                // Otherwise the loading dialog closes and nothing else follows.
                                if (requireActivity() != null && !requireActivity().isFinishing()) {
                                    interstitialAd.show(requireActivity());
                                }
                            } else {
                                new DisconnectDialog(requireActivity(), () -> stopConnection());
                            }
                        }
                    }

                    @Override
                    public void onInterstitialAdShowDone() {
                        processDialog.dismiss();
                        new DisconnectDialog(requireActivity(), () -> stopConnection());
                    }
                }
        );
    }

    // Set the slider with banners
    private void setSlider() {
        // Builds one slide per banner. A title stored as the text "null" becomes no caption. The
        // slider is hidden when there are no banners.
        List<SlideModel> slideModels = new ArrayList<>();
        if (BannerServicesWrapper.getBanners() != null && BannerServicesWrapper.getBanners().size() > 0) {
            for (int i = 0; i < BannerServicesWrapper.getBanners().size(); i++) {
                JSONObject banner = BannerServicesWrapper.getBanners().get(i);
                try {
                    slideModels.add(new SlideModel(banner.getString("img_url"), banner.getString("title").equalsIgnoreCase("null") ? null : banner.getString("title"), ScaleTypes.CENTER_CROP));
                } catch (JSONException e) {
                    // A banner without its image or title still takes its place, with no caption,
                    // so the slides keep matching the banners that a tap opens.
                    slideModels.add(new SlideModel(banner.optString("img_url"), null, ScaleTypes.CENTER_CROP));
                }
            }
            imageSlider.setImageList(slideModels);
            imageSlider.setVisibility(View.VISIBLE);
        } else {
            imageSlider.setVisibility(View.GONE);
        }
        // The banner list is read again on each tap, and index i picks the banner. A url of
        // "share" opens the share sheet, any other url opens as a link, and a missing url shows an
        // error toast.
        imageSlider.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemSelected(int i) {
                if (BannerServicesWrapper.getBanners() != null && BannerServicesWrapper.getBanners().size() > 0) {
                    try {
                        String shareMessage = "Hello! I've just started using the fantastic XS VPN app for Android. \uD83C\uDF10 It's been a game-changer for me!\n\nIf you're interested, you can download it here:\n" + UpdateDialog.UPDATE_LINK + "\nStay updated on tips and news by joining it's Telegram channel: https://channel.example/news.\n\nThanks for considering it!";
                        if (BannerServicesWrapper.getBanners().get(i).getString("url").equalsIgnoreCase("share")) {
                            Intent sendIntent = new Intent();
                            sendIntent.setAction(android.content.Intent.ACTION_SEND);
                            sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                            sendIntent.setType("text/plain");
                            startActivity(sendIntent);
                            AppConfigs.logClickEvent("SHARE_BANNER");
                        } else {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(BannerServicesWrapper.getBanners().get(i).getString("url")));
                            startActivity(intent);
                        }
                    } catch (JSONException e) {
                        NetworkUtils.showToastError(requireActivity(), "Can`t load at this moments.", e.toString());
                    }
                }
            }

            @Override
            public void doubleClick(int i) {

            }
        });
    }

    // Called when the fragment is destroyed
    @Override
    public void onDestroy() {
        // Unregister the broadcast receivers
        requireActivity().unregisterReceiver(v2rayBroadCastReceiver);
        // The V2Ray receiver was registered on the activity, so it is removed through the activity
        // as well. The OpenVPN receiver is removed from LocalBroadcastManager.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(broadcastReceiver);

        try {
            // Dismiss the loading indicator
            processDialog.dismiss();
        } catch (Exception ignored) {
        }

        // Call the parent class's onDestroy method
        super.onDestroy();
    }

    /**
     * Result of the VPN consent request from the V2Ray path. On approval the state is reset to
     * disconnected and makeVPN runs again, now with consent; on refusal the attempt stops.
     */
    ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Toast.makeText(requireContext(), "Permission granted.", Toast.LENGTH_SHORT).show();
            setFragmentState(VPN_DISCONNECTED, "Tap To Connect");
            isStopConnectionRequested=false;
            makeVPN();
        } else {
            Toast.makeText(requireContext(), "Permission not granted.", Toast.LENGTH_SHORT).show();
            setFragmentState(VPN_DISCONNECTED, "Permission Error");
        }
    });

    /**
     * Used only by prepareVpn before it starts OpenVPN.
     */
    public boolean getInternetStatus() {
        return NetworkUtils.isNetworkConnected(requireContext());

    }


    /**
     * Result of the VPN consent request from the OpenVPN path. On approval startVpn runs directly,
     * without going back through makeVPN.
     */
    private final ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == Activity.RESULT_OK) {
            startVpn();
        } else showToast("Permission Deny!!");
    });

    /**
     * Maps OpenVPN status words to screen states. The same value twice in a row is dropped. Values
     * without a case ("auth", "RECONNECTING", "noprocess", "connect") are only saved as
     * lastStatus.
     */
    public void status(String status) {
        if (this.lastStatus != null && this.lastStatus.equalsIgnoreCase(status)) {
            return;
        }
        switch (status) {
            case "connected":
                stopWaiting();
                setFragmentState(VPN_CONNECTED, status);
                break;
            case "disconnected":
                stopWaiting();
                // A disconnect right after "noprocess" means the OpenVPN process ended during an
                // attempt, so after 200 ms the retry path runs instead of showing disconnected.
                if (this.lastStatus != null && this.lastStatus.equalsIgnoreCase("noprocess")) {
                    stopConnection();
                    new Handler().postDelayed(this::makeVPNTry, 200);
                } else {
                    setFragmentState(VPN_DISCONNECTED, status);
                }
                break;
            case "connecting":
                setFragmentState(VPN_CONNECTING, status);
                break;
            case "nonetwork":
                setFragmentState(VPN_DISCONNECTED, status);
                break;
            case "invalidDevice":
                setFragmentState(VPN_DISCONNECTED, status);
                break;
            case "tryDifferentServer":
                setFragmentState(VPN_CONNECTING, status);
                break;
        }
        // Saved after the switch, so the cases above still see the previous value.
        this.lastStatus = status;
    }

    public void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * When vpnRunning is false, this starts OpenVPN after checking the network and VPN consent. It
     * then reports "connecting" at once, even while the consent request is still open.
     */
    private void prepareVpn() {
        if (!vpnRunning) {
            if (getInternetStatus()) {
                Intent intent = VpnService.prepare(requireContext());
                if (intent != null) {
                    resultLauncher.launch(intent);
                } else startVpn();
                status("connecting");

            } else {
                showToast("You have no internet connection!!");
            }
        } else if (stopConnection()) {
            showToast("Successfully disconnected.");
        }
    }

    /**
     * Starts the watchdog, shows connecting, and passes the decoded OpenVPN config to OpenVpnApi
     * with the server title and empty user name and password.
     */
    private void startVpn() {
        try {
            String server_con = ServersUtils.SELECTED_SERVER.getString("openvpn_server_config");
            startWaiting();
            setFragmentState(VPN_CONNECTING, "connecting");
            // The text "--proto 11" is replaced with "--proto udp" in the decoded config before it
            // is used.
            String decodedCon = SecUtils.Base64Decode(server_con).replace("--proto 11", "--proto udp");
            OpenVpnApi.startVpn(
                    requireContext(),
                    decodedCon,
                    ServersUtils.SELECTED_SERVER.getString("vpn_server_en_title"),
                    "",
                    ""
            );
            vpnRunning = true;
        } catch (RemoteException | JSONException e) {
            // A missing config key or a failed start reports "connect", which has no case in
            // status(), so only lastStatus changes; the watchdog started above stays armed.
            status("connect");
        }
    }

    /**
     * True while a watchdog task is pending. It stops startWaiting from arming a second one and
     * lets stopWaiting skip when nothing is armed.
     */
    boolean isWaiting = false;
    /**
     * Set by makeVPN for every attempt. The watchdog retries only when this is false, which limits
     * each connect to one automatic retry.
     */
    private boolean isRetryAttempt = false;

    /**
     * Arms a single timeout of TRY_TO_CONNECT_TIMEOUT. stopWaiting cancels it when a state handler
     * reports success or a stop happens.
     */
    private void startWaiting() {
        if (!isWaiting) {
            isWaiting = true;
            // A new main-thread Handler and task are made for each arming, and stopWaiting cancels
            // through these same two fields.
            checkHandler = new Handler(Looper.getMainLooper());
            runnableRetry = () -> {
                isWaiting = false;
                if (lastStatus != null && !lastStatus.equalsIgnoreCase("connected")) {
                    stopConnection();
                    // The watchdog fires after TRY_TO_CONNECT_TIMEOUT if the last status is not
                    // "connected". lastStatus is written only by status(), so when it is still
                    // null nothing happens. Protocols 0 and 10 retry once with the other
                    // transport; a retry that times out too, and the rest, give up.
                    if ((selectedProto == 0 || selectedProto == 10) && !isRetryAttempt)
                        makeVPNTry();
                    else {
                        setFragmentState(VPN_DISCONNECTED, "Not Connected");
                        if (isAdded()) {
                            new FailedConnectDialog(requireActivity(), 0, this::openServerList);
                        }
                    }
                }
            };
            checkHandler.postDelayed(runnableRetry, ServersUtils.TRY_TO_CONNECT_TIMEOUT);
        }
    }

    private void stopWaiting() {
        if (isWaiting) {
            isWaiting = false;
            // Handler.hasCallbacks exists only from API 29 (Q), so older devices call
            // removeCallbacks directly, which does nothing if the task is not queued.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (checkHandler.hasCallbacks(runnableRetry)) {
                    checkHandler.removeCallbacks(runnableRetry);
                }
            } else {
                checkHandler.removeCallbacks(runnableRetry);
            }
        }
    }

    /**
     * Reads the current OpenVPN status and applies it as a resume, so a session already running
     * shows as connected without an after-connect ad.
     */
    public void isServiceRunning() {
        setStatus(OpenVPNService.getStatus(), true);
    }

    /**
     * Converts OpenVPN service states into status() words and keeps vpnRunning in step; states
     * without a case are ignored.
     */
    public void setStatus(String connectionState, Boolean reset) {
        if (connectionState != null)
            switch (connectionState) {
                case "DISCONNECTED":
                    status("disconnected");
                    vpnRunning = false;
                    // Resets the service's stored status after a disconnect, so a later
                    // isServiceRunning does not report the old disconnect again.
                    OpenVPNService.setDefaultStatus();
                    break;
                case "CONNECTED":
                    vpnRunning = true;
                    stopWaiting();
                    // On a resume (reset true) the ad is marked as handled and connected is shown
                    // directly. A live change runs the after-connect ad flow, which sets connected
                    // when it finishes.
                    if (reset) {
                        isAfterConnectAdsLoaded = true;
                        status("connected");
                    } else loadAfterConnectAds();
                    break;
                case "WAIT":
                    status("connecting");
                    break;
                case "AUTH":
                    status("auth");
                    break;
                case "RECONNECTING":
                    status("RECONNECTING");
                    break;
                case "NONETWORK":
                    status("nonetwork");
                    vpnRunning = false;
                    break;
                // Saved as lastStatus, so a "disconnected" right after it makes status() retry
                // instead of showing disconnected.
                case "NOPROCESS":
                    status("noprocess");
                    vpnRunning = false;
                    break;
            }
    }

    // Get the notification permission if needed
    private void getNotificationPermission() {

        // Check if the context is not null
        if (getContext() != null &&
                // Check if the notification permission is not granted
                ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED &&
                // Check if the device is running API 33 or higher
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Launch the permission request
            requestPermissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS);
        }
    }

    // Check if the user is premium
    private void checkPremium() {
        // The first time a user is seen as premium, the AI model is saved as the selected server,
        // protocol 10 is stored, and the preloaded before-connect ad is dropped. The FirstAIMode
        // pref keeps this to one time per install.
        if (AppConfigs.isPremium.get()) {
            if (PreferencesUtils.getBooleanPref("FirstAIMode", true)) {
                PreferencesUtils.setBooleanPref("FirstAIMode", false);
                PreferencesUtils.saveServer(ServersUtils.getAiModel());
                ServersUtils.SELECTED_SERVER = ServersUtils.getAiModel();
                AdmobWrapper.interstitialAdBFC = null;
                selectedProto = 10;
                PreferencesUtils.setIntPref("selected_protocol_3", 10);
                updateServerInfo();
            }
            not_premium.setVisibility(View.GONE);
            // The gift button is hidden for premium users only in gift mode (0); the channel and
            // support modes still show it.
            if (PreferencesUtils.getIntPrefs("home_button_mode", 0) == 0) {
                gift_layout.setVisibility(View.GONE);
            }
            premium.setVisibility(View.VISIBLE);
            TelegramPremium.setVisibility(View.INVISIBLE);
            TelegramPremium.setEnabled(false);
        } else {
            not_premium.setVisibility(View.VISIBLE);
            gift_layout.setVisibility(View.VISIBLE);
            premium.setVisibility(View.GONE);
            try {
                // Non-premium users see the support button only when the paywall config enables
                // it; an error there leaves it hidden and disabled.
                if (PaywallServicesWrapper.showTelegramBot()) {
                    TelegramPremium.setVisibility(View.VISIBLE);
                    TelegramPremium.setEnabled(true);
                } else {
                    TelegramPremium.setVisibility(View.INVISIBLE);
                    TelegramPremium.setEnabled(false);
                }
            } catch (Exception e) {
                TelegramPremium.setVisibility(View.INVISIBLE);
                TelegramPremium.setEnabled(false);
            }
        }
    }

    /**
     * Ad tokens for the extra-time offers, fetched again before each use. A null token means that
     * offer is not set up, and its dialog is skipped.
     */
    private JSONObject rewardedInterstitialAdsToken;
    private JSONObject rewardedInterstitialAdsToken_30;
    private JSONObject timeInterstitialAdsToken;

    /**
     * Applies the saved locale again after a configuration change, which could otherwise reset the
     * app's language to the system one.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Lingver.getInstance().setLocale(requireContext(), Lingver.getInstance().getLocale());
    }
}

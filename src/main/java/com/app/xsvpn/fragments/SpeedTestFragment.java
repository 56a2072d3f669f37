/*
 * Runs a download-then-upload speed test against a server host that NetworkUtil supplies, and
 * shows live and final readings on a speedometer and in text fields. At the same time it looks up
 * the device's public IP and region, and starts a ping of that IP. A tap on the start button
 * toggles a run. The chain is fetchServerUrlAndStartSpeedTest, then startSpeedTest, then
 * startUploadSpeedTest, and each stage starts the next only while the shared isTesting flag is
 * still set. Callbacks reach the views only through the activity reference, which onDetach clears.
 * Premium status decides whether an interstitial is requested and which header badge is shown.
 */
package com.app.xsvpn.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.app.xsvpn.MainActivity;
import com.app.fenmevik.interfaces.dialogs.PaymentDialog;
import com.app.xsvpn.network.HttpRequestWrapper;
import com.app.xsvpn.network.api.NetworkUtil;
import com.app.xsvpn.superwall.superwallUtils;
import com.app.fenmevik.utils.AppConfigs;
import com.app.fenmevik.utils.DeviceUtils;
import com.app.fenmevik.utils.ads.PaywallServicesWrapper;
import com.app.fenmevik.utils.ads.admob.AdmobInterstitialAds;
import com.app.xsvpn.utils.ping.PingRunnable;
import com.github.anastr.speedviewlib.PointerSpeedometer;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.fenmevik.vpn.R;
import com.fenmevik.vpn.databinding.FragmentSpeedTestBinding;
import com.yariksoffice.lingver.Lingver;

import java.net.InetAddress;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeedTestFragment extends Fragment {
    Context context;
    FragmentSpeedTestBinding binding;
    PointerSpeedometer speedView;
    private RequestQueue requestQueue;
    private Button start;
    private long startTime;
    /**
     * Shared by the button, every network callback and onDetach. Each stage checks it before
     * starting the next one, so clearing it ends the chain once the current request returns.
     */
    private boolean isTesting = false;
    /**
     * Static, so it holds only the most recently started ping across all instances, and
     * stopPinging can cancel only that one.
     */
    private static PingRunnable mPingRunnable;
    private View premium, not_premium;
    /**
     * Captured when the view is created and set to null in onDetach. The callbacks post UI work
     * only through it, so results that arrive after detach are dropped.
     */
    private Activity activity = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reapplies the saved locale before inflating, so the layout's strings load in the chosen
        // language.
        Lingver.getInstance().setLocale(requireContext(), Lingver.getInstance().getLocale());
        if(getActivity() != null) {
            activity = getActivity();
        }
        binding = FragmentSpeedTestBinding.inflate(inflater, container, false);
        context = getContext();
        init();
        return binding.getRoot();
    }

    private void init(){
        not_premium = binding.getRoot().findViewById(R.id.st_ib_premium);
        premium = binding.getRoot().findViewById(R.id.st_is_premium);
        not_premium.setOnClickListener(v -> {
            showPaywall();
        });
        premium.setOnClickListener(v -> {
            showPaywall();
        });
        speedView = binding.getRoot().findViewById(R.id.speedView);
        // The dial runs from 0 to 100 in whatever unit the test callbacks report.
        speedView.setMaxSpeed(100);
        speedView.setPointerColor(getResources().getColor(R.color.purple_500));

        // Also called from onResume, so the badge follows a purchase made on the paywall screen.
        checkPremium();
        start = binding.getRoot().findViewById(R.id.start_btn_click);
        start.setOnClickListener(v -> startTest());
    }

    private void checkPremium(){
        if (AppConfigs.isPremium.get()) {
            not_premium.setVisibility(View.GONE);
            premium.setVisibility(View.VISIBLE);
        } else {
            not_premium.setVisibility(View.VISIBLE);
            premium.setVisibility(View.GONE);
        }
    }
    /**
     * Works as a toggle. Both paths first clear the result fields to "-". Stopping only resets the
     * button and dial. Starting makes a new queue, resolves the server, runs the download and
     * upload, and in parallel looks up the IP.
     */
    private void startTest() {
        // The interstitial is requested on every tap by a non-premium user, stop taps included.
        if (!AppConfigs.isPremium.get()) {
            showAds();
        }
        binding.serverLoc.setText("-");
        binding.ipLoc.setText("-");
        binding.speedTxt.setText("-");
        binding.uploadTxt.setText("-");
        binding.speedPing.setText("-  ms");
        binding.speedLatancy.setText("-  ms");
        binding.speedTxt.setTextColor(getResources().getColor(R.color.white_50));
        binding.uploadTxt.setTextColor(getResources().getColor(R.color.white_50));
        // Stopping the queue cancels its pending requests. Clearing the flag first keeps any
        // callback already delivered from starting the next stage.
        if (isTesting) {
            isTesting = false; // Stop the test if it's running
            requestQueue.stop();
            speedView.setWithTremble(false);
            speedView.setSpeedAt(0);
            start.setAlpha(1.0f);
            start.setBackground(getResources().getDrawable(R.drawable.bg_btn_add, getActivity().getTheme()));
            start.setText(getResources().getString(R.string.testAgain));
        } else {
            // A fresh queue is made per run because the previous one may have been stopped. The
            // previous one is stopped here, so its threads end.
            if (requestQueue != null)
                requestQueue.stop();
            // Volley.newRequestQueue returns a queue that is already started.
            requestQueue = Volley.newRequestQueue(getContext());
            isTesting = true; // Start the test
            // The latency figure shown after the download counts from this moment.
            startTime = System.currentTimeMillis();
            speedView.setSpeedAt(0);
            fetchServerUrlAndStartSpeedTest();
            start.setAlpha(0.5f);
            start.setBackground(getResources().getDrawable(R.drawable.bg_btn_cold, getActivity().getTheme()));
            start.setText(getResources().getString(R.string.stopTest));
            // The IP lookup does not use the test's request queue, so stopping the test does not
            // cancel it.
            getIpDetails();
        }
    }

    private void showAds(){
        // The listener can fire after the fragment has been removed, which is why the fragment is
        // checked with isAdded before it calls requireActivity.
        new AdmobInterstitialAds(requireContext(), requireActivity(), "speed_test_ad", false, new AdmobInterstitialAds.InterstitialAdListener() {
            @Override
            public void onInterstitialAdLoaded(boolean isLoaded, InterstitialAd interstitialAd) {
                if(isAdded()) {
                    // The ad is shown only when it has loaded.
                    if (isLoaded && requireActivity() != null && !requireActivity().isFinishing()) {
                        interstitialAd.show(requireActivity());
                    }
                }
            }

            @Override
            public void onInterstitialAdShowDone() {

            }
        });
    }

    /**
     * Asks NetworkUtil for a test host on this run's queue. On success it builds both URLs from
     * the host. On error it ends the run and restores the button.
     */
    private void fetchServerUrlAndStartSpeedTest() {
        //initiate network server
        NetworkUtil.fetchServerUrl(requestQueue, new NetworkUtil.ServerUrlListener() {
            @Override
            public void onSuccess(String serverUrl, String ip) {
                // The size parameter is 25 * 1024 * 1024 = 26214400 bytes.
                String downloadTestUrl = "http://" + serverUrl + "/download?size=" + (25 * 1024 * 1024); // Download a 25MB file
                String uploadTestUrl = "http://" + serverUrl + "/upload";
                // The user may have tapped stop while the host lookup was pending.
                if (isTesting) {
                    startSpeedTest(downloadTestUrl, uploadTestUrl);
                }
            }

            @Override
            public void onError(String errorMessage) {
                // Cleared before the UI reset is posted, so a tap made meanwhile starts a new run
                // instead of taking the stop path.
                isTesting = false;
                if (activity != null) {
                    activity.runOnUiThread(() -> {
                        Toast.makeText(context, "Failed to load Speed Test, Please try again later!", Toast.LENGTH_LONG).show();
                        start.setAlpha(1.0f);
                        start.setBackground(getResources().getDrawable(R.drawable.bg_btn_add, getActivity().getTheme()));
                        start.setText(getResources().getString(R.string.testAgain));
                        binding.speedTxt.setTextColor(getResources().getColor(R.color.white));
                        binding.uploadTxt.setTextColor(getResources().getColor(R.color.white));
                    });
                }
            }
        });
    }

    /**
     * Download stage. The pointer is purple here and turns white for the upload stage, so the two
     * phases look different on the dial.
     */
    private void startSpeedTest(String download, String upload) {
        speedView.setPointerColor(getResources().getColor(R.color.purple_500));
        //Haptic
        DeviceUtils.Haptic(start, HapticFeedbackConstants.LONG_PRESS);
        //start download
        NetworkUtil.testDownloadSpeed(requestQueue, download, new NetworkUtil.SpeedTestListener() {
            @Override
            public void onComplete(final double speed, final String speedUnit) {
                if (activity != null) {
                    activity.runOnUiThread(() -> {
                        speedView.speedTo((float) speed);
                        speedView.setUnit(speedUnit);
                        binding.speedTxt.setText(String.format("%.2f", speed));
                        binding.speedTxtUnit.setText(speedUnit);
                        // The elapsed time counts from the start tap, so it covers the server
                        // lookup as well as the whole download.
                        binding.speedLatancy.setText(String.format("%s ms", (System.currentTimeMillis() - startTime) / 600));
                        binding.speedTxt.setTextColor(getResources().getColor(R.color.white));
                    });
                }
                // The UI update above is only posted, so the upload can begin before the download
                // figures appear on screen.
                if (isTesting) {
                    startUploadSpeedTest(upload);
                }
            }

            @Override
            public void onError(String errorMessage) {
                isTesting = false;
                if (activity != null) {
                    activity.runOnUiThread(() -> {
                        Toast.makeText(context,
                                "Failed to check Download Speed, Please try again later!",
                                Toast.LENGTH_LONG).show();
                        speedView.setWithTremble(false);
                        start.setAlpha(1.0f);
                        start.setBackground(getResources().getDrawable(R.drawable.bg_btn_add, getActivity().getTheme()));
                        start.setText(getResources().getString(R.string.testAgain));
                    });
                }
            }

            @Override
            public void onProgress(double value, String speedUnit) {
                // The tremble stays on until an error or the end of the upload turns it off.
                speedView.setWithTremble(true);
                if (activity != null) {
                    activity.runOnUiThread(() -> {
                        // Checked inside the posted task as well, because a stop can land between
                        // posting and running.
                        if (isTesting) {
                            speedView.speedTo((float) value);
                            speedView.setUnit(speedUnit);
                        }
                    });
                }
            }
        });
    }

    /**
     * Final stage. When it completes it zeroes the dial, fills the upload fields and returns the
     * button to "test again".
     */
    private void startUploadSpeedTest(String upload) {
        speedView.setPointerColor(getResources().getColor(R.color.white));
        NetworkUtil.testUploadSpeed(requestQueue, upload, new NetworkUtil.SpeedTestListener() {
            @Override
            public void onComplete(final double speed, final String speedUnit) {
                if (activity != null) {
                    activity.runOnUiThread(() -> {
                        speedView.setSpeedAt(0);
                        speedView.setUnit(speedUnit);
                        speedView.setWithTremble(false);
                        start.setAlpha(1.0f);
                        start.setBackground(getResources().getDrawable(R.drawable.bg_btn_add, getActivity().getTheme()));
                        start.setText(getResources().getString(R.string.testAgain));
                        binding.uploadTxt.setText(String.format("%.2f", speed));
                        binding.uploadTxtUnit.setText(speedUnit);
                        binding.uploadTxt.setTextColor(getResources().getColor(R.color.white));
                        //Haptic
                        DeviceUtils.Haptic(start, HapticFeedbackConstants.LONG_PRESS);
                    });
                }
                // The run ends here, after the UI reset has been posted.
                isTesting = false;
            }

            @Override
            public void onError(String errorMessage) {
                isTesting = false;
                if (activity != null) {
                    activity.runOnUiThread(() -> {
                        Toast.makeText(context, "Failed to Check Upload Speed, Please try again later!", Toast.LENGTH_LONG).show();
                        speedView.setWithTremble(false);
                        start.setAlpha(1.0f);
                        start.setBackground(getResources().getDrawable(R.drawable.bg_btn_add, getActivity().getTheme()));
                        start.setText(getResources().getString(R.string.testAgain));
                    });
                }
            }

            @Override
            public void onProgress(final double value, final String speedUnit) {
                // Unlike the download progress, this updates the dial directly on the thread that
                // delivers the callback.
                if (isTesting) {
                    speedView.speedTo((float) value);
                    speedView.setUnit(speedUnit);
                }
            }
        });
    }

    /**
     * Subscribers get the payment dialog. Other users get the paywall that the "speed_test" config
     * names: a RevenueCat offer launched through MainActivity's launcher, or superwallUtils'
     * paywall for the "adapty" type.
     */
    private void showPaywall() {
        if (AppConfigs.isPremium.get() || superwallUtils.getSubStatus()) {
            new PaymentDialog(requireActivity(), null);
        } else {
            // Without the launcher no paywall can be opened, so the user gets a toast and a
            // failure event is logged.
            if (MainActivity.launcher != null) {
                AppConfigs.logClickEvent("PAYWALL_SPEED");
                try {
                    JSONObject config = PaywallServicesWrapper.getToken("speed_test", true);
                    if(config != null) {
                        if (config.getString("paywall_type").equalsIgnoreCase("revenuecat")) {
                            // The offer is launched only when one is found for the config's first
                            // token.
                            if (PaywallServicesWrapper.getRevenueCatOffer(config.getString("paywall_first_token")) != null) {
                                MainActivity.launcher.launch(PaywallServicesWrapper.getRevenueCatOffer(config.getString("paywall_first_token")));
                            }
                        } else if (config.getString("paywall_type").equalsIgnoreCase("adapty")) {
                            superwallUtils.showPaywall(config.getString("paywall_first_token"), requireActivity());
                        }
                        AppConfigs.logClickEvent("VIP_APPOPEN_LOADED");
                    }
                } catch (Exception e) {
                }
                AppConfigs.logClickEvent("VIP_FEATURES_LOADED");
            } else {
                AppConfigs.logClickEvent("VIPFEATURES_FAILED");
                Toast.makeText(getContext(), "Can`t load at this moments. Please try again later", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        checkPremium();
    }

    /**
     * Fetches the device's public IP details from a public JSON lookup service. If the request
     * succeeds, it fills the IP and location fields 2500 ms later and starts pinging the returned
     * IP.
     */
    public void getIpDetails() {
        //Check Details
        HttpRequestWrapper.GETRequest(requireActivity(), "http://ip-api.com/json", responseWrapper -> {
            if (responseWrapper.isAPIResponseSuccess()) {
                try {
                    JSONObject response = responseWrapper.getJSONResponse();
                    new Handler().postDelayed(() -> {
                        // The screen may have gone in the meantime.
                        if (!isAdded())
                            return;
                        try {
                            // "query" holds the public IP. The ping targets it and writes its
                            // results into the speedPing field.
                            if (response.has("query")) {
                                binding.ipLoc.setText(response.getString("query"));
                                mPingRunnable = new PingRunnable(
                                        response.getString("query"),
                                        binding.speedPing, InetAddress.class, requireActivity(), requireContext());
                                // SERIAL_EXECUTOR runs tasks one at a time in submission order, so
                                // a new ping waits behind one that is still running.
                                AsyncTask.SERIAL_EXECUTOR.execute(mPingRunnable);

                            }
                            // The check needs "region" and "city", but the text uses "countryCode"
                            // and "city", for example "DE - Berlin". If "countryCode" is missing,
                            // getString throws and the field stays "-".
                            if (response.has("region") && response.has("city")) {
                                binding.serverLoc.setText(response.getString("countryCode") + " - " + response.getString("city"));
                            }
                        } catch (JSONException e) {
                        }
                    }, 2500);
                } catch (Exception e) {
                }
            }
        }, false);
    }

    @Override
    public void onDetach() {
        // Order matters only in that isTesting and activity are cleared after the queue is
        // stopped, so callbacks already queued find no run and no activity.
        super.onDetach();
        // Stops the ping loop and the test's queue so they do not keep writing to views after
        // detach; results already on their way find no activity and no running test.
        stopPinging();
        if (requestQueue != null)
            requestQueue.stop();
        isTesting = false;
        activity = null;
    }

    /**
     * Cancels only the static ping, so a ping started from another instance is cancelled too.
     */
    public void stopPinging() {
        if (mPingRunnable != null) {
            mPingRunnable.cancel();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the chosen locale, since a configuration change can reset it.
        Lingver.getInstance().setLocale(requireContext(), Lingver.getInstance().getLocale());
    }
}

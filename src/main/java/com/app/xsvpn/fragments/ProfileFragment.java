/*
 * Builds the profile screen, which shows plan status, a copyable user ID and connection-streak
 * statistics, and opens a paywall or payment dialog. On view creation, initVariables binds the
 * views, setViews picks the free or premium layout from AppConfigs.isPremium, and updateDashboard
 * fills the streak donut, texts and weekly bar chart from StreakHelper's static counters. The
 * dashboard is rebuilt on resume, when the activity-scoped SharedViewModel posts a purchase
 * update, after a payment dialog completes and shortly after streaks are reset. Premium plan
 * details arrive asynchronously from the RevenueCat customer-info callback, which fills the plan
 * text and the extend-plan click targets.
 */
package com.app.xsvpn.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.app.xsvpn.MainActivity;
import com.app.xsvpn.database.StreakHelper;
import com.app.fenmevik.interfaces.ChangeFragmentListener;
import com.app.fenmevik.interfaces.SharedViewModel;
import com.app.fenmevik.interfaces.dialogs.ClearHistoryDialog;
import com.app.fenmevik.interfaces.dialogs.PaymentDialog;
import com.app.xsvpn.network.NetworkUtils;
import com.app.xsvpn.superwall.superwallUtils;
import com.app.fenmevik.utils.AppConfigs;
import com.app.fenmevik.utils.PreferencesUtils;
import com.app.fenmevik.utils.ads.PaywallServicesWrapper;
import com.app.xsvpn.utils.charts.BarData;
import com.app.xsvpn.utils.charts.ChartProgressBar;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.EntitlementInfo;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback;
import com.fenmevik.vpn.R;
import com.yariksoffice.lingver.Lingver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class ProfileFragment extends Fragment {
    public static final String FRAGMENT_NAME = "ProfileFragment";

    /**
     * Free and premium views come in pairs; setViews shows exactly one side of each pair based on
     * the premium flag.
     */
    private View freeAccount, premiumAccount;
    private TextView planData;
    private TextView planActionTxt;
    private View planAction;
    private View freeProfile,premiumProfile;
    private TextView currentStreakTXT;
    private TextView longestStreakTXT;
    private TextView weekTimeTXT;
    private DonutProgress donutProgress ;

    private View currentFragmentView;

    private ChartProgressBar weekChart;

    /**
     * Support-link rows are hidden by default and only become visible for free users when
     * PaywallServicesWrapper.showTelegramBot() returns true.
     */
    private View telegram_bot,telegram_bot_dev;

    private View userID;
    private TextView user_id_txt;

    /**
     * Taken from the host activity, so the activity must implement ChangeFragmentListener or the
     * cast in initVariables throws ClassCastException.
     */
    private ChangeFragmentListener changeFragmentListener;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reapplies the stored locale before inflating, so strings resolved from resources during
        // inflation use the chosen language.
        Lingver.getInstance().setLocale(requireContext(), Lingver.getInstance().getLocale());

        currentFragmentView = inflater.inflate(R.layout.fragment_profile, container, false);

        initVariables();
        return currentFragmentView;
    }

    private void initVariables() {
        changeFragmentListener = (ChangeFragmentListener) requireActivity();

        currentFragmentView.findViewById(R.id.imgBack).setOnClickListener(view -> {
            changeFragmentListener.backFragment();
        });

        freeAccount = currentFragmentView.findViewById(R.id.freeAccount);
        premiumAccount = currentFragmentView.findViewById(R.id.premiumAccount);

        freeProfile = currentFragmentView.findViewById(R.id.freeProfile);
        premiumProfile = currentFragmentView.findViewById(R.id.premiumProfile);

        planData = currentFragmentView.findViewById(R.id.planData);
        planActionTxt = currentFragmentView.findViewById(R.id.planActionTxt);
        planAction = currentFragmentView.findViewById(R.id.planAction);

        donutProgress = currentFragmentView.findViewById(R.id.donut_progress);

        currentStreakTXT = currentFragmentView.findViewById(R.id.currentStreak);
        longestStreakTXT = currentFragmentView.findViewById(R.id.longestStreak);
        weekTimeTXT = currentFragmentView.findViewById(R.id.weekTime);

        weekChart =  currentFragmentView.findViewById(R.id.ChartProgressBar);
        userID = currentFragmentView.findViewById(R.id.userID);
        user_id_txt =  currentFragmentView.findViewById(R.id.user_id_txt);
        telegram_bot = currentFragmentView.findViewById(R.id.telegram_bot);
        telegram_bot_dev = currentFragmentView.findViewById(R.id.telegram_bot_dev);

        //hide all bot features
        telegram_bot.setVisibility(View.GONE);
        telegram_bot_dev.setVisibility(View.GONE);

        // The link is read from AppConfigs.APP_DATA on each click; JSONObject.getString throws if
        // the key is missing, and that failure, like a failed startActivity, ends in the error
        // toast.
        telegram_bot.setOnClickListener(view -> {
            try {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfigs.APP_DATA.getString("telegram_support")));
                startActivity(browserIntent);
            } catch (Exception e) {
                NetworkUtils.showToastError( requireActivity(),"Can`t load at this moments.", e.toString());
            }
        });

        // setViews sets visibility and listeners once per view; updateDashboard reads the premium
        // flag again on its own, so it can be called repeatedly without touching the layout
        // choice.
        setViews();
        updateDashboard();

        // Scoped to the activity so other screens can post purchase updates; the observer is tied
        // to the view lifecycle and stops delivering once this view is destroyed.
        sharedViewModel = new ViewModelProvider(requireActivity()).get(SharedViewModel.class);
        sharedViewModel.getPurchaseUpdate().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean update) {
                // Only a true value refreshes the dashboard; false is ignored.
                if(update) {
                    updateDashboard();
                }
            }
        });
    }

    private void setViews() {

        // The premium flag is read once here, so a later change does not swap the free and premium
        // views until the view is created again.
        if(!AppConfigs.isPremium.get()){

            freeAccount.setVisibility(View.VISIBLE);
            freeProfile.setVisibility(View.VISIBLE);

            premiumAccount.setVisibility(View.GONE);
            premiumProfile.setVisibility(View.GONE);

            freeAccount.setOnClickListener(view -> {
                showPaywall();
            });
            freeProfile.setOnClickListener(view -> {
                showPaywall();
            });

            // Any exception from the wrapper keeps both support rows hidden instead of letting it
            // escape view setup.
            try {
                if(PaywallServicesWrapper.showTelegramBot()) {
                    telegram_bot.setVisibility(View.VISIBLE);
                    telegram_bot_dev.setVisibility(View.VISIBLE);
                }
                else{
                    telegram_bot.setVisibility(View.GONE);
                    telegram_bot_dev.setVisibility(View.GONE);
                }

            }catch (Exception e){
                telegram_bot.setVisibility(View.GONE);
                telegram_bot_dev.setVisibility(View.GONE);
            }
        }
        else{
            freeAccount.setVisibility(View.GONE);
            freeProfile.setVisibility(View.GONE);

            telegram_bot.setVisibility(View.GONE);
            telegram_bot_dev.setVisibility(View.GONE);

            premiumAccount.setVisibility(View.VISIBLE);
            premiumProfile.setVisibility(View.VISIBLE);

            premiumProfile.setOnClickListener(view -> {
                new ClearHistoryDialog(requireActivity(), () -> {
                    deleteAllStreaks();
                });
            });

            // Asynchronous lookup: if there are no active entitlements, or none under this key,
            // planData keeps its layout text and the plan action gets no click listener. Errors
            // are ignored.
            Purchases.getSharedInstance().getCustomerInfo(new ReceiveCustomerInfoCallback() {
                @Override
                public void onReceived( CustomerInfo customerInfo) {
                    if (!customerInfo.getEntitlements().getActive().isEmpty()) {
                        EntitlementInfo entitlementInfo = customerInfo.getEntitlements().getActive().get("fenmevik.android.premium");
                        if (entitlementInfo != null) {
                            // An auto-renewing plan shows its original purchase date, formatted in
                            // English whatever the app locale, and keeps the layout's default
                            // action text.
                            if( entitlementInfo.getWillRenew()){
                                final SimpleDateFormat sdf2 = new SimpleDateFormat("'Started From' MMM dd, yyyy", Locale.ENGLISH);
                                String res = sdf2.format(entitlementInfo.getOriginalPurchaseDate());
                                planData.setText(res);
                            }
                            else {
                                if(entitlementInfo.getExpirationDate() != null){
                                    Date now = new Date();
                                    // Milliseconds until expiry; toDays truncates, so 36 hours
                                    // left reads as 1 day and 20 hours left as 0 days.
                                    long diff = entitlementInfo.getExpirationDate().getTime() - now.getTime();
                                    String res ="Subscription Ending in "+  TimeUnit.MILLISECONDS.toDays(diff)+" Days";


                                    planData.setText(res);
                                }
                                else {
                                    planData.setText(R.string.ending_soon);
                                }
                                // Only non-renewing plans relabel the action as extending the
                                // plan.
                                planActionTxt.setText(R.string.extend_plan);
                            }
                            // The text and its container share the same handler, so a tap on
                            // either opens the same destination for this entitlement.
                            planActionTxt.setOnClickListener(view -> {
                                openPaymentPackage(entitlementInfo);
                            });
                            planAction.setOnClickListener(view -> {
                                openPaymentPackage(entitlementInfo);
                            });
                        }
                    }
                }

                @Override
                public void onError( PurchasesError error) {

                }
            });
        }
        // Set up for both free and premium users; the copied text is the same encoded ID shown in
        // user_id_txt.
        userID.setOnClickListener(view -> {
            copyTextToClipboard(getUserID(), requireContext());
            Toast.makeText(requireContext(), "User ID copied to clipboard", Toast.LENGTH_SHORT).show();
        });
        user_id_txt.setText( getUserID());

    }

    private void openPaymentPackage(EntitlementInfo entitlementInfo) {
        // Matches the store's enum name, lowercased, against "promotional". Such plans open the
        // support link, and any failure reading or opening it falls back to the store's
        // subscription page.
        if(entitlementInfo.getStore().toString().toLowerCase().contains("promotional")  ) {
            try {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfigs.APP_DATA.getString("telegram_support")));
                startActivity(browserIntent);
            } catch (Exception e) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/account/subscriptions?package=com.fenmevik.free.turbofast"));
                startActivity(intent);
            }
        }
        else{
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/account/subscriptions?package=com.fenmevik.free.turbofast"));
            startActivity(intent);
        }
    }


    /**
     * Public helper: puts text on the system clipboard as plain text with a fixed label, replacing
     * the current primary clip.
     */
    public void copyTextToClipboard(String text, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("label", text);
        clipboard.setPrimaryClip(clip);
    }
    /**
     * The RevenueCat app user ID is shown Base64-encoded. With Base64.DEFAULT the output ends in a
     * line terminator, which is both displayed and copied.
     */
    private String getUserID(){
        byte[] appUserID = Purchases.getSharedInstance().getAppUserID().getBytes();
        String encodedAppUserID = Base64.encodeToString(appUserID, Base64.DEFAULT);
        return encodedAppUserID;
    }

    private SharedViewModel sharedViewModel;



    /**
     * Clears streak data through StreakHelper, then waits 300 ms on the main looper before
     * refreshing, so the dashboard reads the counters after the reset.
     */
    public void deleteAllStreaks(){
        StreakHelper.resetAll();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            updateDashboard();
        }, 300);
    }



    /**
     * Rebuilds the donut, streak texts and week chart from StreakHelper's static fields. It is
     * public and can run from callbacks at any time.
     */
    public void updateDashboard(){
        // donutProgress is only set in initVariables, so calls before the view is created do
        // nothing.
        if(donutProgress == null){
            return;
        }
        // The dashboard is locked for free users unless the "premium_dashboard" preference is
        // false; an unset preference counts as true.
        if( !AppConfigs.isPremium.get() && PreferencesUtils.getBooleanPref("premium_dashboard",true) ) {
            // Locked placeholders: a max of 1 with "?" text, and a chart of seven zero bars
            // ordered Sunday to Saturday.
            donutProgress.setMax(1);
            donutProgress.setText("?");
            currentStreakTXT.setText(R.string.need_premium);
            longestStreakTXT.setText("-");
            weekTimeTXT.setText(R.string.need_premium_h_m);


            ArrayList<BarData> dataList = new ArrayList<>();
            dataList.add(new BarData("S", 0, ""));
            dataList.add(new BarData("M", 0, ""));
            dataList.add(new BarData("T", 0, ""));
            dataList.add(new BarData("W", 0, ""));
            dataList.add(new BarData("T", 0, ""));
            dataList.add(new BarData("F", 0, ""));
            dataList.add(new BarData("S", 0, ""));
            weekChart.setDataList(dataList);
            weekChart.build();
        }
        else {
            int currentStreak = StreakHelper.currentStreaks;
            int longestStreak = StreakHelper.longStreaks;
            donutProgress.setProgress(currentStreak);
            // A longest streak of 0 would give the donut a zero maximum, so it falls back to 1;
            // for example, current 3 and longest 5 fill the donut to 3/5.
            donutProgress.setMax(longestStreak == 0 ? 1 : longestStreak);
            donutProgress.setText(String.valueOf(currentStreak));

            // Formatted with the default locale, so digits follow the device locale rather than
            // the Lingver locale.
            currentStreakTXT.setText(String.format("%d days", currentStreak));
            longestStreakTXT.setText(String.format("%d days", longestStreak));

            long weekTime = StreakHelper.weekDuration;
            weekTimeTXT.setText(getTimeString(weekTime));


            ArrayList<BarData> dataList = new ArrayList<>();
            // weekData is keyed by Calendar day constants and the bars run Monday to Sunday. A
            // null entry for a day yields a zero bar through CalculateHour.
            dataList.add(new BarData("M", CalculateHour(StreakHelper.weekData.get(Calendar.MONDAY)), ""));
            dataList.add(new BarData("T", CalculateHour(StreakHelper.weekData.get(Calendar.TUESDAY)), ""));
            dataList.add(new BarData("W", CalculateHour(StreakHelper.weekData.get(Calendar.WEDNESDAY)), ""));
            dataList.add(new BarData("T", CalculateHour(StreakHelper.weekData.get(Calendar.THURSDAY)), ""));
            dataList.add(new BarData("F", CalculateHour(StreakHelper.weekData.get(Calendar.FRIDAY)), ""));
            dataList.add(new BarData("S", CalculateHour(StreakHelper.weekData.get(Calendar.SATURDAY)), ""));
            dataList.add(new BarData("S", CalculateHour(StreakHelper.weekData.get(Calendar.SUNDAY)), ""));

            weekChart.setDataList(dataList);
            weekChart.build ();
        }
    }

    /**
     * Splits milliseconds into whole hours and leftover minutes: 5,400,000 gives 1 hour and 90 −
     * 60 = 30 minutes, so "1 h, 30 min"; 1,800,000 gives "30 min". Seconds are dropped.
     */
    private String getTimeString(Long theTime) {
        if(theTime == null) {
            return "0 min";
        }
        long hours = TimeUnit.MILLISECONDS.toHours(theTime) ;
        long minutes = TimeUnit.MILLISECONDS.toMinutes(theTime) - TimeUnit.HOURS.toMinutes(hours);

        if(hours > 0){
            return String.format("%d h, %d min", hours, minutes);
        }
        else{
            return String.format("%d min", minutes);
        }
    }
    /**
     * Converts milliseconds to fractional hours for bar heights, for example 5,400,000 → 1.5; null
     * or zero gives 0.
     */
    private float CalculateHour(Long millis) {
        if(millis == null || millis == 0) return 0;
        float hours = (float) millis / (1000 * 60 * 60);
        return hours;
    }

    /**
     * If the user is premium or superwallUtils reports an active subscription status, a
     * PaymentDialog opens and refreshes the dashboard when it calls back. Otherwise a paywall
     * chosen by remote configuration is launched.
     */
    private void showPaywall() {

        if( AppConfigs.isPremium.get() || superwallUtils.getSubStatus()){
            new PaymentDialog(requireActivity(), () -> {
                updateDashboard();
            });
        }
        else {
            // Without MainActivity.launcher no paywall can be shown, so a failure event is logged
            // and a toast is displayed.
            if (MainActivity.launcher != null) {
                AppConfigs.logClickEvent("PAYWALL_SETTINGS");

                try {
                    // paywall_type selects the path: "revenuecat" launches the matching offer
                    // through the activity launcher, and "adapty" hands the first token to
                    // superwallUtils.showPaywall. Any exception, such as a missing key, is
                    // swallowed.
                    JSONObject paywallData = PaywallServicesWrapper.getToken("features",true);
                    if(paywallData !=null){
                        if (paywallData.getString("paywall_type").equalsIgnoreCase("revenuecat")) {
                            // The offer is looked up once for the null check and again for the
                            // launch, and nothing launches when the lookup returns null.
                            if(PaywallServicesWrapper.getRevenueCatOffer(paywallData.getString("paywall_first_token"))!= null  ) {
                                MainActivity.launcher.launch(PaywallServicesWrapper.getRevenueCatOffer(paywallData.getString("paywall_first_token")));
                            }
                        } else if (paywallData.getString("paywall_type").equalsIgnoreCase("adapty")) {
                            //adapty
                            superwallUtils.showPaywall(paywallData.getString("paywall_first_token"), requireActivity());
                        }
                        // Logged whenever configuration was found and reading it threw nothing,
                        // even if the type matched neither branch.
                        AppConfigs.logClickEvent("VIP_APPOPEN_LOADED");
                    }
                } catch (Exception e) {
                }
                // Logged after every attempt that had a launcher, whether or not a paywall
                // actually opened.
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
        // Refreshes on each resume so streak changes made while another screen was showing appear
        // here.
        updateDashboard();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the stored locale after a configuration change, since the system configuration
        // can replace it; views already inflated keep their current text.
        Lingver.getInstance().setLocale(requireContext(), Lingver.getInstance().getLocale());
    }
}

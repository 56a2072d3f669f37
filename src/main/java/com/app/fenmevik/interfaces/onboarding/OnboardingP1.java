/*
 * Screen that asks for the system VPN permission before moving on to OnboardingCustomizing. The
 * permission button first requires a network connection as reported by NetworkUtils, then calls
 * VpnService.prepare. A null result means the flow moves on at once; otherwise the system consent
 * screen is launched and its result decides. The separate next button moves on without asking.
 */
package com.app.fenmevik.interfaces.onboarding;

import android.app.Activity;
import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.app.xsvpn.network.NetworkUtils;
import com.fenmevik.vpn.R;

public class OnboardingP1 extends AppCompatActivity {

    private boolean onBackPress = false;

    private void initView() {

        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());

        findViewById(R.id.action_next).setOnClickListener(v -> {
            goNext();
        });

        findViewById(R.id.action_permision).setOnClickListener(v -> {

            if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
                // prepare returns an Intent only when the user still has to consent; null means
                // this app is already allowed to set up a VPN.
                Intent intent = VpnService.prepare(getApplicationContext());
                if (intent != null) {
                    activityResultLauncher.launch(intent);
                } else {
                    goNext();
                }

            } else {
                Toast.makeText(
                        getApplicationContext(),
                        "no internet access, Please Try again",
                        Toast.LENGTH_SHORT
                ).show();
            }
        });
    }

    private void goNext() {
        Intent intent = new Intent(this, OnboardingCustomizing.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onboarding_p1);
        initView();
    }

    /**
     * Registered as a field so it is in place before the activity starts, which the Activity
     * Result API requires; registering later, from a click, would throw.
     */
    ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    goNext();
                } else {
                    // On refusal the user stays on this screen and can tap the permission button
                    // again.
                    Toast.makeText(this, "Permission not granted.", Toast.LENGTH_LONG).show();
                }
            }
    );


    @Override
    public void onBackPressed() {
        // Same two-second double-press exit as the other onboarding screens: the flag is cleared
        // by the post below.
        if (onBackPress) {
            super.onBackPressed();
            moveTaskToBack(true);
            finish();
        } else {
            this.onBackPress = true;
            Toast.makeText(this, "Press back again to exit", Toast.LENGTH_SHORT).show();
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    onBackPress = false;
                }
            }, 2000);
        }

    }
}

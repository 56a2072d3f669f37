// Stand-in for the Superwall SDK, which this build cannot have: its helper that runs a block on
// the main thread (at once when already there).
package com.superwall.sdk.misc;

import android.os.Handler;
import android.os.Looper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MainThreadKt {

    public static void runOnUiThread(Function0<Unit> block) {
        if (Looper.myLooper() == Looper.getMainLooper())
            block.invoke();
        else
            new Handler(Looper.getMainLooper()).post(block::invoke);
    }
}

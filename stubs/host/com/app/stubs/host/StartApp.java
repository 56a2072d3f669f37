// The start command (host side): launches the app as the launcher does (MainApplication from the
// manifest, then the ACTION_MAIN/CATEGORY_LAUNCHER activity) against StubApiServer, runs the main
// looper in real time, follows the activities the app starts, takes the steps of the command line
// and prints the screen after the launch and after each step. Run it as
//   mvn -B -ntp test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dsteps="tap:connect_layout wait:3000 back"
// Steps, separated by spaces: tap:<id name>  type:<id name>=<text>  row:<recycler id name>=<index>
// back  wait:<ms>. The launch waits for the startup to end (at most 30 s). Settings:
// -Dreturning=true stores OnboardingPass=1 first (a returning user); -Dstub.network=off starts with
// no network; -Dsystem.answer=cancel answers system screens the app starts for a result (VPN
// consent, permission request) with cancel instead of ok; and those of StubApiServer.
// Tests reuse the helpers.
package com.app.stubs.host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.fenmevik.utils.AppConfigs;
import com.app.fenmevik.utils.PreferencesUtils;
import com.app.xsvpn.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private static final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private static Toast shownToast;
    private static Application process;
    /** The services started in this process, by class name: created once, as on a device. */
    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    @Test
    public void start() throws Exception {
        launch(Boolean.getBoolean("returning"));
        System.out.println(screen("launch"));
        for (String step : System.getProperty("steps", "").trim().split("\\s+")) {
            if (!step.isEmpty()) {
                step(step);
                System.out.println(screen(step));
            }
        }
    }

    /** A cold start from the launcher; runs the startup and returns the activity then on top. */
    public static Activity launch(boolean returning) throws Exception {
        RunNetwork.start();
        Application app = RuntimeEnvironment.getApplication();
        if (process != app) {
            // A new test, a new process: the activities left belong to the old one. Robolectric
            // creates the application but not the manifest's content providers, which a process
            // start installs (e.g. Firebase's init provider). Nor does it reset LocalBroadcastManager's
            // instance, which still holds the old process's receivers.
            stack.clear();
            services.clear();
            Field lbm = LocalBroadcastManager.class.getDeclaredField("mInstance");
            lbm.setAccessible(true);
            lbm.set(null, null);
            ProviderInfo[] providers = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
            for (int i = 0; providers != null && i < providers.length; i++)
                Robolectric.buildContentProvider(Class.forName(providers[i].name).asSubclass(ContentProvider.class)).create(providers[i]);
            process = app;
        }
        for (ActivityController<? extends Activity> c : stack)
            c.close();
        stack.clear();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo("off".equals(System.getProperty("stub.network")) ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        if (returning)
            PreferencesUtils.setIntPref("OnboardingPass", 1);
        // A new process does not know the user's country yet.
        AppConfigs.USER_COUNTRY = "";
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        intent.setClassName(app, app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        open(intent);
        // The startup is over when the splash goes, another activity opens or a dialog shows.
        long end = System.currentTimeMillis() + 30000;
        while (current() instanceof MainActivity && find("am_splash_container") != null && dialogs().isEmpty() && System.currentTimeMillis() < end)
            run(50);
        run(1000);
        return current();
    }

    public static Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Runs the main looper for ms of real time, following started and finished activities and started services. */
    public static void run(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        long last = System.nanoTime();
        do {
            Thread.sleep(10);
            long now = System.nanoTime();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - last));
            last = now;
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
                open(next);
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                String name = next.getComponent().getClassName();
                if (!services.containsKey(name))
                    services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), next).create());
                services.get(name).startCommand(0, 1);
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().isFinishing()) {
                    stack.remove(i).close();
                    if (i == stack.size() && i > 0)
                        stack.get(i - 1).restart().resume();
                }
            }
        } while (System.currentTimeMillis() < end);
    }

    static void open(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName name = intent.resolveActivity(app.getPackageManager());
        Activity top = current();
        if (name == null || !name.getPackageName().equals(app.getPackageName())) {
            // A system screen started for a result gets the answer of system.answer.
            boolean ok = !"cancel".equals(System.getProperty("system.answer"));
            System.out.println("---- leaves the app: " + intent);
            // Once the VPN consent is given, a device's VpnService.prepare answers null.
            if (ok && intent.filterEquals(android.net.VpnService.prepare(top)))
                org.robolectric.shadows.ShadowVpnService.setPrepareResult(null);
            try {
                shadowOf(top).receiveResult(intent, ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
                System.out.println("---- answered " + (ok ? "ok" : "cancel"));
            } catch (Exception ignored) {
            }
            return;
        }
        // The top pauses before the next activity starts, as on a device; a finishing one is
        // stopped when it is closed.
        if (top != null) {
            stack.get(stack.size() - 1).pause();
            if (!top.isFinishing())
                stack.get(stack.size() - 1).stop();
        }
        stack.add(Robolectric.buildActivity(Class.forName(name.getClassName()).asSubclass(Activity.class), intent).setup());
    }

    public static void step(String step) throws Exception {
        String command = step.split(":")[0];
        String arg = step.substring(Math.min(step.length(), command.length() + 1));
        String name = arg.split("=")[0];
        String value = arg.substring(Math.min(arg.length(), name.length() + 1));
        switch (command) {
            case "tap":
                view(name).performClick();
                break;
            case "type":
                ((TextView) view(name)).setText(value);
                break;
            case "row":
                RecyclerView list = (RecyclerView) view(name);
                list.scrollToPosition(Integer.parseInt(value));
                run(300);
                clickable(list.findViewHolderForAdapterPosition(Integer.parseInt(value)).itemView).performClick();
                break;
            case "back":
                Dialog dialog = dialogs().isEmpty() ? null : dialogs().get(dialogs().size() - 1);
                if (dialog != null)
                    dialog.onBackPressed();
                else
                    current().onBackPressed();
                break;
            case "wait":
                run(Long.parseLong(arg));
                return;
            default:
                throw new IllegalArgumentException("unknown step: " + step);
        }
        run(1000);
    }

    /** The first visible view of that id name, in the top dialog if one shows, else in the activity. */
    public static View view(String name) {
        View found = find(name);
        if (found == null)
            throw new IllegalArgumentException("no visible view: " + name + "\n" + screen(""));
        return found;
    }

    public static View find(String name) {
        Activity a = current();
        int id = a.getResources().getIdentifier(name, "id", a.getPackageName());
        if (id == 0)
            id = a.getResources().getIdentifier(name, "id", "android");
        List<Dialog> shown = dialogs();
        return find(shown.isEmpty() ? a.getWindow().getDecorView() : shown.get(shown.size() - 1).getWindow().getDecorView(), id);
    }

    /** The dialogs showing over the current activity, oldest first. */
    public static List<Dialog> dialogs() {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Context c = d.getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity))
                c = ((ContextWrapper) c).getBaseContext();
            if (d.isShowing() && c == current())
                shown.add(d);
        }
        return shown;
    }

    /** The screen as text: the activity, its visible fragments, texts and tappable ids, dialogs, the latest toast. */
    public static String screen(String after) {
        Activity a = current();
        StringBuilder out = new StringBuilder("==== after " + after + ": " + (a == null ? "no activity" : a.getClass().getSimpleName()));
        if (a instanceof FragmentActivity)
            for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments())
                if (f.isVisible())
                    out.append(' ').append(f.getClass().getSimpleName());
        out.append('\n');
        if (a != null)
            texts(a.getWindow().getDecorView(), out);
        for (Dialog d : dialogs()) {
            out.append("---- dialog\n");
            texts(d.getWindow().getDecorView(), out);
        }
        if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != shownToast) {
            shownToast = ShadowToast.getLatestToast();
            out.append("---- toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        return out.toString();
    }

    private static void texts(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE)
            return;
        String id = "-";
        try {
            id = v.getId() == View.NO_ID ? "-" : v.getResources().getResourceEntryName(v.getId());
        } catch (Exception ignored) {
        }
        String state = v instanceof CompoundButton ? (((CompoundButton) v).isChecked() ? " [on]" : " [off]") : v instanceof EditText ? " [field]" : "";
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            out.append("  ").append(id).append(": ").append(((TextView) v).getText().toString().replace('\n', ' ')).append(state).append('\n');
        else if (!id.equals("-") && (v.hasOnClickListeners() || !state.isEmpty()))
            out.append("  ").append(id).append(" (tap)").append(state).append('\n');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                texts(((ViewGroup) v).getChildAt(i), out);
    }

    private static View find(View v, int id) {
        if (v.getVisibility() != View.VISIBLE)
            return null;
        if (v.getId() == id)
            return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), id);
            if (found != null)
                return found;
        }
        return null;
    }

    private static View clickable(View v) {
        if (v.hasOnClickListeners() || !(v instanceof ViewGroup))
            return v;
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View c = clickable(((ViewGroup) v).getChildAt(i));
            if (c.hasOnClickListeners())
                return c;
        }
        return v;
    }
}

/*
 * Shows a list of servers parsed from a bundled JSON resource and reports the user's pick.
 * onCreateView reapplies the saved locale, inflates the layout and calls initVariables, which
 * wires the back button and the RecyclerView. Tapping a row passes that row's JSON server object
 * to the listener registered through setVoteChangeServerListener, then asks the host activity to
 * go back. The listener is static, so every instance shares it, and it must be set before a tap
 * for that tap to be reported.
 */
package com.app.fenmevik.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.fenmevik.interfaces.ChangeFragmentListener;
import com.app.fenmevik.interfaces.VoteServerListener;
import com.app.xsvpn.interfaces.adapters.VoteServersRvAdapter;
import com.fenmevik.vpn.R;
import com.yariksoffice.lingver.Lingver;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;

public class VoteServersFragment extends Fragment {
    public static final String FRAGMENT_NAME = "VoteServersFragment";
    /**
     * Static and shared across instances, so it outlives any one fragment; while null, a tap only
     * navigates back.
     */
    private static VoteServerListener voteServerListener;
    private View ServersFragmentView;
    private ChangeFragmentListener changeFragmentListener;
    private VoteServersRvAdapter serversRvAdapter;
    /**
     * The parsed server array handed to the adapter; it is an empty array when the resource could
     * not be read or parsed.
     */
    private JSONArray Original_server_list;

    public VoteServersFragment() {
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }



    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Applies the locale Lingver holds to the context before inflating, so the layout's
        // strings come out in the chosen language.
        Lingver.getInstance().setLocale(requireContext(), Lingver.getInstance().getLocale());
        ServersFragmentView = inflater.inflate(R.layout.fragment_vote_servers, container, false);
        initVariables();
        return ServersFragmentView;
    }

    private void initVariables() {
        // The host activity must implement ChangeFragmentListener, or this cast throws
        // ClassCastException when the view is created.
        changeFragmentListener = (ChangeFragmentListener) requireActivity();
        ServersFragmentView.findViewById(R.id.servers_iv_back).setOnClickListener(view -> changeFragmentListener.backFragment());
        RecyclerView serversRecyclerView = ServersFragmentView.findViewById(R.id.server_recycler_view);
        serversRecyclerView.setHasFixedSize(true);
        serversRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        Original_server_list = loadCountriesFromJson();
        // The click callback notifies the listener only when one is set, but goes back in either
        // case.
        serversRecyclerView.setAdapter(serversRvAdapter = new VoteServersRvAdapter(requireContext(), requireActivity(), Original_server_list, (position, server) -> {
            if (voteServerListener != null) {
                voteServerListener.onChangedServer(server);
            }
            changeFragmentListener.backFragment();
        }));
    }

    /**
     * Reads the whole raw resource into a UTF-8 string and parses it as a JSON array; any I/O or
     * JSON exception is printed and an empty array is returned, so the list shows no rows.
     */
    private JSONArray loadCountriesFromJson() {
        JSONArray countries = new JSONArray();
        try {
            // Open the raw JSON file
            InputStream is = getResources().openRawResource(R.raw.countries);
            // The buffer is sized to the byte count the stream reports as available.
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            // Convert byte buffer to a String
            String json = new String(buffer, StandardCharsets.UTF_8);

            return new JSONArray(json);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return countries;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the chosen locale so it stays in effect after the configuration change.
        Lingver.getInstance().setLocale(requireContext(), Lingver.getInstance().getLocale());
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public static void setVoteChangeServerListener(VoteServerListener listener) {
        voteServerListener = listener;
    }
}

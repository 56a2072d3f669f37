/*
 * Callback that receives the chosen server as a JSON object.
 */
package com.app.fenmevik.interfaces;

import org.json.JSONObject;

public interface VoteServerListener {
    void onChangedServer(JSONObject selectedServer);
}

// Stand-in for the V2Ray engine library, which this build cannot have: its connection states and
// the connection time limit (seconds) that the app sets and extends and the engine enforces.
package com.app.lib.v2ray.utils;

public class V2rayConstants {

    public enum CONNECTION_STATES {
        CONNECTED,
        CONNECTING,
        DISCONNECTED
    }

    public static int CONNECTION_LIMITATION_TIME;
}

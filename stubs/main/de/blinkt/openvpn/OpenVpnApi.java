// Stand-in for the OpenVPN engine library, which this build cannot have: starts the stand-in
// engine in OpenVPNService (no tunnel; see there).
package de.blinkt.openvpn;

import android.content.Context;
import android.os.RemoteException;

import de.blinkt.openvpn.core.OpenVPNService;

public class OpenVpnApi {

    /** The name and credentials are not used: nothing logs in anywhere. */
    public static void startVpn(Context context, String config, String name, String user, String pass) throws RemoteException {
        OpenVPNService.start(context, config);
    }
}

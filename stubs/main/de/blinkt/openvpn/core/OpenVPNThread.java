// Stand-in for the OpenVPN engine library, which this build cannot have: stops the stand-in
// engine in OpenVPNService.
package de.blinkt.openvpn.core;

public class OpenVPNThread {

    public static void stop() {
        OpenVPNService.stop();
    }
}

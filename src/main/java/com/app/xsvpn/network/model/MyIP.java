package com.app.xsvpn.network.model;

/**
 * Answer type of GetIPDataService.getMyIP, the ip-api "/json" lookup. Nothing calls that service,
 * so no field of the answer is read and none is declared.
 */
public class MyIP {
}

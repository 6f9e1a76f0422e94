/*
 * Carries a connected flag; it is Serializable, and the fixed serialVersionUID keeps serialized
 * instances compatible across builds.
 */
package com.pelbero.obsbot.events;

import java.io.Serializable;

public class WiFiConnectStutaEvent implements Serializable {

    private static final long serialVersionUID = -5089601180692455298L;

    public boolean isConnect;

    public WiFiConnectStutaEvent(boolean isConnect) {
        this.isConnect = isConnect;
    }
}

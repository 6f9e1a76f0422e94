/*
 * Constants for the Google OAuth client, with a redirect URI in the out-of-band automatic form.
 */
package com.pelbero.obsbot.live;

public class Credentials {

    public static final String GOOGLE_CLIENT_ID = "YOUR_GOOGLE_CLIENT_ID";

    public static final String GOOGLE_CLIENT_SECRET = "YOUR_GOOGLE_CLIENT_SECRET";
    public static final String GOOGLE_REDIRECT_URI = "urn:ietf:wg:oauth:2.0:oob:auto";

}

/*
 * An Activity subclass that declares no members, so it behaves exactly like a plain Activity.
 */
package com.pelbero.obsbot.wxapi;

import android.app.Activity;

public class WXEntryActivity extends Activity{
}

/*
 * A public class that declares no fields or methods.
 */
package com.pelbero.obsbot.interfaces;

public class ISettingDelayStatus {
}

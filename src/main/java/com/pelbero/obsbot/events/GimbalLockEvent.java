/*
 * Declares no fields or methods, so only its type carries any meaning.
 */
package com.pelbero.obsbot.events;

public class GimbalLockEvent {
}

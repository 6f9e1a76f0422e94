/*
 * Marker event with no fields; its type alone is the message.
 */
package com.pelbero.obsbot.events.meishe;

public class StopVideoEvent {
}

/*
 * Empty class: no fields, methods or constructors beyond the default.
 */
package com.pelbero.obsbot.biz.command;

public class CameraFetchStatus {
}

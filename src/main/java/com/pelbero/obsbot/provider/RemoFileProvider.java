/*
 * Subclasses androidx FileProvider without adding members, giving the app its own provider class.
 */
package com.pelbero.obsbot.provider;

import androidx.core.content.FileProvider;

public class RemoFileProvider extends FileProvider {
}

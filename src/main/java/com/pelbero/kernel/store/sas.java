/*
 * Declares an empty public class in the store package.
 */
package com.pelbero.kernel.store;

public class sas {
}

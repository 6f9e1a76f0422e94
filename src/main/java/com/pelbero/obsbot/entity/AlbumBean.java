/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package com.pelbero.obsbot.entity;

public class AlbumBean {
}

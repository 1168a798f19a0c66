/*
 * Holds one shared static AdUtils, null until some code assigns it.
 */
package com.velmedex.slidingtilepuzzle;

public class RhymeConstants {
	public static AdUtils adUtils;
}

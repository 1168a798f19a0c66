/*
 * Holds the shared theme each activity here sets before super.onCreate.
 */
package com.velmedex.slidingtilepuzzle;

public class SampleList {
	public static int THEME = R.style.Theme_Sherlock;
}

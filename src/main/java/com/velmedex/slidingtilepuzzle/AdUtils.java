/*
 * Has no state; its constructor takes a Context and ignores it.
 */
package com.velmedex.slidingtilepuzzle;

import android.content.Context;

public class AdUtils {
	public AdUtils(Context context) {
	}
}

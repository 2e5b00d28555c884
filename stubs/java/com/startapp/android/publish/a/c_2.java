/*
 * Stand-in for one of the StartApp SDK's abstract ad kinds that the project's ads extend.
 */
package com.startapp.android.publish.a;

import android.content.Context;

import com.startapp.android.publish.Ad;
import com.startapp.android.publish.model.AdPreferences;

public abstract class c_2 extends Ad {

	private static final long serialVersionUID = 1L;

	public c_2(Context context, AdPreferences.Placement placement) {
		super(context, placement);
	}

}

/*
 * Stand-in for the StartApp SDK's native ad preferences.
 */
package com.startapp.android.publish.nativead;

import com.startapp.android.publish.model.AdPreferences;

public class NativeAdPreferences extends AdPreferences {
}

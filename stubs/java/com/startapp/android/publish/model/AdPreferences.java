/*
 * Stand-in for the StartApp SDK's ad preferences: the placements that the project's ads name.
 */
package com.startapp.android.publish.model;

public class AdPreferences {

    public enum Placement {
        INAPP_BANNER, INAPP_NATIVE, INAPP_OFFER_WALL
    }

}

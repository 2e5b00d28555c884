/*
 * Stand-in for the StartApp SDK's ad listener: handed on to the requests, never called here.
 */
package com.startapp.android.publish;

public interface AdEventListener {
}

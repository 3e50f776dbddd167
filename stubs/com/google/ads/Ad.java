/*
 * Stand-in for the old Google ads SDK's ad type: a plain ad service with no network.
 */
package com.google.ads;

public interface Ad
{
}

// Stand-in for the ad SDK: the error handed to a listener's onError; this stand-in never fails.
package com.facebook.ads;

public class AdError {
}

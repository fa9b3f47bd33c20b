// Stand-in for the ad SDK (no served version has this API; ad services are not rebuilt): an ad.
package com.facebook.ads;

public interface Ad {
}

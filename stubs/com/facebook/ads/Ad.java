// Stand-in for Audience Network's ad (an ad service, not rebuilt).
package com.facebook.ads;

public interface Ad {
}

// Stand-in for InMobi's ad details (an ad service, not rebuilt).
package com.inmobi.ads;

public class AdMetaInfo {
    private final double bid;

    AdMetaInfo(double bid) {
        this.bid = bid;
    }

    public double getBid() {
        return bid;
    }
}

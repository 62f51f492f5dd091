/*
 * Integer codes for ad networks; values run from 4 to 13 with 6 unassigned, one constant per
 * network.
 */
package com.rennevan.gogoal.uni;

public class AdDefine {
    public static final int Ad_Appodeal = 12;
    public static final int Ad_Colony = 8;
    public static final int Ad_Facebook = 5;
    public static final int Ad_Google = 4;
    public static final int Ad_InMobi = 9;
    public static final int Ad_Joy = 10;
    public static final int Ad_Mopub = 11;
    public static final int Ad_Pangle = 13;
    public static final int Ad_Vungle = 7;
}

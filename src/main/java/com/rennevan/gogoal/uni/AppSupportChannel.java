/*
 * Integer codes 1 to 5, one per device-vendor channel.
 */
package com.rennevan.gogoal.uni;

public class AppSupportChannel {
    public static final int HuaWei = 2;
    public static final int Oppo = 5;
    public static final int Samsung = 3;
    public static final int Vivo = 4;
    public static final int XiaoMi = 1;
}

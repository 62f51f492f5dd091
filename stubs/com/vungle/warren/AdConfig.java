// Stand-in for Vungle's play settings (an ad service, not rebuilt).
package com.vungle.warren;

public class AdConfig {
}

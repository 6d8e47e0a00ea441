// Stand-in for the ad service's reward (no real ads here).
package com.google.android.gms.ads.reward;

public interface RewardItem {
}

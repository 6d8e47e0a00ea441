package com.pelbedex.king.zakirnaik;

/**
 * The bottom bar's second tab: MainActivity's screen with the second item checked.
 */
public class ActivityOne extends MainActivity {

    public ActivityOne() {
        tab = 1;
    }
}

/*
 * Reads and sets the static order shared by all pay screens; a null order keeps the one set
 * before.
 */
package com.milerix.aonegame.pay;

/** A pay screen whose order the game may name (AoneGame.setInnerOrder); the web pay screen is one. */
public class AonePayActivity extends AoneBasePayActivity {

    public static void setInnerOrder(String order) {
        if (order != null) {
            fotumoOrder = order;
        }
    }

    public static String getInnerOrder() {
        return fotumoOrder;
    }
}

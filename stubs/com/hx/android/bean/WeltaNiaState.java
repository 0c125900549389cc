package com.hx.android.bean;

/**
 * Stand-in for the WeltaNia platform's state bean, which the platform passes along with its calls.
 * The channel reads nothing from it.
 */
public class WeltaNiaState {
}

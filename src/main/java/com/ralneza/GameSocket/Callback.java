/*
 * Single-method callback that takes no arguments and returns nothing.
 */
package com.ralneza.GameSocket;

public interface Callback {
    void run();
}

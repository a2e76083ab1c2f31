/*
 * Listener that Socket calls with an event name (connect, handshake, disconnect or data) and a
 * parsed event or null.
 */
package com.ralneza.GameSocket;

public interface Receiver {
    void call(String name, ActionEvent data);
}

/*
 * Builds a socket.io client socket for a URL and options without connecting it. If the URL does
 * not parse, the error is printed and getSocket returns null.
 */
package com.ralneza.GameSocket;

import io.socket.client.IO;

import java.net.URISyntaxException;

public class WebSocket {
    private io.socket.client.Socket socket = null;

    public WebSocket(String url, IO.Options options) {
        try {
            this.socket = IO.socket(url, options);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    public io.socket.client.Socket getSocket() {
        return socket;
    }

}

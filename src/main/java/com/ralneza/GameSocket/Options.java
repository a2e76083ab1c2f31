/*
 * Connection settings for Socket: whether to use TLS, the host name, and a pair of ports from
 * which the TLS flag picks one.
 */
package com.ralneza.GameSocket;

public class Options {
    private boolean secured = true;
    private String domain = "www.server.example";
    private int[] port = {8080, 8081};

    public boolean isSecured() {
        return secured;
    }

    public String getDomain(String defaults) {
        return domain.isEmpty() ? defaults : domain;
    }

    public int getPort() {
        // Index 1 is the secured port and index 0 the plain one; with secured true by default this
        // returns 8081.
        return secured ? port[1] : port[0];
    }

}

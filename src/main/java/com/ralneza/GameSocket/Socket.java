/*
 * Keeps one socket.io connection to a game server and passes its events on to registered
 * Receivers. Construction schedules connect() on the main looper after 500 ms, so setAppData,
 * setDebug and receive are meant to be called right after creating it. connect() builds the
 * endpoint from Options, adds Origin and Referer headers carrying the app info to each transport
 * request, sends a raw handshake on connect and stores the server's boolean reply. A server
 * disconnect clears that flag and schedules a new connect after 5 s, while disconnect(false)
 * cancels pending connects and detaches all listeners.
 */
package com.ralneza.GameSocket;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import io.socket.client.IO;
import io.socket.client.Manager;
import io.socket.emitter.Emitter;
import io.socket.engineio.client.Transport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Socket {
    private String TAG = "GameSocket";

    /**
     * True only after the server answered the handshake event with true; cleared on each
     * disconnect, and connect() is skipped only while this is set and the socket is connected.
     */
    private boolean handshake = false;
    private boolean debug = false;
    /**
     * Null until the first connect() runs; replaced by a new instance each time connect() does not
     * skip.
     */
    private WebSocket socket = null;
    private String app_server = "DEV";
    private int developer_id = -1;
    private String app_channel = "";
    private String app_name = "";
    private ArrayList<Receiver> receivers = new ArrayList<>();
    private Options options = new Options();
    /**
     * Posts run on the main thread; disconnect(false) clears every pending post, including a
     * scheduled connect.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public Socket() {
        handler.postDelayed(new Runnable() {
            public void run() {
                connect();
            }
        }, 500);
    }

    /**
     * Values are read each time headers or the handshake are built, so a call made before the
     * first connect event takes effect. The app name is the third argument and the channel the
     * fourth, but getAppInfo places the channel first.
     */
    public void setAppData(String server, int developer, String app, String channel) {
        this.app_server = server;
        this.developer_id = developer;
        this.app_channel = channel;
        this.app_name = app;
    }

    private void sendDebug(JSONObject obj) {
        if (this.debug) {
            Log.i(TAG, obj.toString());
        }
    }

    public void setDebug(boolean state) {
        this.debug = state;
    }

    private String getAppInfo() {
        return "MOBILE:ANDROID://" + this.app_server + "/" + this.developer_id + "/" + this.app_channel + "/" + this.app_name;
    }

    /**
     * Receivers are called in the order they were added, each for every event; adding the same
     * receiver twice makes it run twice.
     */
    public void receive(Receiver receiver) {
        this.receivers.add(receiver);
    }

    public void disconnect(boolean reconnect) {
        try {
            this.sendDebug(new JSONObject().put("message", "disconnect()"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (!reconnect) {
            // no pending connect, and no listener that would reconnect
            handler.removeCallbacksAndMessages(null);
            // With no socket there is nothing to close; pending connects were already cancelled
            // above.
            if (this.socket == null)
                return;
            this.socket.getSocket().off();
        }

        this.socket.getSocket().disconnect();
        // The delayed connect() builds a fresh socket after 5000 ms rather than reusing this one.
        if (reconnect) {
            handler.postDelayed(new Runnable() {
                public void run() {
                    connect();
                }
            }, 5000);
        }
    }

    private void send(String action, JSONObject data) {
        send(action, data, false);
    }

    /**
     * If not connected, connect() first creates a new socket, and the emit below goes to that new
     * socket whether or not its connection has completed.
     */
    private void send(String action, JSONObject data, boolean raw) {
        if (!isConnected())
            connect();

        JSONObject obj = new ActionEvent(action, data).toJSON();

        try {
            sendDebug(new JSONObject().put("message", "Send").put("action", action).put("data", data));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A raw send uses the action itself as the event name with data as payload; otherwise
        // action and data are wrapped in an ActionEvent and sent as a data event.
        if (raw) {
            this.socket.getSocket().emit(action, data);
        }else {
            this.socket.getSocket().emit("data", obj);
        }
    }

    private boolean isConnected() {
        // Only socket state counts here; the handshake flag is checked separately in connect().
        return ((this.socket != null) && (this.socket.getSocket().connected()));
    }

    private void reconnect() {
        disconnect(true);
    }

    private String getRemoteEndpoint() {
        StringBuilder url = new StringBuilder();

        url.append("http");
        if (this.options.isSecured())
            url.append("s");

        url.append("://");
        url.append(this.options.getDomain("localhost"));

        if (this.options.getPort() > 0) {
            url.append(":");
            url.append(this.options.getPort());
        }

        try {
            this.sendDebug(new JSONObject().put("message", "Remote Endpoint").put("url", url.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return url.toString();
    }

    private void connect() {
        // Skips only when connected and handshaken; a connected socket still waiting for its
        // handshake is replaced by a new one.
        if (isConnected() && this.handshake) {
            try {
                sendDebug(new JSONObject().put("message", "Skipping connect()"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }

        try {
            sendDebug(new JSONObject().put("message", "connect()"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        IO.Options opts = new IO.Options();
        opts.port = this.options.getPort();
        opts.secure = this.options.isSecured();
        // Library reconnection is on in addition to the 5 s connect that the disconnect listener
        // schedules.
        opts.reconnection = true;

        socket = new WebSocket(getRemoteEndpoint(), opts);

        // Hooked on the manager's transport event, so each transport it opens gets the headers
        // before its requests go out.
        this.socket.getSocket().io().on(Manager.EVENT_TRANSPORT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                Transport transport = (Transport)args[0];

                transport.on(Transport.EVENT_REQUEST_HEADERS, new Emitter.Listener() {
                    @Override
                    public void call(Object... args) {
                        @SuppressWarnings("unchecked")
                        Map<String, List<String>> headers = (Map<String, List<String>>) args[0];
                        // modify request headers
                        headers.put("Origin", Arrays.asList(getAppInfo()));
                        headers.put("Referer", Arrays.asList(getAppInfo()));
                    }
                });
            }
        });

        this.socket.getSocket().on("connect", new Emitter.Listener() {
            @Override
            public void call(Object... args) {

                // Sends a raw event named handshake whose location field is the app info, only
                // while no handshake has succeeded.
                if (!handshake) {
                    try {
                        send("handshake", new JSONObject().put("location", getAppInfo()), true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                for (Receiver r : receivers) {
                    r.call("connect", null);
                }
            }
        });

        this.socket.getSocket().on("handshake", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                // The server's first argument must be a boolean; it becomes the handshake state
                // that connect() checks.
                handshake = (boolean)args[0];
                try {
                    sendDebug(new JSONObject().put("message", "Handshake Data").put("args", handshake));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                for (Receiver r : receivers) {
                    r.call("handshake", null);
                }
            }
        });

        this.socket.getSocket().on("disconnect", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                // Clearing the flag makes the next connect() run fully and send the handshake
                // again; disconnect(true) schedules that connect after 5 s.
                handshake = false;
                disconnect(true);

                for (Receiver r : receivers) {
                    r.call("disconnect", null);
                }
            }
        });

        this.socket.getSocket().on("data", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                // The payload must hold an action string and a data object; if either is missing,
                // event stays null and receivers still get the data call with null.
                JSONObject data = (JSONObject) args[0];

                ActionEvent event = null;
                try {
                    event = new ActionEvent(data.getString("action"), data.getJSONObject("data"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    sendDebug(new JSONObject().put("message", "Data").put("args", args));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                for (Receiver r : receivers) {
                    r.call("data", event);
                }

            }
        });

        // All listeners are registered before connecting so no early event is missed.
        this.socket.getSocket().connect();
    }

}

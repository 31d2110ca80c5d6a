package net.openmob.mobileimsdk.android.core;

import net.openmob.mobileimsdk.android.conf.ConfigEntity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * The IM client's link: one TCP connection to the IM server ({@link ConfigEntity}'s host and port) that carries one
 * JSON packet a line each way. A reader thread hands each packet from the server to {@link LocalDataReciever}; when
 * the server ends the link or it breaks, the link is reported closed once. A link the client closes itself is not
 * reported.
 */
public class LocalSocketProvider {

    /** How long connecting to the server may take. */
    public static final int CONNECT_TIMEOUT_MS = 5000;

    private static final LocalSocketProvider instance = new LocalSocketProvider();

    private Socket socket;
    private Writer writer;

    public static LocalSocketProvider getInstance() {
        return instance;
    }

    private LocalSocketProvider() {
    }

    public synchronized boolean isOpen() {
        return socket != null;
    }

    /**
     * Opens a new link in place of the old one; throws when the server can't be reached.
     */
    public synchronized void open() throws IOException {
        close();
        Socket opened = new Socket();
        opened.connect(new InetSocketAddress(ConfigEntity.serverIP, ConfigEntity.serverPort), CONNECT_TIMEOUT_MS);
        socket = opened;
        writer = new OutputStreamWriter(opened.getOutputStream(), StandardCharsets.UTF_8);
        Thread reader = new Thread(() -> read(opened), "im-link-reader");
        reader.setDaemon(true);
        reader.start();
    }

    /**
     * Writes one packet; throws when there is no link or it broke.
     */
    public synchronized void write(JSONObject packet) throws IOException {
        if (writer == null) {
            throw new IOException("no link to the IM server");
        }
        writer.write(packet.toString() + "\n");
        writer.flush();
    }

    /**
     * Closes the link without reporting it.
     */
    public synchronized void close() {
        Socket old = socket;
        socket = null;
        writer = null;
        closeQuietly(old);
    }

    private void read(Socket link) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(link.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                LocalDataReciever.getInstance().handle(new JSONObject(line));
            }
        } catch (IOException | JSONException e) {
            // The link broke or the server sent no packet: it ends here.
        }
        boolean current;
        synchronized (this) {
            current = socket == link;
            if (current) {
                socket = null;
                writer = null;
            }
        }
        closeQuietly(link);
        if (current) {
            LocalDataReciever.getInstance().linkClosed();
        }
    }

    private static void closeQuietly(Socket link) {
        if (link != null) {
            try {
                link.close();
            } catch (IOException e) {
                // Closed already.
            }
        }
    }
}

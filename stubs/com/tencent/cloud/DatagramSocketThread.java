// Stand-in for Tencent cloud gaming's (com.tencent.cloud) local channel to its client: plain UDP on loopback.
package com.tencent.cloud;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

public class DatagramSocketThread extends Thread {

    public interface Listener {
        void onReceive(byte[] data, int length);

        void onException(Exception cause);
    }

    private final DatagramSocket socket;
    private final Listener listener;
    private final int destPort;

    public DatagramSocketThread(Listener listener, int destPort) throws SocketException {
        this.socket = new DatagramSocket();
        this.listener = listener;
        this.destPort = destPort;
        setDaemon(true);
    }

    @Override
    public void run() {
        byte[] buffer = new byte[8192];
        while (!socket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                listener.onReceive(packet.getData(), packet.getLength());
            } catch (IOException e) {
                listener.onException(e);
                return;
            }
        }
    }

    public void sendData(byte[] data) throws IOException {
        socket.send(new DatagramPacket(data, data.length, InetAddress.getLoopbackAddress(), destPort));
    }
}

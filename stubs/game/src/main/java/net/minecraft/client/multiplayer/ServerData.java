package net.minecraft.client.multiplayer;

/** Stand-in for the entry of the server the client plays on. */
public class ServerData {
    public final String ip;

    public ServerData(String ip) {
        this.ip = ip;
    }
}

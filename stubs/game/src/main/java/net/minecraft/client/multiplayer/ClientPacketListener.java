package net.minecraft.client.multiplayer;

/** Stand-in for the client's connection to a world, handed to disconnect listeners. */
public class ClientPacketListener {
}

// Stand-in for Minecraft's INetHandler: the side that processes packets.
package net.minecraft.network;

public interface INetHandler {
}

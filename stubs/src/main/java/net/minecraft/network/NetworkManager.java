// Stand-in for Minecraft's NetworkManager: the connection a packet came over (both sides share one process here).
package net.minecraft.network;

public class NetworkManager {
	public static final NetworkManager LOCAL = new NetworkManager();
}

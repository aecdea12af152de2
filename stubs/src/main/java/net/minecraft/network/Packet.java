// Stand-in for Minecraft's Packet: something one side sends, which the other side's handler processes.
package net.minecraft.network;

public interface Packet<T extends INetHandler> {
	void func_148833_a(T handler);
}

// Stand-in for FML's lifecycle events (the base class; each stage is its own subclass).
package net.minecraftforge.fml.common.event;

public class FMLEvent {
}

// Stand-in for FML's FMLInitializationEvent: one stage of mod loading.
package net.minecraftforge.fml.common.event;

public class FMLInitializationEvent extends FMLEvent {
}

// Stand-in for FML's FMLPostInitializationEvent: one stage of mod loading.
package net.minecraftforge.fml.common.event;

public class FMLPostInitializationEvent extends FMLEvent {
}

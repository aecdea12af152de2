// Stand-in for FML's FMLLoadCompleteEvent: one stage of mod loading.
package net.minecraftforge.fml.common.event;

public class FMLLoadCompleteEvent extends FMLEvent {
}

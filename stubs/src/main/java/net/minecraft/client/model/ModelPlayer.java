// Stand-in for Minecraft's ModelPlayer: the player model; nothing is drawn.
package net.minecraft.client.model;

public class ModelPlayer {
}

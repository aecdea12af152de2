/*
 * Registers sound events from model metadata, once per distinct sound name, and keeps them by that
 * name for lookup.
 */
package com.mia.props.events;

import com.mia.props.DecoModelMetadata;
import com.mia.props.Props;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

/**
 * One sound event per distinct model sound, named props:&lt;sound&gt;.
 */
public class SoundRegistry
{
	public static final Map<String, SoundEvent> sounds = new HashMap<String, SoundEvent>();

	public static void registerAllSounds(Collection<DecoModelMetadata> models)
	{
		// Models with no sound are skipped, and a name already in the map isn't registered again,
		// so two models sharing a sound share one event.
		for (DecoModelMetadata model : models)
			if (model.sound != null && !sounds.containsKey(model.sound))
			{
				ResourceLocation name = new ResourceLocation(Props.modid, model.sound);
				// The registry name equals the sound's resource name.
				SoundEvent sound = new SoundEvent(name).setRegistryName(name);
				ForgeRegistries.SOUND_EVENTS.register(sound);
				sounds.put(model.sound, sound);
			}
	}
}

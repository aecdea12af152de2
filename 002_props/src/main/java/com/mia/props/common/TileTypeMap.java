/*
 * Maps each tile entity class to one registry id and registers it with the game. Each enum
 * constant pairs a class with optional extra simple names. register() walks every constant and
 * fills lookupTable with many spellings of older or alternate ids, all pointing at that class's
 * id, which is "props:" plus its lowercased canonical name. It then registers the class under that
 * id. getTileType does the reverse lookup from class to constant, and lookupTable stays empty
 * until register() has run.
 */
package com.mia.props.common;

import com.google.common.collect.Maps;
import com.mia.props.common.entities.TileBaseSwitchable;
import com.mia.props.common.entities.TileBed;
import com.mia.props.common.entities.TileChair;
import com.mia.props.common.entities.TileContainer;
import com.mia.props.common.entities.TileDecobench;
import com.mia.props.common.entities.TileDoor;
import com.mia.props.common.entities.TileFaucet;
import com.mia.props.common.entities.TileLinkedModel;
import com.mia.props.common.entities.TileMountable;
import com.mia.props.common.entities.TileParticleEmitter;
import com.mia.props.common.entities.TileParticleEmitterSwitchable;
import com.mia.props.common.entities.TileRecordPlayer;
import com.mia.props.common.entities.TileShowerHandles;
import com.mia.props.common.entities.TileShowerHead;
import com.mia.props.common.entities.TileSwitchableLamp;
import com.mia.props.common.entities.TileVariableRendering;

import java.util.Map;

import net.minecraftforge.fml.common.registry.GameRegistry;

// Dummy-class to register all TileEntity types.
public enum TileTypeMap 
{
	/**
	 * Props is also what getTileType returns for any class that has no constant of its own.
	 */
	Props(TileProps.class, "TileBirdFountain"),	// "Props" covers most of the non-descript tiles
	BaseSwitchable(TileBaseSwitchable.class),
	Bed(TileBed.class),
	Chair(TileChair.class),
	Container(TileContainer.class),
	Decobench(TileDecobench.class), 
	Mountable(TileMountable.class),
	ShowerHandles(TileShowerHandles.class),
	ShowerHead(TileShowerHead.class),
	SwitchableLamp(TileSwitchableLamp.class),
	ParticleEmitter(TileParticleEmitter.class, "TileChandelier", "TileChemistrySet", "TileCrystalChandelier", "TileCandleStick", "TileCandleWall"),
	ParticleEmitterSwitchable(TileParticleEmitterSwitchable.class),
	Faucet(TileFaucet.class, "TileKitchenFaucetInward", "TileKitchenFaucetOutward", "TileSinkFaucetInward", "TileSinkFaucetOutward", "TileTubFaucet"),
	VariableRendering(TileVariableRendering.class),
	RecordPlayer(TileRecordPlayer.class),
	Door(TileDoor.class),
	LinkedModel(TileLinkedModel.class);
	
	public static int tileEntityMapVersion = 1;
	
	/**
	 * Keys are alternate ids and values are registered ids. A later put with the same key
	 * overwrites the earlier one.
	 */
	public static Map<String, String> lookupTable = Maps.newHashMap();
	
	private Class<? extends TileProps> clazz;
	/**
	 * These are extra simple class names that resolve to this type's id. The array is empty when a
	 * constant passes none.
	 */
	private String[] altnames;
	
	private TileTypeMap(Class<? extends TileProps> clazz, String... altnames)
	{
		this.clazz = clazz;
		this.altnames = altnames;
	}
	
	public Class<? extends TileProps> getTileClass()
	{
		return clazz;
	}
	
	/**
	 * Matches on class identity, so a subclass of a listed class does not match and falls back to
	 * Props.
	 */
	public static TileTypeMap getTileType(Class<? extends TileProps> clazz)
	{
		for (TileTypeMap type : TileTypeMap.values())
			if (type.clazz == clazz)
				return type;
		
		return TileTypeMap.Props;
	}
	
	public static void register()
	{
		for (TileTypeMap type : TileTypeMap.values())
		{
			String namespace_orig = "minecraft:";
			String namespace_target = "props:";
			
			// For TileBed this gives "props:com.mia.props.common.entities.tilebed", the one id the
			// class is registered under.
			String targetname = namespace_target + type.clazz.getCanonicalName().toLowerCase(); 			
			lookupTable.put(namespace_orig + type.clazz.getSimpleName().toLowerCase(), targetname);
			lookupTable.put(namespace_orig + type.clazz.getCanonicalName().toLowerCase(), targetname);
			// Dropping ".common." maps the shorter package form too, e.g.
			// "minecraft:com.mia.props.entities.tilebed".
			lookupTable.put(namespace_orig + type.clazz.getCanonicalName().replace(".common.", ".").toLowerCase(), targetname);
			// Each alternate name is keyed under both package spellings, so "TileTubFaucet"
			// resolves to the Faucet id.
			for (String s : type.altnames)
			{
				lookupTable.put(namespace_orig + "com.mia.props.common.entities." + s.toLowerCase(), targetname);
				lookupTable.put(namespace_orig + "com.mia.props.entities." + s.toLowerCase(), targetname);
			}
			// The same spellings are repeated under "props:", so ids already in the target
			// namespace resolve as well, including the target id to itself.
			lookupTable.put(namespace_target + type.clazz.getSimpleName().toLowerCase(), targetname);
			lookupTable.put(namespace_target + type.clazz.getCanonicalName().toLowerCase(), targetname);
			lookupTable.put(namespace_target + type.clazz.getCanonicalName().replace(".common.", ".").toLowerCase(), targetname);
			for (String s : type.altnames)
			{
				lookupTable.put(namespace_target + "com.mia.props.common.entities." + s.toLowerCase(), targetname);
				lookupTable.put(namespace_target + "com.mia.props.entities." + s.toLowerCase(), targetname);
			}
			
			GameRegistry.registerTileEntity(type.clazz, targetname);
		}
		
		// This exists for persistency.
		lookupTable.put("minecraft:tilefake", "props:" + TileFake.class.getCanonicalName().toLowerCase());
		// TileFake has no enum constant, so its short id and registration are added here by hand;
		// it gets no "props:" alias keys.
		GameRegistry.registerTileEntity(TileFake.class, "props:" + TileFake.class.getCanonicalName().toLowerCase());
	}
}

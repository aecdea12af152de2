/*
 * Holds one world's permission and item-permission tag compounds, keyed by id, and stores them in
 * a compressed NBT file in the save's data folder. loadData builds a new server instance and reads
 * the main file, falling back to the backup file. saveData writes a temp file, moves the main file
 * to the backup name, then moves the temp file to the main name. get returns the client or server
 * instance for the effective side. The set, delete and get permission methods send an
 * ItemPermission to the items map and any other group to the permissions map, marking the data
 * dirty when they change it.
 */
package brad16840.common.permissions;

import brad16840.common.Logger;
import brad16840.common.MessageChannel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;
import net.minecraft.world.storage.WorldSavedData;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.fml.relauncher.Side;

public class PermissionData extends WorldSavedData
{
	private static final String identifier = "BCMod-Permissions";
	
	/**
	 * Each map is keyed by the tag's "id" string, the same key used for its entry when written to
	 * NBT.
	 */
	public HashMap<String, NBTTagCompound> permissions = new HashMap<String, NBTTagCompound>();
	public HashMap<String, NBTTagCompound> items = new HashMap<String, NBTTagCompound>();
	/**
	 * Static, so every instance on both sides shares it; loadData clears it and deletePermission
	 * removes entries from it.
	 */
	public static HashMap<String, PermissionGroup> groups = new HashMap<String, PermissionGroup>();
	
	/**
	 * One instance per side, chosen by get; loadData replaces only the server one.
	 */
	public static PermissionData permissionDataClient;
	public static PermissionData permissionDataServer;

	public static void loadData()
	{
		try
		{
			File dataFolder = new File(DimensionManager.getCurrentSaveRootDirectory(),"data");
			if (!dataFolder.exists()) dataFolder.mkdir();
			// A fresh instance replaces any earlier one even if both reads fail, so a failed load
			// leaves empty data rather than stale data; the groups cached from an earlier world go too.
			permissionDataServer = new PermissionData(PermissionData.identifier);
			groups.clear();
			
			// try loading from main file
			boolean loaded = false;
			Exception loadError = null;
			File fi = new File(dataFolder,PermissionData.identifier + ".dat");
			try {
				if (fi.exists())
				{
					NBTTagCompound fileTag;
					try (FileInputStream fis = new FileInputStream(fi)) {
						fileTag = CompressedStreamTools.func_74796_a(fis);
					}
					// The file's root compound wraps the saved data under "data", the layout
					// saveData writes.
					permissionDataServer.func_76184_a(fileTag.func_74775_l("data"));
					loaded = true;
				}
			} catch (Exception e) {
				loaded = false;
				loadError = e;
			}
			
			// try loading from old file
			if (!loaded)
			{
				fi = new File(dataFolder,PermissionData.identifier + ".dat_old");
				try {
					if (fi.exists())
					{
						NBTTagCompound fileTag;
						try (FileInputStream fis = new FileInputStream(fi)) {
							fileTag = CompressedStreamTools.func_74796_a(fis);
						}
						permissionDataServer.func_76184_a(fileTag.func_74775_l("data"));
						// The main file's error is only logged here because the backup succeeded;
						// when the backup also fails, that first error is rethrown instead.
						if (loadError != null)
						{
							loadError.printStackTrace();
							Logger.logger.error("Couldn't load " + PermissionData.identifier + ".dat but managed to load " + PermissionData.identifier + ".dat_old",loadError);
						}
						loaded = true;
					}
				} catch (Exception e) {
					loaded = false;
					// Keeps the earliest error, so a main-file failure is reported ahead of a
					// backup-file failure.
					if (loadError == null) loadError = e;
				}
			}
			
			// throw any exception that happened
			if (!loaded && loadError != null) throw loadError;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Logger.logger.error("Couldn't load " + PermissionData.identifier + ".dat",e);
		}
	}
	
	public static void saveData()
	{
		try
		{
			File dataFolder = new File(DimensionManager.getCurrentSaveRootDirectory(),"data");
			if (!dataFolder.exists()) dataFolder.mkdir();
			// Writing to a temp name first means a failed write throws before the main and backup
			// files are touched.
			File fiTemp = new File(dataFolder,PermissionData.identifier + ".dat_new");
			File fiBackup = new File(dataFolder,PermissionData.identifier + ".dat_old");
			File fiMain = new File(dataFolder,PermissionData.identifier + ".dat");

			NBTTagCompound data = new NBTTagCompound();
			permissionDataServer.func_189551_b(data);
			NBTTagCompound fileTag = new NBTTagCompound();
			fileTag.func_74782_a("data", data);
			try (FileOutputStream fos = new FileOutputStream(fiTemp))
			{
				CompressedStreamTools.func_74799_a(fileTag, fos);
			}
			
			// Order matters: the old backup is removed so the current main file can take its name,
			// and only then does the new file take the main name. On a first save there is no main
			// file and that rename does nothing.
			if (fiBackup.exists()) fiBackup.delete();
			fiMain.renameTo(fiBackup);
						
			// Clears the main name in case the rename to backup did not move it, so the temp file
			// can be renamed onto it.
			if (fiMain.exists()) fiMain.delete();
			fiTemp.renameTo(fiMain);
			
			if (fiTemp.exists()) fiTemp.delete();			
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Logger.logger.error("Couldn't save " + PermissionData.identifier + ".dat",e);
		}
	}

	public PermissionData(String identifier)
	{
		super(identifier);
	}

	@Override
	public void func_76184_a(NBTTagCompound nbt)
	{
		// Clearing first makes a read replace the maps instead of merging into them.
		permissions.clear();
		items.clear();
		
		NBTTagCompound pTag = nbt.func_74775_l("permissions");
		// The outer keys are not used; each entry is stored under its own "id" string, and entries
		// without one are skipped.
		Object[] keys = pTag.func_150296_c().toArray();
		NBTTagCompound tag;
		for(Object s : keys)
		{
			tag = pTag.func_74775_l((String) s);
			if (tag.func_74764_b("id")) permissions.put(tag.func_74779_i("id"), tag);	
		}
		
		pTag = nbt.func_74775_l("items");
		keys = pTag.func_150296_c().toArray();
		for(Object s : keys)
		{
			tag = pTag.func_74775_l((String) s);
			if (tag.func_74764_b("id")) items.put(tag.func_74779_i("id"), tag);	
		}
	}

	@Override
	public NBTTagCompound func_189551_b(NBTTagCompound nbt)
	{
		// Sub-compounds are only created when missing, so entries already in the passed tag stay
		// and same-named ones are overwritten.
		if (!nbt.func_74764_b("permissions")) nbt.func_74782_a("permissions", new NBTTagCompound());
		if (!nbt.func_74764_b("items")) nbt.func_74782_a("items", new NBTTagCompound());
		
		NBTTagCompound pTag = nbt.func_74775_l("permissions");
		for(Map.Entry<String, NBTTagCompound> entry : this.permissions.entrySet()) pTag.func_74782_a(entry.getKey(), entry.getValue());
		NBTTagCompound iTag = nbt.func_74775_l("items");
		for(Map.Entry<String, NBTTagCompound> entry : this.items.entrySet()) iTag.func_74782_a(entry.getKey(), entry.getValue());
		
		return nbt;
	}
	
	/**
	 * Replaces any entry already held for the same id and marks the data dirty.
	 */
	public void setPermission(PermissionGroup group)
	{
		(group instanceof ItemPermission ? items : permissions).put(group.getId(), group.getTagCompound());
		this.func_76185_a();
	}
	
	public void deletePermission(PermissionGroup group)
	{
		String id = group.getId();
		// Unlike the other methods, this picks the map by id prefix rather than by type; an id
		// with neither prefix changes nothing and leaves the data clean.
		if (id.startsWith("G_"))
		{
			groups.remove(id);
			permissions.remove(id);
			this.func_76185_a();
		}
		else
		if (id.startsWith("I_"))
		{
			groups.remove(id);
			items.remove(id);
			this.func_76185_a();
		}
	}
	
	public boolean hasPermission(PermissionGroup group)
	{
		return (group instanceof ItemPermission ? items : permissions).containsKey(group.getId());
	}
	
	public NBTTagCompound getPermission(PermissionGroup group)
	{
		String id = group.getId();
		// A missing entry is first filled from the group's own tag, which also marks the data
		// dirty.
		if (!(group instanceof ItemPermission ? items : permissions).containsKey(id)) setPermission(group);
		return (group instanceof ItemPermission ? items : permissions).get(id);
	}

	public static PermissionData get(World world)
	{
		// The effective side alone picks the instance; a missing one is created empty and kept for
		// later calls.
		boolean clientside = MessageChannel.getEffectiveSide() == Side.CLIENT;
		PermissionData data = clientside ? permissionDataClient : permissionDataServer;
		
		if (data == null)
		{
			data = new PermissionData(PermissionData.identifier);
			if (clientside)
			{
				permissionDataClient = data;
			}
			else
			{
				permissionDataServer = data;
			}
		}
		
		return data;
	}

	public void loadAllPermissions(World world)
	{
		// Calls getGroup for the special allow and deny ids, then for each id held in either map.
		PermissionGroup.getGroup(world,PermissionGroup.SpecialPermissionGroup.allowId);
		PermissionGroup.getGroup(world,PermissionGroup.SpecialPermissionGroup.denyId);
		for(String id : permissions.keySet()) PermissionGroup.getGroup(world,id);
		for(String id : items.keySet()) PermissionGroup.getGroup(world,id);
	}
}

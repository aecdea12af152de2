package brad16840.common.permissions;

import brad16840.common.Common;
import brad16840.common.MessageChannel;
import brad16840.common.Translatable;
import brad16840.common.UniqueItemData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.WeakHashMap;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.nbt.NBTTagString;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.relauncher.Side;

public class PermissionGroup{

    //This is thrown whenever a permission group is inconsistent
    public class InvalidPermissionException extends Exception{
        public InvalidPermissionException(String message){
            super(message);
        }
    }

    //Grants or denies all permissions
    public static class SpecialPermissionGroup extends PermissionGroup{
        public static String allowName = "all", allowId = "S_ALL", denyName = "none", denyId = "S_NONE";
        private boolean allow;

        protected SpecialPermissionGroup(PermissionData list, World world, String name){
            super(list, world, name);
            allow = false;
        }

        private SpecialPermissionGroup(PermissionData list, World world, boolean allow){
            super(list, world, allow ? allowName : denyName);
            this.allow = allow;
        }

        @Override
        public String getId(){
            return name.equals(allowName) ? allowId : denyId;
        }

        protected boolean isMember(PermissionPlayer user, HashMap<PermissionGroup, Boolean> visitedGroups, boolean includeOwner, boolean onlyAdmins) throws InvalidPermissionException{
            return allow;
        }
    }

    //Contains the server ops, except those whose moderation status is disabled
    public static class ModeratorPermissionGroup extends SpecialPermissionGroup{
        public static String id = "S_OPS";
        private HashMap<PermissionPlayer, Boolean> moderators;

        private ModeratorPermissionGroup(PermissionData list, World world){
            super(list, world, "Moderators");
            moderators = new HashMap<PermissionPlayer, Boolean>();
            NBTTagCompound tag = list.getPermission(this);
            // Tag type 8 reads the list as strings. Only disabled players are stored, and any op
            // missing from the map counts as an active moderator.
            NBTTagList tagList = tag.func_150295_c("disabled", 8);
            for(int i = 0; i < tagList.func_74745_c(); i++)
                moderators.put((PermissionPlayer)getGroup(world, tagList.func_150307_f(i)), false);
        }

        public NBTTagCompound getTagCompound(){
            NBTTagCompound tag = new NBTTagCompound();
            tag.func_74778_a("id", getId());
            tag.func_74778_a("name", name);
            NBTTagList tagList = new NBTTagList();
            for(PermissionPlayer player : moderators.keySet())
                if (moderators.get(player) == false)
                    tagList.func_74742_a(new NBTTagString(player.getId()));
            tag.func_74782_a("disabled", tagList);
            return tag;
        }

        @Override
        public String getId(){
            return id;
        }

        protected boolean isMember(PermissionPlayer user, HashMap<PermissionGroup, Boolean> visitedGroups, boolean includeOwner, boolean onlyAdmins) throws InvalidPermissionException{
            if (!isOp(user))
                return false;
            if (!moderators.containsKey(user))
                return true;
            return moderators.get(user);
        }

        public void setModerationStatus(World world, PermissionPlayer user, boolean on){
            // An unchanged status returns early, so no save and no client update are triggered.
            if (moderators.containsKey(user))
                if (moderators.get(user) == on)
                    return;
            moderators.put(user, on);
            markDirty(world);
        }
    }

    //The next temporary id to hand out
    public static int currentId = 132;

    //The order in which this permission group was created
    public int tempId;

    //Defines who owns and controls this permission group
    public PermissionGroup owner;

    //If a check fails for this permission group, try the parent one
    public PermissionGroup parent = null;

    //Contains a mapping of which other permission groups use this one
    public HashSet<PermissionGroup> subscribedGroups;

    //The name is used to generate the permission string
    public String name;

    //The order the rules are processed
    public ArrayList<PermissionRule> rules;

    //Defines what permission groups can view this one
    //0 = all
    //1 = those that allow this group
    //2 = only owner
    //3 = no one
    public int visibility = 1;

    //Is this permission group deleted from the system
    public boolean deleted = false;

    //The world for checking who owns this permission and if ops are enabled
    public World world;

    //Translatable name of a permission group
    public static Translatable _name = new Translatable("permission.group");

    //Does a group with this id exist
    public static boolean hasGroup(World world, String groupId){
        PermissionData list = PermissionData.get(world);
        return list.groups.containsKey(groupId);
    }

    //Get the player permission for a player
    public static PermissionPlayer getPlayerPermission(EntityPlayer player){
        return getPlayerPermission(player.field_70170_p, "P_"+player.func_70005_c_());
    }

    //Get a group by name
    //Will be created if it does not exist
    public static PermissionGroup createGroup(World world, String groupName, String owner){
        PermissionData list = PermissionData.get(world);
        String id = "G_"+groupName;
        // An existing group is returned as it is, and the owner argument is ignored.
        if (list.groups.containsKey(id))
            return list.groups.get(id);
        PermissionGroup group = new PermissionGroup(id.substring(2), list, world);
        group.owner = getGroup(world, "P_"+owner);
        group.markDirty(world);
        return group;
    }

    //Get the player permission for a player by name
    public static PermissionPlayer getPlayerPermission(World world, String playerName){
        PermissionData list = PermissionData.get(world);
        // The prefix is optional here, so "Steve" and "P_Steve" give the same entry.
        if (!playerName.startsWith("P_"))
            playerName = "P_"+playerName;
        if (list.groups.containsKey(playerName))
            return (PermissionPlayer)list.groups.get(playerName);
        return new PermissionPlayer(list, world, playerName.substring(2));
    }

    //Get an item permission by item name
    public static PermissionGroup getItemPermission(World world, String itemName){
        PermissionData list = PermissionData.get(world);
        if (!itemName.startsWith("I_"))
            itemName = "I_"+itemName;
        if (list.groups.containsKey(itemName))
            return list.groups.get(itemName);
        return new ItemPermission(list, world, itemName.substring(2));
    }

    //Get a special group by id
    public static PermissionGroup getSpecialGroup(World world, String groupId){
        PermissionData list = PermissionData.get(world);
        if (list.groups.containsKey(groupId))
            return list.groups.get(groupId);
        if (groupId.equals(SpecialPermissionGroup.allowId))
            return new SpecialPermissionGroup(list, world, true);
        if (groupId.equals(SpecialPermissionGroup.denyId))
            return new SpecialPermissionGroup(list, world, false);
        if (groupId.equals(ModeratorPermissionGroup.id))
            return new ModeratorPermissionGroup(list, world);
        throw new RuntimeException("Invalid permission id: "+groupId);
    }

    //Gets a group by id, depending on its prefix
    public static PermissionGroup getGroup(World world, String groupId){
        PermissionData list = PermissionData.get(world);
        if (list.groups.containsKey(groupId))
            return list.groups.get(groupId);
        if (groupId.startsWith("S_")){
            if (groupId.equals(SpecialPermissionGroup.allowId))
                return new SpecialPermissionGroup(list, world, true);
            if (groupId.equals(SpecialPermissionGroup.denyId))
                return new SpecialPermissionGroup(list, world, false);
            if (groupId.equals(ModeratorPermissionGroup.id))
                return new ModeratorPermissionGroup(list, world);
        }else if (groupId.startsWith("G_")){
            // A plain group is only built when stored data exists for it. Unknown ids return null,
            // whereas getSpecialGroup throws for an unknown special id.
            if (!list.permissions.containsKey(groupId))
                return null;
            return new PermissionGroup(groupId.substring(2), list, world);
        }else if (groupId.startsWith("I_")){
            // Item and player entries are always created on request, even without stored data.
            return new ItemPermission(list, world, groupId.substring(2));
        }else if (groupId.startsWith("P_")){
            return new PermissionPlayer(list, world, groupId.substring(2));
        }
        return null;
    }

    //Constructor used for derived classes
    protected PermissionGroup(PermissionData list, World world, String name){
        this.name = name;
        this.world = world;
        owner = null;
        parent = null;
        visibility = 1;
        subscribedGroups = new HashSet<PermissionGroup>();
        rules = new ArrayList<PermissionRule>();
        // Every constructed group takes the next value of the shared counter, so tempId follows
        // creation order within the running process.
        tempId = currentId;
        currentId++;
        // The group is registered under its id before anything else is loaded. Owner, parent or
        // rule lookups that refer back to this id then get this instance and do not build a new
        // one.
        list.groups.put(getId(), this);
    }

    //Main constructor for loading/unloading from persistent storage
    protected PermissionGroup(String name, PermissionData list, World world){

        this(list, world, name);

        boolean newGroup = !list.hasPermission(this);
        NBTTagCompound tag = list.getPermission(this);

        if (tag.func_74764_b("owner"))
            owner = getGroup(world, tag.func_74779_i("owner"));
        // A missing or unresolvable owner falls back to the allow-all group, and a missing parent
        // falls back to the deny-all group. deleteGroup uses the same defaults.
        if (owner == null)
            owner = getGroup(world, SpecialPermissionGroup.allowId);

        if (tag.func_74764_b("parent"))
            parent = getGroup(world, tag.func_74779_i("parent"));
        if (parent == null)
            parent = getGroup(world, SpecialPermissionGroup.denyId);

        if (tag.func_74764_b("visibility"))
             visibility = tag.func_74762_e("visibility");

        // Tag type 10 reads the list as compounds. A rule whose group no longer resolves is
        // dropped, while a compound without a group becomes a null separator slot.
        NBTTagList tagList = tag.func_150295_c("rules", 10);
        for(int i = 0; i < tagList.func_74745_c(); i++){
            tag = tagList.func_150305_b(i);
            if (tag.func_74764_b("group")){
                PermissionRule rule = new PermissionRule(getGroup(world, tag.func_74779_i("group")), tag.func_74767_n("allow"));
                if (rule.group != null)
                    rules.add(rule);
            }else{
                //An empty rule slot
                rules.add(null);
            }
        }

        //Makes sure there is one rule
        if (rules.size() < 1)
            rules.add(null);

        // Only a group that had no stored entry yet triggers this call on the data list.
        if (newGroup)
            list.func_76185_a();

    }

    //The permission key string
    public String getId(){
        return "G_"+name;
    }

    //Returns true if the player is a server op or the local single player
    public static boolean isOp(PermissionPlayer player){
        try{
            boolean result = MessageChannel.getEffectiveSide() == Side.SERVER && FMLCommonHandler.instance().getMinecraftServerInstance().func_184103_al().func_152596_g(player.getGameProfile());
            //This allows op functions to correct work in single player
            if (result || !Common.allowOpFunctionsInSinglePlayer)
                return result;
            // Single-player fallback: the player counts as op only on an integrated server, when
            // their name matches the host name (case ignored).
            return FMLCommonHandler.instance().getMinecraftServerInstance().func_71264_H() && FMLCommonHandler.instance().getMinecraftServerInstance().func_71214_G().equalsIgnoreCase(player.name);
        }catch(Exception e){//Possible null pointer
            return false;
        }
    }

    //Returns true if the selected player has moderation privilege
    public boolean isModerator(PermissionPlayer player){
        // On the client nobody counts as a moderator.
        if (MessageChannel.getEffectiveSide() != Side.SERVER)
            return false;
        PermissionGroup moderators = getGroup(world, ModeratorPermissionGroup.id);
        // Subscribing to the moderator group means a change in moderation status triggers an
        // update for this group.
        moderators.subscribedGroups.add(this);
        return moderators.canUse(player);
    }

    //Returns true if this player is a moderator or a member of the owner group
    public boolean isOwner(PermissionPlayer player){
        if (deleted)
            return false;
        if (isModerator(player))
            return true;
        try{
            if (owner == null)
                return false;
            owner.subscribedGroups.add(this);
            if (!owner.isMember(player, new HashMap<PermissionGroup, Boolean>(), true, false))
                return false;
        }catch(PermissionGroup.InvalidPermissionException e){
            return false;
        }
        return true;
    }

    //retruns true is this player can use this permission group
    public boolean canUse(PermissionPlayer player){
        try{
            return isMember(player, new HashMap<PermissionGroup, Boolean>(), true, false);
        }catch(InvalidPermissionException e){
            return false;
        }
    }

    //Returns the access level this player has for this permission group
    public int getAccessLevel(PermissionPlayer user){
        // Levels are checked from highest to lowest: 4 owner, 3 edit, 2 use, 1 view, 0 none.
        if (isOwner(user))
            return 4;
        if (canEdit(user))
            return 3;
        if (canUse(user))
            return 2;
        if (canView(user, false))
            return 1;
        return 0;
    }

    //returns true if this player can edit this permission group
    public boolean canEdit(PermissionPlayer player){
        try{
            return isMember(player, new HashMap<PermissionGroup, Boolean>(), true, true);
        }catch(InvalidPermissionException e){
            return false;
        }
    }

    //Returns the permission rule level this player has
    //-1 the player cannot edit this
    //0 the player owns this permission
    //0 < X <= rules.size() the first rule that this user matches for edit permissions
    public final int getEditPrivilege(PermissionPlayer user){

        if (deleted)
            return -1;

        // This group is seeded with the canUse result so owner and rule lookups that come back to
        // it treat it as already decided. Past the next check that seeded value is always true.
        HashMap<PermissionGroup, Boolean> visitedGroups = new HashMap<PermissionGroup, Boolean>();
        visitedGroups.put(this, canUse(user));
        if (visitedGroups.containsKey(this) && visitedGroups.get(this) == false)
            return -1;

        try{

            if (isModerator(user))
                return 0;

            if (owner != null){
                owner.subscribedGroups.add(this);
                if (owner.isMember(user, visitedGroups, true, false))
                    return 0;
            }

        }catch(InvalidPermissionException e){
            return rules.size();
        }

        int ruleNum = 0;
        for(PermissionRule rule : rules){
            ruleNum++;

            // Only rules before the first null slot grant edit rights, the same as isMember with
            // onlyAdmins.
            if (rule == null)
                break;
            try{
                rule.group.subscribedGroups.add(this);
                if (!rule.group.isMember(user, visitedGroups, true, false))
                    continue;
            }catch(InvalidPermissionException e){
                return rules.size();
            }

            return rule.isAllowed ? ruleNum : -1;

        }

        if (parent == null)
            return -1;

        if (parent.canEdit(user))
            return ruleNum;

        return -1;

    }

    //returns true is this user is a member of this permission group
    //visitedGroups: the laready visited permission groups within this permission check
    //includeOwner: This permission group includes the final owner of this permission
    //onlyAdmins: this is meant for checking if a user should be able to edit this permission group
    //Note, if you need validation, use canUse, canEdit or isOwner
    protected boolean isMember(PermissionPlayer user, HashMap<PermissionGroup, Boolean> visitedGroups, boolean includeOwner, boolean onlyAdmins) throws InvalidPermissionException{

        if (deleted)
            return false;

        //If this group is already generating an outcome, use that
        if (visitedGroups.containsKey(this))
            return visitedGroups.get(this);

        //This is for detecting inconsistent permission groups.
        //They would be calculated in a circle
        //Try detecting if it succeeds in the false case
        boolean result = true;
        try{
            result = tryIsMember(user, visitedGroups, includeOwner, onlyAdmins, false);
        }catch(InvalidPermissionException e){}

        try{
            if (result){
                //This should detect in the case of an inconsistent permission group
                //it will try determining membership for the true case.
                result = tryIsMember(user, visitedGroups, includeOwner, onlyAdmins, true);
                if (!result)
                    throw new InvalidPermissionException("Permission group "+name+" is inconsistent for player "+user.name);
            }
        }finally{
            // The assumed state is removed again, also when the check throws, so another branch of the
            // same check that reaches this group evaluates it afresh.
            visitedGroups.remove(this);
        }
        return result;

    }

    //The determining algorithm for membership
    //includeOwner: This permission group allows the final owners
    //onlyAdmins: This user want to determine if a player should administrate this group
    //state: This user wants to how this group handles a certain state
    private boolean tryIsMember(PermissionPlayer user, HashMap<PermissionGroup, Boolean> visitedGroups, boolean includeOwner, boolean onlyAdmins, boolean state) throws InvalidPermissionException{

        // Recursive lookups that come back to this group see this assumed state.
        visitedGroups.put(this, state);

        if (includeOwner){

            if (isModerator(user))
                return true;

            if (owner != null){
                try{
                    owner.subscribedGroups.add(this);
                    // An owner chain that cannot be resolved is ignored here, so evaluation falls
                    // through to the rules.
                    if (owner.isMember(user, visitedGroups, includeOwner, false))
                        return true;
                }catch (PermissionGroup.InvalidPermissionException e){}
            }

        }

        // Rules are checked in order and the first one whose group contains the user decides. A
        // deny rule passes includeOwner as false, so owners of the denied group are not let in
        // through it. A null slot separates the rules: for edit checks (onlyAdmins) only the rules
        // before the first null count, and for use checks all rules count.
        for(PermissionRule rule : rules){
            if (rule != null){
                rule.group.subscribedGroups.add(this);
                if (rule.group.isMember(user, visitedGroups, includeOwner && rule.isAllowed, false))
                    return rule.isAllowed;
            }else if (onlyAdmins)
                break;
        }

        if (parent != null)
            parent.subscribedGroups.add(this);
        // With no matching rule the answer comes from the parent. Without a parent the answer is
        // false.
        return parent != null && parent.isMember(user, visitedGroups, includeOwner, onlyAdmins);

    }

    //Does the specified user have permission to view this permission group based on their point of view
    //hasRule: the player has prior permission by another rule set
    //Returns viewing permission status
    public boolean canView(PermissionPlayer player, boolean hasRule){
        if (deleted)
            return false;
        if (visibility == 0)
            return true;
        // At visibility 1 the hasRule flag lets a caller that already granted access skip the use
        // check.
        if (visibility == 1)
            return hasRule || canUse(player);
        if (visibility == 2)
            return isOwner(player);
        return false;
    }

    //Gets the data of this permission group
    //This is used for forming permission for network transfer, and persistant storage
    public NBTTagCompound getTagCompound(){

        NBTTagCompound tag = new NBTTagCompound();
        tag.func_74778_a("id", getId());
        tag.func_74778_a("name", name);

        if (owner != null)
            tag.func_74778_a("owner", owner.getId());

        if (parent != null)
            tag.func_74778_a("parent", parent.getId());

        tag.func_74768_a("visibility", visibility);

        NBTTagList tagList = new NBTTagList();
        for(PermissionRule rule : rules){
            NBTTagCompound ruleTag = new NBTTagCompound();
            if (rule != null){
                ruleTag.func_74757_a("allow", rule.isAllowed);
                ruleTag.func_74778_a("group", rule.group.getId());
            }
            // A null rule is written as an empty compound, which loads back as a null slot, so
            // separators are kept through saving.
            tagList.func_74742_a(ruleTag);
        }
        tag.func_74782_a("rules", tagList);

        return tag;

    }

    //Convenience method
    //Marks this permission group as dirty in the data array
    public void markDirty(World world){
        PermissionData list = PermissionData.get(world);
        list.setPermission(this);
        // Saving a group also pushes updates to every item permission that depends on it.
        updateSubscribedGroups(world);
    }

    //Called to delete permission from the world
    //Deletes all references to this group in the world
    public void deleteGroup(World world){

        // Only normal groups and item permissions can be deleted. Player and special groups are
        // left unchanged.
        if (getId().startsWith("G_")){

            PermissionData list = PermissionData.get(world);
            list.deletePermission(this);
            deleted = true;

            // Iterates a copy, so changes to subscribedGroups while dependents are being marked
            // dirty do not disturb the loop.
            HashSet<PermissionGroup> groups = new HashSet<PermissionGroup>(subscribedGroups);
            for(PermissionGroup group : groups){
                if (group != null && !group.deleted){

                    if (group.owner == this)
                        group.owner = getGroup(world, SpecialPermissionGroup.allowId);

                    if (group.parent == this)
                        group.parent = getGroup(world, SpecialPermissionGroup.denyId);

                    for(Iterator<PermissionRule> iterator = group.rules.iterator(); iterator.hasNext();){
                        PermissionRule rule = iterator.next();
                        if (rule != null && rule.group == this)
                            iterator.remove();
                    }

                    group.markDirty(world);

                }
            }

            updateSubscribedGroups(world);

        }else if (getId().startsWith("I_")){

            // For item permissions a second call does nothing.
            if (deleted)
                return;

            deleted = true;
            UniqueItemData data = UniqueItemData.get(world);
            data.deleteItem(world, name);

            PermissionData list = PermissionData.get(world);
            list.deletePermission(this);

        }

    }

    //Updates all the players that could possibly be effected by this
    public void updateSubscribedGroups(World world){

        if (world.field_72995_K)
            return;

        HashSet<PermissionGroup> visitedGroups = new HashSet<PermissionGroup>();
        HashSet<PermissionGroup> groups = new HashSet<PermissionGroup>(subscribedGroups);
        boolean newStuff = true;
        while(newStuff){
            newStuff = false;
            // Each new group found restarts the scan, because adding to the set while iterating
            // over it would throw. The loop ends once every group in the set has been expanded.
            // Deleted groups are kept in the set but their subscribers are not followed.
            for(Iterator<PermissionGroup> iter = groups.iterator(); iter.hasNext();){
                PermissionGroup group = iter.next();
                if (group != null && group.deleted || visitedGroups.contains(group))
                    continue;
                groups.addAll(group.subscribedGroups);
                visitedGroups.add(group);
                newStuff = true;
                break;
            }
        }

        HashSet<String> uuids = new HashSet<String>();
        // Only item permissions are sent to clients, so the dependent groups are reduced to item
        // names, including this group when it is an item.
        if (this instanceof ItemPermission)
            uuids.add(name);
        for(PermissionGroup group : groups)
            if (group instanceof ItemPermission)
                uuids.add(group.name);

        UniqueItemData data = UniqueItemData.get(world);

        HashMap<EntityPlayer, ArrayList<String>> toUpdate = new HashMap<EntityPlayer, ArrayList<String>>();
        for(String uuid : uuids){
            // Items whose permission entry no longer exists are skipped.
            if (data.subscribedPlayers.containsKey(uuid) && hasGroup(world, "I_"+uuid)){
                WeakHashMap<EntityPlayer, Integer> subscribers = data.subscribedPlayers.get(uuid);
                for(EntityPlayer player : subscribers.keySet()){
                    if (player == null)
                        continue;
                    if (!toUpdate.containsKey(player))
                        toUpdate.put(player, new ArrayList<String>());
                    toUpdate.get(player).add(uuid);
                }
            }
        }

        // All changed items for one player are collected and sent in a single packet.
        for(EntityPlayer player : toUpdate.keySet()){
            ArrayList<NBTTagCompound> tags = new ArrayList<NBTTagCompound>();
            for(String uuid : toUpdate.get(player))
                data.subscribePlayer(player, uuid, tags, false);
            Common.channel.sendToPlayer(player, new brad16840.common.PacketHandler.DataUpdate(tags));
        }

    }

}

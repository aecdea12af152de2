/*
 * Chooses which model nodes a prop renders from which neighbouring blocks hold a tile with the
 * same ID. init turns every tile parameter whose key starts with RULE_HEADER into a Rule, setting
 * aside one default and one base rule. getNodes applies the base rule, then every standard rule
 * whose filled/empty direction conditions fit the current neighbours, and the default rule only
 * when no standard rule fitted. statusHash caches the rotation plus the neighbour set until
 * markRenderDirty clears it, and init and removal mark neighbouring tiles dirty so their cached
 * hashes are rebuilt.
 */
package com.mia.props.common.entities;

import com.mia.craftstudio.minecraft.CraftStudioRendererVBO;
import com.mia.craftstudio.minecraft.DirectionHelper;
import com.mia.craftstudio.minecraft.INodeProvider;
import com.mia.craftstudio.minecraft.ImmutableDirectionHolder;
import com.mia.props.common.TileProps;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public class TileVariableRendering extends TileProps implements INodeProvider
{

	/**
	 * One parsed rule entry: the key carries the direction conditions, the value a
	 * semicolon-separated list of wildcard node-name patterns.
	 */
	private class Rule
	{

		final String key;
		final String value;

		/**
		 * Holds exactly one IS_ constant, since parseKey returns a single value rather than a
		 * combination.
		 */
		final int type;
		final List<Pattern> patternsPos;
		final List<Pattern> patternsNeg;
		final Set<ImmutableDirectionHolder> directionsEmpty;
		final Set<ImmutableDirectionHolder> directionsFilled;

		static final int IS_DEFAULT = 1;
		static final int IS_BASE = 2;
		static final int IS_STANDARD = 4;

		{
			patternsPos = new ArrayList<Pattern>();
			patternsNeg = new ArrayList<Pattern>();
			directionsEmpty = new HashSet<ImmutableDirectionHolder>();
			directionsFilled = new HashSet<ImmutableDirectionHolder>();
		}

		private Rule(String key, String value, Map<String, String> params)
		{
			this.key = key;
			this.value = value;
			type = parseKey();
			parseValue(params);
		}

		private int parseKey()
		{
			// The header is stripped from the lowercased key and the rest is split on "_"; for
			// "varrend_rule_a_!b" part "a" goes to directionsFilled and "!b" puts "b" into
			// directionsEmpty. "default" or "base" returns at once and skips later parts, and
			// directions collected before it are never checked, because getNodes applies those two
			// rules without checkRule.
			String[] keys = key.toLowerCase().replace(RULE_HEADER, "").split("_");

			for (String k : keys)
				if (k.equals("default"))
					return IS_DEFAULT;
				else if (k.equals("base"))
					return IS_BASE;
				else if (k.equals("none"))
					directionsEmpty.addAll(DirectionHelper.getAllDirections());
				else if (!k.startsWith("!"))
					directionsFilled.add(DirectionHelper.getDirection(k));
				else
					directionsEmpty.add(DirectionHelper.getDirection(k.substring(1)));

			return IS_STANDARD;
		}

		private void parseValue(Map<String, String> params)
		{
			// Each ";" item starting with "$" is replaced by the tile parameter named after the
			// "$"; the loop repeats because inserted text may itself contain "$" items, e.g.
			// "$legs;top" with legs="leg*" becomes "leg*;top".
			String processedValue = value;
			boolean modified = true;
			// Expand "$name" entries with the matching tile parameter until none are left
			while (modified)
			{
				modified = false;
				for (String s : processedValue.split(";"))
					if (s.startsWith("$"))
					{
						processedValue = processedValue.replace(s, params.get(s.substring(1)));
						modified = true;
					}
			}

			for (String s : processedValue.split(";"))
			{
				// Wildcards become regex: "." is escaped first so the "." in the ".*" produced for
				// "*" stays a wildcard, and "?" becomes any single character, e.g. "leg*.1" gives
				// "leg.*\.1". Patterns are later used with matches(), so they must cover the whole
				// node name.
				String pattern = s.replace(".", "\\.").replace("*", ".*").replace("?", ".");
				if (!pattern.startsWith("!"))
					patternsPos.add(Pattern.compile(pattern));
				else
					patternsNeg.add(Pattern.compile(pattern.substring(1)));
			}
		}

		/**
		 * Fits only if every required direction holds a same-ID neighbour and no excluded
		 * direction does; a rule with both sets empty always fits.
		 */
		public boolean checkRule(Set<ImmutableDirectionHolder> filledDirections)
		{
			for (ImmutableDirectionHolder direction : directionsFilled)
				if (!filledDirections.contains(direction))
					return false;

			for (ImmutableDirectionHolder direction : directionsEmpty)
				if (filledDirections.contains(direction))
					return false;

			return true;
		}

		public List<Pattern> getPatternsPos()
		{
			return patternsPos;
		}

		public List<Pattern> getPatternsNeg()
		{
			return patternsNeg;
		}

		public String getKey()
		{
			return key;
		}

		public boolean isDefault()
		{
			return type == IS_DEFAULT;
		}

		public boolean isBase()
		{
			return type == IS_BASE;
		}

		public void prettyPrint()
		{
			System.out.println("Filled : " + directionsFilled);
			System.out.println("Empty  : " + directionsEmpty);
			System.out.println("\tAdd    : " + patternsPos);
			System.out.println("\tRemove : " + patternsNeg);
		}
	}

	/**
	 * Compared against lowercased keys, so rule keys are matched regardless of case.
	 */
	private static String RULE_HEADER = "varrend_rule_";

	private List<Rule> rules;
	private Rule defaultRule;
	private Rule baseRule;
	/**
	 * Null means the value must be recomputed on the next getStatusHash call.
	 */
	private String statusHash;

	{
		rules = new ArrayList<Rule>();
	}

	/**
	 * Looks up the tile at this position plus each direction's offset and keeps those passing
	 * sameID. The map key is rebuilt from the first letter of each facing after
	 * correctOrientation, so rules test directions relative to the prop's rotation rather than the
	 * world.
	 */
	private Map<ImmutableDirectionHolder, TileProps> getSurroundingProps()
	{
		Map<ImmutableDirectionHolder, TileProps> outMap = new HashMap<ImmutableDirectionHolder, TileProps>();
		TileEntity te;
		for (ImmutableDirectionHolder direction : DirectionHelper.directions)
		{
			int[] offset = direction.getOffset();
			te = field_145850_b.func_175625_s(new BlockPos(func_174877_v().func_177958_n() + offset[0], func_174877_v().func_177956_o() + offset[1], func_174877_v().func_177952_p() + offset[2]));
			if (sameID(te))
			{
				String key = "";
				for (EnumFacing enumFacing : direction.getDirections())
					key += correctOrientation(enumFacing).toString().substring(0, 1);
				outMap.put(DirectionHelper.getDirection(key), (TileProps) te);
			}
		}
		return outMap;
	}

	@Override
	public String getParam(String key)
	{
		return getModelData().tileParams.get(key);
	}

	@Override
	public String getStatusHash()
	{
		// With no field_145850_b there are no neighbours to inspect, so null is returned and
		// nothing is cached.
		if (field_145850_b == null)
			return null;

		if (statusHash == null)
		{
			Map<ImmutableDirectionHolder, TileProps> props = getSurroundingProps();
			// Rotation followed by each neighbour holder's hash, e.g. rotation 4 with two
			// neighbours gives "4:h1,h2,"; the order follows HashMap key iteration.
			statusHash = String.format("%d:", rotation);
			for (ImmutableDirectionHolder dirs : props.keySet())
				statusHash = statusHash + dirs.hashCode() + ",";
		}

		return statusHash;
	}

	/**
	 * Indexed by rotation / 4, so rotation must lie in 0..15; rotation 0 gives two turns, rotation
	 * 5 (index 1) one turn.
	 */
	private final int[] rotations = new int[] { 2, 1, 0, 3 };

	private EnumFacing correctOrientation(EnumFacing facing)
	{
		EnumFacing result = facing;
		for (int i = 0; i < rotations[rotation / 4]; i++)
			result = result.func_176732_a(EnumFacing.DOWN.func_176740_k());

		return result;
	}

	private void markSurroundingDirty()
	{
		if (field_145850_b == null)
			return;

		for (TileProps tile : getSurroundingProps().values())
			if (tile != null)
				tile.markRenderDirty();
	}

	@Override
	public void markRenderDirty()
	{
		statusHash = null;
		// Clearing the cache makes the next getStatusHash rescan the neighbours.
		super.markRenderDirty();
	}

	@Override
	public void func_145843_s()
	{
		// Neighbours are marked dirty so each drops its cached hash and rescans.
		markSurroundingDirty();
		super.func_145843_s();
	}

	@Override
	public void init()
	{
		// The initialized flag makes parsing run once per instance, so rules are not added twice.
		if (!initialized)
		{
			Map<String, String> tileParams = getModelData().tileParams;

			for (Map.Entry<String, String> entry : tileParams.entrySet())
			{
				String key = entry.getKey();
				String value = entry.getValue();
				if (key.toLowerCase().startsWith(RULE_HEADER))
				{
					Rule rule = new Rule(key, value, tileParams);
					// If several keys parse as default or base, the one met last in map iteration
					// wins.
					if (rule.isDefault())
						defaultRule = rule;
					else if (rule.isBase())
						baseRule = rule;
					else
						rules.add(rule);
				}
			}
			// Neighbours can only be reached once field_145850_b is set.
			if (field_145850_b != null)
				markSurroundingDirty();
			initialized = true;
		}
	}

	@Override
	@SideOnly(Side.CLIENT)
	public Set<CraftStudioRendererVBO> getNodes(Set<CraftStudioRendererVBO> inNodes)
	{
		// Output starts empty, so only nodes some applied rule adds are returned.
		Set<CraftStudioRendererVBO> outNodes = new HashSet<CraftStudioRendererVBO>();

		Map<ImmutableDirectionHolder, TileProps> surroundingProps = getSurroundingProps();

		if (baseRule != null)
		{
			applyPositiveRule(inNodes, outNodes, baseRule);
			applyNegativeRule(outNodes, baseRule);
		}

		boolean ruleMatched = false;

		// Every fitting rule applies in list order after the base rule, so a later rule's negative
		// patterns can remove nodes added by the base or earlier rules, and a later rule can add
		// them back.
		for (Rule rule : rules)
			if (rule.checkRule(surroundingProps.keySet()))
			{
				ruleMatched = true;
				applyPositiveRule(inNodes, outNodes, rule);
				applyNegativeRule(outNodes, rule);
			}

		if (!ruleMatched && defaultRule != null)
		{
			applyPositiveRule(inNodes, outNodes, defaultRule);
			applyNegativeRule(outNodes, defaultRule);
		}

		return outNodes;
	}

	/**
	 * A node is added when any positive pattern matches its full name; the set ignores repeats.
	 */
	private void applyPositiveRule(Set<CraftStudioRendererVBO> inNodes, Set<CraftStudioRendererVBO> outNodes, Rule rule)
	{
		for (CraftStudioRendererVBO node : inNodes)
		{
			String name = node.getNode().getFullName();
			for (Pattern p : rule.getPatternsPos())
				if (p.matcher(name).matches())
					outNodes.add(node);
		}
	}

	/**
	 * Removal goes through the iterator so the set can shrink during the loop; the break stops
	 * testing a node already removed.
	 */
	private void applyNegativeRule(Set<CraftStudioRendererVBO> outNodes, Rule rule)
	{
		Iterator<CraftStudioRendererVBO> iterator = outNodes.iterator();
		while(iterator.hasNext())
		{
			String name = iterator.next().getNode().getFullName();
			for (Pattern p : rule.getPatternsNeg())
				if (p.matcher(name).matches())
				{
					iterator.remove();
					break;
				}
		}
	}
}

// Stand-in for Minecraft's BlockStateContainer: a block's properties; its states are value maps over them.
package net.minecraft.block.state;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.block.properties.IProperty;

public class BlockStateContainer {
	private final Block block;
	private final List<IProperty<?>> properties;
	/**
	 * States are made when first asked for and kept per value map, so each combination gets one
	 * instance, where Minecraft builds every state up front.
	 */
	private final Map<Map<IProperty<?>, Comparable<?>>, StateImplementation> states = new HashMap<Map<IProperty<?>, Comparable<?>>, StateImplementation>();
	private final StateImplementation base;

	public BlockStateContainer(Block block, IProperty<?>... properties) {
		this.block = block;
		this.properties = Arrays.asList(properties);
		Map<IProperty<?>, Comparable<?>> values = new LinkedHashMap<IProperty<?>, Comparable<?>>();
		for (IProperty<?> p : properties) values.put(p, p.func_177700_c().iterator().next());
		base = state(values);
	}

	private StateImplementation state(Map<IProperty<?>, Comparable<?>> values) {
		StateImplementation state = states.get(values);
		if (state == null) {
			state = new StateImplementation(values);
			states.put(values, state);
		}
		return state;
	}

	public IBlockState func_177621_b() {
		return base;
	}

	public Block func_177622_c() {
		return block;
	}

	/**
	 * Gives the properties in constructor order, where Minecraft's lists them sorted by name.
	 */
	public Collection<IProperty<?>> func_177623_d() {
		return properties;
	}

	public class StateImplementation implements IBlockState {
		private final Map<IProperty<?>, Comparable<?>> values;

		StateImplementation(Map<IProperty<?>, Comparable<?>> values) {
			this.values = Collections.unmodifiableMap(values);
		}

		@Override
		public Block func_177230_c() {
			return block;
		}

		@Override
		public Collection<IProperty<?>> func_177227_a() {
			return values.keySet();
		}

		@Override
		public <T extends Comparable<T>> T func_177229_b(IProperty<T> property) {
			if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block);
			return property.func_177699_b().cast(values.get(property));
		}

		@Override
		public <T extends Comparable<T>, V extends T> IBlockState func_177226_a(IProperty<T> property, V value) {
			if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + block);
			if (!property.func_177700_c().contains(value)) throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on block " + block);
			Map<IProperty<?>, Comparable<?>> changed = new LinkedHashMap<IProperty<?>, Comparable<?>>(values);
			changed.put(property, value);
			return state(changed);
		}

		@Override
		public String toString() {
			return block.getRegistryName() + (values.isEmpty() ? "" : values.toString());
		}
	}
}

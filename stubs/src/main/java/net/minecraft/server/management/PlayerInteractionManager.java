// Stand-in for Minecraft's PlayerInteractionManager: a player's right-clicks and block breaking, as the server applies them (the client predicts with the same rules).
package net.minecraft.server.management;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerDestroyItemEvent;

public class PlayerInteractionManager {
	public final EntityPlayer field_73090_b;

	private net.minecraft.world.GameType gameType = net.minecraft.world.GameType.SURVIVAL;

	public net.minecraft.world.GameType func_73081_b() {
		return gameType;
	}

	public void func_73076_a(net.minecraft.world.GameType type) {
		gameType = type;
	}

	public PlayerInteractionManager(EntityPlayer player) {
		this.field_73090_b = player;
	}

	/** The held item may act first (Forge's onItemUseFirst); else the clicked block is activated unless the player sneaks; if it was not, the held stack is used on it (PlayerDestroyItemEvent when used up). */
	public EnumActionResult func_187251_a(EntityPlayer player, World world, ItemStack stack, EnumHand hand, BlockPos pos, EnumFacing facing, float hitX, float hitY, float hitZ) {
		IBlockState state = world.func_180495_p(pos);
		EnumActionResult first = stack.func_190926_b() ? EnumActionResult.PASS : stack.func_77973_b().onItemUseFirst(player, world, pos, facing, hitX, hitY, hitZ, hand);
		if (first != EnumActionResult.PASS) return first;
		if (!player.func_70093_af() || (player.func_184614_ca().func_190926_b() && player.func_184592_cb().func_190926_b())) {
			if (state.func_177230_c().func_180639_a(world, pos, state, player, hand, facing, hitX, hitY, hitZ)) return EnumActionResult.SUCCESS;
		}
		// Minecraft also returns PASS here while the item is on cooldown and handles spectators
		// first; this stub checks neither.
		if (stack.func_190926_b()) return EnumActionResult.PASS;
		if (player.field_71075_bZ.field_75098_d) {
			int meta = stack.func_77960_j(), count = stack.func_190916_E();
			EnumActionResult result = stack.func_179546_a(player, world, pos, hand, facing, hitX, hitY, hitZ);
			stack.func_77964_b(meta);
			stack.func_190920_e(count);
			return result;
		}
		ItemStack copy = stack.func_77946_l();
		EnumActionResult result = stack.func_179546_a(player, world, pos, hand, facing, hitX, hitY, hitZ);
		if (stack.func_190926_b()) MinecraftForge.EVENT_BUS.post(new PlayerDestroyItemEvent(player, copy, hand));
		return result;
	}

	/** Right-click in the air: the held stack's use, whose result replaces it in the hand; PlayerDestroyItemEvent when it is used up. */
	public EnumActionResult func_187250_a(EntityPlayer player, World world, ItemStack stack, EnumHand hand) {
		if (stack.func_190926_b()) return EnumActionResult.PASS;
		// Minecraft also skips items on cooldown and, in creative mode, restores the count and
		// damage afterwards; this stub does neither.
		ItemStack copy = stack.func_77946_l();
		ActionResult<ItemStack> result = stack.func_77957_a(world, player, hand);
		ItemStack after = result.func_188398_b();
		if (after != stack || after.func_190916_E() != stack.func_190916_E()) player.func_184611_a(hand, after.func_190926_b() ? ItemStack.field_190927_a : after);
		if (after.func_190926_b()) MinecraftForge.EVENT_BUS.post(new PlayerDestroyItemEvent(player, copy, hand));
		return result.func_188397_a();
	}

	/** The player breaks the block: it is removed and, unless in creative mode, the held stack wears (PlayerDestroyItemEvent when used up) and the block drops what it drops. */
	public boolean func_180237_b(BlockPos pos) {
		World world = field_73090_b.field_70170_p;
		IBlockState state = world.func_180495_p(pos);
		TileEntity te = world.func_175625_s(pos);
		ItemStack held = field_73090_b.func_184614_ca();
		state.func_177230_c().func_176208_a(world, pos, state, field_73090_b);
		// Drops follow creative mode alone here; Minecraft harvests only when the block's
		// canHarvestBlock allows, and fires a break event first.
		boolean removed = state.func_177230_c().removedByPlayer(state, world, pos, field_73090_b, !field_73090_b.field_71075_bZ.field_75098_d);
		if (removed && !field_73090_b.field_71075_bZ.field_75098_d) {
			ItemStack copy = held.func_77946_l();
			held.func_179548_a(world, state, pos, field_73090_b);
			if (!copy.func_190926_b() && held.func_190926_b()) MinecraftForge.EVENT_BUS.post(new PlayerDestroyItemEvent(field_73090_b, copy, EnumHand.MAIN_HAND));
			state.func_177230_c().func_180657_a(world, field_73090_b, pos, state, te, copy);
		}
		return removed;
	}
}

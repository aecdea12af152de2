/*
 * Finds places in a method's instruction list by matching a short run of variable loads and field
 * accesses, and returns where each run ends so code can be inserted there. A PatternFinder is
 * filled in order with addVariable and addField, then searched with find.
 */
package brad16840.core;

import java.util.ArrayList;

import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.VarInsnNode;

/**
 * Helps ClassTransformer find code by what it does rather than by where it is, so the same
 * patterns match in a development workspace and in the obfuscated game.
 */
public class ObfuscationHelper
{
	/**
	 * A run of consecutive instructions: loads of given locals (any load opcode) and field
	 * accesses by name. Labels, line numbers and frames between them are skipped.
	 */
	public static class PatternFinder
	{
		private ArrayList<Object> pattern = new ArrayList<Object>();

		public void addVariable(int index)
		{
			pattern.add(index);
		}

		public void addField(ClassTransformer.Obfuscation field)
		{
			pattern.add(field);
		}

		/**
		 * The last instruction of every match, in order; code is injected after it.
		 */
		public ArrayList<AbstractInsnNode> find(InsnList instructions)
		{
			ArrayList<AbstractInsnNode> matches = new ArrayList<AbstractInsnNode>();
			// Every instruction is tried as a start, so overlapping runs are all reported; a
			// pattern of n items costs up to n steps per start.
			for (AbstractInsnNode start = instructions.getFirst(); start != null; start = start.getNext())
			{
				AbstractInsnNode node = start;
				int matched = 0;
				while (node != null && matched < pattern.size() && matches(pattern.get(matched), node))
				{
					matched++;
					// The node is not advanced after the last item, so on a full match it is the
					// run's final instruction.
					if (matched < pattern.size())
					{
						node = nextInstruction(node);
					}
				}
				// An empty pattern never matches anything.
				if (matched == pattern.size() && matched > 0)
				{
					matches.add(node);
				}
			}
			return matches;
		}

		private static AbstractInsnNode nextInstruction(AbstractInsnNode node)
		{
			node = node.getNext();
			// Anything with a negative opcode is stepped over, but any real instruction between
			// two items breaks the run.
			while (node != null && node.getOpcode() < 0)
			{
				node = node.getNext();
			}
			return node;
		}

		private static boolean matches(Object element, AbstractInsnNode node)
		{
			if (element instanceof Integer)
			{
				return node instanceof VarInsnNode && node.getOpcode() >= Opcodes.ILOAD && node.getOpcode() <= Opcodes.ALOAD && ((VarInsnNode)node).var == (Integer)element;
			}
			// A field matches by name alone, whatever its owner, descriptor or get/put opcode; the
			// name comes from element.toString().
			return node instanceof FieldInsnNode && ((FieldInsnNode)node).name.equals(element.toString());
		}
	}
}

package brad16840.core;

import java.util.ArrayList;

import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.InsnList;

/**
 * Finds instruction patterns for ClassTransformer. Not written yet: no pattern is ever found.
 */
public class ObfuscationHelper
{
	public static class PatternFinder
	{
		public void addVariable(int index)
		{
		}

		public void addField(ClassTransformer.Obfuscation field)
		{
		}

		public ArrayList<AbstractInsnNode> find(InsnList instructions)
		{
			return new ArrayList<AbstractInsnNode>();
		}
	}
}

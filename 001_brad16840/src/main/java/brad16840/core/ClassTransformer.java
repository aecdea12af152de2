package brad16840.core;

import java.util.ArrayList;

import net.minecraft.launchwrapper.IClassTransformer;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Label;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.LineNumberNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.objectweb.asm.tree.VarInsnNode;

/**
 * ClassTransformer provides class patches for the game so that it will support backpacks
 */
public class ClassTransformer implements IClassTransformer
{
    public static int x;
    public static int y;
    public static float z;
    public static boolean renderItemWasPatched = false;

    public static class Obfuscation
    {
        public static boolean obfuscated = false;

        private String original;
        private String obfuscation;

        public Obfuscation(String original, String obfuscation)
        {
            this.original = original;
            this.obfuscation = obfuscation;
        }

        @Override
        public String toString()
        {
            return obfuscated ? obfuscation : original;
        }

        public boolean matchesClass(String className)
        {
            // Class names arrive here dot-separated, while the stored names use slashes.
            if (this.original.replace("/", ".").equals(className))
            {
                obfuscated = false;
                return true;
            }
            if (this.obfuscation.replace("/", ".").equals(className))
            {
                obfuscated = true;
                return true;
            }
            return false;
        }
    }

    public static Obfuscation class_RenderPlayer   = new Obfuscation("net/minecraft/client/renderer/entity/RenderPlayer", "cct");
    public static Obfuscation class_Slot           = new Obfuscation("net/minecraft/inventory/Slot", "agr");
    public static Obfuscation class_GuiContainer   = new Obfuscation("net/minecraft/client/gui/inventory/GuiContainer", "bmg");
    public static Obfuscation class_ClickType      = new Obfuscation("net/minecraft/inventory/ClickType", "afw");
    public static Obfuscation class_ModelPlayer    = new Obfuscation("net/minecraft/client/model/ModelPlayer", "bqj");
    public static Obfuscation class_RenderManager  = new Obfuscation("net/minecraft/client/renderer/entity/RenderManager", "bzf");
    public static Obfuscation class_LayerRenderer  = new Obfuscation("net/minecraft/client/renderer/entity/layers/LayerRenderer", "ccg");

    public static Obfuscation method_handleMouseClick = new Obfuscation("handleMouseClick", "a");
    public static Obfuscation method_addLayer         = new Obfuscation("addLayer", "a");
    public static Obfuscation method_getPlayerModel   = new Obfuscation("getMainModel", "h");

    public static Obfuscation field_smallArms = new Obfuscation("smallArms", "a");

    @Override
    public byte[] transform(String className, String transformedName, byte[] bytes)
    {
        // matchesClass sets the shared flag before the patch method runs, so the descriptors built
        // there use the same naming as the class being loaded.
        if (class_GuiContainer.matchesClass(className))
        {
            return patchGuiContainer(bytes);
        }
        else if (class_RenderPlayer.matchesClass(className))
        {
            return patchRenderPlayer(bytes);
        }
        return bytes;
    }

    /**
     * GuiContainer (the class which all vanilla/modded container guis derive from) will be patched,
     * so that slot clicking events are first offered to ContainerStackGui.tryHandleMouseClick.
     */
    public byte[] patchGuiContainer(byte[] bytes)
    {
        boolean patched = false;

        // Load the class into a ClassNode instance to make editing easier
        ClassNode classNode = new ClassNode();
        ClassReader classReader = new ClassReader(bytes);
        // Reading with no flags keeps debug info, so the LineNumberNodes used as the insertion
        // point are present.
        classReader.accept(classNode, 0);

        // Define method description values needed for patch
        String methodDesc = "(L" + class_Slot.toString() + ";IIL" + class_ClickType.toString() + ";)V";
        String tryHandleMouseClickDesc = "(L" + class_Slot.toString() + ";IIL" + class_ClickType.toString() + ";L" + class_GuiContainer.toString() + ";)Z";

        // Find the handleMouseClick method and patches it
        for (MethodNode method : classNode.methods)
        {
            // Both the name and the descriptor must match, because the same short name is shared
            // by several members (handleMouseClick and addLayer both map to "a").
            if (method.name.equals(method_handleMouseClick.toString()) && method.desc.equals(methodDesc))
            {
                // Create new instruction list to insert after the first line number of handleMouseClick
                InsnList toInject = new InsnList();

                // This label is placed right after the injected block, so both jumps land on the
                // untouched original body.
                Label label = new Label();
                LabelNode labelNode = new LabelNode(label);

                // If this gui is itself a ContainerStackGui, skip the redirect and do
                // everything as normal
                toInject.add(new VarInsnNode(Opcodes.ALOAD, 0)); // Load onto stack: this GuiContainer
                toInject.add(new TypeInsnNode(Opcodes.INSTANCEOF, "brad16840/common/ContainerStackGui")); // Check if this is a ContainerStackGui
                // INSTANCEOF leaves 1 for a ContainerStackGui, so IFNE skips the redirect for
                // those guis.
                toInject.add(new JumpInsnNode(Opcodes.IFNE, labelNode)); // If true: continue the method,
                                                                         // else: try the redirect

                // Invoke ContainerStackGui.tryHandleMouseClick(slotIn, slotId, mouseButton,
                // type, this)
                toInject.add(new VarInsnNode(Opcodes.ALOAD, 1));// Load onto stack: slot
                // Parameters occupy locals 1 to 4 in descriptor order, after this in 0; each int
                // takes one slot.
                toInject.add(new VarInsnNode(Opcodes.ILOAD, 2));// Load onto stack: slotId
                toInject.add(new VarInsnNode(Opcodes.ILOAD, 3));// Load onto stack: mouseButton
                toInject.add(new VarInsnNode(Opcodes.ALOAD, 4));// Load onto stack: type
                toInject.add(new VarInsnNode(Opcodes.ALOAD, 0));// Load onto stack: this
                toInject.add(new MethodInsnNode(
                        Opcodes.INVOKESTATIC,
                        "brad16840/common/ContainerStackGui",
                        "tryHandleMouseClick",
                        tryHandleMouseClickDesc,
                        false));

                // If the event was handled, return; otherwise: continue with the method as normal
                toInject.add(new JumpInsnNode(Opcodes.IFEQ, labelNode)); 
                // This is reached only when tryHandleMouseClick returned true, and it is a plain
                // RETURN because handleMouseClick returns void.
                toInject.add(new InsnNode(Opcodes.RETURN)); 
                toInject.add(labelNode);

                // Find the first LineNumberNode of the method as an insertion point
                AbstractInsnNode parser = method.instructions.get(0);
                // Inserting after the first line number keeps the check ahead of the original
                // code. A method without line numbers is left unpatched and reported below.
                while (parser != null)
                {
                    if (parser instanceof LineNumberNode)
                    {
                        break;
                    }
                    parser = parser.getNext();
                }

                // Insert the injection if the LineNumberNode wasn't null
                if (parser != null)
                {
                    method.instructions.insert(parser, toInject);
                    patched = true;
                }
                // Break out of the loop so that we dont keep looking at methods for no reason
                break;
            }
        }

        // The class is rewritten and returned even when nothing was injected.
        if (!patched)
        {
            System.out.println("Error: Backpacks! couldn't patch GuiContainer to allow its backpacks to be opened from vanilla guis");
        }
        else
        {
            System.out.println("Backpacks! has patched GuiContainer to allow its backpacks to be opened from vanilla guis");
        }

        // Write the modified class back to bytes
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS | ClassWriter.COMPUTE_FRAMES);
        // COMPUTE_FRAMES is needed because the new branch target requires a stack map frame;
        // COMPUTE_MAXS covers the five extra stack slots for the call.
        classNode.accept(writer);
        return writer.toByteArray();
    }

    /**
     * Injects the method call: this.addLayer(ModelBackpack.getBackpackLayer(this.getMainModel()))
     * into the RenderPlayer constructor, right after the smallArms field is set
     */
    public byte[] patchRenderPlayer(byte[] bytes)
    {
        boolean patched = false;

        // Load the class into a ClassNode instance to make editing easier
        ClassNode classNode = new ClassNode();
        ClassReader classReader = new ClassReader(bytes);
        classReader.accept(classNode, 0);

        // Define method description values needed for patch
        String methodDesc = "(L" + class_RenderManager + ";Z)V";
        String getBackpackLayerDesc = "(L" + class_ModelPlayer + ";)L" + class_LayerRenderer + ";";
        String addLayerDesc = "(L" + class_LayerRenderer + ";)Z";
        String getPlayerModelDesc = "()L" + class_ModelPlayer + ";";

        // Find the RenderPlayer constructor and patch it
        for (MethodNode method : classNode.methods)
        {
            // Constructors are always named <init>, so only the descriptor depends on naming.
            if (method.name.equals("<init>") && method.desc.equals(methodDesc))
            {
                // Find where the constructor stores smallArms and inject after each match
                ObfuscationHelper.PatternFinder patternFinder = new ObfuscationHelper.PatternFinder();
                // Per the constructor descriptor, local 1 is the RenderManager and local 2 is the
                // boolean argument.
                patternFinder.addVariable(0); // 0 Load onto stack: This RenderPlayer
                                              // instance
                patternFinder.addVariable(2); // 2 Load onto stack: smallArms
                patternFinder.addField(field_smallArms);
                ArrayList<AbstractInsnNode> matches = patternFinder.find(method.instructions);

                // A fresh InsnList is built for each match, because inserting a list moves its
                // nodes out of it.
                for (AbstractInsnNode match : matches)
                {
                    InsnList toInject = new InsnList();
                    // Two copies of this are loaded: the first is the receiver for addLayer, and
                    // the second is the receiver for getMainModel.
                    toInject.add(new VarInsnNode(Opcodes.ALOAD, 0));
                    toInject.add(new VarInsnNode(Opcodes.ALOAD, 0));
                    toInject.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL, class_RenderPlayer.toString(), method_getPlayerModel.toString(), getPlayerModelDesc, false));
                    toInject.add(new MethodInsnNode(Opcodes.INVOKESTATIC, "brad16840/backpacks/gui/ModelBackpack", "getBackpackLayer", getBackpackLayerDesc, false));
                    toInject.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL, class_RenderPlayer.toString(), method_addLayer.toString(), addLayerDesc, false));
                    method.instructions.insert(match, toInject);
                }
                // The patch counts only if at least one store was matched.
                if (matches.size() > 0)
                {
                    patched = true;
                }
                break;
            }
        }

        if (!patched)
        {
            System.out.println("Error: Backpacks! couldn't patch RenderPlayer to allow backpacks to be rendered");
        }

        // Write the modified class back to bytes
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS | ClassWriter.COMPUTE_FRAMES);
        classNode.accept(writer);
        return writer.toByteArray();
    }
}

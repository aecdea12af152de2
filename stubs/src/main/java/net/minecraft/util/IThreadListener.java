// Stand-in for Minecraft's IThreadListener: runs a task on a side's main thread.
package net.minecraft.util;

import com.google.common.util.concurrent.ListenableFuture;

public interface IThreadListener {
	ListenableFuture<Object> func_152344_a(Runnable task);
}

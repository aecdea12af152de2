/*
 * While isRunning is set, spawns rain particles below the block on the client each tick.
 */
package com.mia.props.common.entities;

import com.mia.props.Props;
import com.mia.props.common.TileProps;

import net.minecraft.util.ITickable;

public class TileShowerHead extends TileProps implements ITickable
{
	@Override
	public void func_73660_a()
	{
		// Stops where the world flag is false, so particles appear only on the side that onData
		// forwards to the server.
		if (!field_145850_b.field_72995_K) return;
		
		if (isRunning)
		{
			double xp = (double) (this.func_174877_v().func_177958_n() + 0.5F);
        	double yp = (double) (this.func_174877_v().func_177956_o() + 0.35F);
        	double zp = (double) (this.func_174877_v().func_177952_p() + 0.5F);
        	
        	// The bound is redrawn on every check, so each tick runs between 10 and 29 iterations.
        	for (int i = 0; i < rand.nextInt(20) + 10; i++)
        	{
        		double spread = 0.02;
        		
        		double dx = rand.nextGaussian()*spread;
        		double dz = rand.nextGaussian()*spread;
        		
        		// Offsets accumulate, so successive particles random-walk away from the centre.
        		xp += dx;
        		zp += dz;
        		
        		Props.proxy.renderCustomRain(field_145850_b, xp, yp, zp, 0.75F);
        	}
		}
	}
}

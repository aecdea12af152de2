/*
 * Light follows isRunning: the model's light level when on, 0 when off, and setIsRunning rechecks
 * the block's light.
 */
package com.mia.props.common.entities;

/**
 * A lamp: it gives its model's light only while switched on.
 */
public class TileSwitchableLamp extends TileBaseSwitchable
{
	@Override
	public int getLightValue()
	{
		return isRunning ? super.getLightValue() : 0;
	}
}

package com.mia.props.common.entities;

/**
 * Shower handles, turned on and off by a click.
 */
public class TileShowerHandles extends TileBaseSwitchable
{
}

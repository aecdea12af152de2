package com.mia.props.common.entities;

/**
 * A faucet, turned on and off by a click.
 */
public class TileFaucet extends TileBaseSwitchable
{
}

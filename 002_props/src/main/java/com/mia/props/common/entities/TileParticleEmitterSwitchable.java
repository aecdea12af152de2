package com.mia.props.common.entities;

/**
 * A particle emitter switched on and off by a click.
 */
public class TileParticleEmitterSwitchable extends TileBaseSwitchable
{
}

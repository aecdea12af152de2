package com.mia.props.common.entities;

import com.mia.props.common.TileProps;

/**
 * A prop that gives off particles (candles, chandeliers).
 */
public class TileParticleEmitter extends TileProps
{
}

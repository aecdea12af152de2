package com.mia.props.common.entities;

import com.mia.props.common.TileProps;

/**
 * A prop a player can mount.
 */
public class TileMountable extends TileProps
{
}

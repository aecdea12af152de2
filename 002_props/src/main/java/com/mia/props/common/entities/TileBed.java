package com.mia.props.common.entities;

import com.mia.props.common.TileProps;

/**
 * A bed prop.
 */
public class TileBed extends TileProps
{
}

package com.mia.props.common.entities;

import com.mia.props.common.TileProps;

/**
 * A door prop.
 */
public class TileDoor extends TileProps
{
}

package com.mia.props.common.entities;

import com.mia.props.common.TileProps;

/**
 * A prop drawn together with a linked model.
 */
public class TileLinkedModel extends TileProps
{
}

package com.mia.props.common.entities;

/**
 * A chair: a mountable prop.
 */
public class TileChair extends TileMountable
{
}

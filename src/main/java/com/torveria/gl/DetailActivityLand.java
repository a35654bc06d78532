package com.torveria.gl;

/**
 * The details screen on a TV.
 */
public class DetailActivityLand extends DetailActivityMobile {
}

/*
 * Mutable group of a count, a Point and a NameHolder label, all public fields.
 */
package com.fenvara.antiloss.model;

public class ItemHolder {
	public int count;
	public Point point;
	public NameHolder label;
}

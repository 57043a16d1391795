/*
 * Mutable pair of public int coordinates, both zero until assigned.
 */
package com.fenvara.antiloss.model;

public class Point {
	public int x;
	public int y;
}

/*
 * Mutable holder for one public text string, null until assigned.
 */
package com.fenvara.antiloss.model;

public class NameHolder {
	public String text;
}

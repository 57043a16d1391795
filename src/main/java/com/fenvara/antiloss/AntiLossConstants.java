/*
 * Declares an empty, final class with no constants or members.
 */
package com.fenvara.antiloss;

public final class AntiLossConstants {
}

/*
 * Stand-in for the in-house framework's jex.enums.JexType (not available).
 */
package jex.enums;

public enum JexType {
	IO_INPUT, IO_OUTPUT
}

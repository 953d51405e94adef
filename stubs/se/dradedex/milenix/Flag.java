// Stand-in for the MileNix host API: an entry's flag.
package se.dradedex.milenix;

public enum Flag {
	Select
}

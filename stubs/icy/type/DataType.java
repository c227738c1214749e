// Stand-in for Icy's DataType.
package icy.type;

public enum DataType {
	UBYTE, DOUBLE
}

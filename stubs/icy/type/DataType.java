package icy.type;

/** Stand-in for Icy's DataType: the two pixel types this plug-in and the stand-in launcher use. */
public enum DataType
{
    /**
     * Icy's DataType also has signed, 16-bit, 32-bit and float types.
     */
    UBYTE, DOUBLE
}

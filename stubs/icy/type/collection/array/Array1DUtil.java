package icy.type.collection.array;

/** Stand-in for Icy's Array1DUtil: copies a plane's byte or double array into a double array. */
public class Array1DUtil
{
    public static void arrayToDoubleArray(Object in, double[] out, boolean signed)
    {
        // Unlike Icy's, only byte and double arrays convert here.
        if (!(in instanceof byte[]))
        {
            System.arraycopy(in, 0, out, 0, out.length);
            return;
        }
        byte[] bytes = (byte[]) in;
        for (int i = 0; i < out.length; i++)
            out[i] = signed ? bytes[i] : bytes[i] & 0xFF;
    }
}

package icy.image;

import icy.type.DataType;

/** Stand-in for Icy's IcyBufferedImage: one array per channel, of its data type. */
public class IcyBufferedImage
{
    private final int width, height;
    private final DataType dataType;
    private final Object[] data;

    public IcyBufferedImage(int width, int height, int sizeC, DataType dataType)
    {
        this.width = width;
        this.height = height;
        this.dataType = dataType;
        data = new Object[sizeC];
        // Every type but UBYTE gets double arrays here, whereas Icy's IcyBufferedImage allocates
        // arrays of the given data type.
        for (int c = 0; c < sizeC; c++)
            data[c] = dataType == DataType.UBYTE ? new byte[width * height] : new double[width * height];
    }

    public int getWidth()
    {
        return width;
    }

    public int getHeight()
    {
        return height;
    }

    public int getSizeC()
    {
        return data.length;
    }

    public DataType getDataType()
    {
        return dataType;
    }

    public Object getDataXY(int c)
    {
        return data[c];
    }

    /** Copies an array of the image's data type into channel c. */
    public void setDataXY(int c, Object values)
    {
        System.arraycopy(values, 0, data[c], 0, width * height);
    }

    /** Stores the doubles in the image's data type. */
    public void setDataXYAsDouble(int c, double[] values)
    {
        if (dataType == DataType.DOUBLE) setDataXY(c, values);
        else for (int i = 0; i < values.length; i++)
            ((byte[]) data[c])[i] = (byte) values[i];
    }
}

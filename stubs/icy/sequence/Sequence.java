package icy.sequence;

import icy.image.IcyBufferedImage;
import icy.type.DataType;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Icy's Sequence: named images by (t, z); its sizes follow the images it holds. */
public class Sequence
{
    private final List<List<IcyBufferedImage>> images = new ArrayList<List<IcyBufferedImage>>();
    private String name;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setImage(int t, int z, IcyBufferedImage image)
    {
        while (images.size() <= t)
            images.add(new ArrayList<IcyBufferedImage>());
        List<IcyBufferedImage> planes = images.get(t);
        while (planes.size() <= z)
            planes.add(null);
        planes.set(z, image);
    }

    public Object getDataXY(int t, int z, int c)
    {
        // A plane that was never set throws here, whereas Icy's Sequence returns null for a
        // missing image.
        return images.get(t).get(z).getDataXY(c);
    }

    private IcyBufferedImage first()
    {
        return getSizeZ() == 0 ? new IcyBufferedImage(0, 0, 0, null) : images.get(0).get(0);
    }

    public int getSizeX()
    {
        return first().getWidth();
    }

    public int getSizeY()
    {
        return first().getHeight();
    }

    public int getSizeZ()
    {
        return images.isEmpty() ? 0 : images.get(0).size();
    }

    public int getSizeT()
    {
        return images.size();
    }

    public int getSizeC()
    {
        return first().getSizeC();
    }

    public DataType getDataType()
    {
        return first().getDataType();
    }
}

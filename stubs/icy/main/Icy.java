package icy.main;

import icy.image.IcyBufferedImage;
import icy.sequence.Sequence;
import icy.type.DataType;
import icy.type.collection.array.Array1DUtil;

import java.awt.image.Raster;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import plugins.adufour.blocks.lang.Block;
import plugins.adufour.blocks.util.VarList;
import plugins.adufour.ezplug.EzPlug;
import plugins.adufour.ezplug.EzVar;
import plugins.adufour.vars.lang.Var;

/** Stand-in launcher for the Icy desktop and its protocol runner: [--protocol] pluginClass [Field=value ...]. */
public class Icy
{
    /**
     * Icy has no such list; it holds what addSequence would open in a viewer on Icy's desktop.
     */
    public static final List<Sequence> desktop = new ArrayList<Sequence>();

    @SuppressWarnings("unchecked")
    public static void main(String[] args) throws Exception
    {
        // Icy's main starts the application; this one runs a single plug-in from its arguments and
        // prints the resulting sequences.
        boolean protocol = args[0].equals("--protocol");
        EzPlug plugin = (EzPlug) Class.forName(args[protocol ? 1 : 0]).newInstance();
        VarList inputs = new VarList();
        VarList outputs = new VarList();
        if (protocol)
        {
            ((Block) plugin).declareInput(inputs);
            ((Block) plugin).declareOutput(outputs);
        }
        else plugin.showUI();

        for (String arg : Arrays.copyOfRange(args, protocol ? 2 : 1, args.length))
        {
            String name = arg.substring(0, arg.indexOf('='));
            Object value = open(arg.substring(name.length() + 1)), field = null;
            for (Var<?> var : inputs)
                if (var.getName().equals(name)) field = var;
            for (EzVar<?> ezVar : protocol ? new ArrayList<EzVar<?>>() : plugin.getUI())
                if (ezVar.getVariable().getName().equals(name)) field = ezVar;

            if (field == null) throw new IllegalArgumentException("No field named " + name);
            if (field instanceof Var) ((Var<Object>) field).setValue(value);
            else if (((EzVar<?>) field).isEnabled()) ((EzVar<Object>) field).setValue(value);
            else throw new IllegalArgumentException(name + " is disabled");
        }
        plugin.execute();

        for (Sequence sequence : desktop)
            print(sequence);
        for (Var<?> var : outputs)
            if (var.getValue() != null)
            {
                System.out.print(var.getName() + ": ");
                print((Sequence) var.getValue());
            }
    }

    /** A file opens as a sequence, a whole number as an Integer; anything else stays text. */
    static Object open(String value) throws Exception
    {
        File file = new File(value);
        if (!file.isFile()) return value.matches("-?\\d+") ? (Object) Integer.valueOf(value) : value;

        Sequence sequence = new Sequence();
        sequence.setName(file.getName());
        ImageInputStream stream = ImageIO.createImageInputStream(file);
        ImageReader reader = ImageIO.getImageReaders(stream).next();
        reader.setInput(stream);
        for (int z = 0; z < reader.getNumImages(true); z++)
        {
            Raster raster = reader.read(z).getRaster();
            int w = raster.getWidth(), h = raster.getHeight(), sizeC = raster.getNumBands();
            boolean ubyte = raster.getSampleModel().getSampleSize(0) == 8;
            IcyBufferedImage image = new IcyBufferedImage(w, h, sizeC, ubyte ? DataType.UBYTE : DataType.DOUBLE);
            for (int c = 0; c < sizeC; c++)
                image.setDataXYAsDouble(c, raster.getSamples(0, 0, w, h, c, (double[]) null));
            sequence.setImage(0, z, image);
        }
        return sequence;
    }

    static void print(Sequence s)
    {
        System.out.println(s.getName() + ": X=" + s.getSizeX() + " Y=" + s.getSizeY() + " Z=" + s.getSizeZ() + " T="
                + s.getSizeT() + " C=" + s.getSizeC() + " " + s.getDataType());
        double[] values = new double[s.getSizeX() * s.getSizeY()];
        for (int t = 0; t < s.getSizeT(); t++)
            for (int z = 0; z < s.getSizeZ(); z++)
                for (int c = 0; c < s.getSizeC(); c++)
                {
                    Array1DUtil.arrayToDoubleArray(s.getDataXY(t, z, c), values, false);
                    System.out.println("t=" + t + " z=" + z + " c=" + c + ": " + Arrays.toString(values));
                }
    }
}

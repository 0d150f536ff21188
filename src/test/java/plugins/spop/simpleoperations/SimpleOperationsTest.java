/*
 * Exercises SimpleOperations over the stub Icy classes. sequence builds inputs whose pixels differ
 * by plane and channel, plane reads one channel back, and run opens the dialog, sets its fields
 * and calls execute. Each test checks the output against reference lambdas, the shared static
 * Icy.desktop list of shown sequences, or the exception execute throws. Icy.desktop is shared by
 * every test, so run clears it first, and the block test clears it itself.
 */
package plugins.spop.simpleoperations;

import static org.junit.Assert.*;

import icy.image.IcyBufferedImage;
import icy.main.Icy;
import icy.sequence.Sequence;
import icy.type.DataType;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.function.DoubleBinaryOperator;
import java.util.function.DoubleUnaryOperator;
import java.util.stream.DoubleStream;

import org.junit.Test;

import plugins.adufour.blocks.util.VarList;
import plugins.adufour.vars.lang.Var;

/** Drives the plug-in as EzPlug does, with its dialog open, and as a protocol does, as a block. */
public class SimpleOperationsTest
{
    /** Channel c of plane p (t = p / sizeZ, z = p % sizeZ) holds pixels + 10 * c + 100 * p. */
    static Sequence sequence(int sizeT, int sizeZ, int sizeC, double... pixels)
    {
        Sequence sequence = new Sequence();
        for (int p = 0; p < sizeT * sizeZ; p++)
        {
            // Width is the number of pixels and height is 1, so each channel is a single row.
            IcyBufferedImage image = new IcyBufferedImage(pixels.length, 1, sizeC, DataType.DOUBLE);
            for (int c = 0; c < sizeC; c++)
            {
                // With sizeZ 2, channel 1 of plane 3 (t 1, z 1) is shifted by 10 + 300 = 310, so
                // pixels 6, -3 become 316, 307.
                int shift = 10 * c + 100 * p;
                image.setDataXY(c, DoubleStream.of(pixels).map(x -> x + shift).toArray());
            }
            // Planes are filled t-major, so p = t * sizeZ + z.
            sequence.setImage(p / sizeZ, p % sizeZ, image);
        }
        return sequence;
    }

    static double[] plane(Sequence sequence, int p, int c)
    {
        // p is split with the sequence's own sizeZ, the inverse of the layout in sequence, and the
        // cast needs DOUBLE data.
        return (double[]) sequence.getDataXY(p / sequence.getSizeZ(), p % sequence.getSizeZ(), c);
    }

    static Sequence run(Sequence in1, Sequence in2, String op, int band)
    {
        // Clearing the shared desktop first lets callers check Icy.desktop.get(0) or isEmpty for
        // this run alone.
        Icy.desktop.clear();
        SimpleOperations plugin = new SimpleOperations();
        // showUI runs initialize, which adds the fields to the dialog, and addEzComponent needs
        // the list that showUI creates.
        plugin.showUI();
        // input1 is set before band because setting input1 changes the band field's limits, as
        // bandSelectorFollowsInput1 checks.
        plugin.input1.setValue(in1);
        plugin.input2.setValue(in2);
        plugin.op.setValue(op);
        plugin.band.setValue(band);
        plugin.execute();
        return plugin.output.getValue();
    }

    @Test
    public void twoSequenceOperationsOnTheChosenBand()
    {
        // Both inputs are 2 t by 2 z planes with 2 channels of two pixels, and band 1 picks
        // channel 1. For example, plane 0 holds 16, 7 in in1 and 12, -4 in in2.
        Sequence in1 = sequence(2, 2, 2, 6, -3), in2 = sequence(2, 2, 2, 2, -14);
        String[] names = { "Addition", "Subtraction", "Division", "Multiplication", "Max", "Min", "Mean" };
        DoubleBinaryOperator[] ops = { (a, b) -> a + b, (a, b) -> a - b, (a, b) -> a / b, (a, b) -> a * b,
                Math::max, Math::min, (a, b) -> (a + b) * 0.5 };
        for (int k = 0; k < 7; k++)
        {
            Sequence out = run(in1, in2, names[k], 1);
            assertSame(out, Icy.desktop.get(0));
            // The output is named after the operation and keeps only the chosen band, so it has X
            // 2, Y 1, Z 2, T 2 and C 1.
            assertEquals(names[k] + " 2 1 2 2 1 DOUBLE", out.getName() + " " + out.getSizeX() + " " + out.getSizeY()
                    + " " + out.getSizeZ() + " " + out.getSizeT() + " " + out.getSizeC() + " " + out.getDataType());
            // i covers 4 planes of 2 pixels: i / 2 is the plane and i % 2 the pixel. For example,
            // i 0 checks Addition's 16 + 12 = 28 in output channel 0.
            for (int i = 0; i < 8; i++)
                assertEquals(ops[k].applyAsDouble(plane(in1, i / 2, 1)[i % 2], plane(in2, i / 2, 1)[i % 2]),
                        plane(out, i / 2, 0)[i % 2], 0);
        }
    }

    @Test
    public void oneSequenceOperationsIgnoreInput2Sizes()
    {
        // The pixels cover negative, zero and fractional input. The references give 0 for the
        // square root and logarithms of -4 and 0.
        Sequence in1 = sequence(1, 1, 1, -4, 0, 1, 16, 2.5);
        String[] names = { "Absolute Value", "Negation", "Inversion", "Square Root", "Exponential e", "Exponential 10",
                "Logarithm e", "Logarithm 10" };
        DoubleUnaryOperator[] ops = { Math::abs, a -> -a, a -> 1 / a, a -> a > 0 ? Math.sqrt(a) : 0, Math::exp,
                a -> Math.pow(10, a), a -> a > 0 ? Math.log(a) : 0, a -> a > 0 ? Math.log10(a) : 0 };
        for (int k = 0; k < 8; k++)
        {
            // Odd k passes an Input 2 whose sizeZ of 2 differs from Input 1's, and even k passes
            // null. Neither is refused for a one-sequence operation, while refusalsOfExecute shows
            // both refused for Max.
            Sequence out = run(in1, k % 2 == 0 ? null : sequence(1, 2, 1, 1), names[k], 0);
            for (int i = 0; i < 5; i++)
                assertEquals(ops[k].applyAsDouble(plane(in1, 0, 0)[i]), plane(out, 0, 0)[i], 0);
        }
    }

    @Test
    public void separatorShowsTheMessageAndProducesNothing()
    {
        PrintStream stdout = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The output is captured because the stub MessageDialog prints its message to System.out.
        System.setOut(new PrintStream(printed));
        // The dashed entry is a separator, not an operation, so execute leaves the output null.
        assertNull(run(sequence(1, 1, 1, 1), sequence(1, 1, 1, 1), "------------", 0));
        System.setOut(stdout);
        assertTrue(printed.toString().startsWith("Please select another operation"));
        assertTrue(Icy.desktop.isEmpty());
    }

    @Test
    public void bandSelectorFollowsInput1()
    {
        SimpleOperations plugin = new SimpleOperations();
        plugin.showUI();
        plugin.input1.setValue(sequence(1, 1, 1, 0));
        // With one channel there is no band to choose, so the field is disabled.
        assertFalse(plugin.band.isEnabled());
        plugin.input1.setValue(sequence(1, 1, 3, 0));
        plugin.band.setValue(2);
        assertTrue(plugin.band.isEnabled());
        // Three channels allow bands 0 to 2, so 3 is outside the limits and the stub EzVarInteger
        // throws.
        assertThrows(IllegalArgumentException.class, () -> plugin.band.setValue(3));

        // Clearing input1 resets band to 0 and disables it.
        plugin.input1.setValue(null);
        assertEquals(0, (int) plugin.band.getValue());
        assertFalse(plugin.band.isEnabled());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void blockDeclaresItsVariablesAndPublishesOnlyThroughOutput()
    {
        Icy.desktop.clear();
        SimpleOperations plugin = new SimpleOperations();
        // There is no showUI here: as a block, the plug-in gets its values only through the
        // VarLists, in the order declareInput adds them.
        VarList inputs = new VarList(), outputs = new VarList();
        plugin.declareInput(inputs);
        plugin.declareOutput(outputs);
        // A name that matches no operation runs as Addition.
        Object[] values = { sequence(1, 1, 2, 1, 2), sequence(1, 1, 2, 5, 6), "Unknown", 1 };
        String names = "";
        for (int i = 0; i < 4; i++)
        {
            names += inputs.get(i).getName() + ", ";
            ((Var<Object>) inputs.get(i)).setValue(values[i]);
        }
        assertEquals("Input 1, Input 2, Operation, Band, Output", names + outputs.get(0).getName());
        plugin.execute();
        // Band 1 is channel 1: (1 + 10) + (5 + 10) = 26 and (2 + 10) + (6 + 10) = 28.
        assertArrayEquals(new double[] { 26, 28 }, plane((Sequence) outputs.get(0).getValue(), 0, 0), 0);
        // In block mode the result reaches only the output Var, and nothing is added to the
        // desktop.
        assertTrue(Icy.desktop.isEmpty());
    }

    @Test
    public void refusalsOfExecute()
    {
        // The Z sizes 1 and 2 differ, so the two-sequence operation refuses the pair.
        Exception e = assertThrows(IllegalArgumentException.class,
                () -> run(sequence(1, 1, 1, 1), sequence(1, 2, 1, 1), "Max", 0));
        assertEquals("Not compatible dimensions", e.getMessage());
        // A null Input 2 is refused for Max with a message naming the field.
        e = assertThrows(IllegalArgumentException.class, () -> run(sequence(1, 1, 1, 1), null, "Max", 0));
        assertTrue(e.getMessage().contains("Input 2"));
    }

    @Test
    public void eightBitPixelsAreReadUnsigned()
    {
        IcyBufferedImage image = new IcyBufferedImage(1, 1, 1, DataType.UBYTE);
        // 200 is stored as a byte that reads as -56 if signed. A sum of 400 shows the pixels are
        // read unsigned and the result is not kept in 8 bits.
        image.setDataXYAsDouble(0, new double[] { 200 });
        Sequence in = new Sequence();
        in.setImage(0, 0, image);
        assertEquals(400, plane(run(in, in, "Addition", 0), 0, 0)[0], 0);
    }
}

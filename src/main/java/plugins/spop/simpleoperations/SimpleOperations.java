/*
 * Applies a per-pixel arithmetic operation to one channel of one or two image sequences and
 * returns a new single-channel sequence of doubles. It works both as an interactive EzPlug and as
 * a protocol Block. initialize registers the widgets and a listener that bounds the band selector
 * by input 1's channel count. execute maps the chosen text to an operation code and passes it to
 * operation_3D, which walks every time point and z slice, converts the chosen band to doubles and
 * stores each result plane. Codes below 7 read both inputs, whose X, Y, Z and T sizes must match;
 * codes 8 and above read only input 1.
 */
package plugins.spop.simpleoperations;

import icy.gui.dialog.MessageDialog;
import icy.image.IcyBufferedImage;
import icy.math.ArrayMath;
import icy.sequence.Sequence;
import icy.type.DataType;
import icy.type.collection.array.Array1DUtil;

import plugins.adufour.blocks.lang.Block;
import plugins.adufour.blocks.util.VarList;
import plugins.adufour.ezplug.EzPlug;
import plugins.adufour.ezplug.EzVar;
import plugins.adufour.ezplug.EzVarInteger;
import plugins.adufour.ezplug.EzVarListener;
import plugins.adufour.ezplug.EzVarSequence;
import plugins.adufour.ezplug.EzVarText;

public class SimpleOperations extends EzPlug implements Block
{
	EzVarSequence	input1	= new EzVarSequence("Input 1");
	/**
	 * Read only by the two-sequence operations; the unary ones ignore it.
	 */
	EzVarSequence	input2	= new EzVarSequence("Input 2");

	/**
	 * execute matches these exact texts to codes, so renaming an entry also means editing those
	 * comparisons. The dashed entry only separates two-sequence operations (above) from
	 * one-sequence ones (below) and is not an operation. Index 1 makes Subtraction the default.
	 */
	EzVarText		op		= new EzVarText("Operation", new String[] { "Addition",
			"Subtraction", "Division", "Multiplication", "Max", "Min", "Mean", "------------",
			"Absolute Value", "Negation", "Inversion", "Square Root", "Exponential e",
			"Exponential 10", "Logarithm e", "Logarithm 10"	}, 1, false);
    /**
     * One channel index is used for both inputs, but its upper bound comes from input 1 alone.
     */
    EzVarInteger	band	= new EzVarInteger("Band");
    /**
     * Set at the end of execute and exposed through declareOutput, so protocols can chain the
     * result.
     */
    EzVarSequence	output	= new EzVarSequence("Output");

	@Override
	public void initialize()
	{
		super.addEzComponent(input1);
		super.addEzComponent(input2);
		super.addEzComponent(op);
        super.addEzComponent(band);
        band.setMinValue(0);

        // listener on the input sequence selector
        // to set up the band selection panel
        input1.addVarChangeListener(new EzVarListener<Sequence>()
        {
            public void variableChanged(EzVar<Sequence> source, Sequence newValue)
            {
                // always reset the band selector to 0 when the sequence changes!
                band.setValue(0);
                
                if (newValue == null)
                {
                    band.setEnabled(false);
                }
                else
                {
                    // For example, a 3-channel sequence gives a maximum of 2 and leaves the
                    // selector enabled, while a 1-channel one disables it at 0.
                    final int dim_c = newValue.getSizeC();
                    
                    // limit the band selector to the last channel
                    band.setMaxValue(dim_c - 1);
                    
                    // if only one channel, no need for the band panel
                    band.setEnabled(dim_c != 1);
                }
            }
        });
	}

	@Override
	public void execute()
	{
		int c = band.getValue();
		int op_int = 0;
		Sequence in1 = input1.getValue(true);

        // Checked first, so the separator never reaches the code mapping.
        if (op.getValue().equalsIgnoreCase("------------"))
        {
            MessageDialog.showDialog("Please select another operation \n above this line : 2 Sequence operations \n under this line : 1 Sequence operations");
            return;
        }
	    // Codes follow the switch in operation_3D, not list order, so Division is 4 while Max is
	    // 2. Text that matches nothing keeps op_int at 0, meaning addition. Code 7 is never
	    // assigned and splits the two-sequence codes from the unary ones.
	    if (op.getValue().equalsIgnoreCase("Addition")) {op_int = 0;}
		if (op.getValue().equalsIgnoreCase("Subtraction")) {op_int = 1;}
		if (op.getValue().equalsIgnoreCase("Max"))         {op_int = 2;}
		if (op.getValue().equalsIgnoreCase("Min"))         {op_int = 3;}
		if (op.getValue().equalsIgnoreCase("Division")) {op_int = 4;}
		if (op.getValue().equalsIgnoreCase("Multiplication"))  {op_int = 5;}
        if (op.getValue().equalsIgnoreCase("Mean"))  {op_int = 6;}
        if (op.getValue().equalsIgnoreCase("Absolute Value")) {op_int = 8;}
        if (op.getValue().equalsIgnoreCase("Negation"))  {op_int = 9;}
        if (op.getValue().equalsIgnoreCase("Inversion")) {op_int = 10;}
        if (op.getValue().equalsIgnoreCase("Square Root")) {op_int = 11;}
        if (op.getValue().equalsIgnoreCase("Exponential e")) {op_int = 12;}
        if (op.getValue().equalsIgnoreCase("Exponential 10")) {op_int = 13;}
        if (op.getValue().equalsIgnoreCase("Logarithm e")) {op_int = 14;}
        if (op.getValue().equalsIgnoreCase("Logarithm 10")) {op_int = 15;}
        // The flag is true only for two-sequence codes, so a second sequence is demanded only when
        // it will be read.
        Sequence in2 = input2.getValue(op_int < 7);

        Sequence out = operation_3D(in1, in2, c, op_int);
		out.setName(op.getValue());

		// The result is displayed only when a UI exists, but output is set either way.
		if (getUI() != null) addSequence(out);

        output.setValue(out);
	}

	@Override
	public void clean()
	{

	}

    /**
     * Performs an operation between two images according to the specified operation
     * 
     * @param in1
     *            : input sequence 1
     * @param in2
     *            : input sequence 2
     * @param band
     *            : band for operation
     * @param op
     *            : operation choice 0: addition 1: subtraction 2: max 3: min 4: division 5: multiplication 6: average 8:
     *            absolute value 9: negation 10: invert 11: square root 12: exponential e 13: exponential 10 14:
     *            logarithm e 15: logarithm 10
     * @return Sequence, Operation on 3D image
     */
    public static Sequence operation_3D(Sequence in1, Sequence in2, int band, int op)
    {
        // Starts empty; each (t, z) plane is added inside the loops below.
        Sequence seq = new Sequence();

        int dim_x1 = in1.getSizeX();
        int dim_y1 = in1.getSizeY();
        int dim_z1 = in1.getSizeZ();
        int dim_t1 = in1.getSizeT();

        // Only the two-sequence codes compare sizes; channel counts are not compared, so band must
        // also exist in input 2.
        if (op < 7)
        {
            int dim_x2 = in2.getSizeX();
            int dim_y2 = in2.getSizeY();
            int dim_z2 = in2.getSizeZ();
            int dim_t2 = in2.getSizeT();
            if (dim_x1 != dim_x2 || dim_y1 != dim_y2 || dim_z1 != dim_z2 || dim_t1 != dim_t2)
            {
                throw new IllegalArgumentException("Not compatible dimensions");
            }
        }

        for (int time_slice = 0; time_slice < dim_t1; time_slice++)
        {
            for (int z = 0; z < dim_z1; z++)
            {
                // Buffers are sized from input 1, which is enough for input 2 because X and Y were
                // required to match.
                double[] tab1 = new double[dim_x1 * dim_y1];
                // The false flag reads integer data as unsigned before it is widened to double.
                Array1DUtil.arrayToDoubleArray(in1.getDataXY(time_slice, z, band), tab1, false);
                // For unary codes this stays all zeros and is never used.
                double[] tab2 = new double[dim_x1 * dim_y1];
                if (op < 7) Array1DUtil.arrayToDoubleArray(in2.getDataXY(time_slice, z, band), tab2, false);
                // Each output plane has exactly one double channel, so the result is
                // single-channel whichever band was read.
                IcyBufferedImage image = new IcyBufferedImage(dim_x1, dim_y1, 1, DataType.DOUBLE);

                switch (op)
                {
                    case 0:
                        image.setDataXYAsDouble(0, ArrayMath.add(tab1, tab2));
                        break;
                    case 1:
                        image.setDataXYAsDouble(0, ArrayMath.subtract(tab1, tab2));
                        break;
                    case 2:
                        image.setDataXYAsDouble(0, ArrayMath.max(tab1, tab2));
                        break;
                    case 3:
                        image.setDataXYAsDouble(0, ArrayMath.min(tab1, tab2));
                        break;
                    case 4:
                        image.setDataXYAsDouble(0, ArrayMath.divide(tab1, tab2));
                        break;
                    case 5:
                        image.setDataXYAsDouble(0, ArrayMath.multiply(tab1, tab2));
                        break;
                    case 6:
                        // The mean is computed in place in tab1: for example 3 and 8 sum to 11,
                        // then halve to 5.5.
                        ArrayMath.add(tab1, tab2, tab1);
                        ArrayMath.multiply(tab1, 0.5, tab1);
                        image.setDataXY(0, tab1);
                        break;
                    case 8:
                        image.setDataXYAsDouble(0, ArrayMath.abs(tab1, false));
                        break;
                    case 9:
                        image.setDataXYAsDouble(0, ArrayMath.multiply(tab1, -1));
                        break;
                    case 10:
                        // Element-wise reciprocal, for example 4 becomes 0.25.
                        image.setDataXYAsDouble(0, ArrayMath.divide(1d, tab1));
                        break;
                    case 11:
                        image.setDataXYAsDouble(0, sq_root(tab1));
                        break;
                    case 12:
                        image.setDataXYAsDouble(0, exp_e(tab1));
                        break;
                    case 13:
                        image.setDataXYAsDouble(0, exp_10(tab1));
                        break;
                    case 14:
                        image.setDataXYAsDouble(0, log_e(tab1));
                        break;
                    case 15:
                        image.setDataXYAsDouble(0, log_10(tab1));
                        break;
                }
                // Places the plane at the same time point and depth it was read from, so the
                // output keeps input 1's T and Z sizes.
                seq.setImage(time_slice, z, image);
                System.gc();
            }
        }
        return seq;
    }

	// Square root
    static double[] sq_root(double[] in)
    {
        // Non-positive inputs give 0 rather than NaN, so -4 becomes 0 and 9 becomes 3.
        double[] out = new double[in.length];
        for (int i = 0; i < in.length; i++)
        {
            out[i] = 0.0f;
            if (in[i] > 0) out[i] = Math.sqrt(in[i]);
        }

        return out;
    }

    // Exponential e
    static double[] exp_e(double[] in)
    {
        // Unguarded, so large inputs overflow to infinity (from about 710 upward), while 1 gives
        // about 2.718.
        double[] out = new double[in.length];
        for (int i = 0; i < in.length; i++)
            out[i] = Math.exp(in[i]);

        return out;
    }

    // Exponential 10
    static double[] exp_10(double[] in)
    {
        // Computes 10 to the power of each value, for example 2 gives 100 and -1 gives 0.1.
        double[] out = new double[in.length];
        for (int i = 0; i < in.length; i++)
            out[i] = Math.pow(10, in[i]);

        return out;
    }

    // Logarithm e
    static double[] log_e(double[] in)
    {
        // Zero and negative inputs give 0 instead of negative infinity or NaN; e gives 1.
        double[] out = new double[in.length];
        for (int i = 0; i < in.length; i++)
        {
            out[i] = 0.0f;
            if (in[i] > 0) out[i] = Math.log(in[i]);
        }

        return out;
    }

    // Logarithm 10
    static double[] log_10(double[] in)
    {
        // Same guard as log_e: 1000 gives 3, 0.5 gives about -0.301, and 0 gives 0.
        double[] out = new double[in.length];
        for (int i = 0; i < in.length; i++)
        {
            out[i] = 0.0f;
            if (in[i] > 0) out[i] = Math.log10(in[i]);
        }

        return out;
    }

    @Override
    public void declareInput(VarList inputMap)
    {
        // Declares the same variables the GUI uses, so protocol and interactive runs read the same
        // inputs.
        inputMap.add(input1.getVariable());
        inputMap.add(input2.getVariable());
        inputMap.add(op.getVariable());
        inputMap.add(band.getVariable());
    }

    @Override
    public void declareOutput(VarList outputMap)
    {
        // Only the result sequence is exported.
        outputMap.add(output.getVariable());
    }
}

package plugins.adufour.ezplug;

/** Stand-in for EzPlug's EzVarInteger: an integer field, starting at 0, that keeps its limits. */
public class EzVarInteger extends EzVar<Integer>
{
    private int min = Integer.MIN_VALUE;
    private int max = Integer.MAX_VALUE;

    public EzVarInteger(String name)
    {
        super(name, 0);
    }

    public void setMinValue(int min)
    {
        this.min = min;
    }

    public void setMaxValue(int max)
    {
        this.max = max;
    }

    @Override
    public void setValue(Integer value)
    {
        if (value < min || value > max)
            throw new IllegalArgumentException(getVariable().getName() + " must be from " + min + " to " + max + ", not " + value);
        super.setValue(value);
    }
}

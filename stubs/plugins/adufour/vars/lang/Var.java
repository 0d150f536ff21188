package plugins.adufour.vars.lang;

/** Stand-in for the Vars library's Var: a named value, as a dialog field or a block's input or output. */
public class Var<T>
{
    private final String name;
    private T value;

    public Var(String name, T value)
    {
        this.name = name;
        this.value = value;
    }

    public String getName()
    {
        return name;
    }

    public T getValue()
    {
        return value;
    }

    public void setValue(T value)
    {
        // Icy's Var also notifies its listeners here.
        this.value = value;
    }
}

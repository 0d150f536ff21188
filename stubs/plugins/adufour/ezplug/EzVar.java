package plugins.adufour.ezplug;

import java.util.ArrayList;
import java.util.List;

import plugins.adufour.vars.lang.Var;

/** Stand-in for EzPlug's EzVar: a dialog field whose value is held in a Var. */
public class EzVar<T>
{
    private final Var<T> variable;
    private final List<EzVarListener<T>> listeners = new ArrayList<EzVarListener<T>>();
    private boolean enabled = true;

    EzVar(String name, T value)
    {
        variable = new Var<T>(name, value);
    }

    public Var<T> getVariable()
    {
        return variable;
    }

    public T getValue()
    {
        return variable.getValue();
    }

    public T getValue(boolean forbidNull)
    {
        if (forbidNull && getValue() == null) throw new IllegalArgumentException(variable.getName() + " is not set");
        return getValue();
    }

    public void setValue(T value)
    {
        variable.setValue(value);
        for (EzVarListener<T> listener : listeners)
            listener.variableChanged(this, value);
    }

    public void addVarChangeListener(EzVarListener<T> listener)
    {
        listeners.add(listener);
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }
}

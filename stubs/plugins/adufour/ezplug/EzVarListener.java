package plugins.adufour.ezplug;

/** Stand-in for EzPlug's EzVarListener: told each time an EzVar is set. */
public interface EzVarListener<T>
{
    void variableChanged(EzVar<T> source, T newValue);
}

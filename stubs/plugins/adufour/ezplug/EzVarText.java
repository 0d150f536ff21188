package plugins.adufour.ezplug;

/** Stand-in for EzPlug's EzVarText: a text field that starts on choices[defaultIndex]. */
public class EzVarText extends EzVar<String>
{
    public EzVarText(String name, String[] choices, int defaultIndex, boolean allowUserInput)
    {
        // allowUserInput is ignored here; in EzPlug it decides whether text can be typed.
        super(name, choices[defaultIndex]);
    }
}

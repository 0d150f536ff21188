package plugins.adufour.ezplug;

import icy.sequence.Sequence;

/** Stand-in for EzPlug's EzVarSequence: a sequence field, unset at first. */
public class EzVarSequence extends EzVar<Sequence>
{
    public EzVarSequence(String name)
    {
        super(name, null);
    }
}

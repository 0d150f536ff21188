package plugins.adufour.ezplug;

import java.util.ArrayList;
import java.util.List;

import icy.main.Icy;
import icy.sequence.Sequence;

/** Stand-in for EzPlug's EzPlug: a plug-in with a dialog of fields and a Run button that calls execute. */
public abstract class EzPlug
{
    private List<EzVar<?>> ui;

    public abstract void initialize();

    public abstract void execute();

    public abstract void clean();

    protected void addEzComponent(EzVar<?> component)
    {
        ui.add(component);
    }

    /** Opens the dialog: initialize adds its fields. */
    public void showUI()
    {
        ui = new ArrayList<EzVar<?>>();
        initialize();
    }

    /** The dialog's fields, or null with no dialog open. */
    public List<EzVar<?>> getUI()
    {
        // Icy's EzPlug.getUI returns its EzGUI window, not a list of fields.
        return ui;
    }

    /** Shows the sequence on the desktop. */
    protected void addSequence(Sequence sequence)
    {
        Icy.desktop.add(sequence);
    }
}

package icy.gui.dialog;

/** Stand-in for Icy's MessageDialog: with no screen, the message is printed. */
public class MessageDialog
{
    public static void showDialog(String message)
    {
        System.out.println(message);
    }
}

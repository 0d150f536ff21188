package plugins.adufour.blocks.util;

import java.util.ArrayList;

import plugins.adufour.vars.lang.Var;

/** Stand-in for the Blocks library's VarList: a block's inputs or outputs, in the order they are added. */
public class VarList extends ArrayList<Var<?>>
{
}

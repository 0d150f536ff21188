package plugins.adufour.blocks.lang;

import plugins.adufour.blocks.util.VarList;

/** Stand-in for the Blocks library's Block: what a protocol asks of a plug-in run as a block. */
public interface Block
{
    void declareInput(VarList inputMap);

    void declareOutput(VarList outputMap);
}

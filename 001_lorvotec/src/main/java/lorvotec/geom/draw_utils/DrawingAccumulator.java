/*
 * Collects draw commands one at a time for a single use. dispose returns them and nulls the field,
 * so any later add or dispose fails Err.ensure.
 */
package lorvotec.geom.draw_utils;

import lorvotec.renderschema.DrawCmd;
import lorvotec.renderschema.DrawCmds;

import ocean.common.Err;

public class DrawingAccumulator {
    private DrawCmds cmdsOrNull = DrawCmds.EMPTY;

    public void add(DrawCmd cmd) {
        DrawCmds localCmds = cmdsOrNull;
        Err.ensure(localCmds != null);
        cmdsOrNull = localCmds.add(cmd);
    }

    public DrawCmds dispose() {
        DrawCmds localCmds = cmdsOrNull;
        Err.ensure(localCmds != null);
        DrawCmds ret = localCmds;
        cmdsOrNull = null;
        return ret;
    }

}

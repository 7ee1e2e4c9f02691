/*
 * Checks Env.cut on an environment of two pushed entities. The environment starts from an empty ER
 * schema and empty query and compile stacks. It is then pushed with Outer on table alias t1 and
 * Inner on alias t2, so both stacks are two deep. After the cut, the remaining level must still
 * resolve Outer both to its table alias and to its entity.
 */
package lorvotec.odl_sql.engine.planner.common;

import static org.junit.Assert.assertEquals;

import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntityDefs;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.FunctionDefs;
import lorvotec.odl.intf.types.erschema.RelationshipDefs;
import lorvotec.odl.intf.types.query.EntityRefOption;
import lorvotec.odl.intf.types.query.EntityType;
import lorvotec.odl.intf.types.query.EnvRef;
import lorvotec.odl.intf.types.query.EnvRefKind;
import lorvotec.odl.intf.types.query.EnvStack;
import lorvotec.odl.intf.types.query.QueryEnv;
import lorvotec.odl.intf.types.query.RSQueryParams;
import lorvotec.odl.intf.types.query.RSQueryValueParams;
import lorvotec.odl_sql.engine.planner.types.CEnv;
import lorvotec.odl_sql.engine.planner.types.CEnvParams;
import lorvotec.odl_sql.engine.planner.types.CEnvStack;

import org.junit.Test;

public class EnvTest {

    private static EntityType entity(String name) {
        return EntityType.create(EntityRefOption.createEntity(EntityRef.create(name)), true);
    }

    /**
     * Builds a local reference whose stack index counts from the top of the stack: with Inner
     * pushed last, Outer is index 1 before the cut and index 0 after it.
     */
    private static EnvRef ref(int stackIx, String name) {
        return EnvRef.create(EnvRefKind.mkLocal(stackIx, 0), EntityRef.create(name));
    }

    /** As for a hierarchy path below an inner entity: both stacks are cut to the same element. */
    @Test
    public void cutKeepsQueryEnvInStep() {
        Env env = Env.create(ERSchema.create(EntityDefs.EMPTY, RelationshipDefs.EMPTY, FunctionDefs.EMPTY),
                CEnv.create(QueryEnv.create(EnvStack.EMPTY, RSQueryParams.EMPTY, RSQueryValueParams.EMPTY),
                        CEnvStack.EMPTY, CEnvParams.EMPTY));
        // Order matters: Inner is pushed after Outer, so it is the top of the stack (index 0).
        env = env.pushEntity(entity("Outer"), 0, "t1").pushEntity(entity("Inner"), 0, "t2");

        // Cutting at the reference to Outer drops the Inner level. Depth 2 becomes 1, and Outer,
        // still with alias t1, moves to index 0.
        Env cut = env.cut(ref(1, "Outer"));
        assertEquals(1, cut.getStackDepth());
        assertEquals("t1", cut.translateEntity(ref(0, "Outer")).getTbl());
        assertEquals(EntityRef.create("Outer"), cut.resolveEntity(ref(0, "Outer")).getEntity().asEntity());
    }
}

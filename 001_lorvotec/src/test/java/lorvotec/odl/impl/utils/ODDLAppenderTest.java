/*
 * Checks that ODDLAppender.append merges an application schema into a base schema. Both schemas
 * are built by one helper that varies only the relationship definitions and their SQL mappings. A
 * relationship name defined in both schemas keeps the base definition, and a name found only in
 * the application schema is added along with its SQL mapping.
 */
package lorvotec.odl.impl.utils;

import static org.junit.Assert.assertEquals;

import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntitiesSQLMapping;
import lorvotec.odl.intf.types.erschema.EntityDefs;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.EqConds;
import lorvotec.odl.intf.types.erschema.FunctionDefs;
import lorvotec.odl.intf.types.erschema.FunctionMapping;
import lorvotec.odl.intf.types.erschema.Mapping;
import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.odl.intf.types.erschema.RelQty;
import lorvotec.odl.intf.types.erschema.RelSQLMapping;
import lorvotec.odl.intf.types.erschema.Relationship;
import lorvotec.odl.intf.types.erschema.RelationshipDefs;
import lorvotec.odl.intf.types.erschema.RelsSQLMapping;
import lorvotec.odl.intf.types.erschema.SQLMapping;

import org.junit.Test;

public class ODDLAppenderTest {

    /**
     * A Kunde-to-Auftrag relationship of quantity one to many; ONE_TO_ONE copies it with only the
     * target quantity set to one, so an equality check shows which side's definition survived the
     * merge.
     */
    private static final Relationship ONE_TO_MANY = Relationship.create(EntityRef.create("Kunde"),
            EntityRef.create("Auftrag"), RelQty.createOne(), RelQty.createMany());
    private static final Relationship ONE_TO_ONE = ONE_TO_MANY.setQtyTo(RelQty.createOne());
    /**
     * One mapping with no equality conditions, reused for every relationship, so the mapping check
     * depends only on which key is present.
     */
    private static final RelSQLMapping CONDS = RelSQLMapping.create(EqConds.EMPTY);

    /**
     * Entity and function definitions and their SQL mappings are all empty, so relationships and
     * relationship mappings are the only content that differs between base and application.
     */
    private static ODDLSchema schema(RelationshipDefs rels, RelsSQLMapping relMappings) {
        return ODDLSchema.create(ERSchema.create(EntityDefs.EMPTY, rels, FunctionDefs.EMPTY),
                Mapping.createSql(SQLMapping.create(EntitiesSQLMapping.EMPTY, relMappings, FunctionMapping.EMPTY)));
    }

    @Test
    public void appRelationshipsAreAddedAndBaseOnesKept() {
        ODDLSchema base = schema(RelationshipDefs.EMPTY.put("shared", ONE_TO_MANY), RelsSQLMapping.EMPTY.put("shared", CONDS));
        ODDLSchema app = schema(RelationshipDefs.EMPTY.put("shared", ONE_TO_ONE).put("appOnly", ONE_TO_ONE),
                RelsSQLMapping.EMPTY.put("shared", CONDS).put("appOnly", CONDS));

        ODDLSchema res = ODDLAppender.append(base, app, true);

        RelationshipDefs rels = res.getEr().getRels();
        assertEquals(2, rels.size());
        // "shared" is one-to-many in the base and one-to-one in the application; the base value is
        // expected, so the base wins on a name clash.
        assertEquals(ONE_TO_MANY, rels.tryGet("shared"));
        assertEquals(ONE_TO_ONE, rels.tryGet("appOnly"));
        assertEquals(CONDS, res.getMapping().asSql().getRels().tryGet("appOnly"));
    }
}

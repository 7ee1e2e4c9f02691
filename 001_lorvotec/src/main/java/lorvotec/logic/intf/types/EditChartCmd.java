/*
 * Immutable value that bundles a user id, an ERSchema, a UFNames value and a ChartDesc, all four
 * required. Instances come only from create, which rejects any null field. Each set method returns
 * a new instance with one field swapped, so an existing object never changes. Equality goes field
 * by field through each field type's own eq, and hashCode XORs salted field hashes into a value
 * cached on first use. toString renders the four fields in declaration order inside braces.
 */
package lorvotec.logic.intf.types;

import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.reportschema.document.ChartDesc;
import lorvotec.ufn.intf.types.UFNames;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class EditChartCmd implements ImmObject
{
    /**
     * Private so that every instance passes through create or a setter, which perform the null
     * checks this constructor skips.
     */
    private EditChartCmd(String userId, ERSchema schema, UFNames ufn, ChartDesc chart)
    {
        this.userId = userId;
        this.schema = schema;
        this.ufn = ufn;
        this.chart = chart;
    }

    /**
     * Throws SchemaException through ensure if any argument is null; hashCode relies on this,
     * since it calls hashCode on every field without a null test.
     */
    static public EditChartCmd create(String userId, ERSchema schema, UFNames ufn, ChartDesc chart)
    {
        SchemaException.ensure(userId != null);
        SchemaException.ensure(schema != null);
        SchemaException.ensure(ufn != null);
        SchemaException.ensure(chart != null);
        return new EditChartCmd(userId, schema, ufn, chart);
    }

    /**
     * Starting seed for hashCode, and the value stored instead when the XOR result is zero.
     */
    static private final int TYPE_HASH = -153995066;
    /**
     * Not final, so the first hashCode call can write the computed value here; a copy made by a
     * setter starts again at 0.
     */
    private int hash = 0;
    private final String userId;
    private final ERSchema schema;
    private final UFNames ufn;
    private final ChartDesc chart;

    public String getUserId()
    {
        return userId;
    }

    public ERSchema getSchema()
    {
        return schema;
    }

    public UFNames getUfn()
    {
        return ufn;
    }

    public ChartDesc getChart()
    {
        return chart;
    }

    /**
     * Copy-on-write: returns a new command with only userId replaced and leaves this one
     * untouched, so holders of the old instance never see the change.
     */
    public EditChartCmd setUserId(String userId)
    {
        SchemaException.ensure(userId != null);
        return new EditChartCmd(userId, schema, ufn, chart);
    }

    public EditChartCmd setSchema(ERSchema schema)
    {
        SchemaException.ensure(schema != null);
        return new EditChartCmd(userId, schema, ufn, chart);
    }

    public EditChartCmd setUfn(UFNames ufn)
    {
        SchemaException.ensure(ufn != null);
        return new EditChartCmd(userId, schema, ufn, chart);
    }

    public EditChartCmd setChart(ChartDesc chart)
    {
        SchemaException.ensure(chart != null);
        return new EditChartCmd(userId, schema, ufn, chart);
    }

    public boolean equals(Object obj)
    {
        // Delegates to eq after an instanceof test, so null or an object of any other class yields
        // false.
        return (obj instanceof EditChartCmd) && eq((EditChartCmd)obj);
    }

    /**
     * Identity short-cut first, then compares fields in the order userId, schema, ufn, chart,
     * stopping at the first mismatch.
     */
    public boolean eq(EditChartCmd obj)
    {
        if (obj == null) return false;
        if (this == obj) return true;
        return (
           eqUserId(this, obj) &&
           eqSchema(this, obj) &&
           eqUfn(this, obj) &&
           eqChart(this, obj)
       );
    }

    static private boolean eqUserId(EditChartCmd o1, EditChartCmd o2)
    {
        String f1 = o1.userId;
        String f2 = o2.userId;
        // The null branches keep comparison defined for any field value; String uses equals while
        // the other three fields use their type's eq.
        return (f1 == null)? (f2 == null): ((f2 != null) && f1.equals(f2));
    }

    static private boolean eqSchema(EditChartCmd o1, EditChartCmd o2)
    {
        ERSchema f1 = o1.schema;
        ERSchema f2 = o2.schema;
        return (f1 == null)? (f2 == null): ((f2 != null) && f1.eq(f2));
    }

    static private boolean eqUfn(EditChartCmd o1, EditChartCmd o2)
    {
        UFNames f1 = o1.ufn;
        UFNames f2 = o2.ufn;
        return (f1 == null)? (f2 == null): ((f2 != null) && f1.eq(f2));
    }

    static private boolean eqChart(EditChartCmd o1, EditChartCmd o2)
    {
        ChartDesc f1 = o1.chart;
        ChartDesc f2 = o2.chart;
        return (f1 == null)? (f2 == null): ((f2 != null) && f1.eq(f2));
    }

    public String toString()
    {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("userId=");
        out.append(this.userId);
        out.append(", ");
        out.append("schema=");
        out.append(this.schema);
        out.append(", ");
        out.append("ufn=");
        out.append(this.ufn);
        out.append(", ");
        out.append("chart=");
        out.append(this.chart);
        out.append("}");
        return out.toString();
    }

    public int hashCode()
    {
        // computed once and cached; zero means "not yet computed"
        if (this.hash == 0) {
            int h = TYPE_HASH;
            // Each field hash gets its own offset before the XOR; int addition wraps on overflow,
            // so large field hashes need no special handling.
            h ^= userId.hashCode() + 2134472598;
            h ^= schema.hashCode() + 2062515953;
            h ^= ufn.hashCode() + 1227390125;
            h ^= chart.hashCode() + -1610668914;
            // If the XOR lands on 0, caching 0 would look like an empty cache and force
            // recomputation on every call, so TYPE_HASH is stored instead.
            hash = (h == 0)? TYPE_HASH: h;
        }
        return hash;
    }

}

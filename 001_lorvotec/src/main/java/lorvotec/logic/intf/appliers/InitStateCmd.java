/*
 * Immutable bundle of a ReportSchema, LimitedTreeData, UFSchema, ERSchema, SimpleDataDict,
 * VisualFlags and one boolean convert flag. create and every object setter reject null through
 * SchemaException.ensure, so all six object fields are non-null in every instance. Each setter
 * returns a copy with one field replaced. eq compares the fields in declaration order using each
 * field's own eq, and hashCode caches an XOR of shifted per-field hashes.
 */
package lorvotec.logic.intf.appliers;

import lorvotec.config.VisualFlags;
import lorvotec.odl.intf.types.datatypes.LimitedTreeData;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.reportschema.SimpleDataDict;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.ufn.intf.types.UFSchema;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class InitStateCmd implements ImmObject
{
    private final ReportSchema report;
    private final LimitedTreeData data;
    private final UFSchema ufn;
    private final boolean convert;
    private final ERSchema fileSchema;
    private final SimpleDataDict sdd;
    private final VisualFlags vf;

    /**
     * Private, so instances come only from create or the setters, which give the non-null
     * guarantee that hashCode relies on.
     */
    private InitStateCmd(ReportSchema report, LimitedTreeData data, UFSchema ufn, boolean convert, ERSchema fileSchema, SimpleDataDict sdd, VisualFlags vf)
    {
        this.report = report;
        this.data = data;
        this.ufn = ufn;
        this.convert = convert;
        this.fileSchema = fileSchema;
        this.sdd = sdd;
        this.vf = vf;
    }

    /**
     * Checks run in parameter order, so with several nulls the first failing check is the one for
     * the earliest null parameter.
     */
    public static InitStateCmd create(ReportSchema report, LimitedTreeData data, UFSchema ufn, boolean convert, ERSchema fileSchema, SimpleDataDict sdd, VisualFlags vf)
    {
        SchemaException.ensure(report != null);
        SchemaException.ensure(data != null);
        SchemaException.ensure(ufn != null);
        SchemaException.ensure(true);
        SchemaException.ensure(fileSchema != null);
        SchemaException.ensure(sdd != null);
        SchemaException.ensure(vf != null);
        return new InitStateCmd(report, data, ufn, convert, fileSchema, sdd, vf);
    }

    public ReportSchema getReport() { return report; }

    public LimitedTreeData getData() { return data; }

    public UFSchema getUfn() { return ufn; }

    public boolean getConvert() { return convert; }

    public ERSchema getFileSchema() { return fileSchema; }

    public SimpleDataDict getSdd() { return sdd; }

    public VisualFlags getVf() { return vf; }

    /**
     * Each setter passes the other six fields through unchanged; to change two fields, chain calls
     * such as cmd.setData(d).setVf(v), which builds one intermediate copy.
     */
    public InitStateCmd setReport(ReportSchema report)
    {
        SchemaException.ensure(report != null);
        return new InitStateCmd(report, data, ufn, convert, fileSchema, sdd, vf);
    }

    public InitStateCmd setData(LimitedTreeData data)
    {
        SchemaException.ensure(data != null);
        return new InitStateCmd(report, data, ufn, convert, fileSchema, sdd, vf);
    }

    public InitStateCmd setUfn(UFSchema ufn)
    {
        SchemaException.ensure(ufn != null);
        return new InitStateCmd(report, data, ufn, convert, fileSchema, sdd, vf);
    }

    public InitStateCmd setConvert(boolean convert)
    {
        SchemaException.ensure(true);
        return new InitStateCmd(report, data, ufn, convert, fileSchema, sdd, vf);
    }

    public InitStateCmd setFileSchema(ERSchema fileSchema)
    {
        SchemaException.ensure(fileSchema != null);
        return new InitStateCmd(report, data, ufn, convert, fileSchema, sdd, vf);
    }

    public InitStateCmd setSdd(SimpleDataDict sdd)
    {
        SchemaException.ensure(sdd != null);
        return new InitStateCmd(report, data, ufn, convert, fileSchema, sdd, vf);
    }

    public InitStateCmd setVf(VisualFlags vf)
    {
        SchemaException.ensure(vf != null);
        return new InitStateCmd(report, data, ufn, convert, fileSchema, sdd, vf);
    }

    public boolean equals(Object obj) { return obj instanceof InitStateCmd && eq((InitStateCmd)obj); }

    /**
     * Identity shortcut, then seven field comparisons joined by &&, so evaluation stops at the
     * first differing field, starting with report.
     */
    public boolean eq(InitStateCmd obj)
    {
        if(obj == null) return false;
        if(this == obj) return true;
        return eqReport(this, obj) && eqData(this, obj) && eqUfn(this, obj) && eqConvert(this, obj) && eqFileSchema(this, obj) && eqSdd(this, obj) && eqVf(this, obj);
    }

    /**
     * Equal when both are null; otherwise both must be non-null and ReportSchema.eq must agree.
     * The other eq helpers follow the same pattern with their own types.
     */
    private static boolean eqReport(InitStateCmd o1, InitStateCmd o2)
    {
        ReportSchema f1 = o1.getReport();
        ReportSchema f2 = o2.getReport();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }

    private static boolean eqData(InitStateCmd o1, InitStateCmd o2)
    {
        LimitedTreeData f1 = o1.getData();
        LimitedTreeData f2 = o2.getData();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }

    private static boolean eqUfn(InitStateCmd o1, InitStateCmd o2)
    {
        UFSchema f1 = o1.getUfn();
        UFSchema f2 = o2.getUfn();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }

    private static boolean eqConvert(InitStateCmd o1, InitStateCmd o2)
    {
        boolean f1 = o1.getConvert();
        boolean f2 = o2.getConvert();
        return f1 == f2;
    }

    private static boolean eqFileSchema(InitStateCmd o1, InitStateCmd o2)
    {
        ERSchema f1 = o1.getFileSchema();
        ERSchema f2 = o2.getFileSchema();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }

    private static boolean eqSdd(InitStateCmd o1, InitStateCmd o2)
    {
        SimpleDataDict f1 = o1.getSdd();
        SimpleDataDict f2 = o2.getSdd();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }

    private static boolean eqVf(InitStateCmd o1, InitStateCmd o2)
    {
        VisualFlags f1 = o1.getVf();
        VisualFlags f2 = o2.getVf();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }

    /**
     * Lists all seven fields as {report=..., data=..., ufn=..., convert=..., fileSchema=...,
     * sdd=..., vf=...}, each nested value rendered by its own toString.
     */
    public String toString()
    {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("report=");
        out.append(getReport());
        out.append(", ");
        out.append("data=");
        out.append(getData());
        out.append(", ");
        out.append("ufn=");
        out.append(getUfn());
        out.append(", ");
        out.append("convert=");
        out.append(getConvert());
        out.append(", ");
        out.append("fileSchema=");
        out.append(getFileSchema());
        out.append(", ");
        out.append("sdd=");
        out.append(getSdd());
        out.append(", ");
        out.append("vf=");
        out.append(getVf());
        out.append("}");
        return out.toString();
    }

    /**
     * Lazily filled hash cache, where 0 marks it as empty.
     */
    private int hash = 0;

    public int hashCode()
    {
        if(hash == 0)
        {
            // Starts from TYPE_HASH and XORs in each field's hash plus or minus its own constant;
            // XOR is order-independent, so reordering these lines leaves the result unchanged.
            int h = TYPE_HASH;

            h = h ^ (report.hashCode() + 2035981956);

            h = h ^ (data.hashCode() - 606122758);

            h = h ^ (ufn.hashCode() + 1227390125);

            // convert contributes one of two different constants instead of a hashCode call, so
            // the flag takes part in the hash.
            h = h ^ (convert ? -1452081565 : 1452081564);

            h = h ^ (fileSchema.hashCode() - 308794483);

            h = h ^ (sdd.hashCode() + 1227388131);

            h = h ^ (vf.hashCode() - 1345880064);

            // A computed 0 is mapped to TYPE_HASH, since 0 in the cache would force recomputation
            // on every call.
            hash = (h == 0 ? TYPE_HASH : h);
        }
        return hash;
    }

    private static final int TYPE_HASH = -545604551;
}

/*
 * Carries a DataReport, the FSPath it goes with and a SimpleDataDict as one immutable command
 * value. create requires all three to be non-null. setReport, setPath and setSdd each pass the
 * other two fields unchanged into a new instance. Equality compares report, path and dictionary
 * with their eq methods in that order. hashCode mixes the three hashes once and caches the result.
 */
package lorvotec.logic.intf.appliers;

import lorvotec.reportschema.SimpleDataDict;
import lorvotec.reportschema.fileFormat.DataReport;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class OpenDateReportCmd implements ImmObject
{ 
    private static final int TYPE_HASH = -1791722226;
    private int hash = 0;
    
    private final DataReport report;
    private final FSPath path;
    private final SimpleDataDict sdd;
    
    /**
     * Reached only from create and the setters, each of which checks its argument first, so no
     * field is ever null.
     */
    private OpenDateReportCmd(DataReport report,FSPath path,SimpleDataDict sdd)
    {
        this.report = report;
        this.path = path;
        this.sdd = sdd;
    }
    
    public static OpenDateReportCmd create(DataReport report,FSPath path,SimpleDataDict sdd)
    {
        SchemaException.ensure(report != null);
        SchemaException.ensure(path != null);
        SchemaException.ensure(sdd != null);
        
        return new OpenDateReportCmd(report,path,sdd);
    }

    public DataReport getReport()
    {
        return this.report;
    }
    
    public FSPath getPath()
    {
        return this.path;
    }
    
    public SimpleDataDict getSdd()
    {
        return this.sdd;
    }
    
    /**
     * Leaves this command unchanged; use the returned instance.
     */
    public OpenDateReportCmd setReport(DataReport report)
    {
        SchemaException.ensure(report != null);
        return new OpenDateReportCmd(report,path,sdd);
    }
    
    public OpenDateReportCmd setPath(FSPath path)
    {
        SchemaException.ensure(path != null);
        return new OpenDateReportCmd(report,path,sdd);
    }
    
    public OpenDateReportCmd setSdd(SimpleDataDict sdd)
    {
        SchemaException.ensure(sdd != null);
        return new OpenDateReportCmd(report,path,sdd);
    }

    public boolean equals(Object obj)
    {
        return (obj instanceof OpenDateReportCmd && eq((OpenDateReportCmd)obj));
    }
    
    public boolean eq(OpenDateReportCmd obj)
    {
        if (obj == null) return false;
        if (this == obj) return true;
        // Stops at the first part that differs, so a report mismatch skips the path and dictionary
        // comparisons.
        return (eqReport(this,obj) && eqPath(this,obj) && eqSdd(this,obj));
    }

    private static boolean eqReport(OpenDateReportCmd o1,OpenDateReportCmd o2)
    {
        DataReport f1 = o1.getReport();
        DataReport f2 = o2.getReport();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqPath(OpenDateReportCmd o1,OpenDateReportCmd o2)
    {
        FSPath f1 = o1.getPath();
        FSPath f2 = o2.getPath();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqSdd(OpenDateReportCmd o1,OpenDateReportCmd o2)
    {
        SimpleDataDict f1 = o1.getSdd();
        SimpleDataDict f2 = o2.getSdd();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    /**
     * Produces "{report=..., path=..., sdd=...}" using each part's own toString.
     */
    public String toString()
    {
        StringBuffer out = new StringBuffer();
        
        out.append("{");
        out.append("report="); out.append(getReport()); out.append(", ");
        out.append("path="); out.append(getPath()); out.append(", ");
        out.append("sdd="); out.append(getSdd());
        out.append("}");
                
        return out.toString();
    }

    public int hashCode()
    {
        // The hash starts at TYPE_HASH and XORs in each part's hash plus a per-field offset. A
        // final 0 is swapped for TYPE_HASH so the zero-means-uncomputed test keeps working.
        if (hash == 0)
        {
             int h = TYPE_HASH; // initial value
             h ^= report.hashCode() + 2035981956;
             h ^= path.hashCode() - 605765259;
             h ^= sdd.hashCode() + 1227388131;
             hash = h == 0 ? TYPE_HASH : h; // initialize for subsequent access
        }
        
        return hash;
    }

}

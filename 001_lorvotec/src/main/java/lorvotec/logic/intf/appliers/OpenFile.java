/*
 * Bundles five parts describing an opened file into one immutable value: a LorvotecGrs, an
 * FSPathOption, a SimpleDataDict, a DatabaseServerResult and VisualFlags. create and each of the
 * five setters check their arguments for null, so every instance has all five parts. To change a
 * part, call its setter and keep the returned copy, which shares the other four references.
 * Equality compares the parts with their own eq methods, and hashCode combines all five once and
 * caches the result.
 */
package lorvotec.logic.intf.appliers;

import lorvotec.config.VisualFlags;
import lorvotec.reportschema.SimpleDataDict;
import lorvotec.reportschema.fileFormat.LorvotecGrs;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class OpenFile implements ImmObject
{ 
    private static final int TYPE_HASH = -440418554;
    /**
     * 0 until hashCode first runs, and never 0 afterwards.
     */
    private int hash = 0;
    
    private final LorvotecGrs grs;
    private final FSPathOption path;
    private final SimpleDataDict sdd;
    private final DatabaseServerResult dsr;
    private final VisualFlags vf;
    
    /**
     * Fields are set only here and never reassigned, so the cached hash stays valid for the life
     * of the instance.
     */
    private OpenFile(LorvotecGrs grs,FSPathOption path,SimpleDataDict sdd,DatabaseServerResult dsr,VisualFlags vf)
    {
        this.grs = grs;
        this.path = path;
        this.sdd = sdd;
        this.dsr = dsr;
        this.vf = vf;
    }
    
    public static OpenFile create(LorvotecGrs grs,FSPathOption path,SimpleDataDict sdd,DatabaseServerResult dsr,VisualFlags vf)
    {
        SchemaException.ensure(grs != null);
        SchemaException.ensure(path != null);
        SchemaException.ensure(sdd != null);
        SchemaException.ensure(dsr != null);
        SchemaException.ensure(vf != null);
        
        return new OpenFile(grs,path,sdd,dsr,vf);
    }

    public LorvotecGrs getGrs()
    {
        return this.grs;
    }
    
    public FSPathOption getPath()
    {
        return this.path;
    }
    
    public SimpleDataDict getSdd()
    {
        return this.sdd;
    }
    
    public DatabaseServerResult getDsr()
    {
        return this.dsr;
    }
    
    public VisualFlags getVf()
    {
        return this.vf;
    }
    
    /**
     * Returns a new OpenFile and leaves this one unchanged; the other four parts are passed
     * through as the same references.
     */
    public OpenFile setGrs(LorvotecGrs grs)
    {
        SchemaException.ensure(grs != null);
        return new OpenFile(grs,path,sdd,dsr,vf);
    }
    
    public OpenFile setPath(FSPathOption path)
    {
        SchemaException.ensure(path != null);
        return new OpenFile(grs,path,sdd,dsr,vf);
    }
    
    public OpenFile setSdd(SimpleDataDict sdd)
    {
        SchemaException.ensure(sdd != null);
        return new OpenFile(grs,path,sdd,dsr,vf);
    }
    
    /**
     * As in every setter, the null check runs before construction, so a null argument never
     * produces an instance.
     */
    public OpenFile setDsr(DatabaseServerResult dsr)
    {
        SchemaException.ensure(dsr != null);
        return new OpenFile(grs,path,sdd,dsr,vf);
    }
    
    public OpenFile setVf(VisualFlags vf)
    {
        SchemaException.ensure(vf != null);
        return new OpenFile(grs,path,sdd,dsr,vf);
    }

    public boolean equals(Object obj)
    {
        return (obj instanceof OpenFile && eq((OpenFile)obj));
    }
    
    public boolean eq(OpenFile obj)
    {
        if (obj == null) return false;
        if (this == obj) return true;
        // Parts are compared in the order grs, path, sdd, dsr, vf, and the chain stops at the
        // first mismatch, so the later parts' eq methods are not called once one part differs.
        return (eqGrs(this,obj) && eqPath(this,obj) && eqSdd(this,obj) && eqDsr(this,obj) && eqVf(this,obj));
    }

    private static boolean eqGrs(OpenFile o1,OpenFile o2)
    {
        LorvotecGrs f1 = o1.getGrs();
        LorvotecGrs f2 = o2.getGrs();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqPath(OpenFile o1,OpenFile o2)
    {
        FSPathOption f1 = o1.getPath();
        FSPathOption f2 = o2.getPath();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqSdd(OpenFile o1,OpenFile o2)
    {
        SimpleDataDict f1 = o1.getSdd();
        SimpleDataDict f2 = o2.getSdd();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqDsr(OpenFile o1,OpenFile o2)
    {
        DatabaseServerResult f1 = o1.getDsr();
        DatabaseServerResult f2 = o2.getDsr();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqVf(OpenFile o1,OpenFile o2)
    {
        VisualFlags f1 = o1.getVf();
        VisualFlags f2 = o2.getVf();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    /**
     * Output looks like "{grs=..., path=..., sdd=..., dsr=..., vf=...}", with each part rendered
     * by its own toString.
     */
    public String toString()
    {
        StringBuffer out = new StringBuffer();
        
        out.append("{");
        out.append("grs="); out.append(getGrs()); out.append(", ");
        out.append("path="); out.append(getPath()); out.append(", ");
        out.append("sdd="); out.append(getSdd()); out.append(", ");
        out.append("dsr="); out.append(getDsr()); out.append(", ");
        out.append("vf="); out.append(getVf());
        out.append("}");
                
        return out.toString();
    }

    public int hashCode()
    {
        // XORs each part's hash, shifted by a fixed per-field constant, into TYPE_HASH.
        if (hash == 0)
        {
             int h = TYPE_HASH; // initial value
             h ^= grs.hashCode() + 1227377048;
             h ^= path.hashCode() - 605765259;
             h ^= sdd.hashCode() + 1227388131;
             h ^= dsr.hashCode() + 1227374195;
             h ^= vf.hashCode() - 1345880064;
             // If the five mixed terms cancelled to exactly 0, TYPE_HASH would be stored instead,
             // and later calls would return it straight from the cache.
             hash = h == 0 ? TYPE_HASH : h; // initialize for subsequent access
        }
        
        return hash;
    }

}

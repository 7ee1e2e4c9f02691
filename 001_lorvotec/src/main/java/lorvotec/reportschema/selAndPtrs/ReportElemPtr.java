/*
 * Tagged value saying which part of a report an element lives in: main content (variant 0, no
 * payload), a footer (variant 1) or a header (variant 2). The footer and header variants carry a
 * HeadersPtr. Callers test with the is methods and then read the payload through the matching as
 * method, which fails if the variant is wrong.
 */
package lorvotec.reportschema.selAndPtrs;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ReportElemPtr implements ImmObject{
	private final int variant;		
	private final Object value;
	
	/**
	 * Main content has no payload, so one shared instance serves every createMainContent call.
	 */
	private static final ReportElemPtr CONST_MAINCONTENT=new ReportElemPtr(0);
	
	private ReportElemPtr(int variant){
		this.variant=variant;
		this.value=null;
	}
	
	private ReportElemPtr(int variant,Object value){
		SchemaException.ensure(value!=null);
		this.variant=variant;
		this.value=value;
	}
	
	
	public static ReportElemPtr createMainContent(){
		return CONST_MAINCONTENT;
	}
	
	public static ReportElemPtr createFooter(HeadersPtr value) {
		return new ReportElemPtr(1,value);
	}

	public static ReportElemPtr createHeader(HeadersPtr value) {
		return new ReportElemPtr(2,value);
	}

	
	public boolean isMainContent(){
		return variant==0;
	}
	
	public boolean isFooter(){
		return variant==1;
	}
	
	public HeadersPtr asFooter(){
		SchemaException.ensure(isFooter());
		return (HeadersPtr)value;
	}
		
	public boolean isHeader(){
		return variant==2;
	}
	
	public HeadersPtr asHeader(){
		SchemaException.ensure(isHeader());
		return (HeadersPtr)value;
	}
	
	
	/**
	 * Throws for any variant other than 0, 1 or 2. matchUnpack additionally calls the as accessor,
	 * so its variant check also runs.
	 */
	public void match() {
		if (isMainContent()) {
		}else if (isFooter()) {
		}else if (isHeader()) {
		}else{
			throw Err.errM(this);
		}
	}

	public void matchUnpack() {
		if (isMainContent()) {
		}else if (isFooter()) {
			asFooter();
		}else if (isHeader()) {
			asHeader();
		}else{
			throw Err.errM(this);
		}
	}
	
	public String toString(){
		if (isMainContent()){
			return "mainContent";
		}else if (isFooter()){
			return "footer("+asFooter()+")";
		}else if (isHeader()){
			return "header("+asHeader()+")";
		}else{
			throw SchemaException.err();
		}
	}
	
	public boolean eq(ReportElemPtr obj){
		if (obj==null){
			return false;
		}else if (this==obj){
			return true;
		}else{
			// Variant is compared first, so a footer and a header holding equal HeadersPtr values
			// stay different.
			return 
				variant==obj.variant &&
				(value==null ? obj.value==null : obj.value!=null && value.equals(obj.value));
		}
	}
	
	public boolean equals(Object obj){
		return 
			obj instanceof ReportElemPtr &&
			eq((ReportElemPtr)obj);
	}
	
	private static final int TYPE_HASH=-1752055573;
	
	private int hash=0;
	public int hashCode(){
		if (hash==0){
			// The polynomial gives each variant its own seed: 0 gives 1601, 1 gives 1*(-78)+1601 =
			// 1523, and 2 gives 2*(-77)+1601 = 1447. Main content has no payload, so it XORs in
			// TYPE_HASH instead.
			int h=variant*(variant-79)+1601;
			if (value!=null){
				h^=value.hashCode();
			}else{
				h^=TYPE_HASH;
			}
			hash=(h==0?TYPE_HASH:h);
		}
		return hash;
	}
}

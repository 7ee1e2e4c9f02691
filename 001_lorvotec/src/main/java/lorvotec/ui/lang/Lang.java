/*
 * Represents one of three languages, pl, de or en, as an index into names; DictionaryM uses that
 * index to pick entries.
 */
package lorvotec.ui.lang;

import ocean.common.Err;

public class Lang{
	private int variant;
	private final static String[] names={"pl","de","en"};
	/**
	 * These are new instances, distinct from the shared constants, and Lang has no equals, so
	 * compare values with getIndex or is.
	 */
	public static Lang[] getLangs(){
		final int n=names.length;
		Lang[] r=new Lang[n];
		for(int i=0;i<n;i++) r[i]=new Lang(i);
		return r;
	}
	private static final Lang PL=new Lang(0);
	private static final Lang DE=new Lang(1);
	private static final Lang EN=new Lang(2);

	private Lang(int i){this.variant=i;}
	/**
	 * Any unknown name falls back to pl.
	 */
	public Lang(String name){
		if(name.equals("pl")) variant=0;
		else if(name.equals("de")) variant=1;
		else if(name.equals("en")) variant=2;
		else variant=0;
	}

	public static Lang createPl(){return PL;}
	public static Lang createDe(){return DE;}
	public static Lang createEn(){return EN;}

	public String getName(){final String n=names[variant];
		Err.errN(n); return n;}
	public int getIndex(){return variant;}
	public boolean isPl(){return variant==0;}
	public boolean isDe(){return variant==1;}
	public boolean isEn(){return variant==2;}
	public boolean is(String name){return name.equals(names[variant]);}
}

/*
 * Immutable two-case value: either none, shared as one constant with no payload, or view, wrapping
 * a non-null View. Callers test the case with isNone or isView before reading asView, which fails
 * on none; equality and hashing follow the case tag and the payload.
 */
package lorvotec.ui.lorvotecCompLib.types;

import lorvotec.logic.intf.types.MouseCursor;
import lorvotec.renderschema.RenderDocPages;
import lorvotec.ui.framework.types.RectOption;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ViewOption implements ImmObject{

	private int hash=0;
	/**
	 * The single none instance; createNone always returns it, so none values also match by
	 * reference.
	 */
	private static final ViewOption CONST_NONE=new ViewOption(0);
	private final int variant;
	private final Object value;
	private static final int TYPE_HASH=13187994;

	private ViewOption(int variant)
	{
		this.variant=variant;
		value=null;
	}

	private ViewOption(int variant,Object value)
	{
		SchemaException.ensure(value!=null);
		this.variant=variant;
		this.value=value;
	}

	public static ViewOption createNone() {return CONST_NONE;}
	public static ViewOption createView(View value) {return new ViewOption(1,value);}

	/**
	 * Builds the View from its parts and wraps it in the view case in one step.
	 */
	public static ViewOption mkView(int pageWidth,int pageHeight,int pageNo,
		int xGap,int yGap,int x,int y,double zoom,double dpi,RenderDocPages pages,
		RectOption caret,MouseCursor mouseCursor,int pagesCount,
		int visPages,int firstPageOffset,int firstVisPageNo,int firstVisPageOffset,lorvotec.logic.intf.types.Pnt rewindOrNull)
	{
		return createView(View.create(pageWidth,pageHeight,pageNo,xGap,yGap,
			x,y,zoom,dpi,
			pages,caret,mouseCursor,pagesCount,
			visPages,firstPageOffset,firstVisPageNo,firstVisPageOffset,rewindOrNull
		));
	}

	public boolean isNone() {return variant == 0;}
	public boolean isView() {return variant == 1;}
	public View asView()
	{
		SchemaException.ensure(isView());
		return (View)value;
	}

	public void match()
	{
		if(isNone())
		{
		}
		else if(isView())
		{
		}
		else throw Err.errM(this);
	}
	public void matchUnpack()
	{
		if(isNone())
		{
		}
		else if(isView())
		{
			View view=asView();
		}
		else throw Err.errM(this);
	}

	public String toString()
	{
		if(isNone()) return "none";
		if(isView()) return "view("+asView()+')';
		throw SchemaException.err();
	}

	/**
	 * Tags must agree and payloads must match by value.equals; two nones always match since both
	 * carry null.
	 */
	public boolean eq(ViewOption obj)
	{
		if(obj==null) return false;
		if(this==obj) return true;
		return (variant==(obj.variant)) && (value==null ? obj.value==null : obj.value!=null && value.equals(obj.value));
	}
	public boolean equals(Object obj)
	{
		return obj instanceof ViewOption && eq((ViewOption)obj);
	}
	public int hashCode()
	{
		if(hash==0)
		{
			// The tag term gives 1601 for none and 1*(1-79)+1601 = 1523 for view; none then XORs
			// in the seed, view its View's hash.
			int h=variant*(variant-79)+1601;
			if(value!=null) h^=value.hashCode(); else h^=TYPE_HASH;
			// Keeps zero free to mean not yet computed.
			if(h==0) h=TYPE_HASH;
			hash=h;
		}
		return hash;
	}

}

/*
 * A tagged union of two variants. The value variant carries an OddlValueParam and the entity
 * variant carries an OddlEntityDispExpr, both held in one Object field beside an int tag.
 * createValue and createEntity wrap a ready payload, while mkValue and mkEntity build the payload
 * first. Callers test with isValue or isEntity and then read with asValue or asEntity, which throw
 * SchemaException on a tag mismatch.
 */
package lorvotec.ui.appLogic.mgrs.types;

import lorvotec.odl.intf.types.query.EntityRefOption;
import lorvotec.odl.intf.types.query.ValueExpr;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class OddlParam
implements ImmObject
{
	private static final int TYPE_HASH=-1142720176;

	private static final int TVALUE=0;
	private static final int TENTITY=1;

	private final int variant;
	/**
	 * The payload, whose runtime type is fixed by variant: OddlValueParam for TVALUE,
	 * OddlEntityDispExpr for TENTITY.
	 */
	private final Object value;
	private int hash=0;

	private OddlParam(int variant,Object value)
	{
		// The null check lives here, so both create methods reject a null payload even though they
		// do not check it themselves.
		SchemaException.ensure(value!=null);

		this.variant=variant;
		this.value=value;
	}


	public static OddlParam createValue(OddlValueParam value)
	{
		return new OddlParam(TVALUE,value);
	}

	public static OddlParam createEntity(OddlEntityDispExpr value)
	{
		return new OddlParam(TENTITY,value);
	}

	public static OddlParam mkValue(ValueArrayOption values,int currentValue)
	{
		return OddlParam.createValue(OddlValueParam.create(values,currentValue));
	}

	public static OddlParam mkEntity(EntityRefOption ero,ValueExpr displExprOrNull)
	{
		return OddlParam.createEntity(OddlEntityDispExpr.create(ero,displExprOrNull));
	}


	public boolean isValue()
	{
		return variant==TVALUE;
	}


	public OddlValueParam asValue()
	{
		// Checked before the cast, so calling this on an entity fails with SchemaException instead
		// of ClassCastException.
		SchemaException.ensure(isValue());
		return (OddlValueParam)value;
	}

	public boolean isEntity()
	{
		return variant==TENTITY;
	}


	public OddlEntityDispExpr asEntity()
	{
		SchemaException.ensure(isEntity());
		return (OddlEntityDispExpr)value;
	}


	public void match()
	{
		if(isValue() || isEntity()) return;

		throw Err.errM(this);
	}

	public void	matchUnpack()
	{
		if(isValue()){
			asValue();
		} else if(isEntity()){
			asEntity();
		} else {
			throw Err.errM(this);
		}
	}

	@Override
	public String toString()
	{
		if(isValue()){
			// Wraps the payload's text in the variant name, e.g. value(...) or entity({ero=...,
			// displExpr=...}).
			return new StringBuffer().
				append("value(").
					append(asValue()).
				append(")").
			toString();
		} else if(isEntity()){
			return new StringBuffer().
				append("entity(").
					append(asEntity()).
				append(")").
			toString();
		} else {
			throw SchemaException.err();
		}
	}


	@Override
	public boolean equals(Object obj)
	{
		return obj instanceof OddlParam && eq((OddlParam)obj);
	}

	public boolean eq(OddlParam obj)
	{
		if(obj==null) return false;

		if(this==obj) return true;

		// The tags must match first, and the payloads are then compared with equals.
		return
			this.variant==obj.variant &&
			(
				this.value==null ?
					obj.value==null :
					obj.value!=null && this.value.equals(obj.value)
			)
		;
	}

	@Override
	public int hashCode()
	{
		if(hash==0){
			// The tag seed is 1601 for value and 1*(-78)+1601=1523 for entity. The payload hash is
			// then XORed in.
			int h=variant*(variant-79)+1601;
			if(value!=null){
				h^=value.hashCode();
			}else{
				h^=TYPE_HASH;
			}

			// A zero result is replaced with TYPE_HASH, keeping 0 as the not-computed marker.
			hash=(h==0) ? TYPE_HASH : h;
		}

		return hash;
	}
}

/*
 * Two-valued left or right marker backed by a variant int. There is one shared instance per value,
 * so the create methods never allocate.
 */
package lorvotec.reportschema.selAndPtrs;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class Side implements ImmObject{
	private final int variant;

	private static final Side CONST_LEFT=new Side(0);
	private static final Side CONST_RIGHT=new Side(1);

	private Side(int variant){
		this.variant=variant;
	}

	public static Side createLeft(){
		return CONST_LEFT;
	}
	
	public static Side createRight(){
		return CONST_RIGHT;
	}

	public void match() {
		if (isLeft()) {
		}else if (isRight()) {
		}else{
			throw Err.errM(this);
		}
	}

	public boolean isLeft(){
		return variant==0;
	}
	
	public boolean isRight(){
		return variant==1;
	}
	

	
	public String toString(){
		if (isLeft()){
			return "left";
		}else if (isRight()){
			return "right";
		}else{
			throw SchemaException.err();
		}
	}

	/**
	 * Compares variants rather than references, so it matches even if a second instance with the
	 * same variant exists.
	 */
	public boolean eq(Side obj){
		if (obj==null){
			return false;
		}else{
			return variant==obj.variant;
		}
	}
	
	public boolean equals(Object obj){
		return obj instanceof Side &&
			eq((Side)obj);
	}

	private static final int TYPE_HASH=2576759;
	public int hashCode(){
		// Left hashes to 1601 ^ TYPE_HASH and right to 1523 ^ TYPE_HASH, because the seeds are
		// 0*(-79)+1601 and 1*(-78)+1601.
		return (variant*(variant-79)+1601)^TYPE_HASH;
	}
}

/*
 * Represents one of eight action kinds as a tagged value: variant numbers 0 to 7 stand for
 * addParam, addOptParam, linkTo, domainAll, iterGroup, addVParam, linkToValue and function. Every
 * case carries a non-null payload, which is an action object for seven of them and an EntityRef
 * for domainAll. createX wraps a ready payload, while the mkX helpers first build the payload
 * through its own create method. Readers test isX and then call asX, which fails through
 * SchemaException.ensure on a mismatched tag.
 */
package lorvotec.reportschema;

import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.FunctionRef;
import lorvotec.odl.intf.types.query.EnvIdent;
import lorvotec.odl.intf.types.query.EnvRef;
import lorvotec.odl.intf.types.query.EnvRefKind;
import lorvotec.odl.intf.types.query.LinkPath;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class RemapperAction
implements ImmObject
{
	private static final int TYPE_HASH = -519382614;
	private int hash = 0;
	/**
	 * The numbers 0 to 7 are fixed by the factories and repeated in the isX tests, so a new case
	 * needs a fresh number in both places and in match, matchUnpack and toString.
	 */
	private final int variant;
	private final Object value;
	
	/**
	 * This is the only constructor, so every instance has a payload; passing null to any createX
	 * fails this ensure.
	 */
	private RemapperAction(int variant, Object value){
		SchemaException.ensure(value != null);
		this.variant = variant;
		this.value = value;
	}
	/**
	 * Each createX call makes a new instance; two instances with the same tag and equal payloads
	 * still compare equal through eq.
	 */
	public static RemapperAction createAddParam(AddParamAction value){
		return new RemapperAction(0, value);
	}
	
	public static RemapperAction createAddOptParam(AddOptParamAction value){
		return new RemapperAction(1, value);
	}
	
	public static RemapperAction createLinkTo(LinkToAction value){
		return new RemapperAction(2, value);
	}
	
	/**
	 * domainAll is the one case whose payload is an EntityRef itself rather than an action object,
	 * and it has no mkX helper.
	 */
	public static RemapperAction createDomainAll(EntityRef value){
		return new RemapperAction(3, value);
	}
	
	public static RemapperAction createIterGroup(IterGroupAction value){
		return new RemapperAction(4, value);
	}
	
	public static RemapperAction createAddVParam(AddVParamAction value){
		return new RemapperAction(5, value);
	}
	
	public static RemapperAction createLinkToValue(LinkToValueAction value){
		return new RemapperAction(6, value);
	}
	
	public static RemapperAction createFunction(FunctionAction value){
		return new RemapperAction(7, value);
	}
	/**
	 * Builds the AddParamAction from its three parts and wraps it as variant 0.
	 */
	public static RemapperAction mkAddParam(EntityRef ref, String entity, LinkPath path){
		return createAddParam(AddParamAction.create(ref, entity, path));
	}
	public static RemapperAction mkAddOptParam(EntityRef ref, String entity, LinkPath substPath){
		return createAddOptParam(AddOptParamAction.create(ref, entity, substPath));
	}
	public static RemapperAction mkLinkTo(EntityRef ref, EnvRef envRef, LinkPath linkPath, EnvIdent ident){
		return createLinkTo(LinkToAction.create(ref, envRef, linkPath, ident));
	}
	/**
	 * Unlike the other helpers, this one takes an int as its first argument and passes it straight
	 * to IterGroupAction.create.
	 */
	public static RemapperAction mkIterGroup(int ref, EntityRef entityRef, EnvIdent ident){
		return createIterGroup(IterGroupAction.create(ref, entityRef, ident));
	}
	public static RemapperAction mkAddVParam(String name, DataType type, boolean isList){
		return createAddVParam(AddVParamAction.create(name, type, isList));
	}
	public static RemapperAction mkLinkToValue(EnvRefKind ref, EnvIdent ident){
		return createLinkToValue(LinkToValueAction.create(ref, ident));
	}
	public static RemapperAction mkFunction(FunctionRef ref){
		return createFunction(FunctionAction.create(ref));
	}
	public boolean isAddParam(){
		return variant == 0;
	}
	public AddParamAction asAddParam(){
		SchemaException.ensure(isAddParam());
		return (AddParamAction)value;
	}
	public boolean isAddOptParam(){
		return variant == 1;
	}
	public AddOptParamAction asAddOptParam(){
		SchemaException.ensure(isAddOptParam());
		return (AddOptParamAction)value;
	}
	public boolean isLinkTo(){
		return variant == 2;
	}
	public LinkToAction asLinkTo(){
		SchemaException.ensure(isLinkTo());
		return (LinkToAction)value;
	}
	public boolean isDomainAll(){
		return variant == 3;
	}
	public EntityRef asDomainAll(){
		SchemaException.ensure(isDomainAll());
		return (EntityRef)value;
	}
	public boolean isIterGroup(){
		return variant == 4;
	}
	public IterGroupAction asIterGroup(){
		SchemaException.ensure(isIterGroup());
		return (IterGroupAction)value;
	}
	public boolean isAddVParam(){
		return variant == 5;
	}
	public AddVParamAction asAddVParam(){
		SchemaException.ensure(isAddVParam());
		return (AddVParamAction)value;
	}
	public boolean isLinkToValue(){
		return variant == 6;
	}
	public LinkToValueAction asLinkToValue(){
		SchemaException.ensure(isLinkToValue());
		return (LinkToValueAction)value;
	}
	public boolean isFunction(){
		return variant == 7;
	}
	public FunctionAction asFunction(){
		SchemaException.ensure(isFunction());
		return (FunctionAction)value;
	}
	/*not accessor*/public void match(){
		if(isAddParam()
		|| isAddOptParam()
		|| isLinkTo()
		|| isDomainAll()
		|| isIterGroup()
		|| isAddVParam()
		|| isLinkToValue()
		|| isFunction()) return;
		throw Err.errM(this);
	}
	/*not accessor*/public void matchUnpack(){
		if(isAddParam()) {
			asAddParam();
		} else if(isAddOptParam()) {
			asAddOptParam();
		} else if(isLinkTo()) {
			asLinkTo();
		} else if(isDomainAll()) {
			asDomainAll();
		} else if(isIterGroup()) {
			asIterGroup();
		} else if(isAddVParam()) {
			asAddVParam();
		} else if(isLinkToValue()) {
			asLinkToValue();
		} else if(isFunction()) {
			asFunction();
		} else {
			throw Err.errM(this);
		}
	}
	/**
	 * Prints the case name followed by the payload's own toString in parentheses, so a domainAll
	 * prints as domainAll(...) with the EntityRef's text inside.
	 */
	@Override public String toString(){
		if(isAddParam()){
			return (new StringBuffer())
				.append("addParam")
				.append("(")
				.append(asAddParam())
				.append(")")
				.toString();
		}
		if(isAddOptParam()){
			return (new StringBuffer())
				.append("addOptParam")
				.append("(")
				.append(asAddOptParam())
				.append(")")
				.toString();
		}
		if(isLinkTo()){
			return (new StringBuffer())
				.append("linkTo")
				.append("(")
				.append(asLinkTo())
				.append(")")
				.toString();
		}
		if(isDomainAll()){
			return (new StringBuffer())
				.append("domainAll")
				.append("(")
				.append(asDomainAll())
				.append(")")
				.toString();
		}
		if(isIterGroup()){
			return (new StringBuffer())
				.append("iterGroup")
				.append("(")
				.append(asIterGroup())
				.append(")")
				.toString();
		}
		if(isAddVParam()){
			return (new StringBuffer())
				.append("addVParam")
				.append("(")
				.append(asAddVParam())
				.append(")")
				.toString();
		}
		if(isLinkToValue()){
			return (new StringBuffer())
				.append("linkToValue")
				.append("(")
				.append(asLinkToValue())
				.append(")")
				.toString();
		}
		if(isFunction()){
			return (new StringBuffer())
				.append("function")
				.append("(")
				.append(asFunction())
				.append(")")
				.toString();
		}
		throw SchemaException.err();
	}
	public boolean eq(RemapperAction obj){
		if(obj == null)
			return false;
		if(this == obj)
			return true;
		// Returns true only when the tags match and the payloads are equal by equals, so two
		// different cases never compare equal, whatever their payloads.
		return (variant == obj.variant)
			&& ((value == null) ? (obj.value == null) : (obj.value != null && value.equals(obj.value)));
	}
	@Override public boolean equals(Object obj){
		return obj instanceof RemapperAction
			&& eq((RemapperAction)obj);
	}
	@Override public int hashCode(){
		if(hash == 0){
			// The seed per variant is variant*(variant-79)+1601, so addParam gives 1601, linkTo
			// gives 1447 and function gives 7*(-72)+1601 = 1097; the payload hash is then XORed
			// in.
			int h = variant * (variant - 79) + 1601;
			if(value != null) {
				h ^= value.hashCode();
			} else {
				h ^= TYPE_HASH;
			}
			// A zero result is swapped for TYPE_HASH so that hash == 0 above keeps meaning "not
			// yet computed".
			hash = (h == 0) ? TYPE_HASH : h;
		}
		return hash;
	}
}

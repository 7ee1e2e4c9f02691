/*
 * Immutable tree node holding a text string, a clipboard option and a list of child nodes, exposed
 * to the schema runtime for both reading and building. create and the set methods reject null
 * fields and return new instances, and equals and hashCode use all three fields. schemaStructTrav
 * lets a generic walker read fields by index 0 to 2. Constr rebuilds a node from the same ordered
 * fields: callers request one field constructor at a time, then call done, then dispose.
 */
package lorvotec.fileformat;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class StoreNode extends SchemaTraverser implements ImmObject{
	public static final Schema SCHEMA=MetaSchemaFileFormat.SCHEMA;
	public static final String TYPE_NAME="StoreNode";
	
	/**
	 * Does no null checks itself; create and the set methods check before calling it, so every
	 * field of a node they build is non-null.
	 */
	private StoreNode(String _text, RSClipboardOption _clipboardOpt, StoreNodes _children){
		this.text=_text;
		this.clipboardOpt=_clipboardOpt;
		this.children=_children;
	}
	
	public static StoreNode create(String _text, RSClipboardOption _clipboardOpt, StoreNodes _children){
		SchemaException.ensure(_text!=null);
		SchemaException.ensure(_clipboardOpt!=null);
		SchemaException.ensure(_children!=null);
		
		return new StoreNode(_text, _clipboardOpt, _children);
	}
	
	public String getText(){
		return text;
	}
	public RSClipboardOption getClipboardOpt(){
		return clipboardOpt;
	}
	public StoreNodes getChildren(){
		return children;
	}
	
	/**
	 * Each setter keeps the other two fields and returns a new node instead of changing this one,
	 * since all fields are final.
	 */
	public StoreNode setText(String _val){
		SchemaException.ensure(_val!=null);
		return new StoreNode(_val, this.clipboardOpt, this.children);
	}
	public StoreNode setClipboardOpt(RSClipboardOption _val){
		SchemaException.ensure(_val!=null);
		return new StoreNode(this.text, _val, this.children);
	}
	public StoreNode setChildren(StoreNodes _val){
		SchemaException.ensure(_val!=null);
		return new StoreNode(this.text, this.clipboardOpt, _val);
	}
	
	public boolean equals(Object obj){
		return obj instanceof StoreNode && eq((StoreNode)obj);
	}
	/**
	 * Identity ends the comparison at once; otherwise text is compared with String.equals, while
	 * the option and the children use their own eq methods.
	 */
	public boolean eq(StoreNode obj){
		if(obj==null)
			return false;
		if(this==obj)
			return true;
		
		return eqText(this, obj) && eqClipboardOpt(this, obj) && eqChildren(this, obj);
	}
	private static boolean eqText(StoreNode o1, StoreNode o2){
		String f1=o1.getText();
		String f2=o2.getText();			
		return f1==null?f2==null:f2!=null && f1.equals(f2);
	}	
	private static boolean eqClipboardOpt(StoreNode o1, StoreNode o2){
		RSClipboardOption f1=o1.getClipboardOpt();
		RSClipboardOption f2=o2.getClipboardOpt();		
		return f1==null?f2==null:f2!=null && f1.eq(f2);
	}	
	private static boolean eqChildren(StoreNode o1, StoreNode o2){
		StoreNodes f1=o1.getChildren();
		StoreNodes f2=o2.getChildren();
		
		return f1==null?f2==null:f2!=null && f1.eq(f2);
	}	
	public String toString(){
		StringBuffer out=new StringBuffer();
		out.append("{");
		out.append("text=");
		out.append(getText());
		out.append(", ");
		out.append("clipboardOpt=");
		out.append(getClipboardOpt());
		out.append(", ");
		out.append("children=");
		out.append(getChildren());		
		out.append("}");
		return out.toString();
	}

	private int hash = 0;
		/**
		 * Computed lazily and cached in hash, where 0 means not yet computed; each field's hash
		 * plus a fixed offset is XORed into TYPE_HASH. A result of 0 is replaced by TYPE_HASH, so
		 * the cache still counts as filled and the work is not repeated.
		 */
		public int hashCode() {
			if (hash == 0) {
				int h;
				h = StoreNode.TYPE_HASH;
				h = h ^ (text.hashCode() + -605642115);
				h = h ^ (clipboardOpt.hashCode() + -1750698355);
				h = h ^ (children.hashCode() + 160142159);
				this.hash = h == 0 ? StoreNode.TYPE_HASH : h;
			}
			return hash;
		}
	private static final int TYPE_HASH=-599203229;
	private final String text;
	private final RSClipboardOption clipboardOpt;
	private final StoreNodes children;
	
	public boolean schemaIsStruct(){ return true; }
	public StructTraverser schemaStructTrav(){
		return new StructTraverser(){
			// Field indexes follow the declaration order text, clipboardOpt, children. Text is
			// wrapped in a simple string traverser, while the other two are returned directly
			// because their types are traversers themselves; any other index throws.
			public SchemaTraverser tryGetField(int fieldIndex){
				switch(fieldIndex){
					case 0:{
						return new SchemaTraverser(){
							public boolean schemaIsSimple(){return true;}
							public SimpleVal schemaSimpleTrav(){ return SimpleVal.createString(getText()); }
						};
					}
					case 1: return getClipboardOpt();
					case 2: return getChildren();
					default:
						throw SchemaException.err();
				}
			}
		
			// No field has a default, so every field is reported as present.
			public boolean isDefault(int fieldIndex){
				return false;
			}
		};
	}	
	
	/**
	 * Collects the three field values in order; next counts the field constructors handed out, and
	 * each one is finished only when the following field is requested or done is called.
	 */
	public static class Constr{
		private Constr(){}
		private int next=0;
		private boolean isDone=false;
		private SimpleConstr textConstrOrNull=null;
		private RSClipboardOption.Constr clipboardOptConstrOrNull=null;
		private StoreNodes.Constr childrenConstrOrNull=null;
		private String textVal;
		private RSClipboardOption clipboardOptVal;
		private StoreNodes childrenVal;
		public UntypedConstr asUntyped(){
			return new StructConstr(){
				// Finishes the constructor for field next-1 and keeps its value, and -1 means no
				// field has been requested yet. For example, the second nextFieldConstr call sees
				// next=1 and turns the text constructor into textVal.
				private void disposePrevious(){
					switch(next-1){
						case-1:break;
						case 0:{
							SchemaException.errN(textConstrOrNull);
							textVal=textConstrOrNull.dispose().asString();
							textConstrOrNull=null;
							break;
						}
						case 1:{
							SchemaException.errN(clipboardOptConstrOrNull);
							clipboardOptVal=clipboardOptConstrOrNull.dispose();
							clipboardOptConstrOrNull=null;
							break;
						}
						case 2:{
							SchemaException.errN(childrenConstrOrNull);
							childrenVal=childrenConstrOrNull.dispose();
							childrenConstrOrNull=null;
							break;
						}
						default:
							throw SchemaException.err();
					}
				}
				public UntypedConstr nextFieldConstr(){
					disposePrevious();
					switch(next++){
						case 0:{
							textConstrOrNull=SimpleConstr.create();
							return textConstrOrNull;
						}
						case 1:{
							clipboardOptConstrOrNull=RSClipboardOption.constructor();
							return clipboardOptConstrOrNull.asUntyped();
						}
						case 2:{
							childrenConstrOrNull=StoreNodes.constructor();
							return childrenConstrOrNull.asUntyped();
						}
						default:
							throw SchemaException.err();
					}
				}
				// No field is optional, so this finishes the previous field and then always
				// throws.
				public void skipNextOptField(){
					disposePrevious();
					switch(next++){
						default:
							throw SchemaException.err();
					}
				}
				public void skipNextDefField(){
					throw SchemaException.err();
				}
				// Requires all three fields to have been requested (next==3), then finishes the
				// children field; a second call throws.
				public void done(){
					SchemaException.ensure(!isDone);
					SchemaException.ensure(next==3);
					disposePrevious();
					isDone=true;
				}
			};
		}
		/**
		 * Only valid after done; create then rejects any field that never received a value.
		 */
		public StoreNode dispose(){
			SchemaException.ensure(isDone);
			
			return StoreNode.create(textVal, clipboardOptVal, childrenVal);
		}
	}
	public static final Constr constructor(){
		return new Constr();
	}
}

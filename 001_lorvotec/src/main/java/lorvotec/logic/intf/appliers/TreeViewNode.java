/*
 * Immutable node record for a tree view. It holds a required id, display text, EditableOption and
 * TreeChildren, two int icon values, and an optional tooltip and data object. create and the
 * setters check the required fields for null and build a new node, copying every other field. The
 * optional fields accept null and are read through the tryGet methods. eq compares all eight
 * fields in declaration order and stops at the first mismatch, and hashCode folds all eight into a
 * lazily cached value.
 */
package lorvotec.logic.intf.appliers;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class TreeViewNode implements ImmObject {

    /**
     * Required: it is compared with String.equals and hashed directly, so it must stay non-null,
     * which create and setId check.
     */
    private final String id;
    private final String textToDisplay;
    private final EditableOption editableOption;
    /**
     * Plain ints with no range check; any value is accepted and compared exactly.
     */
    private final int expandedIcon;
    private final int collapsedIcon;
    /**
     * May be null when no tooltip is set; it is read through tryGetTooltip.
     */
    private final String tooltip;
    /**
     * Any ImmObject or null; it is compared with its own equals and folded into the hash through
     * its hashCode.
     */
    private final ImmObject data;
    /**
     * Required; its variant decides whether the node has no children, a lazy marker or a
     * TreeViewNodes payload.
     */
    private final TreeChildren children;

    private TreeViewNode( String id, String textToDisplay, EditableOption editableOption, int expandedIcon, int collapsedIcon, String tooltip, ImmObject data, TreeChildren children ) {
        this.id = id;
        this.textToDisplay = textToDisplay;
        this.editableOption = editableOption;
        this.expandedIcon = expandedIcon;
        this.collapsedIcon = collapsedIcon;
        this.tooltip = tooltip;
        this.data = data;
        this.children = children;
    }

    /**
     * Of the eight arguments, id, textToDisplay, editableOption and children must be non-null;
     * tooltipOrNull and dataOrNull may be null, and the icon ints are taken as given.
     */
    public static TreeViewNode create( String id, String textToDisplay, EditableOption editableOption, int expandedIcon, int collapsedIcon, String tooltipOrNull, ImmObject dataOrNull, TreeChildren children ) {
        SchemaException.ensure( id != null );
        SchemaException.ensure( textToDisplay != null );
        SchemaException.ensure( editableOption != null );
        SchemaException.ensure( true );
        SchemaException.ensure( true );
        SchemaException.ensure( children != null );
        return new TreeViewNode( id, textToDisplay, editableOption, expandedIcon, collapsedIcon, tooltipOrNull, dataOrNull, children );
    }
    public String getId() {
        return this.id;
    }
    public String getTextToDisplay() {
        return this.textToDisplay;
    }
    public EditableOption getEditableOption() {
        return this.editableOption;
    }
    public int getExpandedIcon() {
        return this.expandedIcon;
    }
    public int getCollapsedIcon() {
        return this.collapsedIcon;
    }
    public String tryGetTooltip() {
        return this.tooltip;
    }
    public ImmObject tryGetData() {
        return this.data;
    }
    public TreeChildren getChildren() {
        return this.children;
    }

    /**
     * Each setter builds a whole new node that copies the other seven fields unchanged, so a chain
     * of setters allocates one node per call.
     */
    public TreeViewNode setId( String id ) {
        SchemaException.ensure( id != null );
        return new TreeViewNode( id, this.textToDisplay, this.editableOption, this.expandedIcon, this.collapsedIcon, this.tooltip, this.data, this.children );
    }

    public TreeViewNode setTextToDisplay( String textToDisplay ) {
        SchemaException.ensure( textToDisplay != null );
        return new TreeViewNode( this.id, textToDisplay, this.editableOption, this.expandedIcon, this.collapsedIcon, this.tooltip, this.data, this.children );
    }

    public TreeViewNode setEditableOption( EditableOption editableOption ) {
        SchemaException.ensure( editableOption != null );
        return new TreeViewNode( this.id, this.textToDisplay, editableOption, this.expandedIcon, this.collapsedIcon, this.tooltip, this.data, this.children );
    }

    public TreeViewNode setExpandedIcon( int expandedIcon ) {
        SchemaException.ensure( true );
        return new TreeViewNode( this.id, this.textToDisplay, this.editableOption, expandedIcon, this.collapsedIcon, this.tooltip, this.data, this.children );
    }

    public TreeViewNode setCollapsedIcon( int collapsedIcon ) {
        SchemaException.ensure( true );
        return new TreeViewNode( this.id, this.textToDisplay, this.editableOption, this.expandedIcon, collapsedIcon, this.tooltip, this.data, this.children );
    }

    /**
     * There is no check, so passing null clears the tooltip on the returned copy.
     */
    public TreeViewNode setTooltip( String tooltipOrNull ) {
        return new TreeViewNode( this.id, this.textToDisplay, this.editableOption, this.expandedIcon, this.collapsedIcon, tooltipOrNull, this.data, this.children );
    }

    /**
     * Passing null removes the attached data on the returned copy.
     */
    public TreeViewNode setData( ImmObject dataOrNull ) {
        return new TreeViewNode( this.id, this.textToDisplay, this.editableOption, this.expandedIcon, this.collapsedIcon, this.tooltip, dataOrNull, this.children );
    }

    /**
     * Replacing children gives a new node, but the other fields are the same references as before.
     */
    public TreeViewNode setChildren( TreeChildren children ) {
        SchemaException.ensure( children != null );
        return new TreeViewNode( this.id, this.textToDisplay, this.editableOption, this.expandedIcon, this.collapsedIcon, this.tooltip, this.data, children );
    }
    
    @Override
    public boolean equals( Object obj ) {
        return obj instanceof TreeViewNode && eq( (TreeViewNode) obj );    
    }

    public boolean eq( TreeViewNode obj ) {
        if( obj == null) {
            return false;
        }
        if( this == obj ) {
            return true;
        }
        // The comparison short-circuits at the first differing field, so a node with a different
        // id is rejected before its children are compared.
        return eqId( this, obj ) && eqTextToDisplay( this, obj ) && eqEditableOption( this, obj ) && eqExpandedIcon( this, obj ) && eqCollapsedIcon( this, obj ) && eqTooltip( this, obj ) && eqData( this, obj ) && eqChildren( this, obj );
    }
    
    private static boolean eqId( TreeViewNode o1, TreeViewNode o2 ) {
        String f1 = o1.getId();
        String f2 = o2.getId();
        return f1  == null ? f2 == null : ((f2 != null) && f1.equals( f2 ));
    }
   
    private static boolean eqTextToDisplay( TreeViewNode o1, TreeViewNode o2 ) {
        String f1 = o1.getTextToDisplay();
        String f2 = o2.getTextToDisplay();
        return f1  == null ? f2 == null : ((f2 != null) && f1.equals( f2 ));
    }
   
    private static boolean eqEditableOption( TreeViewNode o1, TreeViewNode o2 ) {
        EditableOption f1 = o1.getEditableOption();
        EditableOption f2 = o2.getEditableOption();
        // EditableOption is compared with its own eq rather than equals.
        return f1  == null ? f2 == null : ((f2 != null) && f1.eq( f2 ));
    }
   
    private static boolean eqExpandedIcon( TreeViewNode o1, TreeViewNode o2 ) {
        int f1 = o1.getExpandedIcon();
        int f2 = o2.getExpandedIcon();
        return f1 == f2;
    }
   
    private static boolean eqCollapsedIcon( TreeViewNode o1, TreeViewNode o2 ) {
        int f1 = o1.getCollapsedIcon();
        int f2 = o2.getCollapsedIcon();
        return f1 == f2;
    }
   
    private static boolean eqTooltip( TreeViewNode o1, TreeViewNode o2 ) {
        String f1 = o1.tryGetTooltip();
        String f2 = o2.tryGetTooltip();
        return f1  == null ? f2 == null : ((f2 != null) && f1.equals( f2 ));
    }
   
    private static boolean eqData( TreeViewNode o1, TreeViewNode o2 ) {
        ImmObject f1 = o1.tryGetData();
        ImmObject f2 = o2.tryGetData();
        // Data is compared with equals, since ImmObject is only known as an interface here.
        return f1  == null ? f2 == null : ((f2 != null) && f1.equals( f2 ));
    }
   
    private static boolean eqChildren( TreeViewNode o1, TreeViewNode o2 ) {
        TreeChildren f1 = o1.getChildren();
        TreeChildren f2 = o2.getChildren();
        // Children are compared through TreeChildren.eq, which checks the variant tag and then the
        // payload with equals.
        return f1  == null ? f2 == null : ((f2 != null) && f1.eq( f2 ));
    }
    
    private static final int TYPE_HASH = -12963803;
    private int hash = 0;

    @Override
    public String toString() {
        // An absent tooltip or data appears as "null"; for example a node with id "n1" and no
        // tooltip prints "...id=n1, ... tooltip=null, ...".
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("id=");
        out.append( getId() );
        out.append(", ");
        out.append("textToDisplay=");
        out.append( getTextToDisplay() );
        out.append(", ");
        out.append("editableOption=");
        out.append( getEditableOption() );
        out.append(", ");
        out.append("expandedIcon=");
        out.append( getExpandedIcon() );
        out.append(", ");
        out.append("collapsedIcon=");
        out.append( getCollapsedIcon() );
        out.append(", ");
        out.append("tooltip=");
        out.append( tryGetTooltip() );
        out.append(", ");
        out.append("data=");
        out.append( tryGetData() );
        out.append(", ");
        out.append("children=");
        out.append( getChildren() );
        out.append("}");
        return out.toString();
    }

    @Override
    public int hashCode() {
        if( hash == 0 ) {
            // Each field is offset by its own constant before the XOR. A null tooltip or null data
            // still contributes its bare offset, while the required fields are hashed directly and
            // would fail on null.
            int h = TYPE_HASH;
            h ^= id.hashCode()-1345880469;
            h ^= textToDisplay.hashCode()+1614834634;
            h ^= editableOption.hashCode()+340721993;
            h ^= expandedIcon+1047356962;
            h ^= collapsedIcon-681534432;
            h ^= tooltip == null ? 751218867 : tooltip.hashCode()+751218867;
            h ^= data == null ? -606122758 : data.hashCode()-606122758;
            h ^= children.hashCode()+160142159;    
            // Zero is replaced by TYPE_HASH so the cache in hash, where zero means "empty", stays
            // filled after the first call.
            hash = (h == 0) ? TYPE_HASH : h;    
        }
        return hash;    
    }
}

/*
 * Holds one tree node's display state as a value: id, text, an EditableOption, two int icons, an
 * optional tooltip, optional ImmObject data and a TreeChildren list. Every field is final, and
 * create and each setter build a new node through the private constructor, so a change leaves the
 * receiver as it was. Only the tooltip and data may be passed as null; create and the setters pass
 * the other object arguments through SchemaException.ensure. eq compares all eight fields in a
 * fixed order, and hashCode mixes the same eight fields and caches the result, so nodes that are
 * eq also hash alike.
 */
package lorvotec.ui.compLib.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/** View of a tree node, listing its state:
 * - id: an id of the node
 * - textToDisplay: text of the node
 * - editableOption
 * - icons (for expanded/collapsed)
 * - tooltip (optional)
 * - data: data of an arbitrary type (optional)
 * - children */
public class TreeViewNode implements ImmObject {

	private static final int TYPE_HASH = -12963803;
	/**
	 * Cached hash code, where 0 means it has not been computed yet; it is the only field that is
	 * not final.
	 */
	private	int hash = 0;

	private final String id;

	private final String textToDisplay;

	private final EditableOption editableOption;

	private final int expandedIcon;

	private final int collapsedIcon;

	/**
	 * May be null, which is why the getter is named tryGetTooltip.
	 */
	private final String tooltip;

	/**
	 * May be null; held as any ImmObject, so it is compared with equals rather than a typed eq.
	 */
	private final ImmObject data;

	private final TreeChildren children;


	private TreeViewNode(
		String aId,
		String aTextToDisplay,
		EditableOption aEditableOption,
		int aExpandedIcon,
		int aCollapsedIcon,
		String aTooltip,
		ImmObject aData,
		TreeChildren aChildren) {

		this.id = aId;
		this.textToDisplay = aTextToDisplay;
		this.editableOption = aEditableOption;
		this.expandedIcon = aExpandedIcon;
		this.collapsedIcon = aCollapsedIcon;
		this.tooltip = aTooltip;
		this.data = aData;
		this.children = aChildren;
	}


	/**
	 * The two int icons are not range-checked here, so any int is accepted; only the tooltip and
	 * data parameters may be null.
	 */
	public static TreeViewNode create(
		String aId,
		String aTextToDisplay,
		EditableOption aEditableOption,
		int aExpandedIcon,
		int aCollapsedIcon,
		String aTooltipOrNull,
		ImmObject aDataOrNull,
		TreeChildren aChildren) {

		SchemaException.ensure(aId != null);
		SchemaException.ensure(aTextToDisplay != null);
		SchemaException.ensure(aEditableOption != null);
		SchemaException.ensure(true);	// aExpandedIcon
		SchemaException.ensure(true);	// aCollapsedIcon
		SchemaException.ensure(aChildren != null);
		return new TreeViewNode(aId, aTextToDisplay, aEditableOption, aExpandedIcon, aCollapsedIcon, aTooltipOrNull, aDataOrNull, aChildren);
	}


	public String getId() {
		return id;
	}


	public String getTextToDisplay() {
		return textToDisplay;
	}


	public EditableOption getEditableOption() {
		return editableOption;
	}


	public int getExpandedIcon() {
		return expandedIcon;
	}


	public int getCollapsedIcon() {
		return collapsedIcon;
	}


	public String tryGetTooltip() {
		return tooltip;
	}


	public ImmObject tryGetData() {
		return data;
	}


	public TreeChildren getChildren() {
		return children;
	}


	/**
	 * Each setter below copies the other seven fields unchanged into a new node; for example,
	 * setId("b") on a node with id "a" returns a node with id "b" while the original still has
	 * "a".
	 */
	public TreeViewNode setId(String aId) {

		SchemaException.ensure(aId != null);

		return new TreeViewNode(aId, textToDisplay, editableOption, expandedIcon, collapsedIcon, tooltip, data, children);
	}


	public TreeViewNode setTextToDisplay(String aTextToDisplay) {

		SchemaException.ensure(aTextToDisplay != null);

		return new TreeViewNode(id, aTextToDisplay, editableOption, expandedIcon, collapsedIcon, tooltip, data, children);
	}


	public TreeViewNode setEditableOption(EditableOption aEditableOption) {

		SchemaException.ensure(aEditableOption != null);

		return new TreeViewNode(id, textToDisplay, aEditableOption, expandedIcon, collapsedIcon, tooltip, data, children);
	}


	public TreeViewNode setExpandedIcon(int aExpandedIcon) {

		SchemaException.ensure(true);	// aExpandedIcon

		return new TreeViewNode(id, textToDisplay, editableOption, aExpandedIcon, collapsedIcon, tooltip, data, children);
	}


	public TreeViewNode setCollapsedIcon(int aCollapsedIcon) {

		SchemaException.ensure(true);	// aCollapsedIcon

		return new TreeViewNode(id, textToDisplay, editableOption, expandedIcon, aCollapsedIcon, tooltip, data, children);
	}


	/**
	 * There is no check here, so passing null clears the tooltip in the returned copy.
	 */
	public TreeViewNode setTooltip(String aTooltipOrNull) {

		return new TreeViewNode(id, textToDisplay, editableOption, expandedIcon, collapsedIcon, aTooltipOrNull, data, children);
	}


	public TreeViewNode setData(ImmObject aDataOrNull) {

		return new TreeViewNode(id, textToDisplay, editableOption, expandedIcon, collapsedIcon, tooltip, aDataOrNull, children);
	}


	public TreeViewNode setChildren(TreeChildren aChildren) {

		SchemaException.ensure(aChildren != null);

		return new TreeViewNode(id, textToDisplay, editableOption, expandedIcon, collapsedIcon, tooltip, data, aChildren);
	}


	public boolean equals(Object obj) {
		return obj instanceof TreeViewNode && eq((TreeViewNode) obj);
	}

	/**
	 * Returns false for null and true for the same instance; otherwise it checks the fields in
	 * declaration order with &&, so it stops at the first field that differs.
	 */
	public boolean eq(TreeViewNode obj) {

		if (obj == null)
			return false;

		if (this == obj)
			return true;

		return
				eqId(this, obj)
			&&
				eqTextToDisplay(this, obj)
			&&
				eqEditableOption(this, obj)
			&&
				eqExpandedIcon(this, obj)
			&&
				eqCollapsedIcon(this, obj)
			&&
				eqTooltip(this, obj)
			&&
				eqData(this, obj)
			&&
				eqChildren(this, obj);
	}


	private static boolean eqId(TreeViewNode o1, TreeViewNode o2) {

		String f1 = o1.getId();
		String f2 = o2.getId();

		return
				f1 == null ? f2 == null : f2 != null &&
				f1.equals(f2);
	}


	private static boolean eqTextToDisplay(TreeViewNode o1, TreeViewNode o2) {

		String f1 = o1.getTextToDisplay();
		String f2 = o2.getTextToDisplay();

		return
				f1 == null ? f2 == null : f2 != null &&
				f1.equals(f2);
	}


	private static boolean eqEditableOption(TreeViewNode o1, TreeViewNode o2) {

		EditableOption f1 = o1.getEditableOption();
		EditableOption f2 = o2.getEditableOption();

		return
				f1 == null ? f2 == null : f2 != null &&
				f1.eq(f2);
	}


	private static boolean eqExpandedIcon(TreeViewNode o1, TreeViewNode o2) {

		int f1 = o1.getExpandedIcon();
		int f2 = o2.getExpandedIcon();

		return f1 == f2;
	}


	private static boolean eqCollapsedIcon(TreeViewNode o1, TreeViewNode o2) {

		int f1 = o1.getCollapsedIcon();
		int f2 = o2.getCollapsedIcon();

		return f1 == f2;
	}


	private static boolean eqTooltip(TreeViewNode o1, TreeViewNode o2) {

		String f1 = o1.tryGetTooltip();
		String f2 = o2.tryGetTooltip();

		return
				f1 == null ? f2 == null : f2 != null &&
				f1.equals(f2);
	}


	/**
	 * This uses equals rather than eq because the field's type is only known as ImmObject; it
	 * matches hashCode, which calls data.hashCode().
	 */
	private static boolean eqData(TreeViewNode o1, TreeViewNode o2) {

		ImmObject f1 = o1.tryGetData();
		ImmObject f2 = o2.tryGetData();

		return
				f1 == null ? f2 == null : f2 != null &&
				f1.equals(f2);
	}


	private static boolean eqChildren(TreeViewNode o1, TreeViewNode o2) {

		TreeChildren f1 = o1.getChildren();
		TreeChildren f2 = o2.getChildren();

		return
				f1 == null ? f2 == null : f2 != null &&
				f1.eq(f2);
	}

	/**
	 * Prints the fields in declaration order inside braces; a missing tooltip or missing data
	 * shows as "null" because StringBuffer.append(Object) writes that for a null reference.
	 */
	public String toString() {

		StringBuffer out = new StringBuffer();

		out.append("{");
		out.append("id=");
		out.append(getId());
		out.append(", ");

		out.append("textToDisplay=");
		out.append(getTextToDisplay());
		out.append(", ");

		out.append("editableOption=");
		out.append(getEditableOption());
		out.append(", ");

		out.append("expandedIcon=");
		out.append(getExpandedIcon());
		out.append(", ");

		out.append("collapsedIcon=");
		out.append(getCollapsedIcon());
		out.append(", ");

		out.append("tooltip=");
		out.append(tryGetTooltip());
		out.append(", ");

		out.append("data=");
		out.append(tryGetData());
		out.append(", ");

		out.append("children=");
		out.append(getChildren());

		out.append("}");

		return out.toString();
	}


	/**
	 * Every field is offset by its own constant and XORed in; because the fields are final, a
	 * second computation gives the same value.
	 */
	public int hashCode() {

		if (hash == 0) {

			int h = TYPE_HASH;
			h ^= id.hashCode() + (-1345880469);
			h ^= textToDisplay.hashCode() + 1614834634;
			h ^= editableOption.hashCode() + 340721993;
			h ^= expandedIcon + 1047356962;
			h ^= collapsedIcon + (-681534432);
			// A null tooltip still contributes its constant, so a node with a null tooltip hashes
			// differently from one whose tooltip's hash is 0 plus that constant only when the
			// other fields differ.
			h ^= tooltip == null ? 751218867 : tooltip.hashCode() + 751218867;
			h ^= data == null ? (-606122758) : data.hashCode() + (-606122758);
			h ^= children.hashCode() + 160142159;

			// A mix that comes out as 0 is stored as TYPE_HASH instead, so the 0 marker is never
			// cached and the value is not recomputed on every call.
			hash = h == 0 ? TYPE_HASH : h;
		}

		return hash;
	}
}

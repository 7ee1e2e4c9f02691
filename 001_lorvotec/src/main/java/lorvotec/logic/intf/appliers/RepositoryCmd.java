/*
 * Tagged union of fifteen repository commands: an int variant selects the command and an optional
 * value carries its arguments. Payload-free variants are shared singletons. The others are built
 * by create methods from a payload object, or by mk methods from raw arguments. They are read back
 * with matching is/as pairs, whose as call fails unless the variant matches. Equality and hashing
 * use the variant and the payload together, and the nested MMConv adapters translate between a
 * single invoke(RepositoryCmd) handler and a per-command interface.
 */
package lorvotec.logic.intf.appliers;

import lorvotec.reportschema.document.ReposedReportPath;
import lorvotec.reportschema.repository.ReportRepository;
import lorvotec.reportschema.repository.ReposedReport;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class RepositoryCmd implements ImmObject {

	private static final int TYPE_HASH = 1900618096;

	/**
	 * Cached hash; zero means not yet computed, and hashCode replaces a computed zero with
	 * TYPE_HASH.
	 */
	private int hash = 0;

	/**
	 * Tags 0 to 14 identify the fifteen commands. The VARIANT_ names cover the commands with
	 * payloads, and the CONST_ instances below carry the tags of the payload-free ones.
	 */
	private static final int VARIANT_OPENREPOSITORY = 0;
	private static final int VARIANT_SAVEREPOSITORYAS = 1;

	/**
	 * Each payload-free command exists once, built at class initialisation with a null value. Its
	 * create method returns this same instance, so an identity comparison already matches it.
	 */
	private static final RepositoryCmd CONST_SETNEWEMPTYREPOSITORY = new RepositoryCmd(2);
	private static final RepositoryCmd CONST_CLOSEREPOSITORY = new RepositoryCmd(3);
	private static final RepositoryCmd CONST_SETREPOSITORYUNCHANGED = new RepositoryCmd(4);
	private static final int VARIANT_SETOPENEDREPORT = 5;
	private static final RepositoryCmd CONST_CLOSEREPORT = new RepositoryCmd(6);
	private static final int VARIANT_CREATEDIRECTORY = 7;
	private static final int VARIANT_CREATEEMPTYREPORT = 8;
	private static final int VARIANT_CREATEREPORT = 9;
	private static final int VARIANT_DELETE = 10;
	private static final int VARIANT_SETREPORTINPATH = 11;
	private static final int VARIANT_SETLABEL = 12;
	private static final int VARIANT_MOVETREENODE = 13;
	private static final int VARIANT_PASTETREENODE = 14;

	private final int variant;
	/**
	 * Holds either a command object or, for delete and moveTreeNode, a bare ReposedReportPath; it
	 * is null only for the four singleton variants.
	 */
	private final Object value;

	private RepositoryCmd(int variant) {
		this.variant = variant;
		this.value = null;
	}

	private RepositoryCmd(int variant, Object value) {
		// Every payload-bearing factory passes through here, so a null payload given to any create
		// or mk method is rejected by SchemaException.ensure instead of producing a command whose
		// as accessor would later return null.
		SchemaException.ensure(value != null);
		this.variant = variant;
		this.value = value;
	}

	/**
	 * Payload factories wrap an already built command object; the mk methods below build that
	 * object from its raw arguments first.
	 */
	public static RepositoryCmd createOpenRepository(OpenRepositoryCmd value) {
		return new RepositoryCmd(VARIANT_OPENREPOSITORY, value);
	}

	public static RepositoryCmd createSaveRepositoryAs(SaveRepositoryAsCmd value) {
		return new RepositoryCmd(VARIANT_SAVEREPOSITORYAS, value);
	}

	public static RepositoryCmd createSetNewEmptyRepository() {
		return CONST_SETNEWEMPTYREPOSITORY;
	}

	public static RepositoryCmd createCloseRepository() {
		return CONST_CLOSEREPOSITORY;
	}

	public static RepositoryCmd createSetRepositoryUnchanged() {
		return CONST_SETREPOSITORYUNCHANGED;
	}

	public static RepositoryCmd createSetOpenedReport(SetOpenedReportCmd value) {
		return new RepositoryCmd(VARIANT_SETOPENEDREPORT, value);
	}

	public static RepositoryCmd createCloseReport() {
		return CONST_CLOSEREPORT;
	}

	public static RepositoryCmd createCreateDirectory(CreateRepositoryDirectoryCmd value) {
		return new RepositoryCmd(VARIANT_CREATEDIRECTORY, value);
	}

	public static RepositoryCmd createCreateEmptyReport(CreateRepEmptyReportCmd value) {
		return new RepositoryCmd(VARIANT_CREATEEMPTYREPORT, value);
	}

	public static RepositoryCmd createCreateReport(CreateRepReportCmd value) {
		return new RepositoryCmd(VARIANT_CREATEREPORT, value);
	}

	public static RepositoryCmd createDelete(ReposedReportPath value) {
		return new RepositoryCmd(VARIANT_DELETE, value);
	}

	public static RepositoryCmd createSetReportInPath(SetReportInPathCmd value) {
		return new RepositoryCmd(VARIANT_SETREPORTINPATH, value);
	}

	public static RepositoryCmd createSetLabel(SelLabelCmd value) {
		return new RepositoryCmd(VARIANT_SETLABEL, value);
	}

	public static RepositoryCmd createMoveTreeNode(ReposedReportPath value) {
		return new RepositoryCmd(VARIANT_MOVETREENODE, value);
	}

	public static RepositoryCmd createPasteTreeNode(PasteTreeNodeCmd value) {
		return new RepositoryCmd(VARIANT_PASTETREENODE, value);
	}

	/**
	 * Each mk method is shorthand for the create method applied to the payload type's create, and
	 * yields the same command that the matching MMIntf adapter method sends to invoke.
	 */
	public static RepositoryCmd mkOpenRepository(ReportRepository rep, FSPath path) {
		return createOpenRepository(OpenRepositoryCmd.create(rep, path));
	}

	public static RepositoryCmd mkSaveRepositoryAs(FSPath path) {
		return createSaveRepositoryAs(SaveRepositoryAsCmd.create(path));
	}

	public static RepositoryCmd mkSetOpenedReport(ReposedReportPath path) {
		return createSetOpenedReport(SetOpenedReportCmd.create(path));
	}

	public static RepositoryCmd mkCreateDirectory(ReposedReportPath path, String label) {
		return createCreateDirectory(CreateRepositoryDirectoryCmd.create(path, label));
	}

	public static RepositoryCmd mkCreateEmptyReport(ReposedReportPath path, String label) {
		return createCreateEmptyReport(CreateRepEmptyReportCmd.create(path, label));
	}

	public static RepositoryCmd mkCreateReport(ReposedReport rep, ReposedReportPath path, String label,
			boolean setAsCurrent) {
		return createCreateReport(CreateRepReportCmd.create(rep, path, label, setAsCurrent));
	}

	public static RepositoryCmd mkSetReportInPath(ReposedReport rep, ReposedReportPath path) {
		return createSetReportInPath(SetReportInPathCmd.create(rep, path));
	}

	public static RepositoryCmd mkSetLabel(ReposedReportPath path, String label) {
		return createSetLabel(SelLabelCmd.create(path, label));
	}

	public static RepositoryCmd mkPasteTreeNode(ReposedReportPath from, ReposedReportPath to) {
		return createPasteTreeNode(PasteTreeNodeCmd.create(from, to));
	}

	/**
	 * The is methods compare the tag only. The as accessors repeat that test before casting, so
	 * calling one on the wrong variant fails in SchemaException.ensure rather than returning the
	 * wrong payload.
	 */
	public boolean isOpenRepository() {
		return variant == VARIANT_OPENREPOSITORY;
	}

	public OpenRepositoryCmd asOpenRepository() {
		SchemaException.ensure(isOpenRepository());
		return (OpenRepositoryCmd) value;
	}

	public boolean isSaveRepositoryAs() {
		return variant == VARIANT_SAVEREPOSITORYAS;
	}

	public SaveRepositoryAsCmd asSaveRepositoryAs() {
		SchemaException.ensure(isSaveRepositoryAs());
		return (SaveRepositoryAsCmd) value;
	}

	/**
	 * The literal 2 must stay equal to the tag given to CONST_SETNEWEMPTYREPOSITORY; the same
	 * holds for 3 and 4 below and for 6 in isCloseReport.
	 */
	public boolean isSetNewEmptyRepository() {
		return variant == 2;
	}

	public boolean isCloseRepository() {
		return variant == 3;
	}

	public boolean isSetRepositoryUnchanged() {
		return variant == 4;
	}

	public boolean isSetOpenedReport() {
		return variant == VARIANT_SETOPENEDREPORT;
	}

	public SetOpenedReportCmd asSetOpenedReport() {
		SchemaException.ensure(isSetOpenedReport());
		return (SetOpenedReportCmd) value;
	}

	public boolean isCloseReport() {
		return variant == 6;
	}

	public boolean isCreateDirectory() {
		return variant == VARIANT_CREATEDIRECTORY;
	}

	public CreateRepositoryDirectoryCmd asCreateDirectory() {
		SchemaException.ensure(isCreateDirectory());
		return (CreateRepositoryDirectoryCmd) value;
	}

	public boolean isCreateEmptyReport() {
		return variant == VARIANT_CREATEEMPTYREPORT;
	}

	public CreateRepEmptyReportCmd asCreateEmptyReport() {
		SchemaException.ensure(isCreateEmptyReport());
		return (CreateRepEmptyReportCmd) value;
	}

	public boolean isCreateReport() {
		return variant == VARIANT_CREATEREPORT;
	}

	public CreateRepReportCmd asCreateReport() {
		SchemaException.ensure(isCreateReport());
		return (CreateRepReportCmd) value;
	}

	public boolean isDelete() {
		return variant == VARIANT_DELETE;
	}

	/**
	 * Delete carries the path itself, with no wrapper command object.
	 */
	public ReposedReportPath asDelete() {
		SchemaException.ensure(isDelete());
		return (ReposedReportPath) value;
	}

	public boolean isSetReportInPath() {
		return variant == VARIANT_SETREPORTINPATH;
	}

	public SetReportInPathCmd asSetReportInPath() {
		SchemaException.ensure(isSetReportInPath());
		return (SetReportInPathCmd) value;
	}

	public boolean isSetLabel() {
		return variant == VARIANT_SETLABEL;
	}

	public SelLabelCmd asSetLabel() {
		SchemaException.ensure(isSetLabel());
		return (SelLabelCmd) value;
	}

	public boolean isMoveTreeNode() {
		return variant == VARIANT_MOVETREENODE;
	}

	/**
	 * Like delete, moveTreeNode carries a single path directly.
	 */
	public ReposedReportPath asMoveTreeNode() {
		SchemaException.ensure(isMoveTreeNode());
		return (ReposedReportPath) value;
	}

	public boolean isPasteTreeNode() {
		return variant == VARIANT_PASTETREENODE;
	}

	public PasteTreeNodeCmd asPasteTreeNode() {
		SchemaException.ensure(isPasteTreeNode());
		return (PasteTreeNodeCmd) value;
	}

	/**
	 * Accepts each of the fifteen known tags and throws Err.errM(this) for any other, giving
	 * callers one check that the variant is one they handle.
	 */
	public void match() {
		if (isOpenRepository() || isSaveRepositoryAs() || isSetNewEmptyRepository() || isCloseRepository()
				|| isSetRepositoryUnchanged() || isSetOpenedReport() || isCloseReport() || isCreateDirectory()
				|| isCreateEmptyReport() || isCreateReport() || isDelete() || isSetReportInPath() || isSetLabel()
				|| isMoveTreeNode() || isPasteTreeNode()) {
			return;
		} else {
			throw Err.errM(this);
		}
	}

	/**
	 * Visits every variant the way a full switch would. For each payload variant it calls the as
	 * accessor, so both the tag check and the cast run; payload-free variants do nothing, and an
	 * unknown tag throws.
	 */
	public void matchUnpack() {
		if (isOpenRepository()) {
			asOpenRepository();
		} else if (isSaveRepositoryAs()) {
			asSaveRepositoryAs();
		} else if (isSetNewEmptyRepository()) {
		} else if (isCloseRepository()) {
		} else if (isSetRepositoryUnchanged()) {
		} else if (isSetOpenedReport()) {
			asSetOpenedReport();
		} else if (isCloseReport()) {
		} else if (isCreateDirectory()) {
			asCreateDirectory();
		} else if (isCreateEmptyReport()) {
			asCreateEmptyReport();
		} else if (isCreateReport()) {
			asCreateReport();
		} else if (isDelete()) {
			asDelete();
		} else if (isSetReportInPath()) {
			asSetReportInPath();
		} else if (isSetLabel()) {
			asSetLabel();
		} else if (isMoveTreeNode()) {
			asMoveTreeNode();
		} else if (isPasteTreeNode()) {
			asPasteTreeNode();
		} else {
			throw Err.errM(this);
		}
	}

	@Override
	public String toString() {
		// Payload variants print as the command name followed by the payload's own toString in
		// parentheses, such as delete(...); singletons print just the name.
		if (isOpenRepository()) {
			return new StringBuffer().append("openRepository(").append(asOpenRepository()).append(")").toString();
		} else if (isSaveRepositoryAs()) {
			return new StringBuffer().append("saveRepositoryAs(").append(asSaveRepositoryAs()).append(")").toString();
		} else if (isSetNewEmptyRepository()) {
			return "setNewEmptyRepository";
		} else if (isCloseRepository()) {
			return "closeRepository";
		} else if (isSetRepositoryUnchanged()) {
			return "setRepositoryUnchanged";
		} else if (isSetOpenedReport()) {
			return new StringBuffer().append("setOpenedReport(").append(asSetOpenedReport()).append(")").toString();
		} else if (isCloseReport()) {
			return "closeReport";
		} else if (isCreateDirectory()) {
			return new StringBuffer().append("createDirectory(").append(asCreateDirectory()).append(")").toString();
		} else if (isCreateEmptyReport()) {
			return new StringBuffer().append("createEmptyReport(").append(asCreateEmptyReport()).append(")")
					.toString();
		} else if (isCreateReport()) {
			return new StringBuffer().append("createReport(").append(asCreateReport()).append(")").toString();
		} else if (isDelete()) {
			return new StringBuffer().append("delete(").append(asDelete()).append(")").toString();
		} else if (isSetReportInPath()) {
			return new StringBuffer().append("setReportInPath(").append(asSetReportInPath()).append(")").toString();
		} else if (isSetLabel()) {
			return new StringBuffer().append("setLabel(").append(asSetLabel()).append(")").toString();
		} else if (isMoveTreeNode()) {
			return new StringBuffer().append("moveTreeNode(").append(asMoveTreeNode()).append(")").toString();
		} else if (isPasteTreeNode()) {
			return new StringBuffer().append("pasteTreeNode(").append(asPasteTreeNode()).append(")").toString();
		} else {
			// Reached only for a tag outside 0 to 14.
			throw SchemaException.err();
		}
	}

	public boolean eq(RepositoryCmd obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		// Two commands are equal when their tags match and their payloads are both null or equal
		// by the payload's equals. The singletons are already matched by the identity test above.
		return variant == obj.variant && (value == null ? obj.value == null : obj.value != null && value.equals(obj.value));
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof RepositoryCmd && eq((RepositoryCmd) obj);
	}

	@Override
	public int hashCode() {
		if (hash == 0) {
			// The seed depends on the variant alone: variant 0 gives 1601, and variant 2 gives 2 *
			// (2 - 79) + 1601 = 1447. The payload's hash, or TYPE_HASH for payload-free variants,
			// is then XORed in. Fields are final, so concurrent first calls store the same value.
			int h = variant * (variant - 79) + 1601;
			if (value != null) {
				h ^= value.hashCode();
			} else {
				h ^= TYPE_HASH;
			}
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}

	/**
	 * Per-command view of the same fifteen operations, with each payload's fields spread out as
	 * parameters.
	 */
	public interface MMIntf {
		void openRepository(ReportRepository rep, FSPath path);

		void saveRepositoryAs(FSPath path);

		void setNewEmptyRepository();

		void closeRepository();

		void setRepositoryUnchanged();

		void setOpenedReport(ReposedReportPath path);

		void closeReport();

		void createDirectory(ReposedReportPath path, String label);

		void createEmptyReport(ReposedReportPath path, String label);

		void createReport(ReposedReport rep, ReposedReportPath path, String label, boolean setAsCurrent);

		void delete(ReposedReportPath path);

		void setReportInPath(ReposedReport rep, ReposedReportPath path);

		void setLabel(ReposedReportPath path, String label);

		void moveTreeNode(ReposedReportPath path);

		void pasteTreeNode(ReposedReportPath from, ReposedReportPath to);
	}

	/**
	 * Single-entry view in which one method receives every command as a RepositoryCmd.
	 */
	public interface MM {
		void invoke(RepositoryCmd cmd);
	}

	/**
	 * Converts between the two views so that an implementation of either can serve callers of the
	 * other; the wrappers only hold a reference and forward each call.
	 */
	public static class MMConv {

		/**
		 * Wraps mms so that each per-command call becomes one invoke. Passing the result to
		 * asSimple wraps it again rather than returning mms.
		 */
		public static MMIntf asIntf(RepositoryCmd.MM mms) {
			return new RepositoryCmd.MMConv.MyMMIntf(mms);
		}

		public static RepositoryCmd.MM asSimple(RepositoryCmd.MMIntf mmi) {
			return new RepositoryCmd.MMConv.MyMM(mmi);
		}
		
		/**
		 * Unpacks a command and calls the matching MMIntf method with the payload's fields. The
		 * order of the tests does not matter, since each command has exactly one tag.
		 */
		private static class MyMM implements MM {

			private final MMIntf mm;

			public MyMM(MMIntf mm) {
				this.mm = mm;
			}

			@Override
			public void invoke(RepositoryCmd cmd) {
				if (cmd.isOpenRepository()) {
					OpenRepositoryCmd val = cmd.asOpenRepository();
					mm.openRepository(val.getRep(), val.getPath());
				} else if (cmd.isSaveRepositoryAs()) {
					SaveRepositoryAsCmd val = cmd.asSaveRepositoryAs();
					mm.saveRepositoryAs(val.getPath());
				} else if (cmd.isSetNewEmptyRepository()) {
					mm.setNewEmptyRepository();
				} else if (cmd.isCloseRepository()) {
					mm.closeRepository();
				} else if (cmd.isSetRepositoryUnchanged()) {
					mm.setRepositoryUnchanged();
				} else if (cmd.isSetOpenedReport()) {
					SetOpenedReportCmd val = cmd.asSetOpenedReport();
					mm.setOpenedReport(val.getPath());
				} else if (cmd.isCloseReport()) {
					mm.closeReport();
				} else if (cmd.isCreateDirectory()) {
					CreateRepositoryDirectoryCmd val = cmd.asCreateDirectory();
					mm.createDirectory(val.getPath(), val.getLabel());
				} else if (cmd.isCreateEmptyReport()) {
					CreateRepEmptyReportCmd val = cmd.asCreateEmptyReport();
					mm.createEmptyReport(val.getPath(), val.getLabel());
				} else if (cmd.isCreateReport()) {
					CreateRepReportCmd val = cmd.asCreateReport();
					// All four fields of the payload are forwarded, including the setAsCurrent
					// flag.
					mm.createReport(val.getRep(), val.getPath(), val.getLabel(), val.getSetAsCurrent());
				} else if (cmd.isDelete()) {
					mm.delete(cmd.asDelete());
				} else if (cmd.isSetReportInPath()) {
					SetReportInPathCmd val = cmd.asSetReportInPath();
					mm.setReportInPath(val.getRep(), val.getPath());
				} else if (cmd.isSetLabel()) {
					SelLabelCmd val = cmd.asSetLabel();
					mm.setLabel(val.getPath(), val.getLabel());
				} else if (cmd.isMoveTreeNode()) {
					mm.moveTreeNode(cmd.asMoveTreeNode());
				} else if (cmd.isPasteTreeNode()) {
					PasteTreeNodeCmd val = cmd.asPasteTreeNode();
					mm.pasteTreeNode(val.getFrom(), val.getTo());
				} else {
					// Any tag not tested above ends here with Err.err().
					throw Err.err();
				}

			}

		}
		
		/**
		 * Packs each MMIntf call into the equivalent RepositoryCmd and hands it to invoke;
		 * payload-free calls pass the shared singleton.
		 */
		private static class MyMMIntf implements MMIntf {

			private final MM mm;

			public MyMMIntf(MM mm) {
				this.mm = mm;
			}

			@Override
			public void openRepository(ReportRepository rep, FSPath path) {
				// Builds the same command that mkOpenRepository would, so a null payload is
				// rejected in the RepositoryCmd constructor before invoke runs.
				mm.invoke(RepositoryCmd.createOpenRepository(OpenRepositoryCmd.create(rep, path)));
			}

			@Override
			public void saveRepositoryAs(FSPath path) {
				mm.invoke(RepositoryCmd.createSaveRepositoryAs(SaveRepositoryAsCmd.create(path)));
			}

			@Override
			public void setNewEmptyRepository() {
				mm.invoke(RepositoryCmd.createSetNewEmptyRepository());
			}

			@Override
			public void closeRepository() {
				mm.invoke(RepositoryCmd.createCloseRepository());
			}

			@Override
			public void setRepositoryUnchanged() {
				mm.invoke(RepositoryCmd.createSetRepositoryUnchanged());
			}

			@Override
			public void setOpenedReport(ReposedReportPath path) {
				mm.invoke(RepositoryCmd.createSetOpenedReport(SetOpenedReportCmd.create(path)));
			}

			@Override
			public void closeReport() {
				mm.invoke(RepositoryCmd.createCloseReport());
			}

			@Override
			public void createDirectory(ReposedReportPath path, String label) {
				mm.invoke(RepositoryCmd.createCreateDirectory(CreateRepositoryDirectoryCmd.create(path, label)));
			}

			@Override
			public void createEmptyReport(ReposedReportPath path, String label) {
				mm.invoke(RepositoryCmd.createCreateEmptyReport(CreateRepEmptyReportCmd.create(path, label)));
			}

			@Override
			public void createReport(ReposedReport rep, ReposedReportPath path, String label, boolean setAsCurrent) {
				mm.invoke(RepositoryCmd.createCreateReport(CreateRepReportCmd.create(rep, path, label, setAsCurrent)));
			}

			@Override
			public void delete(ReposedReportPath path) {
				// delete and moveTreeNode pass the path straight through, without a wrapper
				// command.
				mm.invoke(RepositoryCmd.createDelete(path));
			}

			@Override
			public void setReportInPath(ReposedReport rep, ReposedReportPath path) {
				mm.invoke(RepositoryCmd.createSetReportInPath(SetReportInPathCmd.create(rep, path)));
			}

			@Override
			public void setLabel(ReposedReportPath path, String label) {
				mm.invoke(RepositoryCmd.createSetLabel(SelLabelCmd.create(path, label)));
			}

			@Override
			public void moveTreeNode(ReposedReportPath path) {
				mm.invoke(RepositoryCmd.createMoveTreeNode(path));
			}

			@Override
			public void pasteTreeNode(ReposedReportPath from, ReposedReportPath to) {
				mm.invoke(RepositoryCmd.createPasteTreeNode(PasteTreeNodeCmd.create(from, to)));
			}
			
			
		}
		
	}
	
}

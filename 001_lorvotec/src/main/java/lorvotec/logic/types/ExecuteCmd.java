/*
 * Immutable pairing of a required LogicCmds value with an optional RemoteCmd, where null means no
 * remote command. create and setLogicCmd reject a null logic command, while setRemoteCmd accepts
 * null to drop the remote part. Equality compares both fields with their eq methods, treating two
 * absent remote commands as equal, and hashCode caches its mixed result.
 */
package lorvotec.logic.types;

import lorvotec.logic.intf.types.RemoteCmd;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * A logic command together with an optional remote command.
 * 
 */
public class ExecuteCmd implements ImmObject {
	private static final int TYPE_HASH = -1762148955;
	/**
	 * Lazy hash cache; 0 means not computed, which is why a computed 0 is replaced by TYPE_HASH
	 * below.
	 */
	private int hash = 0;
	private final LogicCmds logicCmd;
	private final RemoteCmd remoteCmd;

	private ExecuteCmd(LogicCmds logicCmd, RemoteCmd remoteCmd) {
		this.logicCmd = logicCmd;
		this.remoteCmd = remoteCmd;
	}

	/**
	 * Creator; the remote command may be null.
	 */
	public static ExecuteCmd create(LogicCmds logicCmd, RemoteCmd remoteCmdOrNull) {
		SchemaException.ensure(logicCmd != null);
		return new ExecuteCmd(logicCmd, remoteCmdOrNull);
	}

	public LogicCmds getLogicCmd() {
		return logicCmd;
	}

	/**
	 * Return null for absent remote command.
	 */
	public RemoteCmd tryGetRemoteCmd() {
		return remoteCmd;
	}

	public ExecuteCmd setLogicCmd(LogicCmds logicCmd) {
		SchemaException.ensure(logicCmd != null);
		return new ExecuteCmd(logicCmd, remoteCmd);
	}

	public ExecuteCmd setRemoteCmd(RemoteCmd remoteCmdOrNull) {
		return new ExecuteCmd(logicCmd, remoteCmdOrNull);
	}

	public boolean equals(Object obj) {
		return obj instanceof ExecuteCmd && eq((ExecuteCmd) obj);
	}

	public boolean eq(ExecuteCmd obj) {
		if (obj == null)
			return false;
		if (this == obj)
			return true;
		return eqLogicCmd(this, obj) && eqRemoteCmd(this, obj);
	}

	private static boolean eqLogicCmd(ExecuteCmd o1, ExecuteCmd o2) {
		LogicCmds f1 = o1.getLogicCmd(), f2 = o2.getLogicCmd();
		// logicCmd is non-null on every construction path, since create and setLogicCmd check it
		// and setRemoteCmd reuses an existing one, so only the eq branch runs here.
		return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
	}

	private static boolean eqRemoteCmd(ExecuteCmd o1, ExecuteCmd o2) {
		RemoteCmd f1 = o1.tryGetRemoteCmd(), f2 = o2.tryGetRemoteCmd();
		return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
	}

	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("logicCmd=");
		out.append(getLogicCmd());
		out.append(", ");
		out.append("remoteCmd=");
		out.append(tryGetRemoteCmd());
		out.append("}");
		return out.toString();
	}

	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			h ^= ((logicCmd.hashCode() + 523020876));
			// An absent remote command hashes as the bare offset, the same as a remote command
			// whose own hashCode is 0.
			h ^= ((remoteCmd == null ? 2044221380 : remoteCmd.hashCode() + 2044221380));
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}
}

/*
 * Bundles a ReportSchema, ServerState, AppODDLSchema, RSQueryArgs, ArgNamesDict, DataLimit and
 * SchemaPrivileges into one value object. Only rs may be null. create and each of the other
 * setters check their argument with SchemaException.ensure, so every other field is non-null in
 * any instance built through this class. Each setter copies the other six fields into a new
 * instance and leaves the caller's object as it was. eq, hashCode and toString walk the fields in
 * the same order as the constructor.
 */
package lorvotec.logic.intf.appliers;

import lorvotec.logic.intf.types.ArgNamesDict;
import lorvotec.odl.intf.types.erschema.AppODDLSchema;
import lorvotec.odl.intf.types.erschema.SchemaPrivileges;
import lorvotec.odl.intf.types.query.DataLimit;
import lorvotec.odl.intf.types.query.RSQueryArgs;
import lorvotec.reportschema.document.ReportSchema;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class UpdaterData implements ImmObject {
	private static final int TYPE_HASH = 1110532083;

	private int hash = 0;
	private final ReportSchema rs;
	private final ServerState serverState;
	private final AppODDLSchema oddl;
	private final RSQueryArgs args;
	private final ArgNamesDict argsToUpdate;
	private final DataLimit dataLimit;
	private final SchemaPrivileges privileges;

	/**
	 * The constructor is private, so instances come only from create and the setters, which carry
	 * the null checks; the constructor itself checks nothing.
	 */
	private UpdaterData(ReportSchema rs, ServerState serverState, AppODDLSchema oddl, RSQueryArgs args, ArgNamesDict argsToUpdate, DataLimit dataLimit, SchemaPrivileges privileges) {
		this.rs = rs;
		this.serverState = serverState;
		this.oddl = oddl;
		this.args = args;
		this.argsToUpdate = argsToUpdate;
		this.dataLimit = dataLimit;
		this.privileges = privileges;
	}

	/**
	 * rsOrNull alone is passed through unchecked. Each other argument goes through
	 * SchemaException.ensure, in parameter order, before anything is constructed.
	 */
	public static UpdaterData create(ReportSchema rsOrNull, ServerState serverState, AppODDLSchema oddl, RSQueryArgs args, ArgNamesDict argsToUpdate, DataLimit dataLimit, SchemaPrivileges privileges) {
		SchemaException.ensure(serverState != null);
		SchemaException.ensure(oddl != null);
		SchemaException.ensure(args != null);
		SchemaException.ensure(argsToUpdate != null);
		SchemaException.ensure(dataLimit != null);
		SchemaException.ensure(privileges != null);
		return new UpdaterData(rsOrNull, serverState, oddl, args, argsToUpdate, dataLimit, privileges);		
	}


	public ReportSchema tryGetRs() {
		return rs;
	}

	public ServerState getServerState() {
		return serverState;
	}

	public AppODDLSchema getOddl() {
		return oddl;
	}

	public RSQueryArgs getArgs() {
		return args;
	}

	public ArgNamesDict getArgsToUpdate() {
		return argsToUpdate;
	}

	public DataLimit getDataLimit() {
		return dataLimit;
	}

	public SchemaPrivileges getPrivileges() {
		return privileges;
	}

	/**
	 * setRs is the only setter with no check, so it can also clear the schema by passing null.
	 */
	public UpdaterData setRs(ReportSchema rsOrNull) {
		return new UpdaterData(rsOrNull, serverState, oddl, args, argsToUpdate, dataLimit, privileges);
	}

	public UpdaterData setServerState(ServerState serverState) {
		SchemaException.ensure(serverState != null);
		return new UpdaterData(rs, serverState, oddl, args, argsToUpdate, dataLimit, privileges);
	}

	public UpdaterData setOddl(AppODDLSchema oddl) {
		SchemaException.ensure(oddl != null);
		return new UpdaterData(rs, serverState, oddl, args, argsToUpdate, dataLimit, privileges);
	}

	public UpdaterData setArgs(RSQueryArgs args) {
		SchemaException.ensure(args != null);
		return new UpdaterData(rs, serverState, oddl, args, argsToUpdate, dataLimit, privileges);
	}

	public UpdaterData setArgsToUpdate(ArgNamesDict argsToUpdate) {
		SchemaException.ensure(argsToUpdate != null);
		return new UpdaterData(rs, serverState, oddl, args, argsToUpdate, dataLimit, privileges);
	}

	public UpdaterData setDataLimit(DataLimit dataLimit) {
		SchemaException.ensure(dataLimit != null);
		return new UpdaterData(rs, serverState, oddl, args, argsToUpdate, dataLimit, privileges);
	}

	public UpdaterData setPrivileges(SchemaPrivileges privileges) {
		SchemaException.ensure(privileges != null);
		return new UpdaterData(rs, serverState, oddl, args, argsToUpdate, dataLimit, privileges);
	}

	public boolean equals(Object obj) {
		return obj instanceof UpdaterData && eq((UpdaterData) obj);
	}

	/**
	 * A null argument yields false and an identical reference yields true before any field is
	 * read. Otherwise the seven field checks are chained with &&, so the first mismatch stops the
	 * rest.
	 */
	public boolean eq(UpdaterData obj) {
		if (obj == null) {
			return false;
		} else if (this == obj) {
			return true;
		}
		return eqRs(this, obj) && eqServerState(this, obj) && eqOddl(this, obj) && eqArgs(this, obj) && eqArgsToUpdate(this, obj) && eqDataLimit(this, obj) && eqPrivileges(this, obj);
	}

	/**
	 * Two null rs values count as equal, a null and a non-null never do, and two non-null schemas
	 * are compared with ReportSchema.eq rather than equals.
	 */
	private static boolean eqRs(UpdaterData o1, UpdaterData o2) {
		ReportSchema f1 = o1.tryGetRs();
		ReportSchema f2 = o2.tryGetRs();
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
	}

	private static boolean eqServerState(UpdaterData o1, UpdaterData o2) {
		ServerState f1 = o1.getServerState();
		ServerState f2 = o2.getServerState();
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
	}

	private static boolean eqOddl(UpdaterData o1, UpdaterData o2) {
		AppODDLSchema f1 = o1.getOddl();
		AppODDLSchema f2 = o2.getOddl();
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
	}

	private static boolean eqArgs(UpdaterData o1, UpdaterData o2) {
		RSQueryArgs f1 = o1.getArgs();
		RSQueryArgs f2 = o2.getArgs();
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
	}

	private static boolean eqArgsToUpdate(UpdaterData o1, UpdaterData o2) {
		ArgNamesDict f1 = o1.getArgsToUpdate();
		ArgNamesDict f2 = o2.getArgsToUpdate();
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
	}

	private static boolean eqDataLimit(UpdaterData o1, UpdaterData o2) {
		DataLimit f1 = o1.getDataLimit();
		DataLimit f2 = o2.getDataLimit();
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
	}

	private static boolean eqPrivileges(UpdaterData o1, UpdaterData o2) {
		SchemaPrivileges f1 = o1.getPrivileges();
		SchemaPrivileges f2 = o2.getPrivileges();
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
	}

	/**
	 * Lists all seven fields as name=value in declaration order, for example {rs=null,
	 * serverState=..., ...}. A null rs prints as "null" through StringBuffer.append.
	 */
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("rs="); out.append(tryGetRs());
		out.append(", ");
		out.append("serverState="); out.append(getServerState());
		out.append(", ");
		out.append("oddl="); out.append(getOddl());
		out.append(", ");
		out.append("args="); out.append(getArgs());
		out.append(", ");
		out.append("argsToUpdate="); out.append(getArgsToUpdate());
		out.append(", ");
		out.append("dataLimit="); out.append(getDataLimit());
		out.append(", ");
		out.append("privileges="); out.append(getPrivileges());
		out.append("}");
		return out.toString();
	}

	/**
	 * Computed once and cached; 0 marks "not computed", so a result of 0 is stored as TYPE_HASH.
	 */
	public int hashCode() {
		if (this.hash == 0) {
			int h = TYPE_HASH;
			// Only rs needs a null branch here. A null rs contributes the bare constant
			// -1345880175, while a schema with hash 7 contributes 7 - 1345880175 = -1345880168.
			h ^= (rs == null) ? -1345880175 : rs.hashCode() - 1345880175;
			// The remaining six fields are hashed directly because create and their setters keep
			// them non-null. Each field gets its own offset, so two fields with identical hashes
			// do not simply XOR to zero as they would without offsets.
			h ^= serverState.hashCode() - 1273315394;
			h ^= oddl.hashCode() - 605792659;
			h ^= args.hashCode() - 606196179;
			h ^= argsToUpdate.hashCode() + 385040497;
			h ^= dataLimit.hashCode() + 382474977;
			h ^= privileges.hashCode() + 546111794;
			this.hash = (h == 0) ? TYPE_HASH : h;
		}
		return this.hash;
	}

}

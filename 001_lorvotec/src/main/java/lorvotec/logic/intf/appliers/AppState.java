/*
 * Immutable record of three pieces of application state: a closing flag, a count of pending
 * operations and a registration result that may be data or an error. Only the registration result
 * is checked for null, both in create and in its setter; the flag and the counter accept any
 * value. Set methods return new instances. Equality compares all three fields, and the hash is
 * computed on first use and cached.
 */
package lorvotec.logic.intf.appliers;

import lorvotec.registration.types.RegistrationDataOrError;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

// Состояние приложения:
// Закрывается ли приложение.
// Число незавершённых операций.
// Данные регистрации или ошибка.

public class AppState implements ImmObject {

    // -- private constructor and accessors --

    private static final int TYPE_HASH = 1221389072;
    /**
     * Hash cache; 0 marks a value not yet computed.
     */
    private int hash = 0;

    private final boolean closing;
    /**
     * Not range-checked anywhere in this class, so a negative count can be stored as readily as a
     * positive one.
     */
    private final int pendingOps;
    private final RegistrationDataOrError registrationData;

    private AppState(boolean closing, int pendingOps, RegistrationDataOrError registrationData) {
        this.closing = closing;
        this.pendingOps = pendingOps;
        this.registrationData = registrationData;
   }

    public static AppState create(boolean closing, int pendingOps, RegistrationDataOrError registrationData) {
        // The two primitive arguments carry no real condition; registrationData is the only
        // argument actually checked.
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(registrationData != null);

        return new AppState(closing, pendingOps, registrationData);
   }

    public boolean getClosing() { return closing; }
    public int getPendingOps() { return pendingOps; }
    public RegistrationDataOrError getRegistrationData() { return registrationData; }

    // -- set methods --
    public AppState setClosing(boolean closing) {
        SchemaException.ensure(true);
        return new AppState(closing, pendingOps, registrationData);
    }

    /**
     * Replaces the count outright. An increment has to be written as
     * s.setPendingOps(s.getPendingOps() + 1), and nothing here stops the count from going below
     * zero.
     */
    public AppState setPendingOps(int pendingOps) {
        SchemaException.ensure(true);
        return new AppState(closing, pendingOps, registrationData);
    }

    public AppState setRegistrationData(RegistrationDataOrError registrationData) {
        SchemaException.ensure(registrationData != null);
        return new AppState(closing, pendingOps, registrationData);
    }

    // -- equals and toString --

    @Override public boolean equals(Object obj)
   {
        return obj instanceof AppState && eq((AppState)obj);
   }

    public boolean eq(AppState obj)
   {
        if (obj == null)
            return false;
        if (this == obj)
            return true;
        // The flag and the counter are compared with ==, and the registration result through its
        // own eq, in that order.
        return eqClosing(this, obj)
            && eqPendingOps(this, obj)
            && eqRegistrationData(this, obj);
   }

    private static boolean eqClosing(AppState o1, AppState o2)
    {
        boolean f1 = o1.getClosing();
        boolean f2 = o2.getClosing();

        return f1 == f2;
    }

    private static boolean eqPendingOps(AppState o1, AppState o2)
    {
        int f1 = o1.getPendingOps();
        int f2 = o2.getPendingOps();

        return f1 == f2;
    }

    private static boolean eqRegistrationData(AppState o1, AppState o2)
    {
        RegistrationDataOrError f1 = o1.getRegistrationData();
        RegistrationDataOrError f2 = o2.getRegistrationData();

        // create and the setter forbid null, so both sides are non-null and this comes down to
        // f1.eq(f2).
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    @Override public String toString()
   {
        StringBuffer out = new StringBuffer();

        out.append("{");
        out.append("closing="); out.append(getClosing());
        out.append(", ");
        out.append("pendingOps="); out.append(getPendingOps());
        out.append(", ");
        out.append("registrationData="); out.append(getRegistrationData());
        out.append("}");

        return out.toString();
   }

    @Override public int hashCode()
    {
        if (hash == 0)
       {
            int h = TYPE_HASH;

            // The flag contributes one of two distinct fixed values, so otherwise identical states
            // that differ only in closing get different hashes.
            h ^= closing ? -1537131163 : 1537131162;
            // The counter enters directly with a fixed offset; the subtraction wraps on int
            // overflow rather than throwing.
            h ^= pendingOps - 395980053;
            h ^= registrationData.hashCode() - 73519789;

            // A computed 0 would be indistinguishable from the empty cache, so TYPE_HASH is stored
            // in its place.
            hash = h == 0 ? TYPE_HASH : h;
       }

        return hash;
    }

}

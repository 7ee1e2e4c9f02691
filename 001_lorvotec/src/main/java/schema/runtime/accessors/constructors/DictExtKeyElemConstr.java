/*
 * Dictionary-element kind of UntypedConstr, reached through isDictExtKey and asDictExtKey; done
 * takes the key, which may be null.
 */
package schema.runtime.accessors.constructors;

/**
 * One dictionary element whose key is held outside the value: entryConstr builds the value, done
 * supplies the key.
 */
public abstract class DictExtKeyElemConstr extends UntypedConstr {

    public abstract UntypedConstr entryConstr();

    public abstract void done(String keyOrNull);

    public boolean isDictExtKey() {
        return true;
    }

    public DictExtKeyElemConstr asDictExtKey() {
        return this;
    }
}

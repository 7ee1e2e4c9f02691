/*
 * Immutable bundle of four required parts: a DocumentDoc, an AppState, a RepositoryDocOption and a
 * FullConfig. It is built through create, which rejects a null part via SchemaException.ensure.
 * Each set method returns a fresh AppDoc with one part replaced and the other three carried over.
 * Changing a nested value therefore means rebuilding outward, for example
 * doc.setAppState(doc.getAppState().setClosing(true)). Equality compares the four parts in order
 * through their own eq methods, and hashCode is computed once and kept in a mutable cache field.
 */
package lorvotec.logic.intf.appliers;

import lorvotec.config.FullConfig;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

// Полное состояние приложения:
// Документ
// Состояние приложения: closing, pending, reg data
// Хранилище документов
// Конфигурация приложения
public class AppDoc implements ImmObject {

    // -- private constructor and accessors --

    private static final int TYPE_HASH = 1967734647;
    /**
     * Cached hash, where 0 means not yet computed; hashCode never stores 0 for that reason.
     */
    private int hash = 0;

    private final DocumentDoc document;
    private final AppState appState;
    private final RepositoryDocOption repository;
    private final FullConfig config;

    /**
     * Performs no checks of its own. create and the set methods call it only after checking the
     * argument they supply. The remaining parts come from an instance that already passed those
     * checks.
     */
    private AppDoc(DocumentDoc document, AppState appState, RepositoryDocOption repository
            , FullConfig config)
   {
        this.document = document;
        this.appState = appState;
        this.repository = repository;
        this.config = config;
   }

    public static AppDoc create(DocumentDoc document, AppState appState, RepositoryDocOption repository
            , FullConfig config)
   {
        // hashCode calls hashCode on every part without a null guard, so it depends on these four
        // checks.
        SchemaException.ensure(document != null);
        SchemaException.ensure(appState != null);
        SchemaException.ensure(repository != null);
        SchemaException.ensure(config != null);

        return new AppDoc(document, appState, repository, config);
   }

    public DocumentDoc getDocument() { return document; }
    public AppState getAppState() { return appState; }
    public RepositoryDocOption getRepository() { return repository; }
    public FullConfig getConfig() { return config; }

    // -- set methods --
    public AppDoc setDocument(DocumentDoc document) {
        // Only the new part is checked here; the other three are taken from this instance, which
        // was checked when it was built.
        SchemaException.ensure(document != null);
        return new AppDoc(document, appState, repository, config);
    }

    public AppDoc setAppState(AppState appState) {
        SchemaException.ensure(appState != null);
        return new AppDoc(document, appState, repository, config);
    }

    public AppDoc setRepository(RepositoryDocOption repository) {
        SchemaException.ensure(repository != null);
        return new AppDoc(document, appState, repository, config);
    }

    public AppDoc setConfig(FullConfig config) {
        SchemaException.ensure(config != null);
        return new AppDoc(document, appState, repository, config);
    }

    // -- equals and toString --

    @Override public boolean equals(Object obj)
   {
        return obj instanceof AppDoc && eq((AppDoc)obj);
   }

    /**
     * Returns false for null and true at once for the same reference. Otherwise it joins the four
     * field comparisons with &&, so the first unequal part ends the comparison.
     */
    public boolean eq(AppDoc obj)
   {
        if (obj == null)
            return false;
        if (this == obj)
            return true;
        return eqDocument(this, obj)
            && eqAppState(this, obj)
            && eqRepository(this, obj)
            && eqConfig(this, obj);
   }

    private static boolean eqDocument(AppDoc o1, AppDoc o2)
    {
        DocumentDoc f1 = o1.getDocument();
        DocumentDoc f2 = o2.getDocument();

        // Two nulls count as equal. Since create forbids nulls, in practice this reduces to
        // f1.eq(f2).
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqAppState(AppDoc o1, AppDoc o2)
    {
        AppState f1 = o1.getAppState();
        AppState f2 = o2.getAppState();

        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqRepository(AppDoc o1, AppDoc o2)
    {
        RepositoryDocOption f1 = o1.getRepository();
        RepositoryDocOption f2 = o2.getRepository();

        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqConfig(AppDoc o1, AppDoc o2)
    {
        FullConfig f1 = o1.getConfig();
        FullConfig f2 = o2.getConfig();

        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    @Override public String toString()
   {
        // Each part is written through its own toString, giving text of the form {document=...,
        // appState=..., repository=..., config=...}.
        StringBuffer out = new StringBuffer();

        out.append("{");
        out.append("document="); out.append(getDocument());
        out.append(", ");
        out.append("appState="); out.append(getAppState());
        out.append(", ");
        out.append("repository="); out.append(getRepository());
        out.append(", ");
        out.append("config="); out.append(getConfig());
        out.append("}");

        return out.toString();
   }

    @Override public int hashCode()
    {
        // Runs only on the first call. It starts from TYPE_HASH and XORs in each part's hash
        // shifted by a fixed offset; the int additions and subtractions wrap on overflow instead
        // of failing.
        if (hash == 0)
       {
            int h = TYPE_HASH;

            h ^= document.hashCode() - 637663637;
            h ^= appState.hashCode() - 342639552;
            h ^= repository.hashCode() - 143655782;
            h ^= config.hashCode() + 1615711378;

            // If the XOR happened to give 0, caching 0 would look uncomputed and force a
            // recomputation on every call, so TYPE_HASH is stored instead.
            hash = h == 0 ? TYPE_HASH : h;
       }

        return hash;
    }

}

/*
 * Mutable stack of cores addressed from the top: coreRef 0 is the most recently pushed core, 1 the
 * one below it, and so on. The cores live in a Cores list whose last element is the top. Each read
 * wraps the raw Core in a CoreObj that shares this stack's ODDL and alias generator.
 */
package lorvotec.odl_sql.engine.planner.common;

import lorvotec.odl_sql.engine.planner.types.Core;
import lorvotec.odl_sql.engine.planner.types.Cores;

public class CoreStack {

  private final ODDL oddl;
  private final AliasGen gen;
  private Cores cores;

  private CoreStack(Cores cores, ODDL oddl, AliasGen gen) {
    this.cores = cores;
    this.oddl = oddl;
    this.gen = gen;
  }

  public static CoreStack wrap(Cores cores, ODDL oddl, AliasGen gen) {
    return new CoreStack(cores, oddl, gen);
  }

  public Cores unwrap() {
    return cores;
  }

  /**
   * With 3 cores, coreRef 0 maps to list index 2 and coreRef 2 maps to index 0.
   */
  public CoreObj getCore(int coreRef) {
    int ix = cores.size() - 1 - coreRef;
    return CoreObj.wrap(cores.get(ix), oddl, gen);
  }

  /**
   * Stores only the unwrapped Core, so the list keeps no CoreObj.
   */
  public void setCore(int coreRef, CoreObj core) {
    int ix = cores.size() - 1 - coreRef;
    cores = cores.put(ix, core.unwrap());
  }

  public void push(CoreObj obj) {
    cores = cores.add(obj.unwrap());
  }

  public ODDL getODDL() {
    return oddl;
  }

  /**
   * Precondition: the stack is not empty, since an empty stack would give index -1.
   */
  public CoreObj pop() {
    int lastIx = cores.size() - 1;
    Core core = cores.get(lastIx);
    cores = cores.remove(lastIx);
    return CoreObj.wrap(core, oddl, gen);
  }

  public static CoreStack create(CoreObj core) {
    return wrap(Cores.EMPTY.add(core.unwrap()), core.getODDL(), core.getAliasGen());
  }

  public static CoreStack createEmpty(ODDL oddl, AliasGen gen) {
    return wrap(Cores.EMPTY, oddl, gen);
  }

  /**
   * Replaces the contents of the given CoreObj with the popped top.
   */
  public void popInto(CoreObj core) {
    core.set(pop());
  }

  @Override
  public String toString() {
    var res = "CoreStack[";
    for(int i = cores.size() - 1; i >= 0; i--) {
      if(cores.size() >= 1) res += "\n";
      res += "  stack[" + (cores.size() - i  - 1) + "] : " + cores.get(i);
    }
    if(cores.size() >= 1) res += "\n";
    res += "]";
    return res;
  }

  public AliasGen getAliasGen() {
    return gen;
  }
}

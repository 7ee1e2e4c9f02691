/*
 * Names a location relative to a FileSystem root as a list of elements. The element list is final
 * and has no setters; the child constructor and getParent each build a new Path.
 */
package m2.ocean.filecache;

import m2.ocean.common.Err;
import m2.ocean.common.ScmUtils;
import m2.ocean.datatypes.ImmArray;
import m2.ocean.datatypes.ImmObj;

public class Path {

  private final ImmArray path;

// -------------------------------------------------------------------------

  private Path(ImmArray path) { this.path = path; }
  public Path() { path = ImmArray.ZERO; }

  public Path(Path parent, String name) {
    // Empty elements are rejected, so every element and every getName result is non-empty.
    Err.ensure(name.length()>0);
    path = parent.path.add(ImmObj.box(name));
  }

// -------------------------------------------------------------------------

  public String[] getPath() { return (String[]) path.unbox(String[].class); }

// -------------------------------------------------------------------------

  public Path getParent() {
    // The root path has no parent or name; both methods return null for it.
    if (path.size()>0)
      return new Path(path.remove(path.size()-1));
    else
      return null;
  }

  public String getName() {
    if (path.size()>0)
      return path.get(path.size()-1).asString();
    else
      return null;
  }

// -------------------------------------------------------------------------

  public String toString() {
    return "Path: "+ScmUtils.arrayToStr(getPath());
  }
}

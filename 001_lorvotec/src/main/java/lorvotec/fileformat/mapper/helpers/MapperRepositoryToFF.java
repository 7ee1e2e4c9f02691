/*
 * Converts a reportschema report repository into the file-format repository types, walking the
 * same shape as MapperRepositoryFromFF in the opposite direction. The root directory is mapped
 * recursively: directories map their reports and subdirectories, and data nodes map their reposed
 * report. Each report's parts are handed to the RS, ODL, ERschema and RSQuery to-file-format
 * mappers. Lists are rebuilt from EMPTY by adding mapped elements in index order.
 */
package lorvotec.fileformat.mapper.helpers;

import lorvotec.fileformat.types.repository.RRepDataNode;
import lorvotec.fileformat.types.repository.RRepDataNodes;
import lorvotec.fileformat.types.repository.RRepDirectories;
import lorvotec.fileformat.types.repository.RRepDirectory;
import lorvotec.fileformat.types.repository.ReportRepository;
import lorvotec.fileformat.types.repository.ReposedReport;

public class MapperRepositoryToFF
{
  public static ReportRepository map(lorvotec.reportschema.repository.ReportRepository rep)
  {
    return
      ReportRepository.create(
        map(rep.getRoot()),
        rep.getUniqueIdent()
      );
  }

  /**
   * Each subdirectory is mapped through map(RRepDirectories), which calls back here, so the whole
   * subtree is converted before create runs.
   */
  private static RRepDirectory map(lorvotec.reportschema.repository.RRepDirectory root)
  {
    return
      RRepDirectory.create(
        root.getId(),
        map(root.getReports()),
        map(root.getSubDirs()),
        root.getLabel()
      );
  }

  private static RRepDirectories map(lorvotec.reportschema.repository.RRepDirectories directories)
  {
    // Each add result replaces res, keeping source order; an empty list yields EMPTY.
    RRepDirectories res = RRepDirectories.EMPTY;

    for (int i = 0; i < directories.size(); i++)
    {
      lorvotec.reportschema.repository.RRepDirectory dirToMap = directories.get(i);
      RRepDirectory mappedDirectory = map(dirToMap);
      res = res.add(mappedDirectory);
    }

    return res;
  }

  private static RRepDataNodes map(lorvotec.reportschema.repository.RRepDataNodes types)
  {
    RRepDataNodes res = RRepDataNodes.EMPTY;

    for (int i = 0; i < types.size(); i++)
    {
      lorvotec.reportschema.repository.RRepDataNode x = types.get(i);
      RRepDataNode y = map(x);
      res = res.add(y);
    }

    return res;
  }

  private static RRepDataNode map(lorvotec.reportschema.repository.RRepDataNode x)
  {
    return
      RRepDataNode.create(
        x.getId(),
        map(x.getReport()),
        x.getLabel()
      );
  }

  private static ReposedReport map(lorvotec.reportschema.repository.ReposedReport x)
  {
    // The ODDL schema is the one optional part and goes through tryMap; the report, data and args
    // always go through map.
    return
      ReposedReport.create(
        MapperRSToFF.map(x.getRpt()),
        MapperOdlToFF.map(x.getData()),
        MapperErschemaToFF.tryMap(x.tryGetOddlSchema()),
        MapperRSQueryToFF.map(x.getArgs())
      );
  }
}

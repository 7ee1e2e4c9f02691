/*
 * Converts a report repository read in file-format types into the reportschema repository model.
 * The public map starts at the root directory and recurses. Each directory maps its reports and
 * its subdirectories, and each data node maps its reposed report. That report then hands its four
 * parts to the RS, ODL, ERschema and RSQuery mappers. Collections are rebuilt by starting from
 * EMPTY and adding each mapped element in index order, so element order carries over.
 */
package lorvotec.fileformat.mapper.helpers;

import lorvotec.reportschema.repository.RRepDataNode;
import lorvotec.reportschema.repository.RRepDataNodes;
import lorvotec.reportschema.repository.RRepDirectories;
import lorvotec.reportschema.repository.RRepDirectory;
import lorvotec.reportschema.repository.ReportRepository;
import lorvotec.reportschema.repository.ReposedReport;

public class MapperRepositoryFromFF
{
  public static ReportRepository map(lorvotec.fileformat.types.repository.ReportRepository rep)
  {
    return
      ReportRepository.create(
        map(rep.getRoot()),
        rep.getUniqueIdent()
      );
  }

  /**
   * Recursion depth equals directory nesting depth, because map(RRepDirectories) calls back here
   * for each subdirectory.
   */
  private static RRepDirectory map(lorvotec.fileformat.types.repository.RRepDirectory root)
  {
    return
      RRepDirectory.create(
        root.getId(),
        map(root.getReports()),
        map(root.getSubDirs()),
        root.getLabel()
      );
  }

  private static RRepDirectories map(lorvotec.fileformat.types.repository.RRepDirectories directories)
  {
    // The result of each add is reassigned to res, so an empty input returns EMPTY itself.
    RRepDirectories res = RRepDirectories.EMPTY;

    for (int i = 0; i < directories.size(); i++)
    {
      lorvotec.fileformat.types.repository.RRepDirectory dirToMap = directories.get(i);
      RRepDirectory mappedDirectory = map(dirToMap);
      res = res.add(mappedDirectory);
    }

    return res;
  }

  private static RRepDataNodes map(lorvotec.fileformat.types.repository.RRepDataNodes types)
  {
    RRepDataNodes res = RRepDataNodes.EMPTY;

    for (int i = 0; i < types.size(); i++)
    {
      lorvotec.fileformat.types.repository.RRepDataNode x = types.get(i);
      RRepDataNode y = map(x);
      res = res.add(y);
    }

    return res;
  }

  private static RRepDataNode map(lorvotec.fileformat.types.repository.RRepDataNode x)
  {
    return
      RRepDataNode.create(
        x.getId(),
        map(x.getReport()),
        x.getLabel()
      );
  }

  private static ReposedReport map(lorvotec.fileformat.types.repository.ReposedReport x)
  {
    // Only the ODDL schema is read with a tryGet getter and passed to tryMap; the other three
    // parts go through map.
    return
      ReposedReport.create(
        MapperRSFromFF.map(x.getRpt()),
        MapperOdlFromFF.map(x.getData()),
        MapperErschemaFromFF.tryMap(x.tryGetOddlSchema()),
        MapperRSQueryFromFF.map(x.getArgs())
      );
  }
}

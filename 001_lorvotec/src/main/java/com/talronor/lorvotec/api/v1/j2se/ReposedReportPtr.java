/*
 * Bundles a generator address, a repository file and link parameters. LorvotecAPI.tryGenerateHtml
 * reads them back through the getters. The constructor stores each argument unchanged, and nulls
 * are not checked.
 */
package com.talronor.lorvotec.api.v1.j2se;

import java.io.File;
import java.util.Map;

public class ReposedReportPtr
{
  private String generatorAddr;
  private final File repositoryFile;
  private final Map linkParams;

  public ReposedReportPtr(String generatorAddr, File repositoryFile, Map linkParams)
  {
    this.generatorAddr = generatorAddr;
    this.repositoryFile = repositoryFile;
    this.linkParams = linkParams;
  }

  public String getGeneratorAddress()
  {
    return generatorAddr;
  }

  public Map getLinkParams()
  {
    return linkParams;
  }

  public File getRepositoryFile()
  {
    return repositoryFile;
  }
}

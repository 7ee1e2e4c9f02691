package com.talronor.lorvotec.api.v1tytan.j2se;

import java.io.File;
import java.util.Map;

/**
 * The class is used to store information necessary to access the Repository report,
 * i.e. Generator address, repository file and parameters passed to Reposed Report.
 */
public class ReposedReportPtr
{
	final private File repositoryFile;
	private String generatorAddr;
	final private Map linkParams;
	
	/**
	 * All three values are stored by reference. The raw linkParams map is not copied, so later
	 * changes by the caller show through getLinkParams.
	 */
	public ReposedReportPtr(String generatorAddr, File repositoryFile, Map linkParams){
		this.generatorAddr = generatorAddr;
		this.repositoryFile = repositoryFile;
		this.linkParams = linkParams;
	}

	public String getGeneratorAddress() {
		return generatorAddr;
	}

	public Map getLinkParams() {
		return linkParams;
	}

	public File getRepositoryFile() {
		return repositoryFile;
	}
}

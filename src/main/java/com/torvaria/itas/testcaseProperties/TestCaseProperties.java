/*
 * Holds the string attributes of one test case as a plain mutable bean. Reporting keys its shared
 * Logger map by the test case name and records one instance per calling thread, and the
 * CsvOperations writeCsv overloads copy the name, application name and type, and use-case type and
 * device into each report row.
 */
package com.torvaria.itas.testcaseProperties;

public class TestCaseProperties {
	/**
	 * Key into Reporting's Logger map; instances with the same name are given the same Logger.
	 */
	private String testCaseName;
	private String useCaseType;
	private String useCaseDevice;
	private String applicationType;
	private String applicationName;
	private String testCaseStatus;
	private String manualTestCaseID;

	public String getTestCaseStatus() {
		return testCaseStatus;
	}

	public void setTestCaseStatus(String testCaseStatus) {
		this.testCaseStatus = testCaseStatus;
	}

	public String getUseCaseDevice() {
		return useCaseDevice;
	}

	public void setUseCaseDevice(String useCaseDevice) {
		this.useCaseDevice = useCaseDevice;
	}

	public String getApplicationType() {
		return applicationType;
	}

	public void setApplicationType(String applicationType) {
		this.applicationType = applicationType;
	}

	public String getApplicationName() {
		return applicationName;
	}

	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

	public String getUseCaseType() {
		return useCaseType;
	}

	public void setUseCaseType(String useCaseType) {
		this.useCaseType = useCaseType;
	}

	public String getTestCaseName() {
		return testCaseName;
	}

	public void setTestCaseName(String testCaseName) {
		this.testCaseName = testCaseName;
	}

	public String getManualTestCaseID() {
		return this.manualTestCaseID;
	}

	public void setManualTestCaseID(String manualTestCaseID) {
		this.manualTestCaseID = manualTestCaseID;
	}
}

/*
 * Writes the run's two CSV reports: DetailedReport.csv with one 20-column row per logged step and
 * Setup.csv with one 8-column row describing the run. generateCsvFile and generateSetupCsvFile
 * create or truncate each file with a header line built by createSuiteMapping. Every writeCsv
 * overload and writeSetupCsv then open the file in append mode through getConnection, add one
 * record and close it. File paths come from Reporting's static fields and each row's run id is cut
 * out of the detailed report path, so Reporting.createFolder must have run first. The index
 * constants place each value in its column and must follow the header order.
 */
package com.torvaria.itas.utilities;

import com.csvreader.CsvWriter;
import com.torvaria.itas.logger.Reporting;
import com.torvaria.itas.testcaseProperties.TestCaseProperties;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The class has methods that involves creation of test cases detailed report
 * in the form of csv file and interaction of csv file from test cases. Can be
 * referenced anywhere across the project
 * 
 */
public class CsvOperations {
	// Note: all threads write into the same CSV file

	final static int RUN_ID = 0, BUSINESS_WRKFLOW = 1, PAGE_OBJECT = 2, DESCRIPTION = 3, LOG_TYPE = 4, EXE_DATE = 5,
			EXE_TIME = 6, REMARKS = 7, ADD_DETAILS = 8, FAILURE_ID = 9, MODULE_NAME = 10, APP_NAME = 11,
			FAILURE_TYPE = 12, FAILUREREASON = 13, ANALYSISDETAILS = 14, MANUAL_TC_ID = 15, USECASETYPE = 16,
			USECASEDEVICE = 17, APP_TYPE = 18, CUSTOM_REPORT = 19;
	
	//Setup CSV
	final static int SETUP_RUNID=0, SETUP_BUILDNO=1, SETUP_APPNAME=2, SETUP_RELEASEID=3,
					 SETUP_EXE_START_TIME=4, SETUP_EXECUTIONENVIRONMENT = 5, SETUP_TESTCASES_COUNT = 6,
					 SETUP_SUITENAME = 7;

	/**
	 * Header names in column order, filled lazily by createSuiteMapping; position i here matches
	 * index constant i used in the row arrays (RUN_ID 0 through CUSTOM_REPORT 19), so both lists
	 * must change together.
	 */
	private String[] ColHeaderMap;
	/**
	 * Setup.csv headers, matched the same way to SETUP_RUNID 0 through SETUP_SUITENAME 7.
	 */
	private String[] SetupCsvHeaderMap;

	/**
	 * Appends one basic step row to DetailedReport.csv. Without a prior Reporting.createFolder,
	 * resultLoc is null and split throws NullPointerException, which the IOException catch does
	 * not handle.
	 */
	public void writeCsv(TestCaseProperties testCasePropertiesMap, String logType, String stepDescription) {

		try {
			
			String timeStamp = getCurrentTime();
			DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
			Date date = new Date();
			Reporting report = new Reporting();
			String resultLoc = report.getExecutionResultsLoc();
			// For "./reports/482913//DetailedReport.csv" the split gives [".", "reports",
			// "482913", "", "DetailedReport.csv"], so index 2 holds the run id.
			String[] resultLocArr = resultLoc.split("/");
			// runId is the folder name in the results path
			String runId = resultLocArr[2];
			CsvWriter csvOutput = getConnection(resultLoc);
			// getConnection returns null when the file can't be opened; the row is then dropped
			// after its stack trace has been printed.
			if (csvOutput == null)
				return;
			// Twenty slots, one per header; slots not set here stay null, such as PageObject,
			// FailureId and CustomReportType.
			String[] testInput = new String[20];
			testInput[RUN_ID] = runId;
			testInput[BUSINESS_WRKFLOW] = testCasePropertiesMap.getTestCaseName();
			testInput[LOG_TYPE] = logType;

			testInput[DESCRIPTION] = stepDescription;

            testInput[EXE_DATE] = dateFormat.format(date);
			testInput[EXE_TIME] = timeStamp;
			testInput[APP_NAME] = testCasePropertiesMap.getApplicationName();
			testInput[USECASETYPE] = testCasePropertiesMap.getUseCaseType();
			testInput[USECASEDEVICE] = testCasePropertiesMap.getUseCaseDevice();
			testInput[APP_TYPE] = testCasePropertiesMap.getApplicationType();
			
			// Each call opens, writes, flushes and closes its own appending writer, so no writer
			// is kept between rows.
			csvOutput.writeRecord(testInput);
			csvOutput.flush();
			csvOutput.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	} 
	
	/**
	 * Writes the single data row of Setup.csv. It takes the run id from the detailed report path,
	 * so Reporting must have set execResultsLocation first, as createReportDirectory does.
	 */
	public void writeSetupCsv(String suiteName, String testCaseCount){
		try {
             
		    PropFileHandler _propObj = new PropFileHandler();
             
			Reporting report = new Reporting();
			String resultLoc = report.getExecutionResultsLoc();
			String[] resultLocArr = resultLoc.split("/");
			String runId = resultLocArr[2];
			// The run id came from the detailed report path; the record itself goes to Setup.csv.
			resultLoc = report.getSetupCsvLoc();
			CsvWriter csvOutput = getConnection(resultLoc);
			if (csvOutput == null)
				return;
			String[] testInput = new String[8];
			testInput[SETUP_RUNID] = runId;
			// Build number, application name, release id and environment come from the "setup"
			// entries through PropFileHandler; the start time is the current HH:mm:ss, taken apart
			// from Reporting's own stamp.
			testInput[SETUP_BUILDNO] = _propObj.readProperty("setup", "buildNumber");
			testInput[SETUP_APPNAME] = _propObj.readProperty("setup", "applicationName");
			testInput[SETUP_RELEASEID] = _propObj.readProperty("setup", "releaseId");
			testInput[SETUP_EXE_START_TIME] = getCurrentTime();
			testInput[SETUP_EXECUTIONENVIRONMENT] = _propObj.readProperty("setup", "executionEnvironment");
			testInput[SETUP_TESTCASES_COUNT] = testCaseCount;
			testInput[SETUP_SUITENAME] = suiteName;
			csvOutput.writeRecord(testInput);
			csvOutput.flush();
			csvOutput.close();	
		}catch(IOException e){
			e.printStackTrace();
		}
	}

	/**
	 * Failure row: the basic step columns plus the screenshot file name and the failure id.
	 */
	public void writeCsv(TestCaseProperties testCasePropertiesMap, String logType, String stepDescription,
			String screenShotFileName, String failureId) {
		
		try {

			String timeStamp = new SimpleDateFormat("HH:mm:ss").format(Calendar.getInstance().getTime());
			DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
			Date date = new Date();
			Reporting report = new Reporting();
			String resultLoc = report.getExecutionResultsLoc();
			String[] resultLocArr = resultLoc.split("/");
			// runId is the folder name in the results path
			String runId = resultLocArr[2];
			CsvWriter csvOutput = getConnection(resultLoc);
			if (csvOutput == null)
				return;
			String[] testInput = new String[20];
			testInput[RUN_ID] = runId;
			testInput[BUSINESS_WRKFLOW] = testCasePropertiesMap.getTestCaseName();
			testInput[LOG_TYPE] = logType;
			testInput[DESCRIPTION] = stepDescription;
			// The screenshot name fills both AdditionalDetails and Remarks.
			testInput[ADD_DETAILS] = screenShotFileName;
			testInput[REMARKS] = screenShotFileName;
			testInput[FAILURE_ID] = failureId;
			testInput[EXE_DATE] = dateFormat.format(date);
			testInput[EXE_TIME] = timeStamp;
			testInput[APP_NAME] = testCasePropertiesMap.getApplicationName();
			testInput[USECASETYPE] = testCasePropertiesMap.getUseCaseType();
			testInput[USECASEDEVICE] = testCasePropertiesMap.getUseCaseDevice();
			testInput[APP_TYPE] = testCasePropertiesMap.getApplicationType();
			csvOutput.writeRecord(testInput);
			csvOutput.flush();
			csvOutput.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Like the basic row, but a null description becomes an empty string and a true customReport
	 * marks the CustomReportType column.
	 */
	public void writeCsv(TestCaseProperties testCasePropertiesMap, String status, String stepDescription,
			boolean customReport) {
		try {
			if (stepDescription == null)
				stepDescription = "";
			String timeStamp = getCurrentTime();
			DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
			Date date = new Date();
			Reporting report = new Reporting();
			String resultLoc = report.getExecutionResultsLoc();
			String[] resultLocArr = resultLoc.split("/");
			// runId is the folder name in the results path
			String runId = resultLocArr[2];
			CsvWriter csvOutput = getConnection(resultLoc);
			if (csvOutput == null)
				return;
			String[] testInput = new String[20];
			testInput[RUN_ID] = runId;
			testInput[BUSINESS_WRKFLOW] = testCasePropertiesMap.getTestCaseName();
			testInput[LOG_TYPE] = status;
			testInput[DESCRIPTION] = stepDescription;

			testInput[EXE_DATE] = dateFormat.format(date);
			testInput[EXE_TIME] = timeStamp;
			testInput[APP_NAME] = testCasePropertiesMap.getApplicationName();
			testInput[USECASETYPE] = testCasePropertiesMap.getUseCaseType();
			testInput[USECASEDEVICE] = testCasePropertiesMap.getUseCaseDevice();
			testInput[APP_TYPE] = testCasePropertiesMap.getApplicationType();
			if (customReport)
				testInput[CUSTOM_REPORT] = "TRUE";
			csvOutput.writeRecord(testInput);
			csvOutput.flush();
			csvOutput.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Combines the failure columns with the null-description guard and the custom-report flag.
	 */
	public void writeCsv(TestCaseProperties testCasePropertiesMap, String status, String stepDescription,
			String screenShotFileName, String failureId, boolean customReport) {
		try {
			if (stepDescription == null)
				stepDescription = "";
			String timeStamp = new SimpleDateFormat("HH:mm:ss").format(Calendar.getInstance().getTime());
			DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
			Date date = new Date();
			Reporting report = new Reporting();
			String resultLoc = report.getExecutionResultsLoc();
			String[] resultLocArr = resultLoc.split("/");
			// runId is the folder name in the results path
			String runId = resultLocArr[2];
			CsvWriter csvOutput = getConnection(resultLoc);
			if (csvOutput == null)
				return;
			String[] testInput = new String[20];
			testInput[RUN_ID] = runId;
			testInput[BUSINESS_WRKFLOW] = testCasePropertiesMap.getTestCaseName();
			testInput[LOG_TYPE] = status;
			testInput[DESCRIPTION] = stepDescription;
			testInput[ADD_DETAILS] = screenShotFileName;
			testInput[REMARKS] = screenShotFileName;
			testInput[FAILURE_ID] = failureId;

			testInput[EXE_DATE] = dateFormat.format(date);
			testInput[EXE_TIME] = timeStamp;
			testInput[APP_NAME] = testCasePropertiesMap.getApplicationName();
			testInput[USECASETYPE] = testCasePropertiesMap.getUseCaseType();
			testInput[USECASEDEVICE] = testCasePropertiesMap.getUseCaseDevice();
			testInput[APP_TYPE] = testCasePropertiesMap.getApplicationType();
			if (customReport)
				testInput[CUSTOM_REPORT] = "TRUE";
			csvOutput.writeRecord(testInput);
			csvOutput.flush();
			csvOutput.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @param fileLoc
	 *            CSV File name including path where detailed report need to be
	 *            generated.
	 */

	public synchronized void generateCsvFile(String fileLoc) {

		// FileWriter without append truncates, so each call restarts the file with only the header
		// line.
		try {
			FileWriter writer = new FileWriter(fileLoc);
			createSuiteMapping();
			String Col_Headers = "";
			for (String header : ColHeaderMap) {
				// Each header gets a leading comma and substring(1) drops the first one:
				// ",RunId,BusinessWorkflow,..." becomes "RunId,BusinessWorkflow,...".
				Col_Headers += "," + header;

			}
			System.out.println("col heading value  " + Col_Headers);
			writer.append(Col_Headers.substring(1));
			writer.append('\n');
			writer.flush();
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same header logic for Setup.csv; createSuiteMapping builds both header arrays, so either
	 * generator can run first on an instance.
	 */
	public synchronized void generateSetupCsvFile(String fileLoc) {

		try {
			FileWriter writer = new FileWriter(fileLoc);
			createSuiteMapping();
			String Col_Headers = "";
			for (String header : SetupCsvHeaderMap) {
				Col_Headers += "," + header;

			}
			System.out.println("col heading value  " + Col_Headers);
			writer.append(Col_Headers.substring(1));
			writer.append('\n');
			writer.flush();
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @param fileName
	 *            The file which will be updated
	 * @return The method returns the writer appending to the csv file for
	 *         which reporting has to be done
	 */
	public CsvWriter getConnection(String fileName) {
		try {
			// Append mode puts records after the header written by the generate methods. An
			// IOException yields null, which every writer method treats as skipping the row.
			return new CsvWriter(new FileWriter(new File(fileName), true), ',');
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static void main(String[] args) {

		// createFolder sets the report paths and writes the run's Setup.csv row through writeSetupCsv.
		new Reporting().createFolder("test", "34");

	}

	/**
	 * The null checks fill each list once per instance; a second call would otherwise add every
	 * header again and the arrays would carry duplicates.
	 */
	private void createSuiteMapping() {
		if (ColHeaderMap == null) {
			CsvHeaders.add("RunId");
			CsvHeaders.add("BusinessWorkflow");
			CsvHeaders.add("PageObject");
			CsvHeaders.add("Description");
			CsvHeaders.add("LogType");
			CsvHeaders.add("ExecutionDate");
			CsvHeaders.add("ExecutionTime");
			CsvHeaders.add("Remarks");
			CsvHeaders.add("AdditionalDetails");
			CsvHeaders.add("FailureId");
			CsvHeaders.add("ModuleName");
			CsvHeaders.add("ApplicationName");
			CsvHeaders.add("FailureType");
			CsvHeaders.add("ReasonForFailure");
			CsvHeaders.add("AnalysisDetails");
			CsvHeaders.add("ManualTestCaseId");
			CsvHeaders.add("UseCaseType");
			CsvHeaders.add("UseCaseDevice");
			CsvHeaders.add("ApplicationType");
			CsvHeaders.add("CustomReportType");
			ColHeaderMap = CsvHeaders.toArray(new String[CsvHeaders.size()]);
		}
		
		if (SetupCsvHeaderMap == null){
			SetupCsvHeaders.add("RunId");
			SetupCsvHeaders.add("BuildNo");
			SetupCsvHeaders.add("AppName");
			SetupCsvHeaders.add("ReleaseId");
			SetupCsvHeaders.add("ExecutionStartTime");
			SetupCsvHeaders.add("ExecutionEnvironment");
			SetupCsvHeaders.add("TestCaseCount");
			SetupCsvHeaders.add("SuiteName");
			SetupCsvHeaderMap = SetupCsvHeaders.toArray(new String[SetupCsvHeaders.size()]);
		}
	}

	/**
	 * Working lists behind the header arrays; as instance fields they are set before any method
	 * can call createSuiteMapping.
	 */
	private List<String> CsvHeaders = new ArrayList<String>();
	private List<String> SetupCsvHeaders = new ArrayList<String>();

	/**
	 * Same "yyyy/MM/dd" form that the writeCsv overloads put in ExecutionDate.
	 */
	public String getCurrentDate() {
		DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
		// get current date time with Date()
		Date date = new Date();

		return dateFormat.format(date);
	}

	public String getCurrentTime() {
		// 24-hour clock, so 2:05:09 in the afternoon reads "14:05:09".
		String timeStamp = new SimpleDateFormat("HH:mm:ss").format(Calendar.getInstance().getTime());
		return timeStamp;

	}
}

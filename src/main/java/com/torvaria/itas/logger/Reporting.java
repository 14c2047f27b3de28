/*
 * Sets up one report run on disk and hands out a Logger to each test-case thread. createFolder
 * draws a six-digit run id, builds ./reports/<runId>/ with its screenshots folder and the shared
 * summary folder, creates DetailedReport.csv and Setup.csv through CsvOperations, and stamps the
 * start time. endReporter stamps the end time and passes the run id and CSV path to
 * Logger.sendResultsEmail. Paths, times and both maps are static, so CsvOperations and
 * ErrorLogsUtility read them through a fresh Reporting or static getters, and they hold run values
 * only after createFolder. startReporter ties the calling thread to a test case, after which
 * getLogger finds that thread's Logger with no argument.
 */
package com.torvaria.itas.logger;

import com.torvaria.itas.testcaseProperties.TestCaseProperties;
import com.torvaria.itas.utilities.CsvOperations;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.time.DateFormatUtils;

public class Reporting {

	/**
	 * Base output folder: "./" here, "./reports/" after the static block, then
	 * "./reports/<runId>/" once createReportDirectory runs, which is what getReportLocation and
	 * ErrorLogsUtility see.
	 */
	private static String reportLocation = "./";
	private String errorLogsLoc;
	private String resultCsv;
	private static String screenShots;
	private String summary;
	private String runId;
	private Logger _reporting;
	private static String execResultsLocation;
	private static String setupLocation;
	/**
	 * Epoch milliseconds stamped by the two setters; getTotalTimeTakenInExecution subtracts start
	 * from finish.
	 */
	private static long executionStartTime;
	private static long executionFinishTime;
	private static String executionInitiatedTime;
	private static String executionEndTime;

	public static String getExecutionEndTime() {
		return executionEndTime;
	}

	public void setExecutionEndTime() {
		
		// Keeps the raw millis for the duration and a 12-hour string for display, so 14:05 formats
		// as "02:05 PM".
		executionFinishTime = new Date().getTime();
		executionEndTime = DateFormatUtils.format(executionFinishTime, "hh:mm a");
		
	}

	public static String getExecutionStartTime() {
		return executionInitiatedTime;
	}

	private void setExecutionStartTime() {
		
		executionStartTime = new Date().getTime();
		executionInitiatedTime = DateFormatUtils.format(executionStartTime, "hh:mm a");
		
	}

	public String getRunId() {
		return runId;
	}

	static {
		// The maps are declared further down without initializers, and such declarations assign
		// nothing, so the values set in this static block stay in place.
		reportingMap = new HashMap<String, Logger>();
		threadTCMap = new HashMap<Long, TestCaseProperties>();
		// "./" plus "reports/" gives "./reports/", the location reported before any run folder
		// exists.
		reportLocation += "reports/";
	}

	/**
	 * Needs runId to be set already, as createFolder does. execResultsLocation has to be assigned
	 * before writeSetupCsv runs, because that method reads the run id back out of it.
	 */
	private void createReportDirectory(String suiteName, String testCaseCount) {
		CsvOperations _csvOps = new CsvOperations();
		// summary sits beside the run folders; each run starts again from ./reports/.
		summary = "./reports/summary";
		// With run id 482913 the folder is "./reports/482913/" and the subfolder paths below hang
		// off it.
		reportLocation = "./reports/" + runId + "/";
		errorLogsLoc = reportLocation + "errorLogs";
		resultCsv = reportLocation + "resultCsv";
		screenShots = reportLocation + "screenshots";

		File file = new File(reportLocation);
		// An existing run folder is reused, and both CSVs below are recreated with only their
		// headers. If mkdirs fails only a message is printed; the CSV steps still run and
		// CsvOperations catches their IOExceptions.
		if (!file.exists()) {
			if (file.mkdirs()) {

				createReportsSubFolder();

			} else {
				System.out.println("Failed to create directory!");
			}

		} else {
			createReportsSubFolder();
		}

		// Yields "./reports/482913//DetailedReport.csv"; CsvOperations splits this on "/" and
		// takes element 2, "482913", as the run id, so this path layout has to stay as it is.
		execResultsLocation = reportLocation + "/DetailedReport.csv";
		_csvOps.generateCsvFile(execResultsLocation);
		
		//Setup CSV generation
		setupLocation = reportLocation + "/Setup.csv";
		// generateSetupCsvFile truncates the file and writes the header, then writeSetupCsv
		// appends the data row; in the other order the row would be wiped.
		_csvOps.generateSetupCsvFile(setupLocation);
		_csvOps.writeSetupCsv(suiteName, testCaseCount);

	}

	/**
	 * mkdir creates only the last path segment, which works because ./reports exists once the run
	 * folder has been made. Folders already present are left as they are.
	 */
	private void createReportsSubFolder() {
		if (!summary.isEmpty()) {
			File sumry = new File(summary);
			if (!sumry.exists()) {
				if (!sumry.mkdir()) {
					System.out.print("Unable to create error logs directory for reportlocation: " + reportLocation);
				}
			}
		}

		if (!screenShots.isEmpty()) {
			File screenshot = new File(screenShots);
			if (!screenshot.exists()) {
				if (!screenshot.mkdir()) {
					System.out.print("Unable to create error logs directory for reportlocation: " + reportLocation);
				}
			}
		}
	}

	public String generateUniqueRunId() {

		String runID = "";
		try {
			// six-digit run id
			Random random = new Random();
			// nextInt(900000) returns 0 to 899999, so n spans 100000 to 999999. Nothing here
			// checks for an existing folder with the same id.
			int n = 100000 + random.nextInt(900000);

			runID = String.valueOf(n);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return runID.trim();
	}

	public void createFolder(String suiteName, String testCasesCount) {
		// The run id must exist before createReportDirectory builds paths from it; the start time
		// is stamped last.
		runId = generateUniqueRunId();
		createReportDirectory(suiteName, testCasesCount);
		setExecutionStartTime();
	}

	private static Map<String, Logger> reportingMap;
	private static Map<Long, TestCaseProperties> threadTCMap;
	String user;

	/**
	 * Reuses one Logger per test case name and records every calling thread in threadTCMap. The maps
	 * are static, so it locks the class, as getLogger does.
	 */
	public Logger startReporter(TestCaseProperties testCasePropertiesMap) {
		synchronized (Reporting.class) {
			// A later call from the same thread replaces its threadTCMap entry, and test cases
			// that share a name share one Logger.
			if (reportingMap.containsKey(testCasePropertiesMap.getTestCaseName())) {
				_reporting = reportingMap.get(testCasePropertiesMap.getTestCaseName());
			} else {
				_reporting = new Logger();
				reportingMap.put(testCasePropertiesMap.getTestCaseName(), _reporting);
			}
			Long currentThreadID = Thread.currentThread().getId();
			threadTCMap.put(currentThreadID, testCasePropertiesMap);
			/*
			 * Map Entry -> {ThreadID -> TestCasePropertiesMap}
			 * 
			 * getLogger() uses the current thread id to get the
			 * TestCasePropertiesMap, takes its test case name and fetches the
			 * logger from reportingMap.
			 */

			return _reporting;
		}
	}

	public String getExecutionResultsLoc() {
		return execResultsLocation;
	}
	
	public String getSetupCsvLoc(){
		return setupLocation;
	}

	public Map getReportMap() {
		return reportingMap;
	}

	/**
	 * A thread that never called startReporter has no threadTCMap entry, so get returns null and
	 * getTestCaseName throws NullPointerException.
	 */
	public static synchronized Logger getLogger() {

		Long currentThreadID = Thread.currentThread().getId();
		String testCaseName = threadTCMap.get(currentThreadID).getTestCaseName();
		return reportingMap.get(testCaseName);
	}

	public static synchronized Map<Long, TestCaseProperties> getThreadMap() {
		return threadTCMap;
	}

	public static String getReportLocation() {
		return reportLocation;
	}

	public static String getScreenshotsLocation() {
		return screenShots;
	}

	/**
	 * Stamps the end time before handing the run id and detailed report path to
	 * Logger.sendResultsEmail, so both times are set by then.
	 */
	public void endReporter() {
		System.out.println("End Reporter");
		setExecutionEndTime();
		Logger.sendResultsEmail(runId,execResultsLocation);
	}
	/**
	 * Meaningful only after createFolder and endReporter have stamped both times. For 125000 ms: 2
	 * min, and 125 − 120 = 5 sec, giving "2 min, 5 sec".
	 */
	public static String getTotalTimeTakenInExecution(){
		
		String totalTime = "";
		
		try{
		
		long elapsedTime = executionFinishTime - executionStartTime ;
		totalTime = String.format(
			    "%d min, %d sec", 
			    TimeUnit.MILLISECONDS.toMinutes(elapsedTime),
			    TimeUnit.MILLISECONDS.toSeconds(elapsedTime) - 
			    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(elapsedTime))
			);
		
		if(totalTime.isEmpty() || totalTime==null){
			totalTime = "Something went wrong! Time could not be captured.";
		}
		
		}catch(Exception e){
			e.printStackTrace();
		}
		
		
		return totalTime;
		
		
	}

	public static void main(String[] args) {
		Reporting log = new Reporting();
		
		log.createFolder("testing", "58");
		// A second Reporting instance still prints the path because execResultsLocation is static.
		System.out.println("Execution Results location: " + new Reporting().getExecutionResultsLoc());

	}
}

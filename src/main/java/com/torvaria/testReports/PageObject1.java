package com.torvaria.testReports;

import com.torvaria.itas.utilities.ErrorLogsUtility;

import java.util.UUID;

/**
 * Example page object: provokes an exception and logs it to ErrosLogs.xml under a new failure id.
 */
public class PageObject1 {

	public void verifyExceptionLogs() {
		try {
			Integer.parseInt("not a number");
		} catch (NumberFormatException e) {
			ErrorLogsUtility.errorsLogs(e, "FAIL-" + UUID.randomUUID());
		}
	}
}

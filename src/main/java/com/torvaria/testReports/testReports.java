/*
 * TestNG test class that creates one Reporting at suite start, starts a Logger for each test
 * method with the method's name as the test case name, and ends reporting after the suite.
 * beforeSuite must run before the other hooks, since they use log.
 */
package com.torvaria.testReports;

import com.torvaria.itas.logger.Logger;
import com.torvaria.itas.logger.Reporting;
import com.torvaria.itas.testcaseProperties.TestCaseProperties;

import java.lang.reflect.Method;

import org.testng.annotations.AfterSuite;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.BeforeSuite;
import org.testng.annotations.Test;

public class testReports{
	public Reporting log = null;
	Logger report = null;
	String var = null;
	
	@BeforeSuite
	public void beforeSuite(){
		log = new Reporting();
		log.createFolder("test","4");
	}
	
	@BeforeMethod
	public void beforeMethod(Method method){
		TestCaseProperties _testCaseProperties=new TestCaseProperties();
		_testCaseProperties.setTestCaseName(method.getName());
		_testCaseProperties.setUseCaseType("Web");
		// Each method's Logger replaces the previous one held in report.
		report = log.startReporter(_testCaseProperties);
		var = "method1";
	}
	
	@Test
	public void test1() {
		new PageObject1().verifyExceptionLogs();
	}
	
	@Test
	public void test2() {
		new PageObject1().verifyExceptionLogs();
	}
	
	@AfterSuite
	public void afterSuite(){
		// Closes the reporting begun in beforeSuite.
		log.endReporter();
	}
}

/*
 * TestNG subclass whose own setup value is what the overridden test1 prints.
 */
package com.torvaria.testReports;

import java.lang.reflect.Method;

import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

public class ReportTesting extends testReports{

	@BeforeMethod
	@Override
	public void beforeMethod(Method method) {
		// No super call here, so no per-method reporter is started.
		var="method2";

	}
	
	@Test
    @Override
	public void test1() {
	  System.out.println("Test Case1"+var);	
	}
	
	
}

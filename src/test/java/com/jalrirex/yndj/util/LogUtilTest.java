package com.jalrirex.yndj.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LogUtilTest {

	@Test
	public void logNamesTheMethodThatCalledIt() {
		ShadowLog.clear();

		LogUtil.log("登录出错");

		assertEquals("@" + LogUtilTest.class.getName() + ".logNamesTheMethodThatCalledIt()",
				ShadowLog.getLogsForTag("LogTool").get(0).msg);
	}
}

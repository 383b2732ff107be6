package com.ocean.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The list cache: written under directories that do not exist yet, read back whole; absent is null. */
@RunWith(RobolectricTestRunner.class)
public class FileToolTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void cacheWrittenIsReadBackWhole() throws Exception {
        String path = tmp.getRoot() + "/yndj/1.0/cwzx/listContent/12";
        assertNull(FileTool.readFile(path));
        FileTool.writeFileSdcardFile(path, "{\"title\":\"要闻\",\n\"lists\":[]}");
        FileTool.writeFileSdcardFile(path, "{\"title\":\"通知\",\n\"lists\":[1]}");
        assertEquals("{\"title\":\"通知\",\n\"lists\":[1]}", FileTool.readFile(path));
    }
}

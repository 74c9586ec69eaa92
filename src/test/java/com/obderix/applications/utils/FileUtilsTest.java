/*
 * Checks FileUtils against Robolectric's external storage: doCache writes .appmanager/result.txt,
 * getInputString opens it, and deleteFile removes it.
 */
package com.obderix.applications.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Test
    public void cacheReplacesResultWhichReadsBackAndDeletes() throws Exception {
        // The second write is shorter than the first, so appending, or overwriting only the start
        // of the file, would leave text from the first write behind.
        FileUtils.doCache("first run, longer text");
        FileUtils.doCache("second");
        File result = new File(Environment.getExternalStorageDirectory(), ".appmanager/result.txt");
        try (InputStream in = FileUtils.getInputString(result.getPath())) {
            assertEquals("second", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        FileUtils.deleteFile(result.getPath());
        assertFalse(result.exists());
        // Once the file is gone, getInputString returns null instead of throwing.
        assertNull(FileUtils.getInputString(result.getPath()));
    }
}

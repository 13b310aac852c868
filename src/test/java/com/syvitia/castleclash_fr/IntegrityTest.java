/*
 * Checks that RestSoList kills the app's process when the app's lib folder holds two .so files of
 * 3771777 bytes each. The kill may happen on another thread, so the test polls for it.
 */
package com.syvitia.castleclash_fr;

import android.os.Process;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

public class IntegrityTest extends AppTest {

    @Test
    public void twoLargeLibrariesKillTheGame() throws Exception {
        File lib = new File(start().getFilesDir().getParentFile(), "lib");
        lib.mkdirs();
        for (String name : new String[] {"libgame.so", "libother.so"}) {
            try (RandomAccessFile file = new RandomAccessFile(new File(lib, name), "rw")) {
                file.setLength(3771777);
            }
        }
        CastleClash.RestSoList();
        await(() -> ShadowProcess.wasKilled(Process.myPid()));
    }
}

// Small working replacement for the emulator check library (not served): the findings of a check.
package com.lahm.library;

public interface EmulatorCheckCallback {
    void findEmulator(String emulatorInfo);
}

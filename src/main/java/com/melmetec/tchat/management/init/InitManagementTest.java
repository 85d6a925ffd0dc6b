/*
 * Instrumentation tests that only check that WiInitManagement can be obtained and its components
 * initialized without throwing; they make no assertions and log a marker when they get through.
 */
package com.melmetec.tchat.management.init;

import android.content.Context;
import android.test.InstrumentationTestCase;

import com.melmetec.tchat.log.Logger;

public class InitManagementTest extends InstrumentationTestCase {
    private Context context;
    private String className = InitManagementTest.class.getName();

    @Override
    protected void setUp() throws Exception {
        super.setUp();
        this.context = getInstrumentation().getContext();
    }

    public void testGetInstance() {
        WiInitManagement.getInstance(context);
        Logger.info(className, "test_getInstance--->");
    }

    public void testInitThirdData() {
        WiInitManagement manager = WiInitManagement.getInstance(context);
        // getInstance has already run initComponents once, when the instance was first created, so
        // this call initializes the components again.
        manager.initComponents();
        Logger.info(className, "test_initThirdData--->");
    }
}

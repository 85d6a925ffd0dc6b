/*
 * Ties an inner ResendCountdownTask to one TerminalVerifyActivity as its outer instance and keeps
 * a reference to a second one.
 */
package com.melmetec.tchats;

class CountdownTask extends TerminalVerifyActivity.ResendCountdownTask {
    final TerminalVerifyActivity activity;

    CountdownTask(TerminalVerifyActivity terminalverifyactivity, TerminalVerifyActivity terminalverifyactivity1) {
        // Qualified super call: the first argument becomes the enclosing instance of the inner
        // superclass.
        terminalverifyactivity.super();
        activity = terminalverifyactivity1;
    }
}

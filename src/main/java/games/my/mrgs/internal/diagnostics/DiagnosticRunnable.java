/*
 * Runs one of three core diagnostic tests on the stored CoreDiagnostic, chosen by the operation
 * code: 0 runs the initialization test, 1 runs the lifecycle subscription test, and any other
 * value runs the application run test.
 */
package games.my.mrgs.internal.diagnostics;

public final class DiagnosticRunnable implements Runnable {

    public final int operation;
    public final CoreDiagnostic diagnostic;

    public DiagnosticRunnable(CoreDiagnostic diagnostic, int operation) {
        this.operation = operation;
        this.diagnostic = diagnostic;
    }

    @Override
    public final void run() {
        switch (operation) {
            case 0:
                CoreDiagnostic.runCoreInitializationTest(diagnostic);
                break;
            case 1:
                CoreDiagnostic.runSubscribeOnLifecycleTest(diagnostic);
                break;
            default:
                CoreDiagnostic.runApplicationRunTest(diagnostic);
                break;
        }
    }
}

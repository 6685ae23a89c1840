// Stand-in for Firebase components (not served as a jar): an action kept as a map key.
package app.tasks;

public interface KeyAction {
    void perform();
}

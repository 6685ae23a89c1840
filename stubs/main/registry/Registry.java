// Stand-in for Firebase components (not served as a jar): a registry entry listener.
package registry;

public interface Registry {
    interface Entry {
        interface Listener {
        }
    }
}

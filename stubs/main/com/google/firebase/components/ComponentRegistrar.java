// Stand-in for Firebase components (not served as a jar): a source of components.
package com.google.firebase.components;

import java.util.List;

public interface ComponentRegistrar {
    List<Object> getComponents();
}

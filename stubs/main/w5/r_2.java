// Stand-in for Material Components shapes (served only as an AAR): a corner treatment.
package w5;

import h3.k_2;

public class r_2 {
    /** Draws the corner into the path; the base corner draws nothing. */
    public void g(k_2 shapePath, float interpolation, float radius) {
    }
}

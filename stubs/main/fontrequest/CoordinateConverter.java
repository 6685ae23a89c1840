// Stand-in for androidx core fonts (served only as an AAR): the font request callback.
package fontrequest;

public abstract class CoordinateConverter {
}

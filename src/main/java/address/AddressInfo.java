package address;

/** A looked-up address: its text and whether it lies in China. */
public class AddressInfo {
    public final String name;
    public final boolean china;

    public AddressInfo(String name, boolean china) {
        this.name = name;
        this.china = china;
    }
}

package d.app.core.config.storage;

/**
 * Where the app keeps what it makes.
 */
public class AppConstants {
    /**
     * The folder under external storage that finished videos are written to and the album lists.
     */
    public static final String outputFolder = "VFlyMagic";
}

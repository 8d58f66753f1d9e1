package bravetor.myphotoapplock.parser;

/**
 * One app of an app-link list: its name, the URL of its image and the URL of its store page.
 */
public class AppList {
    private final String appName;
    private final String appImage;
    private final String appUrl;

    public AppList(String appName, String appImage, String appUrl) {
        this.appName = appName;
        this.appImage = appImage;
        this.appUrl = appUrl;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppImage() {
        return appImage;
    }

    public String getAppUrl() {
        return appUrl;
    }
}

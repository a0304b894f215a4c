// Stand-in for me.jessyan.autosize.AutoSizeConfig (AndroidAutoSize, not served): only what the app calls.
package me.jessyan.autosize;

/** Holds the adaptation settings read by AutoSize. */
public final class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();

    private int designWidthInDp;
    /** Font scale used for scaledDensity; 0 means the system font scale is not overridden (1.0). */
    private float privateFontScale;

    private AutoSizeConfig() {
    }

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    public AutoSizeConfig setPrivateFontScale(float privateFontScale) {
        this.privateFontScale = privateFontScale;
        return this;
    }

    public float getPrivateFontScale() {
        return privateFontScale;
    }

    AutoSizeConfig setDesignWidthInDp(int designWidthInDp) {
        this.designWidthInDp = designWidthInDp;
        return this;
    }

    public int getDesignWidthInDp() {
        return designWidthInDp;
    }
}

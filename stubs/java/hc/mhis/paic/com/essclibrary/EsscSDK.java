// Stand-in for the e-social-security-card SDK (EsscSDK), an AAR no registry serves. Its service
// can't be had here: this keeps the address and the title-bar style it is given (PKWebActivity
// reads the status-bar state back), and opens no pages of its own.
package hc.mhis.paic.com.essclibrary;

import android.app.Application;

public class EsscSDK {
    private static final EsscSDK instance = new EsscSDK();
    private String baseUrl;
    private String titleColor;
    private boolean stateLight;
    private String textColor;
    private String backIconColor;

    public static void init(Application application, String baseUrl) {
        instance.baseUrl = baseUrl;
    }

    public static EsscSDK getInstance() {
        return instance;
    }

    public void setTitleColor(String titleColor, boolean isLight) {
        this.titleColor = titleColor;
        this.stateLight = isLight;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setBackIconColor(String backIconColor) {
        this.backIconColor = backIconColor;
    }

    /**
     * The isLight given with the title colour; false until one is set.
     */
    public boolean getStateLight() {
        return stateLight;
    }

    /**
     * Closes the SDK's pages; this stand-in opens none, so there is nothing to close.
     */
    public void closeSDK() {
    }
}

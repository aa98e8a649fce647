package tw.org.ixletro.light.util;

import android.app.Application;

/**
 * The app's Application. Holds the theme every screen's UserSetting reads: "1" light, "2" dark;
 * light until WelcomeActivity loads the stored one.
 */
public class GlobalVariable extends Application {
    private String msgbid = "1";

    public String getMsgbid() {
        return msgbid;
    }

    public void setMsgbid(String msgbid) {
        this.msgbid = msgbid;
    }
}

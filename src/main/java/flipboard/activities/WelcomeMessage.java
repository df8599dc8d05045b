/*
 * Names each lightbox set the welcome dialog can show. getKey gives the key looked up in the
 * loaded sets, such as "whatsNew-noAccount" for whatsNew_noAccount, while saved state stores the
 * constant's name.
 */
package flipboard.activities;

public enum WelcomeMessage {
    welcome("welcome"),
    welcome_noAccount("welcome-noAccount"),
    whatsNew("whatsNew"),
    whatsNew_noAccount("whatsNew-noAccount"),
    firstFlip("firstFlip"),
    firstFlip_noAccount("firstFlip-noAccount"),
    learn_more("learn-more");

    private String key;

    WelcomeMessage(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}

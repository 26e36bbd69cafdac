package com.talbevel.app.bean;

/**
 * A new session has a null token and name and loggedIn false until the setters run.
 */
public class LoginSession {
    private String authToken;

    /**
     * @return the authToken
     */
    public String getAuthToken() {
        return authToken;
    }

    private String userName;
    /**
     * @return the userName
     */
    public String getUserName() {
        return userName;
    }

    private boolean loggedIn;
    /**
     * @return the loggedIn
     */
    public boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * The stored value is used as given. Passing null clears the token.
     */
    public void setAuthToken(String val){
        authToken = val;
    }

    public void setLoggedIn(boolean val){
        loggedIn = val;
    }

    public void setUserName(String val){
        userName = val;
    }

    private boolean isLoggedIn;

    /** Same flag as setLoggedIn: the one isLoggedIn() reads (the Wi-Fi list ticks the connected network with it). */
    public void setIsLoggedIn(boolean isLoggedIn) {
        this.loggedIn = isLoggedIn;
    }
}

/*
 * Holds an integer login state with an optional session id; the one-argument constructor leaves
 * the session id null.
 */
package com.lanronia.dt.console.communication.dataobjects.authorization;

public class LoginState {
    private String sessionId;
    private int loginState;

    public LoginState(int state, String sessionId) {
        this.sessionId = sessionId;
        this.loginState = state;
    }

    public LoginState(int state) {
        this(state, null);
    }

    public int getLoginState() {
        return loginState;
    }

    public String getSessionId() {
        return sessionId;
    }

}

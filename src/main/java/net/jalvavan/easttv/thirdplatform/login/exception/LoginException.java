package net.jalvavan.easttv.thirdplatform.login.exception;

public class LoginException extends Exception {

    public LoginException(String message) {
        super(message);
    }
}

package net.jalvavan.easttv.thirdplatform.login;

/**
 * A LoginListener that hears the result as a ThirdLoginResult.
 */
public abstract class ThirdLoginListener extends LoginListener {

    public abstract void onSuccess(ThirdLoginResult result);

    public abstract void onFailure(Exception exception);

    @Override
    public final void onComplete(LoginResult result) {
        onSuccess((ThirdLoginResult) result);
    }

    @Override
    public final void onError(Exception e) {
        onFailure(e);
    }
}

/*
 * Holds lowercase string constants naming request headers for authorization, access token, app id,
 * signature, nonce, version and channel, plus two further keys, encData and encParam, for
 * encrypted body and parameter values.
 */
package top.dorririx.base.dataset.request;

import java.io.Serializable;

public class ReqConstants implements Serializable {
    private static final long serialVersionUID = -1854608715731435809L;
    public static final String AUTH_HEADER = "authorization";
    public static final String TOKEN_HEADER = "access-token";
    public static final String APP_ID_HEADER = "app-id";
    public static final String SIGN_HEADER = "sign";
    public static final String NONCE_HEADER = "nonce";
    public static final String VERSION_HEADER = "version";
    public static final String ENC_BODY = "encData";
    public static final String ENC_PARAM = "encParam";
    public static final String CHANNEL_HEADER = "channel";
}

// Stand-in for the QQ open SDK (com.tencent.tauth), which is not served; the QQ app's part is played
// plainly here (a share is taken), its services (share, sign-in) are not rebuilt.
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}

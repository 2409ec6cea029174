// Stand-in for the QQ open SDK (com.tencent.tauth), which is not served; the QQ app's part is played
// plainly here (a share is taken), its services (share, sign-in) are not rebuilt.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}

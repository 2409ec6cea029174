// Stand-in for the QQ open SDK (com.tencent.tauth), which is not served; the QQ app and its
// services (share, sign-in) are absent here.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}

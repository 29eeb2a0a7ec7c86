// Stand-in for the Klevin ad SDK's init listener.
package com.tencent.klevin.listener;

public interface InitializationListener {
    void onError(int errorCode, String message);

    void onSuccess();
}

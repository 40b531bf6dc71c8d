// Stand-in for the uni-app runtime's JavaScript callback (the host program, not to be had here).
package io.dcloud.feature.uniapp.bridge;

public interface UniJSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}

/*
 * Stand-in for the Quettra portrait service's callback (see QuettraPortrait).
 */
package com.quettra.portraitlib;

public interface GetPortraitListener {

    void onSuccess(Portrait response);

    void onFail(int error, String message);
}

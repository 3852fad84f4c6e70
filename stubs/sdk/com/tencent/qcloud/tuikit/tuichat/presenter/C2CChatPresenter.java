/*
 * Stand-in for TUIKit's C2CChatPresenter (one-to-one chat). The app only declares a field of this
 * type and calls nothing on it.
 */
package com.tencent.qcloud.tuikit.tuichat.presenter;

public class C2CChatPresenter {
}

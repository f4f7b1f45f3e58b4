package com.ralnevio.wuhuashenghuoquan.view.listview;

/**
 * Contract for a pull-to-refresh loading layout whose appearance follows a State.
 */
public interface ILoadingLayout {

    /**
     * LOADING is deprecated and described the same as REFRESHING, so new code should use
     * REFRESHING. NONE clears every state, while RESET is the idle state.
     */
    public static enum State {
        /**
         * 清空所有状态
         */
        NONE,
        /**
         * When the UI is in a state which means that the user is not interacting
         * with the Pull-to-Refresh function.
         */
        RESET,

        /**
         * When the UI is being pulled by the user, but the UI hasn't been
         * pulled past the threshold amount so that it will refresh when
         * released.
         */
        PULL_TO_REFRESH,

        /**
         * When the UI is being pulled by the user, and the UI <strong>has</strong>
         * been pulled past the threshold amount so that it will refresh when
         * released.
         */
        RELEASE_TO_REFRESH,

        /**
         * When the UI is currently refreshing, caused by a pull gesture.
         */
        REFRESHING,

        /**
         * 刷新加载中 When the UI is currently refreshing, caused by a pull gesture.
         */
        @Deprecated
        LOADING,

        /**
         * 没有更多数据
         */
        NO_MORE_DATA
    }

    /**
     * Get the current state that this Layout is in.
     *
     * @return - One of {@link ILoadingLayout.State}
     */
    public State getState();

    /**
     * Set the state of the LoadingLayout
     *
     * @param state - One of {@link ILoadingLayout.State}
     */
    public void setState(State state);

    public void onPull(float scaleOfLayout);

    public int getContentSize();
}

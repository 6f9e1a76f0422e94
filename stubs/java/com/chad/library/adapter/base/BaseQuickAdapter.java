// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base): only the load-more
// listener the app's own adapters use.
package com.chad.library.adapter.base;

public abstract class BaseQuickAdapter {
    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}

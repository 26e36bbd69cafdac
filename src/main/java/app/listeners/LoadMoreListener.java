/*
 * Callback interface with one argument-free method that implementers run when more items are
 * requested.
 */
package app.listeners;

public interface LoadMoreListener {

    void onLoadMore();

}
